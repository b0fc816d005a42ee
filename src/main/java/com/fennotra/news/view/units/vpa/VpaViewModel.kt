/*
 * Runs a sectioned question flow and publishes each screen state through viewToShow. The lesson
 * loader, or onPauseContinue, fetches the lesson and stores activityConfigs, then prepareQuestion
 * picks the first uncompleted section in the order grammar, listening, reading. onStartLesson
 * shows a question, and each onAnswerQuestion posts the answer and then advances the section's
 * startOffset in place through nextQuestion. A main-looper pause timer is armed whenever a
 * question is shown and cancelled once viewToShow leaves ActivityView. The lesson must hold a
 * Success before any answer is sent, because nextQuestion reads it back by casting.
 */
package com.fennotra.news.view.units.vpa

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.api.VoxyApiHelper
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.model.ActivityConfig
import com.fennotra.news.model.GrammarResource
import com.fennotra.news.model.Lesson
import com.fennotra.news.model.ListeningResource
import com.fennotra.news.model.NeedsAnalysisProgress
import com.fennotra.news.model.ReadingResource
import com.fennotra.news.model.VpaAnswer
import com.fennotra.news.model.VpaLesson
import com.fennotra.news.model.VpaQuestion
import com.fennotra.news.model.VpaQuizResource
import com.fennotra.news.model.VpaResource
import com.fennotra.news.model.VpaScores
import com.fennotra.news.view.base.VoxyViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Date
import java.util.TimeZone

class VpaViewModel : VoxyViewModel() {
    /**
     * Must be assigned before prepareQuestion runs, or its find throws
     * UninitializedPropertyAccessException; both lesson loaders assign it first.
     */
    private lateinit var activityConfigs: List<Lesson.ActivityConfigWrapper>
    private var isFromDeeplink = false
    /**
     * prepareQuestion sets this. Its startOffset is the index of the next question in the section,
     * and nextQuestion mutates it directly on the lesson object.
     */
    private lateinit var currentSection: VpaResource
    private var needsAnalysis: NeedsAnalysisProgress? = null
    var currentResource: VpaQuestion? = null
    /**
     * Copied from startOffset. For grammar it indexes segments and strings; for quiz sections it
     * is a flat index across all quiz lists.
     */
    var questionNumber = 0
    var isFromMyLevel = false

    /**
     * Starts on first access. prepareQuestion runs before emit, so currentSection and the start
     * view already exist when observers receive Success. The value is Empty only if the fetched
     * object is itself an empty list.
     */
    val lesson: MutableLiveData<VMResult<VpaLesson>> by lazy {
        liveData<VMResult<VpaLesson>> {
            try {
                val result = Interactors.client.getVpaLesson()
                // firstStart's own builder returns early for isVpaOnly users, so this post is
                // their only way to see true. Reading firstStart here also creates it lazily.
                if (UserInteractor.user.isVpaOnly && !result.resource.vpa.reading.completed) {
                    firstStart.postValue(true)
                }
                activityConfigs = result.lesson.activityConfig
                prepareQuestion(result)
                emit(
                    if ((result as Any) is List<*> && (result as List<*>).isEmpty()) {
                        VMResult.Empty
                    } else {
                        VMResult.Success(result)
                    }
                )
            } catch (e: Exception) {
                Log.e("Voxy", "emit error", e)
                FirebaseCrashlytics.getInstance().recordException(e)
                emit(VMResult.Error(e))
            }
        } as MutableLiveData<VMResult<VpaLesson>>
    }

    /**
     * Shows the intro once per cache state: it emits true, clears isVpaFirstTime, then emits
     * false. It is skipped when the screen was entered from My Level or the user is isVpaOnly.
     */
    val firstStart: MutableLiveData<Boolean> by lazy {
        liveData<Boolean> {
            if (isFromMyLevel) return@liveData
            if (UserInteractor.user.isVpaOnly) return@liveData
            val cacheManager = Interactors.cacheManager
            if (!cacheManager.isVpaFirstTime) return@liveData
            emit(true)
            cacheManager.isVpaFirstTime = false
            emit(false)
        } as MutableLiveData<Boolean>
    }

    val activityConfig = MutableLiveData<ActivityConfig>()
    val viewToShow = MutableLiveData<VpaViewToShow>()
    val networkError = MutableLiveData<String>()
    val showLoader = MutableLiveData<Boolean>()
    private val pauseHandler = Handler(Looper.getMainLooper())
    /**
     * Fires after PAUSE_TIMER passes without the timer being cancelled. It returns to the start
     * view with "back" and raises the pause overlay.
     */
    var pauseRunnable = Runnable {
        viewToShow.postValue(VpaViewToShow.StartView("back"))
        showPause.postValue(true)
    }

