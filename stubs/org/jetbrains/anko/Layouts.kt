// Stand-in for Anko (org.jetbrains.anko, anko-sdk27 layout DSL): verticalLayout and frameLayout as the app calls them.
package org.jetbrains.anko

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

/** A new vertical LinearLayout on this context, set up by [init]. */
inline fun Context.verticalLayout(init: LinearLayout.() -> Unit): LinearLayout {
    val layout = LinearLayout(this)
    layout.orientation = LinearLayout.VERTICAL
    layout.init()
    return layout
}

/** A new FrameLayout set up by [init] and then added to this group (with the layoutParams init set, if any). */
inline fun ViewGroup.frameLayout(init: FrameLayout.() -> Unit): FrameLayout {
    val layout = FrameLayout(context)
    layout.init()
    val params = layout.layoutParams
    if (params != null) addView(layout, params) else addView(layout)
    return layout
}
