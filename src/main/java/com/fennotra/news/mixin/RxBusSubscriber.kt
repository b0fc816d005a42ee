/*
 * Holds RxBus subscriptions for one owner. Each typed event is delivered on the Android main
 * thread, and stream errors are recorded to Crashlytics.
 */
package com.fennotra.news.mixin

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlin.reflect.KClass

class RxBusSubscriber {

    private var subscriptions = CompositeDisposable()

    fun <T : Any> subscribe(clazz: KClass<T>, callback: (T) -> Unit) {
        subscriptions.add(
            RxBus.events(clazz.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback(it)
                }, {
                    FirebaseCrashlytics.getInstance().recordException(it)
                })
        )
    }

    fun unsubscribe() {
        // A disposed CompositeDisposable disposes anything added later, so subscribe has no
        // lasting effect after unsubscribe.
        subscriptions.dispose()
    }
}
