/*
 * Animated answer button whose behaviour is run by a state machine in mCurrentAnimationType.
 * presentView scales it in; after that, each finished set calls onAnimationEnd, which starts
 * another random wander cycle unless the bubble is paused or stopped. dismiss shrinks the bubble
 * in place when it is correct, or drops it while shrinking when it is not. The view listens to its
 * own sets, so the next step depends on the state recorded when each set started. Owners hear
 * about finished presentation and dismissal through OnAnimationFinishedListener and must set
 * mParentWidth and mParentHeight.
 */
package com.fennotra.news.view.custom.bubbles

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.animation.OvershootInterpolator
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Random

class BubbleView : AppCompatButton, Animator.AnimatorListener {
    private var onAnimationFinishedListener: OnAnimationFinishedListener? = null
    /**
     * Latest wander or dismissal set; presentView does not store its set here.
     */
    private var mCurrentAnimatorSet: AnimatorSet? = null
    /**
     * Parent bounds in pixels, assigned from outside and still 0 until then; wander clamps its
     * targets to them and the incorrect drop moves to the height.
     */
    var mParentWidth = 0
    var mParentHeight = 0
    /**
     * While true, onAnimationEnd does not start a new wander cycle.
     */
    private var paused = false
    /**
     * Created in commonInit, which every constructor calls, so wander can dereference it.
     */
    private var mR: Random? = null
    var isCorrect = false

    enum class AnimationType {
        NONE, PRESENT, WANDER, INCORRECT, CORRECT
    }

    /**
     * Type of the animation last started; onAnimationEnd reads it to choose what follows.
     */
    var mCurrentAnimationType = AnimationType.NONE

    /**
     * RelativeLayout params are needed because wander casts layoutParams to that type to read
     * margins.
     */
    private fun commonInit() {
        mR = Random()
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        setTextColor(ContextCompat.getColor(context, android.R.color.white))
    }

    /**
     * Presentation animation of the bubble animation.
     */
    fun presentView() {
        // Grows from 1% to full size over 500 ms with overshoot; when it ends, onAnimationEnd sees
        // PRESENT, notifies the listener and starts wandering.
        val scaleYAnimatorProperty = ObjectAnimator.ofFloat(this, "scaleY", 0.01f, 1f)
        val scaleXAnimatorProperty = ObjectAnimator.ofFloat(this, "scaleX", 0.01f, 1f)
        scaleXAnimatorProperty.duration = 500L
        scaleXAnimatorProperty.interpolator = OvershootInterpolator()
        scaleYAnimatorProperty.duration = 500L
        scaleYAnimatorProperty.interpolator = OvershootInterpolator()
        val presentationAnimators = AnimatorSet()
        presentationAnimators.play(scaleYAnimatorProperty).with(scaleXAnimatorProperty)
        presentationAnimators.addListener(this)
        presentationAnimators.start()
        mCurrentAnimationType = AnimationType.PRESENT
    }

