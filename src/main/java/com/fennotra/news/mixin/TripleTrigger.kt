package com.fennotra.news.mixin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Posts a Triple with the latest values of three sources
 * whenever any one of them changes
 * */
class TripleTrigger<A, B, C>
/**
 * @param a LiveData A
 * @param b LiveData B
 * @param c LiveData C
 */
(val a: LiveData<A>,
    val b: LiveData<B>,
    val c: LiveData<C>
) : MediatorLiveData<Triple<A?, B?, C?>>() {

    /**
     * Each source sends its fresh value and reads the other two as they stand, which is null until
     * that source has a value.
     */
    init {

        // postValue goes through the main thread, so several changes close together may merge into
        // one Triple holding only the last values.
        this.addSource(a) { o -> postValue(Triple(o, b.value, this.c.value)) }
        this.addSource(b) { o -> postValue(Triple(a.value, o, this.c.value)) }
        this.addSource(c) { o -> postValue(Triple(a.value, this.b.value, o)) }
    }
}
