/*
 * Disables swipe paging. While isPagingEnabled is false, both touch hooks return false without
 * calling ViewPager, so drags never turn pages.
 */
package com.fennotra.news.view.needsAnalysis

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {
    private var isPagingEnabled = false
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (isPagingEnabled) { super.onTouchEvent(event) } else false
    }

    /**
     * Returning false never steals a gesture, so touches still reach child views.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (isPagingEnabled) {super.onInterceptTouchEvent(event)} else false
    }
}
