/*
 * Watches one cached resource by id and turns it into a loading state value for the UI.
 */
package com.fennotra.news.datalayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.fennotra.news.AppController

class ResourceViewModel(val id: String) : ViewModel() {

    var resourceLiveData: RealmLiveData<CachedVoxyResource>

    init {
        val realmResults =
            AppController.get().realm.where(CachedVoxyResource::class.java)
                .equalTo("id", id).findAllAsync()
        resourceLiveData = realmResults.asLiveData()
    }

    /**
     * Must stay after init, where resourceLiveData is set. It emits 2 when no row matches the id,
     * otherwise the row's loadingState, and it reruns on each change.
     */
    val loadingState: LiveData<Int> = Transformations.switchMap(resourceLiveData) { realmResults ->
        liveData {
            if (realmResults.isNullOrEmpty()) {
                emit(2)
            } else {
                emit(realmResults.first()!!.loadingState)
            }
        }
    }

}
