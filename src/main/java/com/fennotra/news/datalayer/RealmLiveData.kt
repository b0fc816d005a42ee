/*
 * Wraps a Realm query result as LiveData that republishes the results on each Realm change while
 * observed.
 */
package com.fennotra.news.datalayer

import androidx.lifecycle.LiveData
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults

class RealmLiveData<T : RealmModel>(private val results: RealmResults<T>) : LiveData<RealmResults<T>>() {

    private val listener = RealmChangeListener<RealmResults<T>> { results -> value = results }

    override fun onActive() {
        // Publishes only loaded results, so an async query that has not finished yet sends
        // nothing.
        if (results.isLoaded) {
            value = results
        }
        results.addChangeListener(listener)
    }

    override fun onInactive() {
        results.removeChangeListener(listener)
    }
}

fun <T: RealmModel> RealmResults<T>.asLiveData() = RealmLiveData(this)
