/*
 * Turns work into reported outcomes: emitCatching pushes a VMResult into a LiveData scope, and
 * executeRequest runs work on the io dispatcher and hands the result or exception to callbacks on
 * main.
 */
package com.fennotra.news.mixin

import android.util.Log
import androidx.lifecycle.LiveDataScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend inline fun <T : Any> LiveDataScope<VMResult<T>>.emitCatching(
    noinline exitCondition: ((T) -> Boolean)? = null,
    todo: () -> T
): T? {
    return try {
        val result = todo()
        // When the exit check passes, nothing is emitted and null is returned, so observers keep
        // the previous value.
        if (exitCondition?.invoke(result) == true) {
            return null
        }
        // Only an empty List becomes Empty; an empty Map or other collection still emits Success.
        if (result is List<*> && result.isEmpty()) {
            emit(VMResult.Empty)
        } else {
            emit(VMResult.Success(result))
        }
        result
    } catch (e: Exception) {
        // Failures are logged, recorded and emitted as Error, and the caller gets null.
        Log.e("Voxy", "emit error", e)
        FirebaseCrashlytics.getInstance().recordException(e)
        emit(VMResult.Error(e))
        null
    }
}

fun <Q> executeRequest(
    toDo: suspend () -> Q,
    onSuccess: (result: Q) -> Unit,
    onFailure: (e: Exception) -> Unit
) {
    GlobalScope.launch(Interactors.iCoroutine.io) {
        try {
            val res = toDo()
            withContext(Interactors.iCoroutine.main) {
                onSuccess(res)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Interactors.iCoroutine.main) {
                onFailure(e)
            }
        }}
}