    /**
     * Precondition: lesson holds a Success. A null, Empty or Error value makes this cast throw.
     */
    private fun getLessonValue(): VpaLesson {
        return (lesson.value as VMResult.Success<VpaLesson>).data
    }

    fun onStartLesson() {
        pauseHandler.postDelayed(pauseRunnable, PAUSE_TIMER)
        showNextActivity()
    }

    /**
     * Every state other than ActivityView cancels the pending pause and emits false. ActivityView
     * emits nothing, so the last value stays until pauseRunnable sets true.
     */
    val showPause: MutableLiveData<Boolean> = viewToShow.switchMap {
        liveData<Boolean> {
            if (it !is VpaViewToShow.ActivityView) {
                pauseHandler.removeCallbacks(pauseRunnable)
                emit(false)
            }
        }
    } as MutableLiveData<Boolean>

    /**
     * Acts only on SummaryView when not entered from My Level. After the score or error is
     * emitted, it refreshes the user whatever the outcome.
     */
    val summary = viewToShow.switchMap {
        liveData<VMResult<Pair<VpaViewToShow, VpaScores.VpaScore>>> {
            if (isFromMyLevel) {
                return@liveData
            }
            if (it !is VpaViewToShow.SummaryView) return@liveData
            try {
                emit(getVpaScore())
            } catch (e: Exception) {
                Log.e("Voxy", "emit error", e)
                FirebaseCrashlytics.getInstance().recordException(e)
                emit(VMResult.Error(e))
            }
            VoxyApiHelper.requestUser()
        }
    } as MutableLiveData<VMResult<Pair<VpaViewToShow, VpaScores.VpaScore>>>

    private suspend fun getVpaScore(): VMResult<Pair<VpaViewToShow, VpaScores.VpaScore>> {
        val scores = Interactors.client.getVpaScores()
        // first() throws NoSuchElementException on an empty score list; the catch in summary turns
        // this into an Error.
        val score = scores.first().results
        val result = getSummaryButton() to score
        return if ((result as Any) is List<*> && (result as List<*>).isEmpty()) {
            VMResult.Empty
        } else {
            VMResult.Success(result)
        }
    }

    fun onGoBack() {
        if (isFromMyLevel) {
            viewToShow.postValue(VpaViewToShow.Finish)
        } else {
            viewToShow.postValue(VpaViewToShow.FinishDialog)
        }
    }

    /**
     * Serialises onAnswerQuestion, so two answers cannot both increment startOffset or interleave
     * section changes.
     */
    val mutex = Mutex()

