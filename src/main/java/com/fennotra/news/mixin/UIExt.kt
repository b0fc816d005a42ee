/*
 * View helpers for skeleton-loading placeholders, visibility toggles, blend-mode color filters and
 * screen size. enableSkeleton attaches a shimmering skeleton loader to a ViewGroup and configures
 * one bone per listed view id through setupSkeletonBone, making them circular for circleBonesIds.
 * With no ids, it disables bone generation and paints the whole skeleton gray. disableSkeleton
 * turns the loader off again.
 */
package com.fennotra.news.mixin

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.eudycontreras.boneslibrary.bindings.addSkeletonLoader
import com.eudycontreras.boneslibrary.framework.skeletons.SkeletonBuilder
import com.eudycontreras.boneslibrary.framework.skeletons.SkeletonDrawable
import com.eudycontreras.boneslibrary.properties.CornerRadii
import com.eudycontreras.boneslibrary.properties.MutableColor
import com.eudycontreras.boneslibrary.properties.ShapeType
import com.fennotra.news.R
import org.jetbrains.anko.windowManager

fun ViewGroup.enableSkeleton(
    bonesIds: List<Int> = listOf(),
    circleBonesIds: List<Int> = listOf(),
    props: (SkeletonDrawable) -> Unit = { }
) = addSkeletonLoader(true).apply {
    this.props.enabled = true
    if (bonesIds.isEmpty() && circleBonesIds.isEmpty()) {
        // With no bone ids, no per-view bones are generated, so the skeleton is a single block.
        // The gray color set after building covers that case.
        this.props.allowBoneGeneration = false
    }
    // The caller's hook runs after the defaults, so it can override enabled or
    // allowBoneGeneration.
    props.invoke(this)
}.build().withShimmerBuilder {
    color = MutableColor.fromColor(Color.WHITE)
    count = 4
    interpolator = AccelerateInterpolator()
    sharedInterpolator = true
    speedMultiplier = 0.9.toFloat()
    tilt = (-0.4).toFloat()
}.setCornerRadii(12.0.toFloat()).apply {
    if (bonesIds.isEmpty() && circleBonesIds.isEmpty()) this.setColor(MutableColor.fromColor(ContextCompat.getColor(context, R.color.gray)))
    for (boneId in bonesIds) {
        setupSkeletonBone(boneId, context, this, isCircle = false)
    }
    for (boneId in circleBonesIds) {
        setupSkeletonBone(boneId, context, this, isCircle = true)
    }

}

private fun setupSkeletonBone(
    boneId: Int,
    context: Context,
    builder: SkeletonBuilder,
    isCircle: Boolean = false
) {
    builder.withBoneBuilder(boneId) {
        enabled = true
        color = MutableColor.fromColor(ContextCompat.getColor(context, R.color.voxy_gray))
        cornerRadii = CornerRadii(10.0.toFloat())
        shaderMultiplier = 0.9.toFloat()
        minThickness = 40.0.toFloat()
        withShimmerBuilder {
            count = 3
            sharedInterpolator = false
            speedMultiplier = 1.4.toFloat()
            tilt = (-0.2).toFloat()
            interpolator = DecelerateInterpolator()
        }
        isDissectBones = false
        // The shape stays the library default unless isCircle is set, so rectangular bones keep
        // the 10 corner radii.
        if (isCircle) {
            shapeType = ShapeType.CIRCULAR
        }
    }
}


fun ViewGroup.disableSkeleton(){
    addSkeletonLoader(false).props.enabled = false
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * This wrapper compiles to the same JVM signature as View.gone(), so a distinct JvmName is needed
 * to keep both. The same holds for visibleView and colorFilterOf.
 */
@JvmName("goneView")
fun gone(view: View) = view.gone()

@JvmName("visibleView")
fun visible(view: View) = view.visible()

fun View.setVisible(visible: Boolean, withSize: Boolean = false) {
    // Hidden views are GONE by default, and withSize keeps their space by using INVISIBLE instead.
    // For example, setVisible(false, true) leaves the layout size unchanged.
    if (visible) visible() else if (withSize) invisible() else gone()
}

fun TextView.setTextWithVisibility(text: String?) {
    // Null, empty or whitespace-only text hides the view and leaves its previous text in place.
    if (text.isNullOrBlank()) {
        gone()
    } else {
        visible()
        setText(text)
    }
}

fun Drawable?.colorFilter(color: Int, mode: BlendModeCompat = BlendModeCompat.MODULATE) {
    // A null drawable returns without doing anything. The default MODULATE mode multiplies the
    // drawable's colors by color.
    this ?: return
    this.colorFilter = BlendModeColorFilterCompat
        .createBlendModeColorFilterCompat(
            color, mode
        )
}

@JvmName("colorFilterOf")
fun colorFilter(drawable: Drawable?, color: Int, mode: BlendModeCompat = BlendModeCompat.MODULATE) =
    drawable.colorFilter(color, mode)

fun Context.getScreenSize(): Pair<Int, Int> {
    val metrics = DisplayMetrics()
    // On API 30 and later this reads the display's real metrics, which include system bars. Older
    // versions use the deprecated default display metrics, which can exclude them. If display is
    // null, the metrics stay zero, giving 0 to 0.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        display?.getRealMetrics(metrics)
    } else {
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(metrics)
    }
    return metrics.widthPixels to metrics.heightPixels
}
