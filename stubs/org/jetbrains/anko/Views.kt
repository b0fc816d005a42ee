// Stand-in for Anko (org.jetbrains.anko, anko-sdk27/anko-commons): the view property helpers the app calls.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

private fun noGetter(name: String): Nothing =
    throw UnsupportedOperationException("'$name' can only be set")

/** LayoutParams value for a view that fills its parent. */
const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

/** Sets the same margin on all four sides. */
var ViewGroup.MarginLayoutParams.margin: Int
    get() = noGetter("margin")
    set(value) {
        setMargins(value, value, value, value)
    }

/** The system WindowManager of this context. */
val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

/** findViewById with the view class given as the type argument. */
inline fun <reified T : View> View.find(id: Int): T = findViewById(id)

/** Sets the background to the drawable or color resource. */
var View.backgroundResource: Int
    get() = noGetter("backgroundResource")
    set(value) = setBackgroundResource(value)

/** Sets the background to the color of the color resource. */
var View.backgroundColorResource: Int
    get() = noGetter("backgroundColorResource")
    set(value) = setBackgroundColor(ContextCompat.getColor(context, value))

/** Sets the image to the drawable resource. */
var ImageView.imageResource: Int
    get() = noGetter("imageResource")
    set(value) = setImageResource(value)

/** Sets the text to the string resource. */
var TextView.textResource: Int
    get() = noGetter("textResource")
    set(value) = setText(value)

/** The text color as a color value. */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** Sets the text color to the color of the color resource. */
var TextView.textColorResource: Int
    get() = noGetter("textColorResource")
    set(value) = setTextColor(ContextCompat.getColor(context, value))
