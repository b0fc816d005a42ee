// Stand-in for Anko (org.jetbrains.anko, anko-sdk27): the function forms of two view helpers the app calls.
// (Kept apart from Views.kt, whose property setters have the same JVM signatures.)
package org.jetbrains.anko

import android.view.View
import android.widget.TextView

/** Sets the background to the color of the color resource. */
fun View.setBackgroundColorResource(colorId: Int) {
    backgroundColorResource = colorId
}

/** Sets the text to the string resource. */
fun TextView.setTextResource(textResource: Int) {
    setText(textResource)
}