    /**
     * Animates the bubble moving randomly within the parent bounds.
     */
    fun wander() {
        // Each cycle lasts 500 to 1999 ms, and each offset falls in -40..39; for example, nextInt
        // returning 10 gives -30.
        val duration = mR!!.nextInt(1500) + 500
        val lp = layoutParams as RelativeLayout.LayoutParams
        var desiredYPosition = mR!!.nextInt(RANGE) - RANGE / 2
        var desiredXPosition = mR!!.nextInt(RANGE) - RANGE / 2
        // Keeps the margin plus the offset within 0..parent size: with topMargin 10 and offset
        // -30, the top is -20, so the offset becomes -10 and the target top is 0.
        try {
            val desiredTop = lp.topMargin + desiredYPosition
            val desiredLeft = lp.leftMargin + desiredXPosition
            if (desiredTop > mParentHeight) {
                desiredYPosition -= desiredTop - mParentHeight
                Log.d("robin", "Height - Too High")
            } else if (desiredTop < 0) {
                desiredYPosition -= desiredTop
                Log.d("robin", "Height - < 0")
            }
            if (desiredLeft > mParentWidth) {
                desiredXPosition -= desiredLeft - mParentWidth
                Log.d("robin", "Width - Too Wide")
            } else if (desiredLeft < 0) {
                desiredXPosition -= desiredLeft
                Log.d("robin", "Width - < 0")
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // Single-value ofFloat animates from the current translation to the offset.
        val moveYAnimatorProperty = ObjectAnimator.ofFloat(
            this, "translationY", desiredYPosition.toFloat()
        )
        val moveXAnimatorProperty = ObjectAnimator.ofFloat(
            this, "translationX", desiredXPosition.toFloat()
        )
        // Pulses 5% larger over the first half of the cycle and back over the second, e.g. a 1200
        // ms cycle gives two 600 ms halves.
        val scaleYAnimatorPropertyOne = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.05f)
        val scaleYAnimatorPropertyTwo = ObjectAnimator.ofFloat(this, "scaleY", 1.05f, 1.0f)
        val scaleXAnimatorPropertyOne = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.05f)
        val scaleXAnimatorPropertyTwo = ObjectAnimator.ofFloat(this, "scaleX", 1.05f, 1.0f)
        moveXAnimatorProperty.duration = duration.toLong()
        moveYAnimatorProperty.duration = duration.toLong()
        scaleXAnimatorPropertyOne.duration = duration / 2.toLong()
        scaleXAnimatorPropertyTwo.duration = duration / 2.toLong()
        scaleYAnimatorPropertyOne.duration = duration / 2.toLong()
        scaleYAnimatorPropertyTwo.duration = duration / 2.toLong()
        val wanderAnimatorSet = AnimatorSet()
        // The moves and the first scale pair start together, and the second pair follows the
        // first, so the pulse spans the move.
        wanderAnimatorSet.play(moveYAnimatorProperty).with(moveXAnimatorProperty)
        wanderAnimatorSet.play(moveYAnimatorProperty).with(scaleYAnimatorPropertyOne)
        wanderAnimatorSet.play(moveYAnimatorProperty).with(scaleXAnimatorPropertyOne)
        wanderAnimatorSet.play(scaleYAnimatorPropertyOne).with(scaleXAnimatorPropertyOne)
        wanderAnimatorSet.play(scaleYAnimatorPropertyTwo).after(scaleYAnimatorPropertyOne)
        wanderAnimatorSet.play(scaleXAnimatorPropertyTwo).after(scaleXAnimatorPropertyOne)
        // Its end re-enters onAnimationEnd as WANDER, which chains the next cycle.
        wanderAnimatorSet.addListener(this)
        wanderAnimatorSet.start()
        mCurrentAnimatorSet = wanderAnimatorSet
        mCurrentAnimationType = AnimationType.WANDER
    }

    /**
     * Stops the wander animation at its current position and dismisses the bubble.
     */
    fun stopWander() {
        // Acts only while wandering; the state is cleared and the listeners are removed before
        // end(), so the end callback neither starts another cycle nor reports a dismissal.
        if (mCurrentAnimationType == AnimationType.WANDER) {
            mCurrentAnimationType = AnimationType.NONE
            mCurrentAnimatorSet!!.removeAllListeners()
            mCurrentAnimatorSet!!.end()
            // Reads the translation values the ended child animators hold and applies them, so the
            // dismissal starts from there.
            val childAnimations = mCurrentAnimatorSet!!.childAnimations
            var x = 0f
            var y = 0f
            for (animator in childAnimations) {
                val objectAnimator = animator as ObjectAnimator
                val property = objectAnimator.propertyName
                if (property.compareTo("translationY") == 0) {
                    y = objectAnimator.animatedValue as Float
                } else if (property.compareTo("translationX") == 0) {
                    x = objectAnimator.animatedValue as Float
                }
            }
            translationX = x
            translationY = y
            dismiss()
        }
    }

