package com.fennotra.news.view.custom

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView

/**
 * A label showing a whole number (a score) that can count up or down to a new value.
 */
class CountingLabel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var animator: ValueAnimator? = null

    /** Shows [count] at once, stopping any counting in progress. */
    fun setCount(count: Int) {
        animator?.cancel()
        animator = null
        text = count.toString()
    }

    /** Counts from [from] to [to] over [durationMs] milliseconds, ending exactly on [to]. */
    fun countText(from: Int, to: Int, durationMs: Long) {
        // Only one animator writes the text at a time.
        animator?.cancel()
        // Shows from at once, before the first animation frame.
        text = from.toString()
        animator = ValueAnimator.ofInt(from, to).apply {
            duration = durationMs
            // Counts fast at first and slows down near to.
            interpolator = DecelerateInterpolator()
            addUpdateListener { text = (it.animatedValue as Int).toString() }
            start()
        }
    }
}
