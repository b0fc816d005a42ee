/*
 * Extension helpers for notification channels, Rx and coroutine threading, delayed main-thread
 * posts, Retrofit request execution, Realm transactions, Custom Tabs, text styling and JSON. Most
 * request helpers launch on GlobalScope, run the blocking Call.execute or suspending work on the
 * Interactors.iCoroutine.IO dispatcher through tryAsync, and deliver callbacks on the main
 * dispatcher. A failed response has its error body decoded with fromJson into an ErrorResponse
 * whose code is set to the HTTP status. The activity and fragment variants end up in
 * Context.executeRequest. postDelayed and cancelDelayed share one main-looper Handler, so
 * cancelDelayed can only remove Runnables posted through postDelayed.
 */
package com.fennotra.news.mixin

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.fennotra.news.R
import com.fennotra.news.model.ErrorResponse
import com.fennotra.news.view.base.VoxyActivity
import com.fennotra.news.view.base.VoxyFragment
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import retrofit2.Call

fun NotificationManager.notificationChannel(
    id: String,
    name: String = id,
    importance: Int = NotificationManager.IMPORTANCE_LOW,
    enableLights: Boolean = false,
    enableVibration: Boolean = false
) {
    // Channels exist only from API 26, and NotificationChannel cannot be built below it, so older
    // devices return without creating anything.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
    val channel = NotificationChannel(id, name, importance)
    channel.enableLights(enableLights)
    channel.enableVibration(enableVibration)
    // Android keeps the importance, lights and vibration of a channel that already exists under
    // this id, so later calls with other settings do not change them.
    createNotificationChannel(channel)
}

/**
 * Upstream work runs on the RxJava IO pool and emissions arrive on the main thread.
 */
fun <T> Observable<T>.scheduleIOUI() = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
fun <T> Single<T>.scheduleIOUI() = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

// Shared so that cancelDelayed can remove what postDelayed posted
private val mainHandler = Handler(Looper.getMainLooper())

/**
 * The runnable runs on the main thread after millis; keep the same instance to pass to
 * cancelDelayed.
 */
fun postDelayed(millis: Long, toDo: Runnable) {
    mainHandler.postDelayed(toDo, millis)
}

fun cancelDelayed(toDo: Runnable) {
    // Removes every pending post of this exact instance; if it has already run, nothing happens.
    mainHandler.removeCallbacks(toDo)
}

/**
 * Execute [toDo] on IO Thread. On exception return null
 */
