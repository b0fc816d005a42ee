/*
 * Runs one lesson as a sequence of activity fragments that take turns with a loading fragment in a
 * single container. onCreate reads the lesson id from the intent and passes it to
 * onUnitLoaded(String), which sets up a ResourceHelperRx and shows LessonLoadingFragment.
 * startActivityParsing then rebuilds correctStrings from stored word performance, and nextActivity
 * picks the fragment for the slug at lesson.progress. Each hosted fragment reports back through
 * the finishCurrentActivity overloads, which store an RActivity, send completion data and bring
 * the loading fragment back. Unit results from UnitViewModel either open the next lesson or start
 * AchievementTestActivity, and every finish() call returns the ids collected by lessonFinished.
 */
package com.fennotra.news.view.units

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.view.Menu
import android.view.WindowManager
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.datalayer.RActivity
import com.fennotra.news.datalayer.RLesson
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.datalayer.UserExperienceServiceNow
import com.fennotra.news.mixin.NetworkHelper
import com.fennotra.news.mixin.ToResearchASAException
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.Vars.EActivityType
import com.fennotra.news.mixin.colorFilter
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.ActivityCompleteInfo
import com.fennotra.news.model.QuestionPerformance
import com.fennotra.news.model.Quiz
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
import com.fennotra.news.view.activities.StringListFragment
import com.fennotra.news.view.activities.VideoFragment
import com.fennotra.news.view.activities.VoxyActivityFragment
import com.fennotra.news.view.activities.WordMatchFragment
import com.fennotra.news.view.activities.WordScrambleFragment
import com.fennotra.news.view.base.VoxyActivity
import com.fennotra.news.view.units.lessons.UnitViewModel

import org.jetbrains.anko.alert

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Hosted fragments read lesson content through the ActivityHandler getters below. Those backed by
 * resourceHelper use !!, so they throw until onUnitLoaded(String) has set it; difficulty and
 * resourceId read lesson instead.
 */
open class ActivitySequenceActivity : VoxyActivity(), ActivityHandler {

    /**
     * Assigned only in onUnitLoaded(String) when the data helper finds the lesson; if it is not
     * found the screen finishes and this stays unset.
     */
    private lateinit var lesson: RLesson
    private var explore: Boolean = false
    override var resourceHelper: ResourceHelperRx? = null
    private var currentActivity: VoxyActivityFragment? = null
    override var correctStrings: ArrayList<String> = ArrayList()
    /**
     * Start of the current activity in whole seconds since the epoch. nextActivity() resets it, it
     * survives recreation through the saved state, and finishCurrentActivity subtracts it from the
     * current time.
     */
    private var epochStartTime = System.currentTimeMillis() / 1000
    /**
     * Start time formatted with sdf, set in nextActivity() and passed to VideoFragment and the
     * completion data; it is null before the first activity starts.
     */
    private var currentStartTime: String? = null
    private var mBottomToolbar: Toolbar? = null
    private var loadingFragment: LessonLoadingFragment? = null
    /**
     * Guards finishCurrentActivity against re-entry; it is cleared before the same call returns.
     */
    private var isActivityFinishing: Boolean = false
    /**
     * One-shot request that configureMenu reads: when true, the next configureMenu call greys out
     * all four items and then clears the flag.
     */
    private var disableAllMenuItems = false
    private var goalId = ""
    private var finishedLessons: ArrayList<String> = ArrayList()
    private val viewModel: UnitViewModel by viewModels()
    /**
     * Remembers whether the previous unit result was an error, so two errors in a row close the
     * screen instead of retrying again.
     */
    private var isErrorHappened: Boolean = false
    /**
     * True only while onCreate runs onUnitLoaded during recreation, so that showLoading does not
     * replace the fragments the system has restored.
     */
    private var restoringState: Boolean = false
    /**
     * Only while this is true does a successful unit result move on to another lesson; it is
     * cleared after one success is handled.
     */
    var shouldGetNewUnit: Boolean = false

