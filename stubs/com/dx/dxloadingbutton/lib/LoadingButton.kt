// Stand-in for DxLoadingButton (com.dx.dxloadingbutton.lib.LoadingButton): a button that shows loading, success and failure.
package com.dx.dxloadingbutton.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import kotlin.math.min

/**
 * A button with four states. startLoading() disables it and draws a spinning arc instead of the
 * text; loadingSuccessful() draws a check mark and loadingFailed() a cross, each drawn in over a
 * short animation at whose end the animation end action runs with the kind of the animation.
 * After a failure the button returns to its text and is enabled again, so the user can retry.
 */
class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    enum class AnimationType { SUCCESSFUL, FAILED }

    enum class State { IDLE, LOADING, SUCCESS, FAILED }

    var state: State = State.IDLE
        private set

    private var animationEndAction: ((AnimationType) -> Unit)? = null
    private var animator: ValueAnimator? = null
    // 0..1: the spinner's turn while loading, or how much of the check/cross is drawn
    private var fraction = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    fun setAnimationEndAction(action: (AnimationType) -> Unit) {
        animationEndAction = action
    }

    fun startLoading() {
        if (state == State.LOADING) return
        isEnabled = false
        state = State.LOADING
        animate(1000L, ValueAnimator.INFINITE) {}
    }

    fun loadingSuccessful() {
        state = State.SUCCESS
        animate(400L, 0) { animationEndAction?.invoke(AnimationType.SUCCESSFUL) }
    }

    fun loadingFailed() {
        state = State.FAILED
        animate(400L, 0) {
            state = State.IDLE
            isEnabled = true
            invalidate()
            animationEndAction?.invoke(AnimationType.FAILED)
        }
    }

    private fun animate(duration: Long, repeat: Int, onEnd: () -> Unit) {
        animator?.removeAllListeners()
        animator?.cancel()
        fraction = 0f
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            repeatCount = repeat
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    fraction = 1f
                    onEnd()
                }
            })
            start()
        }
        invalidate()
    }

    override fun onDetachedFromWindow() {
        if (state == State.LOADING) {
            animator?.cancel()
        }
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        if (state == State.IDLE) {
            super.onDraw(canvas)
            return
        }
        val cx = width / 2f
        val cy = height / 2f
        val r = min(width, height) / 4f
        paint.color = currentTextColor
        paint.strokeWidth = r / 4
        when (state) {
            State.LOADING -> canvas.drawArc(RectF(cx - r, cy - r, cx + r, cy + r), fraction * 360f, 270f, false, paint)
            State.SUCCESS -> {
                // two strokes of the check: the short one in the first half, the long one after
                val x0 = cx - r; val y0 = cy
                val x1 = cx - r / 3; val y1 = cy + r * 2 / 3
                val x2 = cx + r; val y2 = cy - r * 2 / 3
                val a = min(fraction * 2, 1f)
                canvas.drawLine(x0, y0, x0 + (x1 - x0) * a, y0 + (y1 - y0) * a, paint)
                if (fraction > 0.5f) {
                    val b = (fraction - 0.5f) * 2
                    canvas.drawLine(x1, y1, x1 + (x2 - x1) * b, y1 + (y2 - y1) * b, paint)
                }
            }
            State.FAILED -> {
                val d = r * 2 / 3 * fraction
                canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint)
                canvas.drawLine(cx + d, cy - d, cx - d, cy + d, paint)
            }
            State.IDLE -> Unit
        }
    }
}
