/*
 * Keeps a view positioned relative to a sibling AppBarLayout inside a CoordinatorLayout. Whenever
 * the bar moves, the view is shifted to sit topMargin above the bar's bottom edge.
 */
package com.fennotra.news.view.catalog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.fennotra.news.R
import com.fennotra.news.mixin.dpToPx

class CurriculumToolbarBehavior @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null) : CoordinatorLayout.Behavior<View>(context, attrs) {
    private var topMargin = 150f
    init {
        val array = context?.obtainStyledAttributes(attrs, R.styleable.ToolbarBehavior)
        topMargin = try {
            array?.getDimension(0, 0f) ?: 0f
        } finally {
            array?.recycle()
        }
        // This assignment replaces the value read from the styled attributes.
        topMargin = 150.dpToPx.toFloat()
    }
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Bottom 300 minus topMargin 200 gives 100. The result is raised to 55.dpToPx if it would
        // be smaller.
        val autoTopMargin = (dependency.bottom - topMargin).coerceAtLeast(55.dpToPx.toFloat())
        child.translationY = autoTopMargin
        return true
    }
}
