// Stand-in for Anko (org.jetbrains.anko, anko-commons): alert() and the AlertBuilder members the app calls.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * Collects a dialog's title, message and buttons; [show] builds an android.app.AlertDialog from
 * them with [ctx] (so a theme set on ctx inside the init block applies) and shows it.
 */
class AlertBuilder(val ctx: Context) {

    var title: CharSequence? = null
    var message: CharSequence? = null
    var isCancelable: Boolean = true

    /** Sets the title from a string resource. */
    var titleResource: Int
        get() = throw UnsupportedOperationException("titleResource has no getter")
        set(value) {
            title = ctx.getString(value)
        }

    private var positive: Pair<Int, (DialogInterface) -> Unit>? = null
    private var negative: Pair<Int, (DialogInterface) -> Unit>? = null

    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        positive = buttonTextResource to onClicked
    }

    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        negative = buttonTextResource to onClicked
    }

    fun build(): AlertDialog {
        val builder = AlertDialog.Builder(ctx)
        title?.let { builder.setTitle(it) }
        message?.let { builder.setMessage(it) }
        builder.setCancelable(isCancelable)
        positive?.let { (text, action) -> builder.setPositiveButton(text) { dialog, _ -> action(dialog) } }
        negative?.let { (text, action) -> builder.setNegativeButton(text) { dialog, _ -> action(dialog) } }
        return builder.create()
    }

    fun show(): AlertDialog = build().apply { show() }
}

/** An alert with [message] (and optional [title]); [init] adds the buttons. Call show() on the result. */
fun Context.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder.() -> Unit)? = null
): AlertBuilder = AlertBuilder(this).apply {
    this.message = message
    if (title != null) {
        this.title = title
    }
    init?.invoke(this)
}
