/*
 * Fetches the weekly progress whenever activityResumedCount changes. It emits Loading only on the
 * first resume, and emits Error after logging any exception and reporting it to Crashlytics.
 */
package com.fennotra.news.view.learnerHome

import android.util.Log
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.model.WeeklyProgress

class ProgressSwitchFunction(private val model: LearnerHomeViewModel) : Function<Int, LiveData<VMResult<WeeklyProgress>>> {
    override fun apply(input: Int?): LiveData<VMResult<WeeklyProgress>> = model.liveData {
        if (model.activityResumedCount.value == 1) {
            emit(VMResult.Loading)
        }
        try {
            val progress = Interactors.client.getWeeklyProgress()
            // No empty check is made, so any returned progress counts as Success, unlike the class
            // list fetches.
            emit(VMResult.Success(progress))
        } catch (e: Exception) {
            Log.e("Voxy", "emit error", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            emit(VMResult.Error(e))
        }
    }
}
