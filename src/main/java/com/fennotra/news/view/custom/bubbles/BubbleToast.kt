/*
 * Shows a short feedback bubble with an icon-prefixed message, colored for a correct or incorrect
 * result. showBubbleToast sets the text, slides the bubble up while fading it in, and on finishing
 * posts a delayed DISMISS message to a DismissHandler. The handler then calls dismiss, which fades
 * the bubble out and hides it. mCurrentAnimator tracks whichever animation is running so that a
 * new call can cancel it.
 */
package com.fennotra.news.view.custom.bubbles

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.fennotra.news.R
import com.fennotra.news.mixin.CustomTypefaceSpan

class BubbleToast : AppCompatTextView {
    /**
     * Main-looper handler that delivers the delayed DISMISS message back to this view.
     */
    private val mTimerHandler = DismissHandler(this)
    /**
     * The entry set or the exit fade that is currently running, or null; each one's end callback
     * clears it.
     */
    private var mCurrentAnimator: Animator? = null

    /**
     * Shows the bubble with an icon and color based on the correct value.
     *
     * @param text
     * for the bubble
     * @param correct
     * or incorrect answer
     */
    fun showBubbleToast(text: String, correct: Boolean) {
        // Cancelling still fires the end callback, which posts a DISMISS for the entry set or sets
        // GONE for the exit fade; removeMessages and the VISIBLE assignment below undo both, so
        // they must come after the cancel.
        if (mCurrentAnimator != null && mCurrentAnimator!!.isRunning) {
            mCurrentAnimator!!.cancel()
            mCurrentAnimator = null
        }
        mTimerHandler.removeMessages(DISMISS)
        var icon = IconFontCheckMark
        var color: Int? = ContextCompat.getColor(context, R.color.btn_correct_default)
        if (!correct) {
            icon = IconFontSadFace
            color = ContextCompat.getColor(context, R.color.btn_incorrect_default)
        }
        setText(iconSpannable(text, icon, color, context.assets), TextView.BufferType.SPANNABLE)
        // Slides up by shrinking topMargin from 50 to 0 over 300 ms; reassigning layoutParams
        // applies the new margin on each frame, and the cast requires a RelativeLayout parent.
        val up = ValueAnimator.ofInt(50, 0)
        up.addUpdateListener { animation ->
            val lp = layoutParams as RelativeLayout.LayoutParams
            lp.topMargin = animation.animatedValue as Int
            layoutParams = lp
        }
        up.duration = 300
        val fadeInAnimation = ObjectAnimator.ofFloat(this@BubbleToast, "alpha", 0f, 1f)
        fadeInAnimation.duration = 300
        val animatorSet = AnimatorSet()
        animatorSet.play(up).with(fadeInAnimation)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // The fully shown bubble stays for 500 ms before the handler triggers dismiss.
            override fun onAnimationEnd(animation: Animator) {
                mCurrentAnimator = null
                mTimerHandler.sendMessageDelayed(
                    mTimerHandler.obtainMessage(
                        DISMISS
                    ), 500
                )
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        this.visibility = View.VISIBLE
        mCurrentAnimator = animatorSet
        animatorSet.start()
    }

    /**
     * dismissing the bubble
     */
    internal fun dismiss() {
        // Fades out over 300 ms and only then sets GONE; the fade is stored in mCurrentAnimator so
        // that a new showBubbleToast can cancel it.
        val fadeOutAnimation = ObjectAnimator.ofFloat(this@BubbleToast, "alpha", 1f, 0f)
        fadeOutAnimation.duration = 300
        fadeOutAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                this@BubbleToast.visibility = View.GONE
                mCurrentAnimator = null
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        mCurrentAnimator = fadeOutAnimation
        fadeOutAnimation.start()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    companion object {
        /**
         * Message code that DismissHandler acts on.
         */
        const val DISMISS = 1
        const val IconFontCheckMark = '\uE104'
        const val IconFontSadFace = '\uE103'
        /**
         * Builds the icon char, a space and the message, so "Great" becomes three more chars
         * behind the icon, then colors index 0 to 1 (the icon alone) and applies the asset font
         * there through CustomTypefaceSpan. iconColor must be non-null or the !! throws, and the
         * font is loaded on every call.
         */
        fun iconSpannable(
            string: String, icon: Char, iconColor: Int?, assetManager: AssetManager
        ): SpannableString {
            val fontawesome = Typeface.createFromAsset(
                assetManager, "fonts/VoxyIcons-Regular.otf"
            )
            val prependIconMessage = "$icon $string"
            val spannablePrependIconMessage = SpannableString(prependIconMessage)
            val colorSpan = ForegroundColorSpan(iconColor!!)
            spannablePrependIconMessage.setSpan(
                colorSpan, 0, 1, 0
            )
            spannablePrependIconMessage.setSpan(
                CustomTypefaceSpan("", fontawesome),
                0,
                1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            return spannablePrependIconMessage
        }
    }
}
