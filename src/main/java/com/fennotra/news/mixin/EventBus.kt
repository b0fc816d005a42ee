package com.fennotra.news.mixin

/**
 * The Otto side of RxBus: every event posted on RxBus is also delivered to the @Subscribe handlers
 * registered with BusProvider.
 */
object EventBus {

    fun send(event: Any) {
        // Goes through postToOtto so Otto handlers run on the main thread.
        BusProvider.postToOtto(event)
    }
}