    /**
     * Falls back to "medium" whenever lesson.isValid is false.
     */
    override val difficulty: String
        get() = if (lesson.isValid) {
            lesson.activityDifficulty
        } else {
            "medium"
        }

    override val allStrings: List<VoxyString>
        get() = resourceHelper!!.strings

    override val quizzes: List<Quiz>?
        get() = resourceHelper!!.quiz?.toList()

    override val audio: String?
        get() = resourceHelper!!.audio

    override val resourceId: String
        get() = lesson.id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only devices that Utility does not report as big are locked to portrait.
        if (!Utility.isBigDevice()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.activitysequence)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Lets the hardware volume keys control the music stream, which carries the lesson audio.
        volumeControlStream = AudioManager.STREAM_MUSIC

        viewModel.onResumed()
        // The no-op observer on units still registers this activity as an active observer of that
        // LiveData.
        viewModel.loadedUnit.observe(this, Observer { onUnitLoaded(it) })
        viewModel.units.observe(this, Observer {  })

        // The "lesson" extra is required; the !! throws if newInstant was given a null lesson id.
        val lessonId = intent.getStringExtra("lesson")!!
        explore = intent.getBooleanExtra("explore", false)
        // restoringState is set only for this one call and reset right after it.
        restoringState = savedInstanceState != null
        onUnitLoaded(lessonId)
        restoringState = false

        // The toolbar is looked up and its menu inflated before either disableAllMenuItems call
        // below, because that method dereferences mBottomToolbar with !!.
        mBottomToolbar = findViewById(com.premier.android.R.id.vBottomBar)
        createMenuList(mBottomToolbar)

        // An absent "id" extra becomes an empty goal id, which is also forwarded to
        // setLatestUnitByTrackId.
        goalId = intent.getStringExtra("id") ?: ""
        viewModel.setLatestUnitByTrackId(goalId)

        if (savedInstanceState != null) {
            // After recreation the fragment manager has restored the fragments, so they are found
            // again by the "loading" and "current" tags that showLoading and nextActivity use.
            loadingFragment = supportFragmentManager.findFragmentByTag("loading") as LessonLoadingFragment?
            currentActivity = supportFragmentManager.findFragmentByTag("current") as VoxyActivityFragment?

            correctStrings = (savedInstanceState.getStringArrayList("correctStrings") ?: ArrayList())

            // The bubble game runs without the action bar and bottom bar, so a restored bubble
            // game hides them the same way nextActivity does.
            if (currentActivity != null && currentActivity!!.javaClass == BubbleGameFragment::class.java) {
                supportActionBar!!.hide()
                mBottomToolbar!!.gone()
            }

            // The loading fragment with no current activity means the screen is between
            // activities, so the menu stays greyed.
            if (loadingFragment != null && currentActivity == null) {
                disableAllMenuItems()
            }
        }

