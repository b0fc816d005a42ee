/*
 * Renders each ImageTag as a button row in a grid and styles the row by the tag's answer state.
 * Rows are recycled through a ViewHolder kept on the view's tag, so getView inflates only when
 * handed no view. Every state branch resets the background, text colour and end icon, so a reused
 * row never keeps the previous row's look.
 */
package com.fennotra.news.view.activities

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import androidx.core.content.ContextCompat
import com.fennotra.news.R
import com.fennotra.news.mixin.colorFilter

class ImageTaggerAdapter : ArrayAdapter<ImageTag> {
    /**
     * Row total returned by getCount. Only the constructor taking items sets it, to the list's
     * size at that moment. The two-argument constructor leaves it at zero, and later changes to
     * the adapter's items do not update it.
     */
    private var count = 0

    constructor(context: Context?, textViewResourceId: Int) : super(context!!, textViewResourceId)

    constructor(context: Context?, textViewResourceId: Int, items: List<ImageTag>) : super(
        context!!,
        textViewResourceId,
        items
    ) {
        count = items.size
    }

    override fun getCount() = count

    override fun getView(position: Int, view: View?, parent: ViewGroup) = run {
        val item = getItem(position)
        val holder: ViewHolder
        val viewReturn: View
        // With no view to reuse, this inflates the row layout and caches its keyword button in a
        // holder stored on the view's tag, which the else branch reads back.
        if (view == null) {
            viewReturn = LayoutInflater.from(context)
                .inflate(R.layout.image_tagger_chooser_row, null)
            holder = ViewHolder()
            holder.keyword = viewReturn.findViewById(R.id.keyword)
            viewReturn.tag = holder
        } else {
            viewReturn = view
            holder = viewReturn.tag as ViewHolder
        }
        holder.keyword!!.text = item!!.string?.text
        // State 1 gets the incorrect style and 0 the plain unanswered style. Any other value, such
        // as the 2 the chooser sets for correct answers, gets the correct style.
        when (item.state) {
            1 -> {
                holder.keyword!!.setBackgroundResource(R.drawable.btn_incorrect)
                holder.keyword!!.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.font_content_color_light
                    )
                )
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_incorrect)!!
                drawable.colorFilter(ContextCompat.getColor(context, R.color.alpha_50))
                holder.keyword!!.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
            0 -> {
                holder.keyword!!.setBackgroundResource(R.drawable.btn_activity)
                holder.keyword!!.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.font_content_color_light
                    )
                )
                // Clears any icon left from an answered state when a recycled row is rebound to an
                // unanswered tag.
                holder.keyword!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            else -> {
                holder.keyword!!.setBackgroundResource(R.drawable.btn_correct)
                holder.keyword!!.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.font_content_color_light
                    )
                )
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_correct)!!
                drawable.colorFilter(ContextCompat.getColor(context, R.color.alpha_50))
                holder.keyword!!.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
        }
        viewReturn
    }

    internal class ViewHolder {
        var keyword: Button? = null
    }
}
