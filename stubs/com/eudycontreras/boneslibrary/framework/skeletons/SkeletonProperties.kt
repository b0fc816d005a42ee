// Stand-in for Skeleton-Bones (com.eudycontreras.boneslibrary.framework.skeletons): what a skeleton and its bones look like.
package com.eudycontreras.boneslibrary.framework.skeletons

import android.animation.TimeInterpolator
import android.graphics.Color
import android.view.animation.LinearInterpolator
import com.eudycontreras.boneslibrary.properties.CornerRadii
import com.eudycontreras.boneslibrary.properties.MutableColor
import com.eudycontreras.boneslibrary.properties.ShapeType

/** Whether the skeleton shows, and whether it draws one bone per child view or one block over the whole group. */
class SkeletonProperties(private val onChange: () -> Unit) {
    var enabled: Boolean = false
        set(value) {
            field = value
            onChange()
        }
    var allowBoneGeneration: Boolean = true
        set(value) {
            field = value
            onChange()
        }
    var color: MutableColor = MutableColor.fromColor(Color.LTGRAY)
    var cornerRadii: CornerRadii = CornerRadii(0f)
    val shimmer = ShimmerRayProperties()
    internal val bones = HashMap<Int, BoneProperties>()
}

/** Light rays across the skeleton: [count] rays placed by [interpolator], slanted by [tilt]; [speedMultiplier] is kept for callers (the rays are still). */
class ShimmerRayProperties {
    var color: MutableColor = MutableColor(90, 255, 255, 255)
    var count: Int = 1
    var interpolator: TimeInterpolator = LinearInterpolator()
    /** true: rays spread over the whole width; false: they keep a gap at the end. */
    var sharedInterpolator: Boolean = true
    var speedMultiplier: Float = 1f
    var tilt: Float = 0f
}

/** How the bone drawn over the child view with a given id looks. */
class BoneProperties {
    var enabled: Boolean = true
    var color: MutableColor? = null
    var cornerRadii: CornerRadii? = null
    /** Scales the shimmer drawn on this bone (1 = as the skeleton's). */
    var shaderMultiplier: Float = 1f
    /** Smallest height of the bone in pixels; a thinner view gets a bone this thick, centred on it. */
    var minThickness: Float = 0f
    /** true: a text view gets one bone per line of text. */
    var isDissectBones: Boolean = false
    var shapeType: ShapeType = ShapeType.RECTANGULAR
    val shimmer = ShimmerRayProperties()
}
