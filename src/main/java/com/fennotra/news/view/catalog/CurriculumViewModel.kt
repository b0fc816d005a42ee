/*
 * Backs a course catalog screen. The `curricula` LiveData loads public and private curricula
 * according to feature flags and groups them into Course sections. `loadedCurriculum` fetches the
 * units of one chosen curriculum when needed. User actions cover expanding a unit, opening a
 * lesson, enrolling, activating a unit and opening a deep link, and each reports back through
 * `viewToShow`, `updatedUnit`, `loading` or `error`. `replacementUnit` and
 * `replacementCurriculumId` link `onCatalogItemClicked` to `onShuffleUnit`, and
 * `latestStartedUnit` links `startUnit` to `setLessonsFinished`.
 */
package com.fennotra.news.view.catalog

import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.AppController
import com.fennotra.news.datalayer.RLesson
import com.fennotra.news.mixin.BusProvider
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.SingleLiveEvent
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.fromJson
import com.fennotra.news.model.Curriculum
import com.fennotra.news.model.CurriculumId
import com.fennotra.news.model.CurriculumStatus
import com.fennotra.news.model.ErrorResponse
import com.fennotra.news.model.TrackEvent
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.view.base.VoxyViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.toImmutableList

class CurriculumViewModel : VoxyViewModel() {
    /**
     * The unit last accepted by onCatalogItemClicked. addTrackRequest, updateUnit and
     * onShuffleUnit all act on this field rather than on their arguments, so onShuffleUnit needs
     * an earlier onCatalogItemClicked.
     */
    var replacementUnit: CurriculumUnitObject.Unit? = null
    /**
     * Set only by startUnit. setLessonsFinished marks lessons complete on this unit.
     */
    private var latestStartedUnit: CurriculumUnitObject.Unit? = null
    /**
     * Set, together with replacementCurriculumId, only when three units are already active and the
     * replacement screen is shown.
     */
    var replacementUnitId: Int? = null
    var replacementCurriculumId: Int? = null
    /**
     * Blocks a second onLessonClicked until the current resource request succeeds or fails.
     */
    var isLessonLoading = false

    /**
     * Both lists are replaced whole on each load and merged into mutableData by fillUpdatedData.
     */
    private var curriculumUI: List<CurriculumView> = mutableListOf()
    private var publicCurriculumUI: List<CurriculumView> = mutableListOf()

    private val mutableData = mutableListOf<Course>()
    /**
     * A read-only view of mutableData, so it changes whenever fillUpdatedData runs.
     */
    val data: List<Course>
        get() = mutableData

    /**
     * Built lazily; the liveData block runs once observed and emits Loading, then Empty or
     * Success. A failed request counts as an empty list. For example, if the private request fails
     * and the public one returns two curricula, the result is Success with one PUBLIC Course. The
     * cast lets onEnrollClicked post to it again.
     */
    val curricula: MutableLiveData<VMResult<List<Course>>> by lazy {
        liveData<VMResult<List<Course>>> {
            emit(VMResult.Loading)

            val availableCurricula = Interactors.cacheManager.getFeaturesSet()

            val publicCurriculumResult = runCatching {
                // Each source is requested only when its feature flag is in the cached feature
                // set.
                if (!availableCurricula.contains("show-public-courses")) {
                    emptyList<Curriculum>()
                } else {
                    Interactors.client.getCurriculum(true).results
                }
            }.getOrDefault(emptyList())

            val privateCurriculumResult = runCatching {
                if (!availableCurricula.contains("show-private-courses")) {
                    emptyList<Curriculum>()
                } else {
                    Interactors.client.getCurriculum(false).results
                }
            }.getOrDefault(emptyList())

            // Empty is emitted only when both sources gave nothing.
            if (privateCurriculumResult.isEmpty() && publicCurriculumResult.isEmpty()) {
                emit(VMResult.Empty)
            } else {
                curriculumUI = privateCurriculumResult.map {
                    CurriculumView(it, emptyList(), Type.PRIVATE)
                }.toMutableList()
                publicCurriculumUI = publicCurriculumResult.map {
                    CurriculumView(it, emptyList(), Type.PUBLIC)
                }.toMutableList()
                fillUpdatedData()
                // Emits an immutable list so that later changes to mutableData do not show
                // through.
                emit(VMResult.Success(data.toImmutableList()))
            }
        } as MutableLiveData<VMResult<List<Course>>>
    }

