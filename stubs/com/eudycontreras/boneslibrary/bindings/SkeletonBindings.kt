// Stand-in for Skeleton-Bones (com.eudycontreras.boneslibrary.bindings): addSkeletonLoader on a view group.
package com.eudycontreras.boneslibrary.bindings

import android.view.ViewGroup
import com.eudycontreras.boneslibrary.framework.skeletons.SkeletonDrawable
import java.util.WeakHashMap

private val skeletons = WeakHashMap<ViewGroup, SkeletonDrawable>()

/**
 * The skeleton of this group, made and put in the group's overlay on the first call and kept
 * sized to the group; [enabled] shows or hides it.
 */
fun ViewGroup.addSkeletonLoader(enabled: Boolean = true): SkeletonDrawable {
    val drawable = skeletons.getOrPut(this) {
        val skeleton = SkeletonDrawable(this)
        skeleton.setBounds(0, 0, width, height)
        overlay.add(skeleton)
        addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            skeleton.setBounds(0, 0, right - left, bottom - top)
        }
        skeleton
    }
    drawable.props.enabled = enabled
    return drawable
}
