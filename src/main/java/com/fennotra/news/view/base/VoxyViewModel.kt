/*
 * Base ViewModel that owns its bus subscriptions until it is cleared and builds LiveData whose
 * blocks run on the IO context with a logging exception handler.
 */
package com.fennotra.news.view.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.ViewModel
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.RxBusSubscriber
import kotlinx.coroutines.CoroutineExceptionHandler

open class VoxyViewModel: ViewModel() {

    /**
     * The JVM getter is renamed so that the property doesn't clash with the explicit getBus()
     * method signature.
     */
    @get:JvmName("bus")
    protected var bus = RxBusSubscriber()

    protected fun getBus(): RxBusSubscriber = bus

    override fun onCleared() {
        bus.unsubscribe()
        super.onCleared()
    }

    fun <T> liveData(block: suspend LiveDataScope<T>.() -> Unit): LiveData<T> {

        // The block is cancelled if the LiveData stays unobserved for 10 s (10 * 1000 ms) and
        // restarts when a new observer arrives.
        return androidx.lifecycle.liveData(Interactors.iCoroutine.io + handler, timeoutInMs = 10 * 1000L) {
            block()
        }
    }

    val handler: CoroutineExceptionHandler = VoxyViewModelExceptionHandler(CoroutineExceptionHandler.Key)
}