    val curriculumToLoad = MutableLiveData<CurriculumView>()
    /**
     * Maps each value posted to curriculumToLoad. A selection is dropped, not queued, while
     * curricula has not loaded successfully or any curriculum is loading. A curriculum whose units
     * are already present is shown at once. Otherwise the units and the full curriculum are
     * fetched and stored into the same CurriculumView, so choosing it again skips the network.
     */
    val loadedCurriculum = Transformations.switchMap(curriculumToLoad) { ui ->
        liveData<VMResult<CurriculumView>> {
            if (ui == null) return@liveData

            val currRes = curricula.value
            if (currRes !is VMResult.Success) return@liveData
            val curricula = currRes.data
            if (curricula.flatMap { it.curriculum }.any { it.isLoading.get()!! }) return@liveData

            if (ui.units.isNotEmpty()) {
                emit(VMResult.Success(ui))
                viewToShow.postValue(ViewToShow.Curriculum)
                return@liveData
            }

            // Reset after the try/catch, so it clears on both success and error.
            ui.isLoading.set(true)
            try {
                val curriculumUnits = Interactors.client.getCurriculumUnit(ui.curriculum.id)
                val curriculum = Interactors.client.getCurriculum(ui.curriculum.id)
                ui.curriculum = curriculum
                ui.units =
                    curriculumUnits.results.map { CurriculumUnitObject.Unit(it, curriculum) }

                viewToShow.postValue(ViewToShow.Curriculum)
                emit(VMResult.Success(ui))
            } catch (e: Exception) {
                Log.e("Voxy", "emit error", e)
                FirebaseCrashlytics.getInstance().recordException(e)
                emit(VMResult.Error(e))
            }
            ui.isLoading.set(false)
        }
    } as MutableLiveData<VMResult<CurriculumView>>

    val viewToShow = MutableLiveData<ViewToShow>()
    val error = SingleLiveEvent<Error>()
    val loading = SingleLiveEvent<Boolean>()
    val updatedUnit = SingleLiveEvent<CurriculumUnitObject.Unit>()

    /**
     * Private section first, then public; empty sections are left out, so data holds zero, one or
     * two Course entries.
     */
    private fun fillUpdatedData() {
        mutableData.clear()
        if (curriculumUI.isNotEmpty()) {
            mutableData.add(
                Course(
                    type = Type.PRIVATE,
                    curriculum = curriculumUI
                )
            )
        }
        if (publicCurriculumUI.isNotEmpty()) {
            mutableData.add(
                Course(
                    type = Type.PUBLIC,
                    curriculum = publicCurriculumUI
                )
            )
        }
    }

    /**
     * The expanded flag is toggled at once, before any fetch. On the first expand of a unit with
     * no lesson progress, lessons are loaded on IO. A failure collapses the unit again and posts a
     * network error. updatedUnit is posted after either outcome.
     */
    fun onLessonsClicked(unit: CurriculumUnitObject.Unit) {
        val isExpanded = !unit.isExpanded.get()!!
        if (isExpanded && unit.unit.progress.lessonProgresses.isEmpty()) {
            viewModelScope.launch {
                withContext(Interactors.iCoroutine.IO) {
                    runCatching {
                        // first() throws on an empty result list, which runCatching treats as a
                        // failure.
                        val full = Interactors.client.getUnit(unit.unit.id).results.first()
                        unit.unit.progress.lessonProgresses = full.lessonProgresses
                    }.onFailure {
                        unit.isExpanded.set(false)
                        error.postValue(Error.Network())
                    }
                }
                updatedUnit.postValue(unit)
            }
        }
        unit.isExpanded.set(isExpanded)
    }

    /**
     * Fetches the lesson's practice resource and navigates to it on success; an error only
     * releases the guard.
     */
    fun onLessonClicked(lesson: UnitProgress.LessonProgress) {
        if (isLessonLoading) return
        isLessonLoading = true

        AppController.get().dataHelper.getPracticeResource(lesson.resource!!.id)
            .subscribe(
                {
                    viewToShow.postValue(ViewToShow.Lesson(it))
                    isLessonLoading = false
                },
                { isLessonLoading = false }
            )
    }

