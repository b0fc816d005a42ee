/*
 * A text view that works as a toggle chip. Each click flips isSelectedItem and passes it through
 * setSelected, which changes the font weight, text colour and compound drawable. With withCross
 * set, a selected item shows a cross at the end and an unselected one shows nothing. Otherwise a
 * filled or outline star sits at the start.
 */
package com.fennotra.news.view.wordbank

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.fennotra.news.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class FilterTextView(context: Context,
                     attributeSet: AttributeSet) : AppCompatTextView(context, attributeSet) {

    private val drawableStarO = ContextCompat.getDrawable(context, R.drawable.wordbank_star_o)
    private val drawableStar = ContextCompat.getDrawable(context, R.drawable.wordbank_star)
    private val drawableCross = ContextCompat.getDrawable(context, R.drawable.ic_cross_small)

    /**
     * Read on each state change, so changing it restyles the view only at the next setSelected or
     * unselect call.
     */
    var withCross = true
    var isSelectedItem = false

    override fun setSelected(selected: Boolean) {
        if (selected) {
            setTypeface(null, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, R.color.primary))
            if (withCross)
                setCompoundDrawablesWithIntrinsicBounds(null, null, drawableCross, null)
            else
                setCompoundDrawablesWithIntrinsicBounds(drawableStar, null, null, null)
        } else {
            setTypeface(null, Typeface.NORMAL)
            setTextColor(Color.BLACK)
            if (withCross)
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            else
                setCompoundDrawablesWithIntrinsicBounds(drawableStarO, null, null, null)
        }
        // Keeps the flag in step with the applied look so the next click toggles from the current
        // state.
        isSelectedItem = selected
    }


    init {
        compoundDrawablePadding = 24
        // The cross is tinted once here, so it shows black whenever setSelected attaches it.
        drawableCross!!.setTint(Color.BLACK)

        // Assigning isSelected calls the overridden setSelected above, which restyles the view.
        onClick {
            isSelectedItem = !isSelectedItem
            isSelected = isSelectedItem
        }
    }

    /**
     * Gives the same look as setSelected(false) but leaves the view's own selected state
     * untouched.
     */
    fun unselect() {
        isSelectedItem = false
        setTypeface(null, Typeface.NORMAL)
        setTextColor(Color.BLACK)
        if (withCross)
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        else {
            setCompoundDrawablesWithIntrinsicBounds(drawableStarO, null, null, null)
        }
    }
}
