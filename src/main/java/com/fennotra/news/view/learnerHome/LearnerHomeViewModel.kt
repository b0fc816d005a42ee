/*
 * Drives the learner home screen from one counter: each resume bumps activityResumedCount, and
 * switchMap chains refetch progress and both class lists from it. A second switch function then
 * picks the one class to show from each list. While the screen is resumed, a 30-second timer runs
 * updateTimedValues. It sets the join link and banner when a window opens. After the window
 * closes, it posts to the matching shouldRecall stream so the list is fetched again. onResumed
 * starts the timer and onPaused must cancel it.
 */
package com.fennotra.news.view.learnerHome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fennotra.news.api.VoxyApiHelper
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.isTime
import com.fennotra.news.mixin.isTimeToJoinClass
import com.fennotra.news.mixin.isTimeToJoinClassO
import com.fennotra.news.model.GroupClass
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.model.WeeklyProgress
import com.fennotra.news.view.base.VoxyViewModel
import java.util.Calendar
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LearnerHomeViewModel : VoxyViewModel() {
    /**
     * Set while the shown group class is inside its join window, so the refetch after the window
     * closes happens once rather than on every timer tick.
     */
    private var hasGroupClassReady = false
    private var hasPrivateClassReady = false
    var timer: Timer? = null
    /**
     * Counts resumes; the value 1 marks the first resume, the only time the switch functions emit
     * Loading.
     */
    internal var activityResumedCount = MutableLiveData(0)

    init {
        VoxyApiHelper.getActivityMetadata()
        VoxyApiHelper.requestUser()
        VoxyApiHelper.requestFeatures()
    }

    val isClassesEnabled: LiveData<Boolean> = liveData {
        val features = Interactors.cacheManager.features
        emit(features.hasGroupClassEnabled || features.hasPrivateTutoringEnabled)
    }

    val progress: LiveData<VMResult<WeeklyProgress>> =
        Transformations.switchMap(activityResumedCount, ProgressSwitchFunction(this))

    /**
     * switchMap returns a MediatorLiveData, and the cast lets updateGroupClass post to it
     * directly, which refetches the group classes without a new resume.
     */
    private val shouldRecallGroupClasses: MutableLiveData<Int> = activityResumedCount.switchMap {
        liveData {
            emit(it)
        }
    } as MutableLiveData<Int>

    private val shouldRecallPrivateClasses: MutableLiveData<Int> = activityResumedCount.switchMap {
        liveData {
            emit(it)
        }
    } as MutableLiveData<Int>

    private val privateClassesList: LiveData<VMResult<List<PrivateClass>>> =
        Transformations.switchMap(shouldRecallPrivateClasses, PrivateClassesSwitchFunction(this))

    val privateClass = Transformations.switchMap(privateClassesList, PrivateClassSwitchFunction(this)) as MutableLiveData<VMResult<PrivateClass>>

    private val groupClassesList: LiveData<VMResult<List<GroupClass>>> =
        Transformations.switchMap(shouldRecallGroupClasses, GroupClassesSwitchFunction(this))

    val groupClass = Transformations.switchMap(groupClassesList,
        GroupClassSwitchFunction(this)) as MutableLiveData<VMResult<GroupClass>>

    val showBanner = MutableLiveData<String>()

    internal suspend fun updateTimedValues() {
        var isPCTime = false
        var isGCTime = false

        val pc = privateClass.value
        if (pc is VMResult.Success) {
            pc.data?.let {
                isPCTime = it.isTimeToJoinClass()
                updatePrivateClass(it, isPCTime)
            }
        }

        val gc = groupClass.value
        if (gc is VMResult.Success) {
            gc.data?.let {
                isGCTime = it.isTime()
                updateGroupClass(it, isGCTime)
            }
        }

        // The banner is cleared only when neither class is joinable and a banner is showing, so
        // idle ticks post nothing.
        if (!isGCTime && !isPCTime && showBanner.value != null) {
            showBanner.postValue(null)
        }
    }

    internal suspend fun updateGroupClass(gc: GroupClass, isGroupClassTime: Boolean) {
        if (isGroupClassTime) {
            // A join request runs on every tick inside the window, and a failed request leaves
            // joinUrl null.
            gc.joinUrl = prepareJoiningToGroupClass(gc)
            groupClass.postValue(VMResult.Success(gc))
            // updateTimedValues checks the private class first, so when both classes are joinable
            // the private link fills the banner.
            if (showBanner.value == null) {
                showBanner.postValue(gc.joinUrl)
            }
            hasGroupClassReady = true
        } else if (gc.joinUrl != null) {
            if (hasGroupClassReady) {
                hasGroupClassReady = false
                shouldRecallGroupClasses.postValue(activityResumedCount.value)
            }
        }
    }

    private fun updatePrivateClass(pc: PrivateClass, isPrivateClassTime: Boolean) {
        if (isPrivateClassTime) {
            pc.isTimeToJoin = true
            privateClass.postValue(VMResult.Success(pc))
            if (showBanner.value == null) {
                showBanner.postValue(pc.joinUrl)
            }
            hasPrivateClassReady = true
        } else if (pc.isTimeToJoin) {
            if (hasPrivateClassReady) {
                hasPrivateClassReady = false
                shouldRecallPrivateClasses.postValue(activityResumedCount.value)
            }
        }
    }

    /**
     * Runs the join request on the IO dispatcher and turns any failure, including a missing body,
     * into null.
     */
    internal suspend fun prepareJoiningToGroupClass(gc: GroupClass) = withContext(Interactors.iCoroutine.IO) {
        try {
            val response = Interactors.client.joinGroupClass(gc.id)
            response.body()!!.url
        } catch (e: Throwable) {
            null
        }
    }

    internal fun shouldShowPrivateClass(pc: PrivateClass): Boolean {
        if (pc.isCancelled) return false
        val calendar = Calendar.getInstance()
        calendar.time = Utility.backendDateFormat.parse(pc.startTime)!!
        // A class that has started and can no longer be joined is over, not the next class
        if (calendar.time.before(java.util.Date()) && !pc.isTimeToJoinClass()) return false
        // Once past the earlier checks, a class is hidden only when isTimeToJoinClassO() is true
        // and isTimeToJoinClassO(5) is false.
        return !pc.isTimeToJoinClassO() || pc.isTimeToJoinClassO(5)
    }

    fun onResumed() {
        activityResumedCount.postValue((activityResumedCount.value ?: 0) + 1)
        // Re-checks the join windows of the shown classes every 30 seconds
        this.timer = fixedRateTimer("timer", false, 0, 1000L * 30) {
                // Ticks arrive on the timer's thread, and launching in viewModelScope runs the
                // suspend work in a scope that ends with the view model.
                viewModelScope.launch {
                    updateTimedValues()
                }
        }
    }

    fun onPaused() {
        timer?.cancel()
    }
}