        if (savedInstanceState == null) {
            disableAllMenuItems()
            // Crash reports are tagged with the lesson mode. The resource id is set only if
            // onUnitLoaded created a helper, which does not happen for a complete or missing
            // lesson.
            FirebaseCrashlytics.getInstance().setCustomKey("last_lesson_start", if (explore) "Explore" else "Guide")
            resourceHelper?.id?.let { FirebaseCrashlytics.getInstance().setCustomKey("resourceId", it) }
        }
    }

    /**
     * Handles a unit result. A Success is acted on only when shouldGetNewUnit is set: a normal
     * unit loads its lesson, while an ACHIEVEMENT unit opens the achievement test. An Error first
     * retries with loadNextInUnit. If that retry errors too, isErrorHappened is still true, so the
     * user sees a toast and the screen closes. The flag is reset only by a Success that is
     * actually handled.
     */
    private fun onUnitLoaded(result: VMResult<Pair<String, UnitProgress>>) {
        if (result is VMResult.Success && shouldGetNewUnit) {
            isErrorHappened = false
            if(result.data.second.status != UnitProgress.UnitStatus.ACHIEVEMENT) {
                onUnitLoaded(result.data.first)
                // Clears the pending unit in the view model once its lesson has been taken.
                viewModel.unitToLoad.postValue(null)
            }else{
                // Relies on the view model having set latestUnit; its title and track id are
                // passed on.
                onAchievementLoaded(viewModel.latestUnit!!.unitTitle, viewModel.latestUnit!!.trackId)
            }

            shouldGetNewUnit = false
        }
        if(result is VMResult.Error){
            if(isErrorHappened){
                Toast.makeText(this, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
                finish()
            }else {
                isErrorHappened = true
                viewModel.loadNextInUnit()
            }
        }
    }

    /**
     * Loads a lesson by id. If the lesson is already complete and the device is offline, the user
     * is asked whether to restart it: yes clears progress and loads the lesson again, and no
     * closes the screen. If it is complete and online, the user experience data is synchronized
     * and nothing is loaded.
     */
    private fun onUnitLoaded(lessonId: String) {
        val realmLesson = AppController.get().dataHelper.getLesson(lessonId)
        if(realmLesson != null) {
            lesson = realmLesson
            if(lesson.isComplete){
                if(!NetworkHelper.isOnline()){
                    // The dialog cannot be cancelled, so the user must choose one of the two
                    // buttons.
                    alert(getString(R.string.lesson_in_offline_msg)){
                        ctx.setTheme(R.style.AlertDialogTheme)
                        titleResource = R.string.lesson_in_offline_title
                        positiveButton(android.R.string.yes) {
                            lesson.removeProgress()
                            resourceHelper = ResourceHelperRx(lesson.id)
                            correctStrings = ArrayList()
                            showLoading()
                        }
                        negativeButton(android.R.string.no) {finish()}
                        isCancelable = false
                    }.show()
                }else {
                    UserExperienceServiceNow.synchronize(this)
                }
                return
            }
            // A new helper and an empty correctStrings start each lesson; startActivityParsing
            // later fills correctStrings from stored history.
            resourceHelper = ResourceHelperRx(lesson.id)
            correctStrings = ArrayList()
            if (!restoringState) showLoading()
        }else{
            finish()
        }
    }

    /**
     * Opens the achievement test with the same "goal" and "id" extra keys that newInstant uses,
     * then closes this screen.
     */
    private fun onAchievementLoaded(unitName: String, achievementId: String){
        val intent = Intent(appController(), AchievementTestActivity::class.java)
        intent.putExtra("goal", unitName)
        intent.putExtra("id", achievementId)
        startActivityForResult(intent, 33)
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs only for configuration changes that the activity handles itself instead of being
        // recreated, and inflates the layout again for the new configuration.
        setContentView(R.layout.activitysequence)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The saved correctStrings and epochStartTime keep the answered words and activity timing
        // across recreation.
        outState.putString("title", title.toString())
        outState.putStringArrayList("correctStrings", correctStrings)
        outState.putLong("epochStartTime", epochStartTime)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The !! relies on onSaveInstanceState having stored the list. This runs after onCreate,
        // which has already read the same key.
        correctStrings = savedInstanceState.getStringArrayList("correctStrings")!!
        epochStartTime = savedInstanceState.getLong("epochStartTime", System.currentTimeMillis() / 1000)
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Replaces whatever is in the container with a new loading fragment tagged "loading" and tells
     * it the lesson id and explore mode. commitAllowingStateLoss lets this run from dialog
     * callbacks or after the state has been saved.
     */
    private fun showLoading() {

        val bundle = Bundle()
        bundle.putBoolean("KEY_IS_MID_ACTIVITY", false)
        bundle.putString("KEY_LESSON", lesson.id)
        bundle.putBoolean("KEY_EXPLORE", explore)

        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()

        loadingFragment = LessonLoadingFragment().apply { arguments = bundle }

        transaction.replace(com.premier.android.R.id.vContainer, loadingFragment!!, "loading")
        transaction.commitAllowingStateLoss()
    }

    private fun createMenuList(toolbar: Toolbar?) {

        // The toolbar must not be null. The listener below consumes only the four lesson menu ids
        // and returns false for any other item.
        toolbar!!.inflateMenu(R.menu.menu_lesson)
        val menu = toolbar.menu
        configureMenu(menu)

        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_summary -> {
                    showVoxyDialog(getString(R.string.summary), resourceHelper!!.intro)
                }
                R.id.menu_instructions -> {
                    // Asks the current fragment for its description, so this item needs an
                    // activity on screen; otherwise the !! throws.
                    showVoxyDialog(getString(R.string.instructions), currentActivity!!.getActivityDescription(appController()))
                }
                R.id.menu_translate -> {
                    showTranslator()
                }
                R.id.menu_words_list -> {
                    showWordList()
                }
                else -> return@setOnMenuItemClickListener false
            }
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * Each call first resets all four items to enabled and ice blue, then greys them again as
     * needed. If the one-shot flag is set, all four are greyed. Otherwise only the panes named in
     * the current fragment's disabledPanes are greyed. For example, ["words","summary"] on a
     * WordMatchFragment greys words and summary and leaves translate and instructions enabled.
     * Instructions is greyed only in the all-disabled case.
     */
    private fun configureMenu(menu: Menu) {
        val summary = menu.findItem(R.id.menu_summary)
        val words = menu.findItem(R.id.menu_words_list)
        val translate = menu.findItem(R.id.menu_translate)
        val instructions = menu.findItem(R.id.menu_instructions)

        summary.icon.colorFilter(ContextCompat.getColor(this, R.color.ice_blue))
        words.icon.colorFilter(ContextCompat.getColor(this, R.color.ice_blue))
        translate.icon.colorFilter(ContextCompat.getColor(this, R.color.ice_blue))
        instructions.icon.colorFilter(ContextCompat.getColor(this, R.color.ice_blue))

        summary.isEnabled = true
        words.isEnabled = true
        translate.isEnabled = true
        instructions.isEnabled = true

        if (disableAllMenuItems) {
            // The flag is cleared here, so the configureMenu call in nextActivity enables the
            // items again.
            disableAllMenuItems = false
            summary.isEnabled = false
            summary.icon.colorFilter(ContextCompat.getColor(this, R.color.gray_medium))
            words.isEnabled = false
            words.icon.colorFilter(ContextCompat.getColor(this, R.color.gray_medium))
            translate.isEnabled = false
            translate.icon.colorFilter(ContextCompat.getColor(this, R.color.gray_medium))
            instructions.isEnabled = false
            instructions.icon.colorFilter(ContextCompat.getColor(this, R.color.gray_medium))

        } else if (currentActivity != null && currentActivity!!.activityConfig != null && currentActivity!!.activityConfig!!.disabledPanes != null) {
            for (disabledPane in currentActivity!!.activityConfig!!.disabledPanes!!) {
                // A ResourceFragment keeps its word list even if "words" is listed.
                if (disabledPane == "words" && currentActivity !is ResourceFragment) {
                    words.isEnabled = false
                    words.icon.colorFilter(ContextCompat.getColor(this, R.color.gray_medium))
                } else if (disabledPane == "translate") {
                    translate.isEnabled = false
                    translate.icon.colorFilter(ContextCompat.getColor(this, R.color.gray_medium))
                } else if (disabledPane == "summary") {
                    summary.isEnabled = false
                    summary.icon.colorFilter(ContextCompat.getColor(this, R.color.gray_medium))
                }
            }
        }
    }

    private fun showWordList() {
        StringListFragment.newInstance(resourceHelper!!.id).show(supportFragmentManager, "fragment_edit_name")
    }

    override fun showWordList(word: String) {
        StringListFragment.newInstance(word, resourceHelper!!.id).show(supportFragmentManager, "fragment_edit_name")
    }

    private fun showTranslator() {
        GoogleTranslateFragment().show(supportFragmentManager, "fragment_edit_name")
    }

    /**
     * Shows a title and message dialog. DialogFragment.show commits a transaction and can throw
     * IllegalStateException after the state has been saved, so that exception is reported to
     * Crashlytics instead of crashing the app.
     */
    private fun showVoxyDialog(title: String, message: String) {
        val bundle = Bundle()
        bundle.putString(GenericTextDialogFragment.KEY_TITLE, title)
        bundle.putString(GenericTextDialogFragment.KEY_MESSAGE, message)

        val fragment = GenericTextDialogFragment()
        fragment.arguments = bundle
        try {
            fragment.show(supportFragmentManager, "text_dialog")
        } catch (e: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchASAException(e))
        }

    }

    /**
     * These overloads fill in empty performance data and a new ActivityCompleteInfo, then all
     * reach the six-argument version.
     */
    override fun finishCurrentActivity(correct: Int, incorrect: Int, type: EActivityType) {
        finishCurrentActivity(correct, incorrect, type, ActivityCompleteInfo())
    }

    override fun finishCurrentActivity(correct: Int, incorrect: Int, type: EActivityType, extra: ActivityCompleteInfo) {
        finishCurrentActivity(correct, incorrect, type, ArrayList(), HashMap(), extra)
    }

    fun finishCurrentActivity(correct: Int, incorrect: Int, type: EActivityType, questionPerformance: List<QuestionPerformance>, wordPerformance: Map<String, Boolean>) {
        finishCurrentActivity(correct, incorrect, type, questionPerformance, wordPerformance, ActivityCompleteInfo())
    }

    /**
     * Records a finished activity. It appends an RActivity with correct and total counts, sends
     * the completion data with timing and progress, greys the menu, and brings back the loading
     * fragment, either by showing the existing one or by creating one.
     */
    fun finishCurrentActivity(correct: Int, incorrect: Int, type: EActivityType, questionPerformance: List<QuestionPerformance>, wordPerformance: Map<String, Boolean>, extra: ActivityCompleteInfo = ActivityCompleteInfo()) {
        if (isActivityFinishing)
            return
        else
            isActivityFinishing = true

        // For example, with epochStartTime 1000 and the current time 1045 seconds, the activity
        // took 45.0 seconds.
        val activityTimeSeconds = (System.currentTimeMillis() / 1000 - epochStartTime).toFloat()
        val activity = RActivity()
        activity.setCorrectAnswers(correct)
        activity.setTotalAnswers(correct + incorrect)

        // The append runs in a Realm write transaction and only while the lesson's activity list
        // is valid.
        if (lesson.activities.isValid) {
            val realm = AppController.get().realm
            realm.executeTransaction {
                val activities = lesson.activities
                activities.add(activity)
            }

        }

        val progress = lesson.lessonProgress
        // Index size − 1 after the append points at the activity just added. For example, two
        // stored activities become three, so index 2 is used. A missing progress gives id 0.
        val activityProgress = progress?.getActivityProgresses()
                ?.get(lesson.activities.size - 1)
        val progressId = activityProgress?.getId() ?: 0

        val skillsCompleted = viewModel.latestUnit?.completedLessonsCount ?: 0

        // Passes one less than lesson.progress as the lesson progress.
        val lessonProgress = lesson.progress - 1
        val resourceId = resourceHelper!!.id
        val activitySeq = lesson.activitySequence
        val activitySequenceSize = if (activitySeq.isValid) lesson.activitySequence.size else 0

        extra.addData(type, skillsCompleted, lessonProgress, progressId,
                activityTimeSeconds.toDouble(), correct, correct + incorrect,
                wordPerformance, questionPerformance, intent.getStringExtra("id"),
                resourceId, activitySequenceSize, goalId, currentStartTime, lesson.activityDifficulty)
        AppController.get().dataHelper.sendActivityComplete(extra, this)
        isActivityFinishing = false
        disableAllMenuItems()

        if (loadingFragment == null) {
            showLoading()
        } else {
            // Removing currentActivity!! requires an activity on screen; the loading fragment is
            // shown again in its place.
            supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                    .remove(currentActivity!!)
                    .show(loadingFragment!!)
                    .commitAllowingStateLoss()
        }
        // Shows the action bar again in case a bubble game had hidden it.
        supportActionBar!!.show()
        title = getString(R.string.activity_results)
    }

    /**
     * Sets the one-shot flag and applies it at once; mBottomToolbar must already exist.
     */
    private fun disableAllMenuItems() {
        disableAllMenuItems = true
        val menu = mBottomToolbar!!.menu
        configureMenu(menu)
    }

    /**
     * Each correct key is added to correctStrings once, in the loop below.
     */
    override fun finishCurrentActivity(correctWordKeys: java.util.ArrayList<VoxyString>, incorrectWordKeys: ArrayList<VoxyString>, type: EActivityType, extra: ActivityCompleteInfo) {

        // Despite the local names, the key-to-flag map is passed as wordPerformance and the
        // QuestionPerformance list as questionPerformance. The incorrect keys are written second,
        // so a key in both lists ends up false. For example, correct [a,b] and incorrect [b] give
        // a=true, b=false and counts 2 and 1.
        val questionPerformances = HashMap<String, Boolean>()
        val wordPerformances = ArrayList<QuestionPerformance>()

        for (correctedWord in correctWordKeys) {
            questionPerformances.put(correctedWord.key, true)
            wordPerformances.add(QuestionPerformance(correctedWord, true))
            correctStrings.add(correctedWord.key)
        }

        for (notCorrectedWord in incorrectWordKeys) {
            questionPerformances.put(notCorrectedWord.key, false)
            wordPerformances.add(QuestionPerformance(notCorrectedWord, false))
        }
        finishCurrentActivity(correctWordKeys.size, incorrectWordKeys.size, type, wordPerformances, questionPerformances, extra)
    }

    /**
     * Same as the overload above, with a new ActivityCompleteInfo.
     */
    override fun finishCurrentActivity(correctWordKeys: ArrayList<VoxyString>, incorrectWordKeys: ArrayList<VoxyString>, type: EActivityType) {
        finishCurrentActivity(correctWordKeys, incorrectWordKeys, type, ActivityCompleteInfo())
    }

    /**
     * Builds the fragment for an activity type. Because the when is an expression over the enum,
     * it must cover every type. The new fragment is tagged "current". If the loading fragment is
     * visible, it is hidden and the new fragment is added beside it; otherwise the container
     * content is replaced. loadingFragment must not be null at this point.
     */
    fun nextActivity(nextType: EActivityType) {
        val fragment: VoxyActivityFragment =
                when (nextType) {
                    EActivityType.WORDMATCH -> WordMatchFragment.newInstance()
                    EActivityType.VOCABQUIZ -> QuizActivityFragment.newInstance(resourceId)
                    EActivityType.MISSINGWORDS -> SpellingActivityFragment.newInstance(resourceId)
                    EActivityType.READING_COMPREHENSION -> ResourceFragment.newInstance(false)
                    EActivityType.WORDSCRAMBLE -> WordScrambleFragment.newInstance(resourceId)
                    EActivityType.SENTENCE_MIX -> SentenceMixFragment.newInstance(resourceId)
                    EActivityType.MEMORYGAME -> MemoryGameFragment.newInstance()
                    EActivityType.AUDIO_MATCH -> AudioMatchFragment.newInstance(resourceHelper!!.id)
                    EActivityType.IMAGETAGGER -> ImageTaggerFragment.newInstance(resourceHelper!!.id)
                    EActivityType.LISTENINGCOMP -> ResourceFragment.newInstance(true)
                    EActivityType.TIMESTAMPQUIZ -> VideoFragment.newInstance(if (explore) "explore" else "guide", currentStartTime, false, resourceHelper!!.id)
                    EActivityType.TIMESTAMPQUIZ_ADVANCED -> VideoFragment.newInstance(if (explore) "explore" else "guide", currentStartTime, true, resourceHelper!!.id)
                    // Both bubble game types hide the action bar and bottom bar. nextActivity()
                    // and finishCurrentActivity show them again.
                    EActivityType.BUBBLEGAME, EActivityType.BUBBLEGAMEDEF -> {
                        supportActionBar!!.hide()
                        mBottomToolbar!!.gone()
                        BubbleGameFragment.newInstance(resourceHelper!!.id)
                    }
                }
        // The fragment is told lesson.progress, the same index that picked its slug.
        fragment.setActivityPosition(lesson.progress)

        val transaction = supportFragmentManager.beginTransaction()
        currentActivity?.let { transaction.remove(it) }
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)

        if (loadingFragment!!.isVisible) {
            transaction
                    .hide(loadingFragment!!)
                    .add(com.premier.android.R.id.vContainer, fragment, "current")
                    .commitAllowingStateLoss()
        } else {
            transaction
                    .replace(com.premier.android.R.id.vContainer, fragment, "current")
                    .commitAllowingStateLoss()
        }
        currentActivity = fragment

        // Applies the new fragment's disabledPanes to the bottom menu.
        val menu = mBottomToolbar!!.menu
        configureMenu(menu)
    }

    /**
     * Shows the bottom bar again, stamps both start times, and then opens the activity whose slug
     * sits at index lesson.progress. The caller checks that this index is below the sequence size.
     */
    private fun nextActivity() {
        mBottomToolbar!!.visible()
        currentStartTime = sdf.format(Date())
        epochStartTime = System.currentTimeMillis() / 1000

        nextActivity(EActivityType.getTypeForSlug(lesson.activitySequence[lesson.progress]!!))
    }

    // Collects the keys of words answered correctly in the lesson's earlier activities
    fun startActivityParsing() {
        val stringHistory = ArrayList<String>()
        // Any failure while reading word performance is reported, and the history gathered up to
        // that point is still used.
        try {
            for (activity in lesson.activities) {
                val sortedWordPerformance = activity.getWordPerformance()
                        .filter { it.value }
                        .mapTo(ArrayList(), { it.key })

                stringHistory.addAll(sortedWordPerformance)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchASAException(e))
        }

        onLessonLoadingFinished(stringHistory)
    }

    /**
     * Replaces correctStrings with the rebuilt history and starts the next activity. If progress
     * is already at or past the end of the sequence (for example, progress 5 with 5 slugs), a
     * toast is shown and the screen closes. An IllegalStateException from nextActivity also ends
     * in the toast and finish.
     */
    private fun onLessonLoadingFinished(stringHistory: ArrayList<String>) {
        correctStrings = stringHistory
        try {
            if (lesson.progress >= lesson.activitySequence.size) {
                Toast.makeText(appController(), "Something went wrong! Try again!", Toast.LENGTH_SHORT).show()
                finish()
                return
            } else {
                nextActivity()
                return
            }
        } catch (e: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchASAException(e))

        }

        Toast.makeText(appController(), "Something went wrong! Try again!", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Every close path, errors included, returns RESULT_OK with the ids collected in
     * finishedLessons under "passedLessonsId".
     */
    override fun finish() {
        val returnIntent = Intent()
        returnIntent.putStringArrayListExtra("passedLessonsId", finishedLessons)
        setResult(Activity.RESULT_OK, returnIntent)
        super.finish()
    }

    /**
     * Collects the ids that finish() returns.
     */
    fun lessonFinished(id: String) {
        finishedLessons.add(id)
    }

    override val resourceTitle: String
        get() = resourceHelper!!.title

    override val body: String
        get() = resourceHelper!!.body

    companion object {

        internal val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US)

        /**
         * Builds the launch intent. onCreate reads "lesson" as required and "id" as the goal id.
         * "goal" is not read in this class.
         */
        fun newInstant(context: Context, unitTitle: String, trackId: String, lessonId: String?): Intent {
            val intent = Intent(context, ActivitySequenceActivity::class.java)
            intent.putExtra("goal", unitTitle)
            intent.putExtra("id", trackId)
            intent.putExtra("lesson", lessonId)
            return intent
        }
    }
}
