/*
 * Runs an achievement test: it loads the track's test, shows one activity fragment for each
 * unanswered question, and then shows the recommended units. Control flows from onCreate to
 * getTrackTest, then to startTest and nextQuestion. Each fragment reports back through a
 * finishCurrentActivity overload, which records the answer and calls nextQuestion again.
 * nextQuestion sends the answer to the server and swaps in the next fragment. The ActivityHandler
 * properties all read questions[currentQuestion], so they describe the question on screen only
 * while currentQuestion points at it. After the final answer is accepted, showAchievementResult
 * replaces the screen with the completion fragment.
 */
package com.fennotra.news.view.units

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.BusProvider
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.AchievementTest
import com.fennotra.news.model.ActivityCompleteInfo
import com.fennotra.news.model.Question
import com.fennotra.news.model.Quiz
import com.fennotra.news.model.TrackEvent
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.model.VoxyString
import com.fennotra.news.view.activities.ActivityHandler
import com.fennotra.news.view.activities.AudioMatchFragment
import com.fennotra.news.view.activities.BubbleGameFragment
import com.fennotra.news.view.activities.ImageTaggerFragment
import com.fennotra.news.view.activities.MemoryGameFragment
import com.fennotra.news.view.activities.QuizActivityFragment
import com.fennotra.news.view.activities.ResourceFragment
import com.fennotra.news.view.activities.SentenceMixFragment
import com.fennotra.news.view.activities.SpellingActivityFragment
import com.fennotra.news.view.activities.VideoFragment
import com.fennotra.news.view.activities.VoxyActivityFragment
import com.fennotra.news.view.activities.WordMatchFragment
import com.fennotra.news.view.activities.WordScrambleFragment
import com.fennotra.news.view.base.VoxyActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AchievementTestActivity : VoxyActivity(), ActivityHandler {

    /**
     * The question's paragraph if it has one, otherwise its string's definition; a question with
     * neither throws on the !!.
     */
    override val body: String
        get() = achievementTest.questions[currentQuestion].paragraph
            ?: achievementTest.questions[currentQuestion].string!!.definition!!
    override var correctStrings: ArrayList<String> = arrayListOf()

    override val resourceTitle: String?
        get() = achievementTest.questions[currentQuestion].title

    override val resourceId: String
        get() = achievementTest.questions[currentQuestion].id
    override val difficulty: String
        get() = "hard"
    override val audio: String?
        get() = achievementTest.questions[currentQuestion].audioUrl

    /**
     * Caches one helper per question id. When the id changes, the old helper is unsubscribed
     * before the new one replaces it, so repeated reads for the same question share a single
     * helper.
     */
    override val resourceHelper: ResourceHelperRx
        get() {
            if (resourceId != latestUsedId) {
                if (latestResourceHelper != null)
                    latestResourceHelper!!.unsubscribe()
                latestResourceHelper = ResourceHelperRx(achievementTest.questions[currentQuestion])
                latestUsedId = resourceId
            }
            return latestResourceHelper!!
        }

    /**
     * Builds a new one-element list on each read, which throws if the current question has no
     * string.
     */
    override val allStrings: MutableList<VoxyString>
        get() = mutableListOf(achievementTest.questions[currentQuestion].string!!)

    /**
     * A question without quizzes yields an empty list rather than null.
     */
    override val quizzes: List<Quiz>
        get() = achievementTest.questions[currentQuestion].quiz?.toList() ?: emptyList()


    private var trackId = ""
    private lateinit var achievementTest: AchievementTest
    private var latestUsedId: String = ""
    private var latestResourceHelper: ResourceHelperRx? = null

    /**
     * Index into the sorted question list. The skip loop in nextQuestion moves it forward, and it
     * equals questions.size once every question has an answer.
     */
    private var currentQuestion: Int = 0
    /**
     * Number of activity-type changes met so far; it is passed to each fragment as its position.
     */
    private var achievementProgress: Int = 0
    /**
     * Questions shown since the last type change, used to work out the percent progress within a
     * type.
     */
    private var subProgress: Int = 0

    private var lastType: Vars.EActivityType? = null
    /**
     * Keyed by the first activitySequence entry. Each value is one less than that type's number of
     * unanswered questions, as filled in by startTest.
     */
    private val typeCounts = hashMapOf<String, Int>()
    private var currentFragment: VoxyActivityFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Big devices are locked to landscape and all others to portrait.
        requestedOrientation =
            if (Utility.isBigDevice()) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.achievementsequence)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The track id extra is required; without it the !! throws before the test loads.
        trackId = intent.getStringExtra("id")!!

        // This screen sets its toolbar's title and menu itself, so the toolbar is not the action bar.
        setSupportActionBar(null)
        findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.test) + ": " + intent.getStringExtra("goal")
            inflateMenu(R.menu.menu_achievment_test)
            // Any menu item closes the test, and returning false marks the click as not consumed.
            setOnMenuItemClickListener {
                finish()
                false
            }
        }
        // The test is fetched only when it has not been loaded yet; otherwise the spinner is
        // hidden at once.
        if (!this::achievementTest.isInitialized)
            getTrackTest()
        else {
            findViewById<View>(R.id.vProgress).gone()
        }
        // Reattaches to a fragment that is still held under the "current" tag.
        if (supportFragmentManager.findFragmentByTag("current") != null)
            currentFragment =
                supportFragmentManager.findFragmentByTag("current") as VoxyActivityFragment
    }

    private fun getTrackTest() {
        AppController.get().dataHelper
            .getTrackTest(trackId)
            .subscribe({ results ->
                if (results.isNotEmpty()) {
                    findViewById<View>(R.id.vProgress).gone()
                    // Only the first result is used, and achievementTest must be present or this throws. An
                    // empty result leaves the spinner showing and starts no test.
                    achievementTest = results[0]?.achievementTest!!
                    // Sorting on the first activitySequence entry, ignoring case, puts questions
                    // of the same type next to each other. The type-change counting in
                    // nextQuestion relies on that grouping.
                    achievementTest.questions =
                        achievementTest.questions.sortedWith { question, question1 -> question.activitySequence[0].compareTo(question1.activitySequence[0], ignoreCase = true) }
                    startTest()
                }

            }, { closeWithError() })
    }

    /** The key a question's answer is stored under: its string key, else its string's key, else its id. */
    private val Question.answerKey: String
        get() = stringKey ?: string?.key ?: id

    /** Tells the learner that something went wrong and closes the test. */
    private fun closeWithError() {
        Toast.makeText(this, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun finishCurrentActivity(
        correctWordKeys: ArrayList<VoxyString>,
        incorrectWordKeys: ArrayList<VoxyString>,
        type: Vars.EActivityType
    ) {
        // The key is taken from the first correct word if there is one, else from the first
        // incorrect word. If both lists are empty, indexing throws.
        val currentKey = if (correctWordKeys.size > 0) correctWordKeys[0].key else incorrectWordKeys[0].key
        achievementTest.answers[currentKey] = correctWordKeys.size > 0
        // The recorded key must equal the question's answerKey, or the skip loop in nextQuestion
        // will not move past the question.
        nextQuestion(currentKey,if (correctWordKeys.isNotEmpty()) true else false)
    }

    private fun nextQuestion(key: String?, correct: Boolean) {
        // Skip questions that already have an answer, counting each change of activity type
        var lastSequence: String? = null
        // Advances past every question whose answerKey already has an answer. lastSequence starts
        // as null on each call, so only changes between skipped questions count. For example,
        // skipped sequences a, a, b add one to achievementProgress.
        while (currentQuestion < achievementTest.questions.size &&
            achievementTest.answers.containsKey(achievementTest.questions[currentQuestion].answerKey)
        ) {
            if (lastSequence != null) {
                if (lastSequence != achievementTest.questions[currentQuestion].activitySequence[0]) {
                    achievementProgress++
                }
            }
            lastSequence =
                achievementTest.questions[currentQuestion++].activitySequence[0].toString()
        }

        // The first call from startTest passes a null key, so nothing is sent until a real answer
        // arrives.
        if (key != null) {
            setAchievementQuestionComplete(
                achievementTest.id,
                key,
               correct,
                currentQuestion == achievementTest.questions.size
            )
        }

        if (currentQuestion < achievementTest.questions.size) {
            val type: Vars.EActivityType = Vars.EActivityType.getTypeForSlug(
                achievementTest.questions[currentQuestion].activitySequence[0].toString()
            );
            // lastType is null for the first question shown, so neither counter changes then.
            if (lastType != null) {
                if (lastType.toString() != type.toString()) {
                    achievementProgress++
                    subProgress = 0
                } else {
                    subProgress++
                }
            }
            // Picks the fragment for the question's type. Word match and memory game take no
            // resource id, and reading and listening share ResourceFragment, differing only in its
            // flag. Any other type returns without changing the screen.
            when (type) {
                Vars.EActivityType.SENTENCE_MIX -> currentFragment =
                    SentenceMixFragment.newInstance(resourceId)
                Vars.EActivityType.AUDIO_MATCH -> currentFragment =
                    AudioMatchFragment.newInstance(resourceId)
                Vars.EActivityType.IMAGETAGGER -> currentFragment =
                    ImageTaggerFragment.newInstance(resourceId)
                Vars.EActivityType.WORDSCRAMBLE -> currentFragment =
                    WordScrambleFragment.newInstance(resourceId)
                Vars.EActivityType.WORDMATCH -> currentFragment = WordMatchFragment.newInstance()
                Vars.EActivityType.MEMORYGAME -> currentFragment = MemoryGameFragment.newInstance()
                Vars.EActivityType.VOCABQUIZ -> currentFragment =
                    QuizActivityFragment.newInstance(resourceId)
                Vars.EActivityType.MISSINGWORDS -> currentFragment =
                    SpellingActivityFragment.newInstance(resourceId)
                Vars.EActivityType.READING_COMPREHENSION -> currentFragment =
                    ResourceFragment.newInstance(Vars.EResourceType.ARTICLE, false)
                Vars.EActivityType.LISTENINGCOMP -> currentFragment =
                    ResourceFragment.newInstance(Vars.EResourceType.ARTICLE, true)
                Vars.EActivityType.TIMESTAMPQUIZ -> currentFragment =
                    VideoFragment.newInstance("guide", null, false, resourceId)
                Vars.EActivityType.TIMESTAMPQUIZ_ADVANCED -> currentFragment =
                    VideoFragment.newInstance("guide", null, true, resourceId)
                Vars.EActivityType.BUBBLEGAME, Vars.EActivityType.BUBBLEGAMEDEF -> currentFragment =
                    BubbleGameFragment.newInstance(resourceId)
                else -> return
            };
            currentFragment?.let {

                // The fragment runs in test mode.
                it.letChildrenControl = false
                it.mTest = true
                // Position is the number of type changes so far. For progress, a type with five
                // unanswered questions has a stored count of 4, so subProgress values 0 to 4 give
                // 0, 25, 50, 75 and 100.
                it.setActivityPosition(achievementProgress);
                // Share of this type's questions done, in percent (the stored count is one less
                // than the number of questions, so the last one gives 100). A missing count makes
                // the !! throw.
                it.setProgressFromParent(
                    if (typeCounts[type.slug] == 0) 0 else (subProgress * 100 / typeCounts[type.slug]!!))
                lastType = type
                // The outgoing fragment's start time and minute and second counters are copied
                // over, so the elapsed time keeps running from question to question.
                val f = supportFragmentManager.findFragmentByTag("current") as VoxyActivityFragment?
                val transaction = supportFragmentManager.beginTransaction()
                if (f != null) {
                    it.currentStartTime = f.currentStartTime
                    it.minuteCounter = f.minuteCounter
                    it.secondCounter = f.secondCounter
                    transaction.remove(f)
                }
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                transaction.replace(R.id.vContainer, it, "current")
                // Allowing state loss lets the swap go through even if the activity's state has
                // already been saved when the callback arrives.
                transaction.commitAllowingStateLoss()
            }
        }
    }

    private fun setAchievementQuestionComplete(
        testId: String,
        key: String,
        correct: Boolean,
        completed: Boolean
    ) {

        // On the final answer, the activity fragment is removed and the spinner shown while the
        // results load.
        if (completed) {
            val f = supportFragmentManager.findFragmentByTag("current")
            if (f != null) {
                supportFragmentManager.beginTransaction().remove(f).commitAllowingStateLoss()
            }
            findViewById<CircularProgressIndicator>(R.id.vProgress).visible()
        }

        // The request runs on the IO dispatcher and sends the answer as 1 for right and 0 for
        // wrong. UI work is switched back to the main dispatcher.
        GlobalScope.launch (Interactors.iCoroutine.io){
            try {
                val response = Interactors.client.setAchievementQuestionComplete(testId, key, if (correct) 1 else 0, completed)
                if (response.isSuccessful) {
                    // A failed response for a non-final answer is ignored without notice; a failed
                    // final answer or a thrown error reaches the toast and closes the screen.
                    if (completed) {
                        val progress =
                            Interactors.client.getRecommendedUnits(achievementTest.unitProgressId)
                        withContext(Interactors.iCoroutine.main) { showAchievementResult(progress) }
                    }
                } else if (completed) {
                    throw IllegalStateException("Final answer was not accepted")
                }
            } catch (e: Throwable) {
                withContext(Interactors.iCoroutine.main) { closeWithError() }
            }
        }
    }

    /**
     * Runs on the main thread in both callers. It posts the reload event and then swaps in the
     * completion fragment.
     */
    fun showAchievementResult(units: List<UnitProgress>) {
        // Ask listeners to reload the active units
        BusProvider.post(TrackEvent.ReloadActiveUnitsEvent())

        val f = supportFragmentManager.findFragmentByTag("current") as VoxyActivityFragment?
        val transaction = supportFragmentManager.beginTransaction()
        if (f != null) {
            transaction.remove(f)
        }
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
        // The completion fragment is tagged "achievement_fragment", so later lookups of "current"
        // find nothing.
        transaction.replace(
            R.id.vContainer,
            AchievementTestCompleteFragment.newInstance(achievementTest, units),
            "achievement_fragment"
        )
        transaction.commitAllowingStateLoss()
    }

    /**
     * Counting works as follows: three unanswered questions of one type store 0, then 1, then 2,
     * so the value ends one below the count.
     */
    private fun startTest() {
        // Count the unanswered questions per activity type
        for (question in achievementTest.questions) {
            if (!achievementTest.answers.containsKey(question.answerKey)) {
                typeCounts[question.activitySequence[0].toString()] =
                    if (typeCounts[question.activitySequence[0]] == null)
                        0
                    else
                        typeCounts[question.activitySequence[0]]!! + 1
            }
        }
        // If every question already has an answer, no activity is shown and the results are
        // fetched straight away.
        if (typeCounts.size == 0) {
            GlobalScope.launch (Interactors.iCoroutine.io){
                try {
                    val progress = Interactors.client.getRecommendedUnits(
                        achievementTest.unitProgressId
                    )
                   // The result is shown on the main thread; failures show a message and close the
                   // screen.
                   withContext(Interactors.iCoroutine.main) { showAchievementResult(progress) }
                } catch (e: Throwable) {
                    withContext(Interactors.iCoroutine.main) { closeWithError() }
                }
            }
            return
        }
        // A null key submits nothing and brings up the first unanswered question.
        nextQuestion(null, false)
    }

    /**
     * Word lists are not shown during the test.
     */
    override fun showWordList(word: String) {}

    /**
     * Title changes are ignored; onCreate sets the toolbar title once.
     */
    override fun setTitle(title: CharSequence) {}

    /**
     * Reading, listening and video questions report counts: the question counts as right when
     * more of its quizzes were answered right than wrong.
     */
    override fun finishCurrentActivity(correct: Int, incorrect: Int, type: Vars.EActivityType) {
        // Reading the key from the current question always matches the skip loop's answerKey. A
        // tie such as 3 right and 3 wrong counts as wrong.
        val currentKey = achievementTest.questions[currentQuestion].answerKey
        achievementTest.answers[currentKey] = correct > incorrect
        nextQuestion(currentKey, correct > incorrect)
    }

    override fun finishCurrentActivity(
        correct: Int,
        incorrect: Int,
        type: Vars.EActivityType,
        extra: ActivityCompleteInfo
    ) {
        // The extra completion info is not used in the test.
        finishCurrentActivity(correct, incorrect, type)
    }

    override fun finishCurrentActivity(
        correctWordKeys: ArrayList<VoxyString>,
        incorrectWordKeys: ArrayList<VoxyString>,
        type: Vars.EActivityType,
        extra: ActivityCompleteInfo
    ) {
        // The extra completion info is dropped here as well; only the word lists decide the
        // answer.
        finishCurrentActivity(correctWordKeys, incorrectWordKeys, type)
    }

}
