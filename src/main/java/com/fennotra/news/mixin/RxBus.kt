/*
 * Process-wide bus. post feeds a PublishSubject, whose late subscribers miss earlier events, and
 * also forwards to EventBus.
 */
package com.fennotra.news.mixin

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object RxBus {

    private val bus = PublishSubject.create<Any>()


    fun post(event: Any) {
        bus.onNext(event)
        EventBus.send(event)
    }

    internal fun <T : Any> events(type: Class<T>): Observable<T> {
        return bus.ofType(type)
    }
}
