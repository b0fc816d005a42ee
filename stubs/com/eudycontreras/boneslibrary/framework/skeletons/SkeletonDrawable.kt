// Stand-in for Skeleton-Bones (com.eudycontreras.boneslibrary.framework.skeletons.SkeletonDrawable): the loading
// skeleton drawn in a view group's overlay.
package com.eudycontreras.boneslibrary.framework.skeletons

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eudycontreras.boneslibrary.properties.ShapeType
import kotlin.math.max

/**
 * While props.enabled is set it covers [owner]: with bone generation off, one rounded block in
 * the skeleton color over the whole group; otherwise one bone over each visible leaf view (a view
 * that is not a group with children), looked up by id among the bone set-ups. Shimmer rays are
 * drawn still, spread across the shapes (no animation, so tests never wait on one).
 */
class SkeletonDrawable(val owner: ViewGroup) : Drawable() {

    val props = SkeletonProperties { onStateChanged() }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun build(): SkeletonBuilder = SkeletonBuilder(this)

    private fun onStateChanged() {
        invalidateSelf()
        owner.invalidate()
    }

    override fun draw(canvas: Canvas) {
        if (!props.enabled) return
        val w = owner.width.toFloat()
        val h = owner.height.toFloat()
        if (w <= 0f || h <= 0f) return
        if (!props.allowBoneGeneration) {
            val path = Path().apply {
                addRoundRect(RectF(0f, 0f, w, h), props.cornerRadii.radius, props.cornerRadii.radius, Path.Direction.CW)
            }
            paint.style = Paint.Style.FILL
            paint.color = props.color.toColor()
            canvas.drawPath(path, paint)
            drawShimmer(canvas, path, props.shimmer, 1f, w, h)
            return
        }
        drawBones(canvas, owner, 0f, 0f, w, h)
    }

    private fun drawBones(canvas: Canvas, group: ViewGroup, dx: Float, dy: Float, w: Float, h: Float) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child.visibility != View.VISIBLE) continue
            val left = dx + child.left
            val top = dy + child.top
            if (child is ViewGroup && child.childCount > 0) {
                drawBones(canvas, child, left, top, w, h)
                continue
            }
            val bone = props.bones[child.id]
            if (bone != null && !bone.enabled) continue
            val rects = ArrayList<RectF>()
            val layout = (child as? TextView)?.layout
            if (bone?.isDissectBones == true && layout != null && layout.lineCount > 1) {
                for (line in 0 until layout.lineCount) {
                    val x = left + child.paddingLeft
                    val y = top + child.paddingTop
                    rects.add(RectF(x + layout.getLineLeft(line), y + layout.getLineTop(line),
                        x + layout.getLineRight(line), y + layout.getLineBottom(line)))
                }
            } else {
                rects.add(RectF(left, top, left + child.width, top + child.height))
            }
            for (rect in rects) {
                val min = bone?.minThickness ?: 0f
                if (rect.height() < min) {
                    val cy = rect.centerY()
                    rect.top = cy - min / 2
                    rect.bottom = cy + min / 2
                }
                val path = Path()
                if (bone?.shapeType == ShapeType.CIRCULAR) {
                    path.addOval(rect, Path.Direction.CW)
                } else {
                    val r = (bone?.cornerRadii ?: props.cornerRadii).radius
                    path.addRoundRect(rect, r, r, Path.Direction.CW)
                }
                paint.style = Paint.Style.FILL
                paint.color = (bone?.color ?: props.color).toColor()
                canvas.drawPath(path, paint)
                drawShimmer(canvas, path, bone?.shimmer ?: props.shimmer, bone?.shaderMultiplier ?: 1f, w, h)
            }
        }
    }

    // Rays are bands a tenth of the width wide, slanted by tilt, at evenly spread places along the width.
    private fun drawShimmer(canvas: Canvas, clip: Path, shimmer: ShimmerRayProperties, strength: Float, w: Float, h: Float) {
        val count = max(shimmer.count, 1)
        val band = w / 10
        canvas.save()
        canvas.clipPath(clip)
        paint.style = Paint.Style.FILL
        val color = shimmer.color
        paint.color = android.graphics.Color.argb(
            (color.alpha * strength).toInt().coerceIn(0, 255), color.red, color.green, color.blue)
        for (ray in 0 until count) {
            val offset = if (shimmer.sharedInterpolator) ray.toFloat() / count else ray.toFloat() / (count + 1)
            val p = shimmer.interpolator.getInterpolation(offset)
            val x = -band + p * (w + 2 * band)
            val slant = shimmer.tilt * h
            val rayPath = Path().apply {
                moveTo(x, 0f)
                lineTo(x + band, 0f)
                lineTo(x + band + slant, h)
                lineTo(x + slant, h)
                close()
            }
            canvas.drawPath(rayPath, paint)
        }
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
