/*
 * A RelativeLayout that stores its latest size from onSizeChanged in public viewWidth and
 * viewHeight, so callers can read its bounds after layout; both stay 0 until the first layout.
 */
package com.fennotra.news.view.custom.bubbles

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class BubbleContainerLayout : RelativeLayout {
    var viewWidth = 0
    var viewHeight = 0

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(ctx: Context) : super(ctx)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
    }
}
