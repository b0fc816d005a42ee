/*
 * Fetches the user's private classes each time the recall value changes, and emits Hidden at once
 * when private tutoring is turned off.
 */
package com.fennotra.news.view.learnerHome

import android.util.Log
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.model.PrivateClass

class PrivateClassesSwitchFunction(private val model: LearnerHomeViewModel) : Function<Int, LiveData<VMResult<List<PrivateClass>>>> {
    override fun apply(input: Int?): LiveData<VMResult<List<PrivateClass>>> = model.liveData {
        if (!Interactors.cacheManager.features.hasPrivateTutoringEnabled) {
            emit(VMResult.Hidden)
            return@liveData
        }
        // Loading appears only on the first resume; on later refetches the previous result stays
        // shown until the new one arrives.
        if (model.activityResumedCount.value == 1) {
            emit(VMResult.Loading)
        }
        try {
            val response = Interactors.client.getPrivateClasses()
            val list = response.results
            if (list.isEmpty()) {
                emit(VMResult.Empty)
            } else {
                emit(VMResult.Success(list))
            }
        } catch (e: Exception) {
            Log.e("Voxy", "emit error", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            emit(VMResult.Error(e))
        }
    }
}
