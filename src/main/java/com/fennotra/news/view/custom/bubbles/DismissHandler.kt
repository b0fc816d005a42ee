/*
 * Main-thread Handler that calls dismiss on its BubbleToast when a DISMISS message arrives; it
 * holds the toast through a WeakReference and does nothing once the toast is collected.
 */
package com.fennotra.news.view.custom.bubbles

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

class DismissHandler(v: BubbleToast) : Handler(Looper.getMainLooper()) {
    private val mService: WeakReference<BubbleToast>
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            BubbleToast.DISMISS -> {
                val bubbleToast = mService.get()
                if (bubbleToast != null) {
                    bubbleToast.dismiss()
                }
            }
        }
    }

    init {
        mService = WeakReference(v)
    }
}