    suspend fun onAnswerQuestion(
        answer: String,
        startTime: Long,
        endTime: Long,
        latestInBlock: Boolean = true
    ) {
        mutex.withLock {
            pauseHandler.removeCallbacks(pauseRunnable)
            showLoader.postValue(true)
            // True only for the last question of the reading section. The screen then shows
            // Loading while that final answer is sent.
            val isTimeout = currentSection.section == Lesson.Section.READING &&
                    isLatestInSection()
            // Whole hours, because the integer division truncates toward zero: UTC+5:30 gives
            // 19800000 ms / 1000 / 60 / 60 = 5, and UTC−3:30 gives −3.
            val offset = TimeZone.getDefault().getOffset(Date().time) / 1000 / 60 / 60
            val vpaAnswer = VpaAnswer(
                offset,
                currentSection.section,
                answer,
                questionNumber,
                (endTime - startTime) / 1000.toDouble(),
                isTimeout
            )
            if (isTimeout) viewToShow.postValue(VpaViewToShow.Loading)
            // Any send exception is caught and yields false. On failure the offset is not
            // advanced, so the same question stays current after returning to the start view.
            val isPosted = withContext(Interactors.iCoroutine.IO) {
                try {
                    Interactors.client.sendVpaAnswer(vpaAnswer)
                    return@withContext true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                false
            }
            if (isPosted) {
                nextQuestion(latestInBlock)
            } else {
                networkError.postValue("error")
                viewToShow.postValue(VpaViewToShow.StartView("back"))
            }
        }
    }

    /**
     * If a question was on screen when the app resumes, the pause fires at once instead of waiting
     * for the timer.
     */
    fun onResume() {
        if (viewToShow.value is VpaViewToShow.ActivityView) {
            pauseHandler.removeCallbacks(pauseRunnable)
            pauseRunnable.run()
        }
    }

    fun onCloseSummary() {
        viewToShow.postValue(getSummaryButton())
    }

    /**
     * Reloads the lesson from the server, rebuilds section state, replaces the lesson value and
     * restarts the flow. Any failure ends the screen with Finish.
     */
    fun onPauseContinue() {
        viewModelScope.launch {
            runCatching {
                val result = withContext(Interactors.iCoroutine.IO) {
                    Interactors.client.getVpaLesson()
                }
                activityConfigs = result.lesson.activityConfig
                prepareQuestion(result)
                lesson.postValue(VMResult.Success(result))
                onStartLesson()
            }.onFailure {
                networkError.postValue("error")
                viewToShow.postValue(VpaViewToShow.Finish)
            }
        }
    }

    fun onPauseQuit() {
        if (UserInteractor.user.isVpaOnly || UserInteractor.user.mustTakeVpa) {
            viewToShow.postValue(VpaViewToShow.Logout)
        } else {
            viewToShow.postValue(VpaViewToShow.Home)
        }
    }

    /**
     * For example, with questionsNumber 10 this is true only at startOffset 9.
     */
    fun isLatestInSection(): Boolean {
        return currentSection.startOffset == currentSection.questionsNumber - 1
    }

    /**
     * If all three sections are completed, it calls finishVpa and returns without touching
     * questionNumber or the activity config. The initial StartView is posted only while viewToShow
     * has no value yet.
     */
    internal fun prepareQuestion(lesson: VpaLesson) {
        currentSection = if (!lesson.resource.vpa.grammar.completed) {
            lesson.resource.vpa.grammar
        } else if (!lesson.resource.vpa.listening.completed) {
            lesson.resource.vpa.listening
        } else if (!lesson.resource.vpa.reading.completed) {
            lesson.resource.vpa.reading
        } else {
            finishVpa()
            return
        }
        if (viewToShow.value == null) {
            viewToShow.postValue(VpaViewToShow.StartView())
        }
        questionNumber = currentSection.startOffset
        // For quiz sections, this sets the position within the current quiz list. The !! throws if
        // questionNumber lies beyond all quizzes; grammar sections use 0.
        if (currentResource != null) {
            currentResource?.quizOffset = when (currentSection) {
                is VpaQuizResource -> {
                    (currentSection as VpaQuizResource).getQuizQuestionToOffset()?.second!!
                }
                else -> {
                    0
                }
            }
        }
        // Picks the config whose mode matches the section. The !! throws if the lesson has none
        // for it.
        val activityConfig = activityConfigs.find {
            it.mode == currentSection.section
        }
        activityConfig!!.run {
            this@VpaViewModel.activityConfig.postValue(this.parameters)
        }
    }

    /**
     * Example: a grammar section with questionsNumber 3 at offset 2 moves to 3 and is marked
     * completed. prepareQuestion then switches to listening, and the captured grammar section
     * triggers finishSection. A completed reading section skips finishSection, because
     * prepareQuestion has already called finishVpa once every section was done.
     */
    private fun nextQuestion(latestInBlock: Boolean = true) {
        val result = getLessonValue()
        // prepareQuestion below may switch currentSection to the next section
        val section = currentSection
        currentSection.startOffset += 1
        if (currentSection.questionsNumber == currentSection.startOffset) {
            currentSection.completed = true
        }
        lesson.postValue(VMResult.Success(result))
        prepareQuestion(result)
        if (section.completed) {
            if (section !is ReadingResource) {
                finishSection()
            }
        } else {
            // While the section is unfinished, the timer is re-armed. With latestInBlock false the
            // next question is not shown, so several answers can be sent before the view moves on.
            pauseHandler.postDelayed(pauseRunnable, PAUSE_TIMER)
            if (latestInBlock) {
                showNextActivity()
            }
        }
    }

    private fun showNextActivity() {
        // For quiz sections, a number outside every quiz list reports an error and finishes the
        // screen. return run ends the whole function there.
        val question = when (val section = currentSection) {
            is VpaQuizResource -> {
                section.prepareVpaQuizQuestion() ?: return run {
                    networkError.postValue("error")
                    viewToShow.postValue(VpaViewToShow.Finish)
                }
            }
            is GrammarResource -> {
                VpaQuestion(
                    Lesson.Section.GRAMMAR,
                    section.segments[questionNumber].paragraph,
                    null,
                    section.strings[questionNumber],
                )
            }
        }
        currentResource = question
        viewToShow.postValue(VpaViewToShow.ActivityView(question))
    }

    /**
     * Maps the flat questionNumber to a text and a quiz. Listening gets that text's audio and
     * empty text; every other quiz section is typed READING and gets the segment text with no
     * audio.
     */
    private fun VpaQuizResource.prepareVpaQuizQuestion(): VpaQuestion? {
        val (textNumber, offset) = getQuizQuestionToOffset() ?: return null
        val quizzes = quizzes[textNumber]
        val isListening = this is ListeningResource
        val audio = if (isListening) {
            (this as ListeningResource).audio[textNumber]
        } else {
            null
        }
        val text = if (this is ReadingResource) {
            segments[textNumber]
        } else {
            ""
        }
        val type = if (isListening) {
            Lesson.Section.LISTENING
        } else {
            Lesson.Section.READING
        }
        return VpaQuestion(type, text, audio, null, quizzes, offset)
    }

    /**
     * Subtracts each list's size until the remainder fits. With sizes [3, 4] and questionNumber 5,
     * index 0 fails (5 ≥ 3, accumulator 3), then index 1 returns (1, 2); questionNumber 7 returns
     * null.
     */
    private fun VpaQuizResource.getQuizQuestionToOffset(): Pair<Int, Int>? {
        var accumulator = 0
        quizzes.forEachIndexed { index, quizList ->
            if (questionNumber - accumulator < quizList.size) {
                return index to questionNumber - accumulator
            } else {
                accumulator += quizList.size
            }
        }
        return null
    }

    /**
     * Chooses the screen after the summary. isVpaOnly users go to the browser or to logout; users
     * who must take needs analysis go to it once progress has loaded; everyone else goes home.
     */
    internal fun getSummaryButton(): VpaViewToShow {
        return if (UserInteractor.user.isVpaOnly) {
            val url = UserInteractor.user.postVpaRedirectUrl
            if (url.isNotBlank()) {
                VpaViewToShow.Browser(url)
            } else {
                VpaViewToShow.Logout
            }
        } else if (UserInteractor.user.mustTakeNeedsAnalysis) {
            // needsAnalysis is filled asynchronously by the request in init. Home is used if that
            // request has not delivered a value yet.
            needsAnalysis?.let { VpaViewToShow.NeedsAnalysis(it) } ?: VpaViewToShow.Home
        } else {
            VpaViewToShow.Home
        }
    }

    private fun finishSection() {
        viewToShow.postValue(VpaViewToShow.StartView("force"))
    }

    /**
     * Reading the deeplink flag clears it, so only the first finish after a deeplink goes to
     * MyLevelPage.
     */
    private fun finishVpa() {
        if (isFromDeeplink()) {
            viewToShow.postValue(VpaViewToShow.MyLevelPage)
        } else {
            viewToShow.postValue(VpaViewToShow.SummaryView())
        }
    }

    /**
     * Stores the needs-analysis progress whenever the request delivers it; getSummaryButton reads
     * it later.
     */
    init {
        if (UserInteractor.user.mustTakeNeedsAnalysis) {
            executeRequest(Interactors.client.getNeedsAnalysisProgress(), {
                needsAnalysis = it
            })
        }
    }

    /**
     * Screen states carried by viewToShow. The withAnimation strings "back" and "force" are passed
     * through unchanged.
     */
    sealed class VpaViewToShow {
        data class ActivityView(val question: VpaQuestion) : VpaViewToShow()
        data class Browser(val url: String) : VpaViewToShow()
        object Loading : VpaViewToShow()
        object Logout : VpaViewToShow()
        object Home : VpaViewToShow()
        data class NeedsAnalysis(val needsAnalysis: NeedsAnalysisProgress) : VpaViewToShow()
        object Finish : VpaViewToShow()
        data class StartView(val withAnimation: String? = null) :
            VpaViewToShow()

        data class SummaryView(val withAnimation: String? = "force") :
            VpaViewToShow()

        object FinishDialog : VpaViewToShow()
        object MyLevelPage : VpaViewToShow()
    }

    /**
     * The flag is set before SummaryView is posted, so summary's builder returns early and does
     * not overwrite the score given here. firstStart also stays silent.
     */
    fun prepareForMovingFromMyLevel(score: VpaScores.VpaScore) {
        isFromMyLevel = true
        summary.postValue(VMResult.Success(VpaViewToShow.Home to score))
        viewToShow.postValue(VpaViewToShow.SummaryView(null))
    }

    /**
     * Read-and-clear: a second call returns false until setFromDeeplink sets the flag again.
     */
    fun isFromDeeplink(): Boolean {
        val fromDeeplink = isFromDeeplink
        isFromDeeplink = false
        return fromDeeplink
    }

    fun setFromDeeplink(fromDeeplink: Boolean) {
        if (!fromDeeplink) {
            viewToShow.postValue(VpaViewToShow.StartView())
        }
        isFromDeeplink = fromDeeplink
    }

    companion object {
        /**
         * In milliseconds: 120000 ms is two minutes with the pause timer left running.
         */
        const val PAUSE_TIMER = 120000L
    }
}
