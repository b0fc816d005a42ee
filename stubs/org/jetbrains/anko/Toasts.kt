// Stand-in for Anko (org.jetbrains.anko, anko-commons): the toast helpers the app calls.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

/** Shows a short Toast with the string resource [message]. */
fun Context.toast(message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

/** Shows a long Toast with the string resource [message]. */
fun Context.longToast(message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_LONG).apply { show() }
