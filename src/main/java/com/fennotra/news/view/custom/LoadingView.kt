package com.fennotra.news.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.fennotra.news.R

/**
 * A full-size cover with a loading message (layout view_loading) laid over a screen while it
 * waits. It shows at once and fades out when hidden.
 */
class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_loading, this, true)
        // Taps and focus stop at the cover and do not reach the screen below.
        isClickable = true
        isFocusable = true
    }

    /** Callbacks waiting for the running fade-out to end. */
    private val pendingOnHidden = mutableListOf<() -> Unit>()
    private var hiding = false

    /**
     * Shows the cover at once. A fade-out in progress stops; its callbacks wait for the next hide.
     */
    fun showLoadingScreen() {
        hiding = false
        // Cancelling skips the end action, so queued callbacks stay pending.
        animate().cancel()
        alpha = 1f
        visibility = View.VISIBLE
    }

    /**
     * Fades the cover out, then runs [onHidden]. When the cover is already hidden, [onHidden] runs
     * at once, so callers can always continue from it.
     */
    fun hideLoadingScreen(onHidden: () -> Unit) {
        if (visibility != View.VISIBLE) {
            onHidden()
            return
        }
        pendingOnHidden.add(onHidden)
        // A hide during the fade only queues its callback; all run together when the fade ends.
        if (hiding) return
        hiding = true
        animate().alpha(0f).setDuration(FADE_MS).withEndAction {
            hiding = false
            visibility = View.GONE
            // Alpha is restored so the next show needs no fade-in.
            alpha = 1f
            // Copied and cleared first, so a callback that hides again queues into a fresh list.
            val callbacks = pendingOnHidden.toList()
            pendingOnHidden.clear()
            callbacks.forEach { it() }
        }.start()
    }

    companion object {
        const val FADE_MS = 300L
    }
}