    /**
     * Dismiss the bubble based on the correct value.
     */
    fun dismiss() {
        if (isCorrect) {
            correctAnimation()
        } else {
            incorrectAnimation()
        }
    }

    /**
     * True only when no presentation or dismissal is running.
     */
    val isDismissable: Boolean
        get() = mCurrentAnimationType == AnimationType.WANDER || mCurrentAnimationType == AnimationType.NONE

    fun setOnAnimationFinishedListener(listener: OnAnimationFinishedListener?) {
        onAnimationFinishedListener = listener
    }

    /**
     * Dismiss the bubble based on the incorrect value.
     */
    private fun incorrectAnimation() {
        // Drops to mParentHeight while shrinking to 1%; no duration is set, so the animator
        // default applies.
        val translationY = ObjectAnimator.ofFloat(this, "translationY", mParentHeight.toFloat())
        val incorrectScaleYAnimatorProperty = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.01f)
        val incorrectScaleXAnimatorProperty = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.01f)
        val dismissAnimatorSet = AnimatorSet()
        dismissAnimatorSet.play(translationY).with(incorrectScaleYAnimatorProperty)
            .with(incorrectScaleXAnimatorProperty)
        dismissAnimatorSet.addListener(this)
        dismissAnimatorSet.start()
        mCurrentAnimatorSet = dismissAnimatorSet
        mCurrentAnimationType = AnimationType.INCORRECT
    }

    /**
     * Dismiss the bubble based on the correct value.
     */
    fun correctAnimation() {
        val scaleYAnimatorProperty = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.01f)
        val scaleXAnimatorProperty = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.01f)
        val dismissAnimatorSet = AnimatorSet()
        dismissAnimatorSet.play(scaleYAnimatorProperty).with(scaleXAnimatorProperty)
        dismissAnimatorSet.addListener(this)
        dismissAnimatorSet.start()
        mCurrentAnimatorSet = dismissAnimatorSet
        mCurrentAnimationType = AnimationType.CORRECT
    }

    override fun onAnimationStart(animation: Animator) {}
    /**
     * NONE, CORRECT and INCORRECT report a dismissal. PRESENT reports the presentation and then
     * falls through to wandering. WANDER only chains the next cycle, which paused suppresses.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (mCurrentAnimationType == AnimationType.NONE || mCurrentAnimationType == AnimationType.CORRECT || mCurrentAnimationType == AnimationType.INCORRECT) {
            callDismissionAnimationFinished()
        } else {
            if (mCurrentAnimationType == AnimationType.PRESENT) {
                callPresentAnimationFinished()
            }
            if (!paused) {
                wander()
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    private fun callDismissionAnimationFinished(): Boolean {
        // Detaches this view from the finished set; the return value shows whether a listener was
        // told.
        mCurrentAnimatorSet!!.removeAllListeners()
        if (onAnimationFinishedListener != null) {
            onAnimationFinishedListener!!.onDismissAnimationFinished(this)
            return true
        }
        return false
    }

    private fun callPresentAnimationFinished(): Boolean {
        if (onAnimationFinishedListener != null) {
            onAnimationFinishedListener!!.onPresentAnimationFinished(this)
            return true
        }
        return false
    }

    fun pauseAnimations() {
        // paused is set before end(), so the end callback that end() triggers does not start a new
        // cycle.
        paused = true
        if (mCurrentAnimatorSet != null) {
            mCurrentAnimatorSet!!.end()
        }
    }

    fun resumeAnimations() {
        paused = false
        // Starts a fresh cycle whatever ran before the pause.
        wander()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    constructor(context: Context) : super(context) {
        commonInit()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        commonInit()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        commonInit()
    }

    /**
     * Called once when presentation finishes and once when a dismissal set finishes.
     */
    interface OnAnimationFinishedListener {
        fun onDismissAnimationFinished(v: BubbleView)
        fun onPresentAnimationFinished(v: BubbleView)
    }

    companion object {
        /**
         * Width of the random wander offset range in pixels, centred on zero.
         */
        const val RANGE = 80
    }
}
