// Stand-in for Skeleton-Bones (com.eudycontreras.boneslibrary.framework.skeletons.SkeletonBuilder): sets up a skeleton drawable.
package com.eudycontreras.boneslibrary.framework.skeletons

import com.eudycontreras.boneslibrary.properties.CornerRadii
import com.eudycontreras.boneslibrary.properties.MutableColor

class SkeletonBuilder(val drawable: SkeletonDrawable) {

    fun withShimmerBuilder(block: ShimmerRayProperties.() -> Unit): SkeletonBuilder {
        drawable.props.shimmer.block()
        drawable.invalidateSelf()
        return this
    }

    fun setCornerRadii(radius: Float): SkeletonBuilder {
        drawable.props.cornerRadii = CornerRadii(radius)
        drawable.invalidateSelf()
        return this
    }

    fun setColor(color: MutableColor): SkeletonBuilder {
        drawable.props.color = color
        drawable.invalidateSelf()
        return this
    }

    /** Sets up the bone drawn over the child view with [id]. */
    fun withBoneBuilder(id: Int, block: BoneBuilder.() -> Unit): SkeletonBuilder {
        val bone = drawable.props.bones.getOrPut(id) { BoneProperties() }
        BoneBuilder(bone).block()
        drawable.invalidateSelf()
        return this
    }
}

/** The receiver of withBoneBuilder: the bone's properties plus its own shimmer set-up. */
class BoneBuilder(private val bone: BoneProperties) {
    var enabled by bone::enabled
    var color by bone::color
    var cornerRadii by bone::cornerRadii
    var shaderMultiplier by bone::shaderMultiplier
    var minThickness by bone::minThickness
    var isDissectBones by bone::isDissectBones
    var shapeType by bone::shapeType

    fun withShimmerBuilder(block: ShimmerRayProperties.() -> Unit) {
        bone.shimmer.block()
    }
}
