/*
 * Drives the units screen: it loads the list of active units, opens the current lesson or
 * achievement test for a chosen unit, and reshuffles a unit's lessons. Changes to the resume
 * counter, the shuffle result and the sync flag feed one TripleTrigger, and each change restarts
 * the `units` builder through switchMap. `cachedUnits` is filled by the observer through
 * onUnitsObserved and lets a fetched list that matches it be skipped. `latestUnit` is shared by
 * loadedUnit, refreshUnits, loadNextInUnit and preLoadNextInUnit, and onResumed must run before
 * `units` will load anything.
 */
package com.fennotra.news.view.units.lessons

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.AppController
import com.fennotra.news.datalayer.LessonIsAchievementException
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.NetworkHelper
import com.fennotra.news.mixin.SingleLiveEvent
import com.fennotra.news.mixin.TripleTrigger
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.sendUnitEvent
import com.fennotra.news.model.ExperienceJobFinished
import com.fennotra.news.model.TrackEvent
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.view.base.VoxyViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UnitViewModel : VoxyViewModel() {
    /**
     * While true, the `units` builder returns without loading; an ExperienceJobFinished bus event
     * is what sets it back to false.
     */
    val isSynchronizing = SingleLiveEvent<Boolean>()

    init {
        // Acts only during a sync: it clears the flag and then bumps the resume counter, so the
        // list reloads once the job is done.
        getBus().subscribe(ExperienceJobFinished::class) {
            if (isSynchronizing.value == true) {
                isSynchronizing.postValue(false)
                onResumed()
            }
        }
        // This event reloads through hardRefreshUnits, outside the trigger pipeline and its resume
        // and sync checks.
        getBus().subscribe(TrackEvent.ReloadActiveUnitsEvent::class) {
            hardRefreshUnits()
        }
    }

    /**
     * Last list the observer reported; while null, areUnitsTheSame returns false, so the next
     * fetched list is always emitted.
     */
    private var cachedUnits: List<UnitProgress>? = null
    var latestUnit: UnitProgress? = null
    private var isResumed = false
    /**
     * Each increment is a new value for the trigger, so the list reloads even when nothing else
     * changed.
     */
    private val activityResumedCount = MutableLiveData<Int>(0)
    val unitToLoad: MutableLiveData<UnitProgress> = MutableLiveData()
    /**
     * On success this yields the current lesson id (or the achievement test's track id) paired
     * with the unit.
     */
    val loadedUnit: LiveData<VMResult<Pair<String, UnitProgress>>> =
        Transformations.switchMap(unitToLoad) {
            liveData {
                it ?: return@liveData
                latestUnit = it
                // Offline achievement units first get Empty, and emitAchievement still runs
                // afterwards and may add an Error.
                if (!NetworkHelper.isOnline() && it.status == UnitProgress.UnitStatus.ACHIEVEMENT) {
                    emit(VMResult.Empty)
                }
                if (it.status == UnitProgress.UnitStatus.ACHIEVEMENT) {
                    emitAchievement(it)
                } else {
                    sendUnitEvent("start_lesson_from_unit", it)
                    // Loading is shown only when the track is not already held by dataHelper.
                    if (!AppController.get().dataHelper.hasTrack(it)) {
                        emit(VMResult.Loading)
                    }
                    val lessonId = it.currentLesson.resource!!.id
                    val trackId = it.trackId

                    try {
                        // The inner catch turns a LessonIsAchievementException into the
                        // achievement flow and returns early, so the outer catch never logs or
                        // reports it.
                        val result = try {
                            val track = AppController.get().dataHelper.getTrack(
                                trackId,
                                lessonId,
                                it.currentLesson.isBonusLesson
                            )
                            Pair(track.currentLesson!!.id, it)
                        } catch (_: LessonIsAchievementException) {
                            emitAchievement(it)
                            return@liveData
                        }
                        emit(VMResult.Success(result))
                    } catch (e: Exception) {
                        Log.e("Voxy", "emit error", e)
                        FirebaseCrashlytics.getInstance().recordException(e)
                        emit(VMResult.Error(e))
                    }
                }
            }
        }
    val unitToShuffle: MutableLiveData<UnitProgress> = MutableLiveData()
    private val shuffledUnit =
        Transformations.switchMap(Transformations.distinctUntilChanged(unitToShuffle)) {
            liveData {
                AppController.get().sendEvent("shuffle_lessons")
                it ?: return@liveData

                try {
                    val result = AppController.get().dataHelper.shuffleUnit(it.trackId)
                    emit(VMResult.Success(result))
                } catch (e: Exception) {
                    Log.e("Voxy", "emit error", e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    emit(VMResult.Error(e))
                }
            }
        }
    /**
     * The `units` builder reads `second` as the shuffle result and `third` as the sync flag, in
     * the constructor's order.
     */
    var reasonToLoadUnits: TripleTrigger<Int, VMResult<UnitProgress>, Boolean> =
        TripleTrigger(activityResumedCount, shuffledUnit, isSynchronizing)
    val units = Transformations.switchMap(reasonToLoadUnits) {
        liveData {
            // Nothing is loaded while a sync is running or the screen is paused
            if (it.third == true) {
                return@liveData
            }
            if (!isResumed) {
                return@liveData
            }
            // While a shuffle is pending, only its result is handled and no refresh runs. On
            // success the unit is swapped in and `unitToShuffle` is cleared, which ends this
            // branch for later triggers.
            if (unitToShuffle.value != null) {
                when (val result = it.second) {
                    is VMResult.Loading -> {
                        emit(VMResult.Loading)
                    }

                    is VMResult.Error -> {
                        emit(VMResult.Error(result.exception))
                    }

                    is VMResult.Success -> {
                        updateUnit(result.data)
                        unitToShuffle.postValue(null)
                    }

                    else -> {}
                }

                return@liveData
            }

            // With no unit opened yet, the cached list is shown at once before the network refresh
            // replaces it.
            if (latestUnit == null) {
                emitCachedUnits()
            }
            refreshUnits()
        }
    } as MutableLiveData<VMResult<List<UnitProgress>>>

    /**
     * Posts 0 each time a new list is emitted, so the screen scrolls back to the first unit.
     */
    val unitsShouldBeScrolledTo = SingleLiveEvent<Int>()

    private suspend fun LiveDataScope<VMResult<Pair<String, UnitProgress>>>.emitAchievement(
        unitProgress: UnitProgress
    ) {
        // This mutates the caller's object, so `latestUnit`, which loadedUnit set to this same
        // object, is also marked as an achievement.
        unitProgress.status = UnitProgress.UnitStatus.ACHIEVEMENT
        sendUnitEvent("start_achievement_test", unitProgress)
        try {
            // Ids of all the unit's lessons are sent, including nulls for lessons without a
            // resource.
            val resp = AppController.get().dataHelper.getAchievementTest(
                unitProgress.trackId,
                unitProgress.lessonProgresses.map { it.resource?.id }
            )
            emit(VMResult.Success(Pair(resp.trackId, unitProgress)))
        } catch (e: Exception) {
            Log.e("Voxy", "emit error", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            emit(VMResult.Error(e))
        }
    }

    /**
     * An empty cache shows Loading; a cache that matches the observed list emits nothing.
     */
    private suspend fun LiveDataScope<VMResult<List<UnitProgress>>>.emitCachedUnits() {
        val activeUnits = Interactors.cacheManager.activeUnits
        if (activeUnits.isEmpty()) {
            emit(VMResult.Loading)
        } else if (!activeUnits.areUnitsTheSame(cachedUnits)) {
            emit(VMResult.Success(activeUnits.toMutableList()))
            unitsShouldBeScrolledTo.postValue(0)
        }
    }

    private suspend fun LiveDataScope<VMResult<List<UnitProgress>>>.refreshUnits() {
        val units = try {
            val resp = Interactors.client.getUnitProgress(refresh = true)

            // The network result is emitted only when it is empty or differs in size or units
            // from the last observed list. Otherwise the screen keeps its data and caching and scrolling
            // are skipped.
            if (resp.results.isNullOrEmpty() || !resp.results.areUnitsTheSame(cachedUnits)) {
                if (resp.results.isNullOrEmpty()) {
                    emit(VMResult.Empty)
                } else {
                    emit(VMResult.Success(resp.results))
                }
                resp.results
            } else {
                return
            }

        } catch (e: Exception) {
            Log.e("Voxy", "emit error", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            emit(VMResult.Error(e))
            return
        } ?: return
        unitsShouldBeScrolledTo.postValue(0)
        Interactors.cacheManager.setActiveUnits(units)
        // Rebinds to the fresh object with the same id, or to null if that unit is no longer
        // active.
        latestUnit = units.firstOrNull { it.id == latestUnit?.id }
        // Each unit with a current lesson has its track pre-cached, so opening it later can skip
        // the Loading state.
        units.forEach { unit ->
            unit.currentLessonOrNull?.let {
                AppController.get().dataHelper.preCacheTrack(
                    it.trackId,
                    it.resource!!.id,
                    it.isBonusLesson
                )
            }
        }
    }

    /**
     * Order is ignored: a new list [B, A] against an observed [A, B] counts as the same, while a
     * null observed list never does.
     */
    private fun List<UnitProgress>.areUnitsTheSame(currentData: List<UnitProgress>?): Boolean {
        currentData?.let {
            // Both lists must have the same size and every new unit must already be in the
            // observed list.
            return it.size == size && it.containsAll(this)
        } ?: return false
    }

    /**
     * Skips the resume, sync and sameness checks; on any failure it clears `cachedUnits` so the
     * next refresh re-emits its list.
     */
    private fun hardRefreshUnits() {
        viewModelScope.launch {
            try {
                val activeUnits = withContext(Interactors.iCoroutine.IO) {
                    Interactors.client.getUnitProgress(refresh = true).results
                }
                Interactors.cacheManager.setActiveUnits(activeUnits)
                units.postValue(VMResult.Success(activeUnits))
            } catch (_: Throwable) {
                cachedUnits = null
            }
        }
    }

    /**
     * Replaces the unit with the same trackId in place, keeping its position: [A, B, C] with a new
     * B' for B's track gives [A, B', C].
     */
    private suspend fun LiveDataScope<VMResult<List<UnitProgress>>>.updateUnit(newUnit: UnitProgress) {
        val activeUnits = Interactors.cacheManager.activeUnits.toMutableList()
        activeUnits.indexOfFirst { it.trackId == newUnit.trackId }.also {
            activeUnits.removeAt(it)
            activeUnits.add(it, newUnit)
        }
        emit(VMResult.Success(activeUnits))
        // The cache is written after the emit, so the screen updates first.
        Interactors.cacheManager.setActiveUnits(activeUnits)
    }

    fun onResumed() {
        isResumed = true
        // It reads the current value rather than a still-pending post, so two quick calls may
        // produce the same count.
        activityResumedCount.postValue((activityResumedCount.value ?: 0) + 1)
    }

    fun onPaused() {
        isResumed = false
    }

    /**
     * The observer must call this with each successful list; otherwise every refresh re-emits and
     * scrolls.
     */
    fun onUnitsObserved(units: VMResult.Success<out List<UnitProgress>>) {
        cachedUnits = units.data
    }

    /**
     * Reloads the list and re-posts `latestUnit` so loadedUnit opens its next lesson; a null unit
     * makes that builder return without emitting.
     */
    fun loadNextInUnit() {
        activityResumedCount.postValue((activityResumedCount.value ?: 0) + 1)
        unitToLoad.postValue(latestUnit)
    }

    fun setLatestUnitByTrackId(trackId: String) {
        latestUnit = Interactors.cacheManager.activeUnits.firstOrNull { it.trackId == trackId }
    }

    /**
     * Warms the same calls that loadedUnit makes; results are discarded and runCatching swallows
     * failures.
     */
    suspend fun preLoadNextInUnit() {
        if (latestUnit?.status == UnitProgress.UnitStatus.ACHIEVEMENT) {
            runCatching {
                AppController.get().dataHelper.getAchievementTest(
                    latestUnit!!.trackId,
                    latestUnit!!.lessonProgresses.map { it.resource?.id }
                ).trackId
            }
            return
        } else {
            val lessonId = latestUnit?.currentLesson?.resource?.id ?: return
            val trackId = latestUnit!!.trackId
            runCatching {
                AppController.get().dataHelper.getTrack(
                    trackId,
                    lessonId,
                    latestUnit!!.currentLesson.isBonusLesson
                )
            }
        }
    }
}