    /**
     * Acts only on a NOT_ENROLLED curriculum that is not already loading, so repeated taps send
     * one request.
     */
    fun onEnrollClicked(obj: CurriculumUnitObject.Ability) {
        if (obj.curriculum.isLoading.get() == true) return

        if (obj.curriculum.curriculum.status != CurriculumStatus.NOT_ENROLLED) return
        obj.curriculum.isLoading.set(true)

        // Any failure goes to handlerException; however the request ends, the curriculum stops
        // loading on the main thread, so enroll can be tapped again.
        viewModelScope.launch(Interactors.iCoroutine.IO + handlerException) {
            val response =
                Interactors.client.enrollUserInCurricula(obj.curriculum.curriculum.id).execute()
            if (!response.isSuccessful) {
                // The server's error body is parsed as ErrorResponse and its message is shown
                // through stopLoadingWithError.
                val errorMessage = response.errorBody()!!.string()
                val error = errorMessage.fromJson<ErrorResponse>()
                stopLoadingWithError(error.message)
                return@launch
            }

            // Enrollment is recorded locally on the first progress entry; nothing is refetched.
            obj.curriculum.curriculum.progress[0].status = CurriculumStatus.ENROLLED

            loadedCurriculum.postValue(VMResult.Success(obj.curriculum))
            // Reposting the current value makes observers redraw with the new status.
            curricula.postValue(curricula.value)
            withContext(Interactors.iCoroutine.main) {
                obj.curriculum.isLoading.set(false)
            }

        }.invokeOnCompletion { viewModelScope.launch { obj.curriculum.isLoading.set(false) } }
    }

    /**
     * Wraps a bare model unit with no curriculum, so the curriculum id sent on activation is null.
     */
    suspend fun onStartUnitClicked(unit: com.fennotra.news.model.Unit) {
        onCatalogItemClicked(CurriculumUnitObject.Unit(unit, null))
    }

    /**
     * Ignored while any loaded unit is activating.
     */
    suspend fun onCatalogItemClicked(unit: CurriculumUnitObject.Unit) {
        if (data
                .flatMap { it.curriculum }
                .flatMap { it.units }
                .any { it.isActivating.get() == true }
        ) return
        // Stored after the activating check, so a tap ignored because another unit is activating
        // leaves the pending unit in this field.
        replacementUnit = unit

        // For an already active unit, missing lesson progress is filled from the cached active
        // units before the unit is started, with no server call.
        if (unit.unit.isActive) {
            if (unit.unit.progress.lessonProgresses.isEmpty()) {
                val activeUnit =
                    Interactors.cacheManager.getActiveUnits().firstOrNull { it.unitId == unit.unit.id }
                if (activeUnit != null) {
                    unit.unit.progresses = listOf(activeUnit)
                    updatedUnit.postValue(unit)
                }
            }
            startUnit(unit)
        } else {
            val activeUnits = Interactors.cacheManager.getActiveUnits()
            // With three active units already, the user has to pick one to replace; a failed
            // request goes to handlerException, as in onShuffleUnit
            when (activeUnits.size < 3) {
                true -> viewModelScope.launch(handlerException) { addTrackRequest(unit.unit.progress, unit.curriculum?.id) }

                false -> {
                    replacementUnitId = unit.unit.progress.unitId
                    replacementCurriculumId = unit.curriculum?.id
                    viewToShow.postValue(ViewToShow.ReplacementFragment)
                }
            }
        }
    }

    /**
     * Deletes the old active unit before activating replacementUnit with replacementCurriculumId,
     * so the new unit takes the freed slot.
     */
    suspend fun onShuffleUnit(oldUnit: UnitProgress) {
        loading.postValue(true)

        viewModelScope.launch(handlerException) {
            Interactors.client.deleteActiveUnit(oldUnit.unitId, oldUnit.trackId)
            addTrackRequest(replacementUnit!!.unit.progress, replacementCurriculumId)
        }
    }

