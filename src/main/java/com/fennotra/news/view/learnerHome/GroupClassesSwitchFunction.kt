package com.fennotra.news.view.learnerHome

import android.util.Log
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.model.GroupClass

/**
 * Loads group classes for each resume count, or Hidden when group classes are off in the cached
 * features.
 */
class GroupClassesSwitchFunction(private val model: LearnerHomeViewModel) : Function<Int, LiveData<VMResult<List<GroupClass>>>> {
    override fun apply(input: Int?): LiveData<VMResult<List<GroupClass>>> = model.liveData {
        if (!Interactors.cacheManager.features.hasGroupClassEnabled) {
            emit(VMResult.Hidden)
            return@liveData
        }
        // Loading appears only on the first resume so refreshes do not flash the card.
        if (model.activityResumedCount.value == 1) {
            emit(VMResult.Loading)
        }
        try {
            // Asks for the first of the user's reserved classes: "available" also lists classes
            // open to reserve, and an earlier one of those would hide the reserved class.
            val response = Interactors.client.groupClasses(1, 0, status = "reserved")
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
