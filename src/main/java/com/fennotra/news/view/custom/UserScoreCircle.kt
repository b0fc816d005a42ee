package com.fennotra.news.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.fennotra.news.mixin.UserInteractor
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A ring showing a quantum (a level score): a grey track and an arc in the paint colour covering
 * the quantum's share of the level scale (layouts put the level or score text over its middle).
 * The scale ends at the user's highest scale level (DEFAULT_MAX_QUANTUM when the user has none).
 */
class UserScoreCircle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = STROKE_DP * density
        color = Color.parseColor("#E0E0E0")
    }

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = STROKE_DP * density
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#2196F3")
    }

    private val bounds = RectF()

    private var quantum: Double = 0.0

    fun setQuantum(quantum: Double) {
        this.quantum = quantum
        invalidate()
    }

    fun getQuantum(): Double = quantum

    fun setPaintColor(color: Int) {
        arcPaint.color = color
        invalidate()
    }

    /** Share of the scale that the quantum covers, 0..1. */
    val fraction: Float
        get() {
            val max = maxQuantum()
            // A scale ending at zero or below draws an empty arc instead of dividing by it, and a
            // quantum above the scale fills the whole ring. E.g. quantum 30 on a scale ending at
            // 120 gives 0.25, a quarter ring.
            return if (max <= 0.0) 0f else (quantum / max).coerceIn(0.0, 1.0).toFloat()
        }

    /**
     * Read on every draw, so the scale follows the user's current levels.
     */
    private fun maxQuantum(): Double =
        UserInteractor.user.scaleLevels.maxOfOrNull { it.endValue } ?: DEFAULT_MAX_QUANTUM

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wanted = (DEFAULT_SIZE_DP * density).roundToInt()
        val w = resolveSize(wanted, widthMeasureSpec)
        val h = resolveSize(wanted, heightMeasureSpec)
        setMeasuredDimension(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0f) return
        // The bounds are inset by half the stroke so the ring's outer edge stays inside the
        // square.
        val inset = trackPaint.strokeWidth / 2
        // The square is the smaller side of the padded area, centred in it when the view is not
        // square.
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset)

        canvas.drawOval(bounds, trackPaint)
        // Starts at the top (-90°) and runs clockwise.
        canvas.drawArc(bounds, -90f, 360f * fraction, false, arcPaint)

    }

    companion object {
        const val DEFAULT_MAX_QUANTUM = 1.0
        const val STROKE_DP = 6f
        const val DEFAULT_SIZE_DP = 72f
    }
}