    /**
     * Activates the unit on the server, reloads replacementUnit, tells listeners via BusProvider
     * to reload active units, then starts replacementUnit. The unit that is started comes from the
     * field, not from the argument.
     */
    private suspend fun addTrackRequest(unit: UnitProgress, curriculumId: Int?) {
        loading.postValue(true)
        replacementUnit?.isActivating?.set(true)

        Interactors.client.setActiveUnit(
            unit.unitId,
            CurriculumId(curriculumId)
        )
        updateUnit()
        BusProvider.post(TrackEvent.ReloadActiveUnitsEvent())
        replacementUnit?.isActivating?.set(false)
        startUnit(replacementUnit!!)
    }

    /**
     * Records the unit for setLessonsFinished and navigates to it.
     */
    private fun startUnit(unit: CurriculumUnitObject.Unit) {
        latestStartedUnit = unit
        viewToShow.postValue(ViewToShow.Unit(unit.unit.progress))
    }

    /**
     * Refetches replacementUnit and stores the fresh progress only while the field is still
     * non-null after the request.
     */
    private suspend fun updateUnit() {
        if (replacementUnit == null) return
        withContext(Interactors.iCoroutine.IO + handlerException) {
            val full = Interactors.client.getUnit(replacementUnit!!.unit.id).results.first()
            if (replacementUnit == null) return@withContext
            replacementUnit!!.unit.progresses = listOf(full)
            updatedUnit.postValue(replacementUnit)
        }
    }

    /**
     * Also true while loading, after an error or before any load.
     */
    fun isDataVisible(): Boolean = curricula.value !is VMResult.Empty

    /**
     * notifyChange makes observers update even when isActivating was already false.
     */
    private fun stopLoadingWithError(message: String? = null) {
        error.postValue(Error.Network(message))
        loading.postValue(false)
        replacementUnit?.isActivating?.set(false)
        replacementUnit?.isActivating?.notifyChange()
    }

    /**
     * Ignores the exception itself and only resets loading and activating state and posts a
     * network error with no message.
     */
    private var handlerException = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            stopLoadingWithError()
        }
    }

    /**
     * The strings are lesson resource ids. For example, ["a"] marks only the lesson whose resource
     * id is "a" as COMPLETE; lessons with no resource never match.
     */
    fun setLessonsFinished(lessons: ArrayList<String>) {
        if (lessons.isEmpty()) return
        val latestStartedUnit = latestStartedUnit ?: return

        latestStartedUnit.unit.progress.lessonProgresses
            .filter {
                it.resource?.id in lessons
            }.forEach {
                it.status = UnitProgress.LessonStatus.COMPLETE
            }
        updatedUnit.postValue(latestStartedUnit)
    }

    /**
     * Builds a CurriculumView directly from two requests, without using or updating curricula, and
     * always typed PRIVATE.
     */
    fun onDeepLinkExist(data: Uri?) {
        if (data == null) return

        // Expects a path like /x/catalog/courses/42, where segment 3 is the curriculum id; a
        // non-numeric id opens no curriculum.
        if (data.pathSegments != null
            && data.pathSegments.size > 3
            && data.pathSegments[1] == "catalog"
            && data.pathSegments[2] == "courses"
        ) {
            val id = data.pathSegments[3].toIntOrNull() ?: return
            viewModelScope.launch {
                runCatching {
                    val c = Interactors.client.getCurriculum(id)
                    val curriculumItems = Interactors.client.getCurriculumUnit(id)
                    val c2 = CurriculumView(
                        c,
                        curriculumItems.results.map { CurriculumUnitObject.Unit(it, c) },
                        Type.PRIVATE
                    )
                    viewToShow.postValue(ViewToShow.Curriculum)
                    loadedCurriculum.postValue(VMResult.Success(c2))
                }.onFailure {
                    error.postValue(Error.Network())
                }
            }
        }
    }

    /**
     * Navigation targets observed through viewToShow.
     */
    sealed class ViewToShow {
        object Curriculum : ViewToShow()
        object ReplacementFragment : ViewToShow()
        class Unit(val unit: UnitProgress) : ViewToShow()
        class Lesson(val lesson: RLesson) : ViewToShow()
    }

    /**
     * Errors posted once through the error event; Network may carry a server message.
     */
    sealed class Error {
        class Network(val error: String? = null) : Error()
    }

}
