/*
 * Draws the whole stepper in onDraw from two properties, stepCount and currentStep, whose setters
 * clamp their values and ask for a redraw; no child views are used. setViewPager copies a pager's
 * page count and current item into those properties. It then keeps currentStep following the pager
 * through a page listener, after detaching that listener from any pager given earlier. Measuring
 * fixes only the height, while the width comes from the parent's spec. Drawing lays the connecting
 * lines first and then the circles and labels over them.
 */
package com.fennotra.news.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.roundToInt

/**
 * A row of numbered step circles joined by lines. Steps before the current one are filled and
 * show a check, the current one is filled with its number, later ones are outlined. It follows a
 * ViewPager's page once given one (setViewPager), or is set through stepCount/currentStep.
 */
class StepperIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    /**
     * Circle radius in pixels, e.g. 24px at density 2. The label text size and the measured height
     * are both derived from it.
     */
    private val radius = RADIUS_DP * density

    private val donePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#2196F3") }
    private val todoPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#BDBDBD")
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2 * density }
    private val numberPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = radius
        isFakeBoldText = true
    }

    var stepCount: Int = 0
        set(value) {
            field = value.coerceAtLeast(0)
            // Reassigning runs currentStep's setter again, so the step is clamped to the new
            // count, e.g. 5 steps at step 4 cut to 3 steps gives step 2.
            currentStep = currentStep
            requestLayout()
            invalidate()
        }

    var currentStep: Int = 0
        set(value) {
            // Clamped to 0..stepCount-1, e.g. with 4 steps, 7 becomes 3 and -1 becomes 0. With no
            // steps every value becomes 0, so stepCount must be set before currentStep.
            field = if (stepCount == 0) 0 else value.coerceIn(0, stepCount - 1)
            invalidate()
        }

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            currentStep = position
        }
    }
    private var pager: ViewPager? = null

    /** Shows one step per page of [viewPager] and follows the page shown. */
    fun setViewPager(viewPager: ViewPager) {
        // Detaches from the previous pager so that only the newest pager moves this indicator.
        pager?.removeOnPageChangeListener(pageListener)
        pager = viewPager
        // A pager without an adapter gives 0 steps, and nothing is drawn. The count is read only
        // here.
        stepCount = viewPager.adapter?.count ?: 0
        currentStep = viewPager.currentItem
        viewPager.addOnPageChangeListener(pageListener)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Diameter plus vertical padding plus 2dp above and below, e.g. 48 + 8 = 56px at density 2
        // with no padding; resolveSize still lets an exact or smaller parent spec win.
        val wantedHeight = (2 * radius + paddingTop + paddingBottom + 4 * density).roundToInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wantedHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (stepCount == 0) return
        // Centres of the first and last circles, inset by the radius plus 1dp so that the edges
        // are not clipped.
        val left = paddingLeft + radius + density
        val right = width - paddingRight - radius - density
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        // With 400px width, no padding, radius 24 at density 2: left 26, right 374, and 5 steps
        // give gap 87 and centres 26, 113, 200, 287, 374.
        val gap = if (stepCount > 1) (right - left) / (stepCount - 1) else 0f
        // A single step is centred in the view.
        fun cx(i: Int) = if (stepCount > 1) left + gap * i else width / 2f

        for (i in 0 until stepCount - 1) {
            // Segment i joins steps i and i+1 and counts as done only when i is before
            // currentStep, e.g. at step 2, segments 0 and 1.
            linePaint.color = if (i < currentStep) donePaint.color else todoPaint.color
            canvas.drawLine(cx(i) + radius, cy, cx(i + 1) - radius, cy, linePaint)
        }
        for (i in 0 until stepCount) {
            // Ascent is negative, so this shifts the baseline to centre the glyphs vertically on
            // cy.
            val textBaseline = cy - (numberPaint.descent() + numberPaint.ascent()) / 2
            if (i <= currentStep) {
                canvas.drawCircle(cx(i), cy, radius, donePaint)
                numberPaint.color = Color.WHITE
                canvas.drawText(if (i < currentStep) "\u2713" else "${i + 1}", cx(i), textBaseline, numberPaint)
            } else {
                // The stroke is centred on the path, so the radius is reduced by half its width to
                // keep the outlined circles the same outer size as the filled ones.
                canvas.drawCircle(cx(i), cy, radius - todoPaint.strokeWidth / 2, todoPaint)
                numberPaint.color = todoPaint.color
                canvas.drawText("${i + 1}", cx(i), textBaseline, numberPaint)
            }
        }
    }

    companion object {
        const val RADIUS_DP = 12f
    }
}
