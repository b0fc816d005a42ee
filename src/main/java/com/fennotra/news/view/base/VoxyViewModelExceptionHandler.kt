/*
 * Logs any uncaught coroutine failure together with its context; the key it is built with places
 * it in the exception-handler slot of the context it joins.
 */
package com.fennotra.news.view.base

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class VoxyViewModelExceptionHandler(key: CoroutineContext.Key<*>) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("test test", "$context", exception)
    }
}
