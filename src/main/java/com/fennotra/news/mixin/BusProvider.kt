package com.fennotra.news.mixin

import android.os.Handler
import android.os.Looper
import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer

/**
 * The app's Otto bus (@Subscribe handlers, registered on the main thread). Events posted here also
 * reach RxBus subscribers: post goes through RxBus, which hands every event back to this bus through
 * EventBus.send, so each bus sees an event once.
 */
object BusProvider {

    /**
     * ThreadEnforcer.MAIN makes Otto throw when register, unregister or post run off the main
     * thread; that is why postToOtto hops there.
     */
    private val bus = Bus(ThreadEnforcer.MAIN)
    private val mainHandler = Handler(Looper.getMainLooper())

    fun register(subscriber: Any) {
        bus.register(subscriber)
    }

    fun unregister(subscriber: Any) {
        bus.unregister(subscriber)
    }

    fun post(event: Any) {
        RxBus.post(event)
    }

    /**
     * Delivers to the Otto subscribers on the main thread, whichever thread posts.
     */
    internal fun postToOtto(event: Any) {
        // Already on the main thread the post is synchronous, so handlers have run before
        // postToOtto returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event)
        } else {
            mainHandler.post { bus.post(event) }
        }
    }
}