fun <T> CoroutineScope.tryAsync(toDo: suspend () -> T) = async(Interactors.iCoroutine.IO) {
    // Any Exception, including a coroutine cancellation, becomes a null result, so callers cannot
    // tell a failure from a block that returned null.
    try {
        toDo()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Execute [toDo] on IO Thread. On exception return Result.failure
 */
fun <T> tryAsync(toDo: suspend () -> T): Deferred<Result<T>> =
    GlobalScope.async(Interactors.iCoroutine.IO) {
        // Runs in GlobalScope, so it is not cancelled with any screen; the exception is kept in
        // the Result instead of being lost as in the scoped variant.
        try {
            Result.success(toDo())
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
    }

/**
 * Execute [todo] on Ui Thread if success
 */
fun <T> Deferred<Result<T>>.onSuccess(todo: (T) -> Unit): Deferred<Result<T>> {
    // Each call starts its own waiting coroutine and returns the same Deferred, so onSuccess and
    // onFailure can be chained and exactly one of them fires.
    GlobalScope.launch(Interactors.iCoroutine.IO) {
        val result = await()
        withContext(Interactors.iCoroutine.main) {
            if (result.isSuccess) todo(result.getOrThrow())
        }
    }
    return this
}

/**
 * Execute [todo] on Ui Thread if failure
 */
fun <T> Deferred<Result<T>>.onFailure(todo: (Throwable) -> Unit): Deferred<Result<T>> {
    GlobalScope.launch(Interactors.iCoroutine.IO) {
        val result = await()
        withContext(Interactors.iCoroutine.main) {
            result.exceptionOrNull()?.let {
                todo(it)
            }
        }
    }
    return this
}

/**
 * Execute [toDo] on IO Thread. Receive result on ui Thread.
 * [onSuccess] call if result not null
 * [onFailure] call on exception or if result null
 *
 */
fun <T> CoroutineScope.tryLaunch(
    toDo: suspend () -> T,
    onSuccess: (T) -> Unit,
    onFailure: () -> Unit
) {
    // Inside launch, tryAsync resolves to the scoped variant, so a thrown exception and a null
    // result both lead to onFailure.
    launch(Interactors.iCoroutine.main) {
        tryAsync(toDo).await().apply {
            if (this != null) onSuccess.invoke(this)
            else onFailure.invoke()
        }
    }
}

/**
 * Unlike Context.executeRequest, onFailure gets no status code and every callback defaults to
 * doing nothing.
 */
fun <R> executeRequest(
    toDo: Call<R>,
    onSuccess: (R) -> Unit = {},
    onFailure: () -> Unit = {},
    onError: ((ErrorResponse) -> Unit)? = null
) {
    GlobalScope.launch(Interactors.iCoroutine.main) {
        val delayed = tryAsync { toDo.execute() }
        val response = delayed.await()

        // response is null when execute threw; then the `!!` below throws inside the try and
        // onFailure runs.
        if (response?.isSuccessful() == true) onSuccess.invoke(response.body() as R)
        else
            try {
                // The error body can be read only once; a missing body or JSON that does not
                // decode as ErrorResponse also ends in onFailure.
                val error = response!!.errorBody()!!.string()
                val errorResponse = fromJson<ErrorResponse>(error)
                errorResponse.code = response.code()

                // When onError is given it returns Unit, which is non-null, so onFailure is
                // skipped; it runs only when onError is null.
                onError?.invoke(errorResponse) ?: onFailure.invoke()
            } catch (e: Exception) {
                onFailure.invoke()
            }
    }
}

fun <Q> VoxyActivity.executeRequest(
    toDo: Call<Q>,
    onSuccess: (Q) -> Unit,
    onFailure: (Int) -> Unit = {
        Toast.makeText(
            this,
            R.string.failedToConnect,
            Toast.LENGTH_SHORT
        ).show()
    },
    onError: ((ErrorResponse) -> Unit)? = null
) {
    // The default failure toast uses this activity as its context, while the request itself goes
    // through baseContext.
    baseContext.executeRequest(toDo, onSuccess, onFailure, onError)
}

fun <Q> VoxyFragment.executeRequest(
    toDo: Call<Q>,
    onSuccess: (Q) -> Unit,
    onFailure: (Int) -> Unit = { toastFailedToConnect() },
    onError: ((ErrorResponse) -> Unit)? = null
) {
    // With no attached activity the request is never executed and no callback runs.
    activity?.executeRequest(toDo, onSuccess, onFailure, onError)
}

fun <Q> VoxyFragment.executeRequest(
    toDo: suspend () -> Q,
    onSuccess: (Q) -> Unit,
    onFailure: (Exception) -> Unit = { toastFailedToConnect() }
) {
    // Same as above: a detached fragment silently drops the suspending request.
    activity?.executeRequest(toDo, onSuccess, onFailure)
}

/** A fragment request's default failure: the "could not connect" toast, while the fragment still has its activity. */
fun VoxyFragment.toastFailedToConnect() {
    activity?.let {
        Toast.makeText(
            it,
            R.string.failedToConnect,
            Toast.LENGTH_SHORT
        ).show()
    }
}

fun <Q> Context.executeRequest(
    toDo: Call<Q>,
    onSuccess: (Q) -> Unit,
    onFailure: (Int) -> Unit = {
        Toast.makeText(
            this,
            R.string.failedToConnect,
            Toast.LENGTH_SHORT
        ).show()
    },
    onError: ((ErrorResponse) -> Unit)? = null
) {
    // Example: a 500 response with a decodable body and no onError gives onFailure(500); a 500
    // with an undecodable body also gives 500 through the catch; a network exception leaves
    // response null, so onFailure(0).
    GlobalScope.launch(Interactors.iCoroutine.main) {
        val delayed = tryAsync { toDo.execute() }
        val response = delayed.await()

        if (response?.isSuccessful() == true) onSuccess.invoke(response.body() as Q)
        else
            try {
                val error = response!!.errorBody()!!.string()
                val errorResponse = fromJson<ErrorResponse>(error)
                errorResponse.code = response.code()

                onError?.invoke(errorResponse) ?: onFailure.invoke(errorResponse.code)
            } catch (e: Exception) {
                onFailure.invoke(response?.code() ?: 0)
            }
    }
}

fun <Q> Context.executeRequest(
    toDo: suspend () -> Q,
    onSuccess: (Q) -> Unit,
    onFailure: (Exception) -> Unit = {
        Toast.makeText(
            this,
            R.string.failedToConnect,
            Toast.LENGTH_SHORT
        ).show()
    }
) {
    // An exception thrown by onSuccess inside withContext is caught here too, so onFailure can run
    // after a failed onSuccess.
    GlobalScope.launch(Interactors.iCoroutine.IO) {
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
        }
    }
}

/**
 * Create SpannableString which will be underlined
 */
fun String.underline() = SpannableString(this).apply {
    setSpan(UnderlineSpan(), 0, length, 0)
}

/**
 * use closes the default Realm instance afterwards; executeTransaction commits when transaction
 * returns and cancels it if transaction throws.
 */
fun realmTransaction(transaction: (Realm) -> Unit) = Realm.getDefaultInstance().use {
    it.executeTransaction { realm ->
        transaction(realm)
    }
}

fun Activity.openOKTALogin(
    data: String = "${getString(R.string.appScheme)}://${getString(R.string.appHost)}/login"
) {
    Vars.OKTA_AUTH_URL?.takeIf { it.isNotEmpty() }?.let {
        inAppBrowser(
            "$it?next=$data",
            Intent.FLAG_ACTIVITY_NO_HISTORY
        )

        // Closes this activity and those below it in the task with the same affinity, so returning
        // from the browser re-enters through the app link.
        finishAffinity()
    }
}

fun Context.inAppBrowser(url: String, vararg flags: Int) {
    val customTabsIntent = CustomTabsIntent.Builder()
        .setToolbarColor(ContextCompat.getColor(this, R.color.primary))
        .build()
    // Flags go onto the tab's intent before launch; NO_HISTORY keeps the browser page out of the
    // back stack.
    flags.forEach {
        customTabsIntent.intent.addFlags(it)
    }
    // launchUrl throws when no app can open the URL, which shows a toast instead of crashing.
    runCatching {
        customTabsIntent.launchUrl(this, Uri.parse(url))
    }.onFailure {
        Toast.makeText(
            this,
            R.string.error_something_wrong,
            Toast.LENGTH_SHORT
        ).show()
    }
}

fun String.fromHTML(): Spanned {
    return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
}

val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Properties equal to their defaults are still written; a new Json instance is built on each call.
 */
inline fun <reified T> toJson(obj: T): String = Json { encodeDefaults = true }.encodeToString(obj)

inline fun <reified T> tryFromJson(str: String?): T? =
    str?.let { Json { ignoreUnknownKeys = true }.decodeFromString<T?>(it) }

/**
 * Unknown keys are ignored, but malformed JSON or a missing required property throws.
 */
inline fun <reified T> fromJson(str: String) = Json { ignoreUnknownKeys = true }.decodeFromString<T>(str)

/**
 * Both toJson forms compile to the same static JVM signature, so each extension gets a distinct
 * JVM name.
 */
@JvmName("toJsonExtension")
inline fun <reified T> T.toJson(): String = toJson(this)

@JvmName("tryFromJsonExtension")
inline fun <reified T> String?.tryFromJson(): T? = tryFromJson<T>(this)

@JvmName("fromJsonExtension")
inline fun <reified T> String.fromJson(): T = fromJson<T>(this)

/**
 * [Context.executeRequest] for a Call, with the context passed first.
 */
fun <Q> executeRequest(
    context: Context,
    toDo: Call<Q>,
    onSuccess: (Q?) -> Unit,
    onFailure: (Int) -> Unit
) = context.executeRequest(toDo, onSuccess, onFailure)

/**
 * [Context.executeRequest] for a suspending request, with the context passed first.
 */
@JvmName("executeSuspendRequestWith")
fun <Q> executeRequest(
    context: Context,
    toDo: suspend () -> Q,
    onSuccess: (Q) -> Unit,
    onFailure: (Exception) -> Unit
) = context.executeRequest(toDo, onSuccess, onFailure)

/**
 * Runs the call on the IO dispatcher; [onSuccess] gets the body of a successful response on the
 * main thread, [onFailure] runs there when the call fails or the response is an error.
 */
fun <T> Call<T>.executeRequest(onSuccess: (T?) -> Unit = {}, onFailure: (() -> Unit)? = null) {
    // Inside launch, this is the CoroutineScope, so the Call is captured first.
    val call = this
    GlobalScope.launch(Interactors.iCoroutine.main) {
        val response = tryAsync { call.execute() }.await()
        // onSuccess may receive null when a successful response has no body; with no onFailure,
        // errors are dropped.
        if (response?.isSuccessful == true) onSuccess(response.body())
        else onFailure?.invoke()
    }
}

/**
 * [CoroutineScope.tryLaunch] with the scope passed first.
 */
@JvmName("tryLaunchIn")
fun <T> tryLaunch(
    scope: CoroutineScope,
    toDo: suspend () -> T,
    onSuccess: (T?) -> Unit,
    onFailure: () -> Unit
) = scope.tryLaunch(toDo, onSuccess, onFailure)
