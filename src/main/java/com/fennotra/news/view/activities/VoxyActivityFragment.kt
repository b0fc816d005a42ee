/*
 * Runs as the shared base for one learning activity screen. It places a subclass view inside a
 * common layout with a progress bar and, in test mode, a timer. It reads the resource body, title,
 * strings and quizzes from the host activity as an ActivityHandler. It takes difficulty settings
 * from the cached activity config for its activity type, or from the host VpaActivity when vpa is
 * set. getStrings chooses which words to test and getDistractors builds the wrong answer options.
 * onCreate restores the Bundle state before onCreateView builds the views, so restored flags such
 * as mTest decide whether the timer is added.
 */
package com.fennotra.news.view.activities

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.fennotra.news.R
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.ToResearchVAFException
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.Vars.EActivityType.*
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.ActivityConfig
import com.fennotra.news.model.DifficultyLevel
import com.fennotra.news.model.DistractorItem
import com.fennotra.news.model.Quiz
import com.fennotra.news.model.VoxyString
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.units.ActivitySequenceActivity
import com.fennotra.news.view.units.vpa.VpaActivity
import java.util.Collections
import java.util.Date
import java.util.Locale

abstract class VoxyActivityFragment : VoxyFragment() {

    /**
     * Test mode flag: when true, onCreateView inserts the timer views. It is saved and restored
     * under "test", so a recreated fragment keeps its timer.
     */
    var mTest = false
    /**
     * Gates the public setProgress so child code can be locked out, while setProgressFromParent
     * always applies.
     */
    var letChildrenControl = true
    /**
     * Minutes and seconds are advanced only by the timer thread and saved with the instance state.
     */
    var minuteCounter = 0
    var secondCounter = 0

    /**
     * Saved and restored with the state; strikeCount gives the limit that belongs with it.
     */
    protected var strikes = 0

    open val wordIds: ArrayList<String>? = null
    protected open var currentString: VoxyString? = null
    /**
     * testStrings, correctKeys and incorrectKeys survive recreation as arrays of Gson JSON
     * strings, one entry per VoxyString.
     */
    protected var testStrings = ArrayList<VoxyString>()
    var correctKeys = ArrayList<VoxyString>()
    var incorrectKeys = ArrayList<VoxyString>()
    /**
     * Saved as an integer list under "incorrectIds".
     */
    protected var incorrectIds = ArrayList<Int>()

    protected var questionText: String? = ""
    protected var answerStrings: ArrayList<String>? = ArrayList()

    abstract val activityType: Vars.EActivityType

    /**
     * In vpa mode the host VpaActivity supplies the config; otherwise the matching section of the
     * cached config is used. BUBBLEGAME and BUBBLEGAMEDEF share the bubblegame section, and any
     * type not listed falls through to imagetagger.
     */
    val activityConfig: ActivityConfig?
        get() {
            if (vpa) {
                return (activity as VpaActivity).getActivityConfig()
            }
            val obj = Interactors.cacheManager.activityConfig
            return when (activityType) {
                WORDSCRAMBLE -> obj.wordscramble
                SENTENCE_MIX -> obj.sentencejumble
                VOCABQUIZ -> obj.flashcard
                READING_COMPREHENSION -> obj.quiz
                WORDMATCH -> obj.wordmatch
                MISSINGWORDS -> obj.missingwords
                MEMORYGAME -> obj.memorygame
                TIMESTAMPQUIZ_ADVANCED -> obj.timestampquizAdvanced
                BUBBLEGAME -> obj.bubblegame
                BUBBLEGAMEDEF -> obj.bubblegame
                AUDIO_MATCH -> obj.audiowordmatch
                LISTENINGCOMP -> obj.listeningcomprehension
                else -> obj.imagetagger
            }
        }

    abstract fun getActivityDescription(context: Context): String

    /**
     * Returns an empty string when there is no host activity or the host reports no difficulty;
     * the cast still throws if the host is not an ActivityHandler.
     */
    val difficulty: String
        get() {
            val actHandler = activity as ActivityHandler?
            if (actHandler != null) {
                val dif = actHandler.difficulty
                if (dif != null) return dif
            }
            return ""
        }

    /**
     * Merges the level named by difficulty through getMerged; it throws if activityConfig is null.
     */
    val difficultyLevel: DifficultyLevel
        get() {
            val activityConfig = activityConfig
            return activityConfig!!.difficultyLevels.getMerged(difficulty)
        }

    /**
     * Full resource text; getStrings orders the chosen words by where they first appear in it, and
     * it is empty when the host has none.
     */
    val body: String
        get() {
            val actHandler = activity as ActivityHandler?
            if (actHandler != null) {
                val body = actHandler.body
                if (body != null) return body
            }
            return ""
        }

    val title: String
        get() {
            val actHandler = activity as ActivityHandler?
            if (actHandler != null) {
                val title = actHandler.resourceTitle
                if (title != null) return title
            }
            return ""
        }

    val audio: String?
        get() {
            val actHandler = activity as ActivityHandler?
            return if (actHandler != null) actHandler.audio else null
        }

    val resourceHelper: ResourceHelperRx?
        get() {
            val actHandler = activity as ActivityHandler?
            return actHandler?.resourceHelper
        }

    /**
     * Holds keys rather than strings: getStrings compares each VoxyString's key against this list
     * to skip words already answered correctly.
     */
    private val correctStrings: ArrayList<String>
        get() = (activity as ActivityHandler).correctStrings

    val allStrings: List<VoxyString>
        get() = (activity as ActivityHandler).allStrings

    val quizzes: List<Quiz>?
        get() = (activity as ActivityHandler).quizzes

    /**
     * The same list as allStrings; getDistractors shuffles it to draw random distractors from
     * every part of speech.
     */
    private val allPossibleDistractors: List<VoxyString>
        get() = (activity as ActivityHandler).allStrings

    private val distractorTypes: ArrayList<String>?
        get() = difficultyLevel.distractorCriteria

    /**
     * One distractor is wanted per criterion entry, so the criteria count is the target size; it
     * throws if the level has no criteria list.
     */
    val distractorCount: Int
        get() = distractorTypes!!.size

    /**
     * Only a host that is an ActivitySequenceActivity uses the difficulty's strike limit; any
     * other host gets a limit of 1.
     */
    val strikeCount: Int
        get() {
            val difficultyLevel = if (requireActivity() is ActivitySequenceActivity) {
                difficultyLevel
            } else {
                return 1
            }
            return difficultyLevel.strikes
        }

    /**
     * Index of the current question, saved and restored with the state.
     */
    var currentQuestion = 0

    // For positioning within the higher-level activity.
    protected open var position = 0

    // Progress in this particular activity
    private var progress = 0

    /**
     * Stays hidden until timerButton is clicked, which reveals it and starts counting.
     */
    private var timerWrapper: View? = null
    /**
     * Zero means the timer has never run; the first start stamps it, and it is saved so a
     * recreated fragment keeps the original start.
     */
    var currentStartTime: Long = 0
    var vpa = false

    /**
     * Volatile because the UI thread writes these fields and the timer thread reads them on each
     * loop.
     */
    @Volatile
    private var timerThread: Thread? = null
    @Volatile
    private var continueThread = false

    /**
     * Sets the host window title to the resource title, or to an empty string if there is none.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireActivity().title = title
    }

    // For positioning within the higher level activity.
    fun setActivityPosition(activityIndex: Int) {
        position = activityIndex
    }

    protected var progressBar: ProgressBar? = null

    /**
     * The bar first jumps to the position value, then animates to the stored progress through
     * setProgressFromParent, which ignores letChildrenControl.
     */
    private fun addProgressBar(v: View) {

        progressBar = v.findViewById(R.id.activity_progress)
        progressBar!!.progress = position
        visible(progressBar!!)
        setProgressFromParent(progress)
    }

    /**
     * The timer, when present, goes at index 0 of the root, above the other views. The subclass
     * view from getActivityView is inserted at index 0 of activityLayoutContainer, so it sits
     * beneath any views already declared in that container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.activity_layout, container, false)
        if (mTest) addTimer(v)
        addProgressBar(v)
        val actView = getActivityView(inflater, container, savedInstanceState)
        val actLayoutContainer = v.findViewById<View>(R.id.activityLayoutContainer) as RelativeLayout
        actLayoutContainer.addView(actView, 0)
        return v
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // retainInstance keeps this instance across configuration changes. restoreState adds the
        // saved list entries to the existing lists rather than replacing them.
        retainInstance = true
        restoreState(savedInstanceState)
    }

    /**
     * Builds the timer row at a fixed height of 48dp, converted to pixels for the current display.
     * It must be given the root ViewGroup from onCreateView, because the row is added at its top.
     */
    private fun addTimer(v: View) {
        val timerLayoutId = if (mTest) R.layout.activity_timer_test else R.layout.activity_timer
        val inflater = v.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val timerView = inflater.inflate(timerLayoutId, null, false)

        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            48f,
            resources.displayMetrics
        )
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, px.toInt()
        )

        timerView.layoutParams = params
        (v as ViewGroup).addView(timerView, 0)

        // A single listener serves both buttons. timerButton hides itself, shows the wrapper and
        // starts the timer. Any other click toggles continueThread: turning it off pauses and
        // shows the play icon (only outside test mode), and turning it on starts a new thread and
        // shows the pause icon.
        val clickListener =
            View.OnClickListener { view ->

                if (view.id == R.id.timerButton) {
                    gone(view)
                    visible(timerWrapper!!)
                    startActivityTimer()
                } else {
                    continueThread = !continueThread

                    if (!continueThread) {
                        if (!mTest) (view as ImageButton).setImageDrawable(
                            ContextCompat.getDrawable(
                                requireActivity(),
                                R.drawable.timer_play_state
                            )
                        )
                    } else {
                        startActivityTimer()
                        (view as ImageButton).setImageDrawable(
                            ContextCompat.getDrawable(
                                requireActivity(),
                                R.drawable.timer_pause_state
                            )
                        )
                    }
                }
            }

        timerView.findViewById<View>(R.id.timerButton).setOnClickListener(clickListener)
        timerView.findViewById<View>(R.id.timerPlayPauseButton).setOnClickListener(clickListener)

        timerWrapper = timerView.findViewById(R.id.timerWrapper)
        // Reapplies the stored progress to the bar; this still depends on letChildrenControl.
        setProgress(progress)
    }

    /**
     * Acts as a toggle: if the timer is running, this pauses it, and a new thread starts only when
     * the flag becomes true.
     */
    fun resumeFromParent() {
        continueThread = !continueThread
        if (continueThread) {
            startActivityTimer()
        }
    }


    fun setProgress(_progress: Int) {
        if (letChildrenControl) {
            setProgress(_progress, true)
        }
    }

    fun setProgressFromParent(_progress: Int) {
        setProgress(_progress, true)
    }

    /**
     * Stores the value even when no bar exists. With animate set, ObjectAnimator moves the bar's
     * "progress" property from its current value to the target.
     */
    private fun setProgress(_progress: Int, animate: Boolean) {
        progress = _progress

        progressBar?.let {
            if (animate) {
                ObjectAnimator.ofInt(it, "progress", _progress).start()
            } else {
                it.progress = _progress
            }
        }
    }

    /**
     * Each call makes a new thread the current timerThread. Any older thread fails the identity
     * check on its next pass and exits, so only one thread keeps counting.
     */
    private fun startActivityTimer() {
        continueThread = true

        if (currentStartTime == 0L) currentStartTime = System.currentTimeMillis()

        val threadRunnable = Runnable {
            // The loop checks continueThread only once per second, so a pause takes effect after
            // the current sleep; a thread started again in that gap replaces the old one, which
            // exits on its next check.
            while (continueThread && timerThread === Thread.currentThread()) {
                val timeElapsed = Date().time - currentStartTime

                // Nothing is counted until more than one second has passed since currentStartTime.
                // After that, each pass adds one second no matter how long the sleep really took.
                // For example, at 0:59 the next tick gives 1:00. When the seconds roll over while
                // the minutes are already 59, the seconds reset to 0 and the loop stops instead of
                // counting further.
                if (timeElapsed > 1000) {
                    secondCounter++
                    if (secondCounter > 59) {
                        secondCounter = 0
                        if (minuteCounter < 59) {
                            minuteCounter++
                        } else {
                            continueThread = false
                        }
                    }
                }
                try {
                    Thread.sleep(1000)
                } catch (e: Exception) {
                    // An interrupt or other failure during sleep is reported to Crashlytics inside
                    // ToResearchVAFException, and the loop then carries on.
                    FirebaseCrashlytics.getInstance().recordException(ToResearchVAFException(e))
                }

            }
        }

        timerThread = Thread(threadRunnable)
        timerThread!!.start()
    }

    /**
     * Uses the difficulty's stringsToShow with no part-of-speech filter.
     */
    fun getStrings(requireDefinitions: Boolean): ArrayList<VoxyString> {
        val stringsToShow = difficultyLevel.stringsToShow
        return getStrings(stringsToShow, requireDefinitions, null)
    }

    /**
     * May return fewer than the requested number when the filters exclude too many strings. For
     * example, with a count of 3, allStrings A, B, C, D and A already correct, the first pass
     * picks B, C and D. If only B were unanswered, the second pass would add A and then C.
     */
    fun getStrings(
        _stringsToShow: Int,
        requireDefinitions: Boolean,
        partsOfSpeech: Array<out String?>?
    ): ArrayList<VoxyString> {

        var stringsToShow = _stringsToShow
        val partsOfSpeechList = partsOfSpeech?.toList()
        val result = ArrayList<VoxyString>()
        val allStrings = allStrings

        // Populate the list with strings not yet answered correctly first
        for (i in allStrings.indices) {
            if (result.size >= stringsToShow) break
            if (!correctStrings.contains(allStrings[i].key) && (partsOfSpeechList == null || partsOfSpeechList.contains(
                    allStrings[i].pos
                )) && !result.contains(allStrings[i]) && requireDefHelper(
                    requireDefinitions,
                    allStrings[i]
                )
            ) {
                result.add(allStrings[i])
            }
        }

        // Will go to this loop for resources with a lot of correct answers.
        if (result.size < stringsToShow) {
            for (i in allStrings.indices) {
                if (result.size >= stringsToShow) break
                if ((partsOfSpeechList == null || partsOfSpeechList.contains(allStrings[i].pos)) && !result.contains(
                        allStrings[i]
                    )
                    && requireDefHelper(requireDefinitions, allStrings[i])
                ) result.add(allStrings[i])
            }
        }

        // Compares the lowercased word text against the body as given. A word not found there gets
        // index -1, so it sorts ahead of words that are found; text must not be null.
        val comparator = Comparator<VoxyString> { voxyString, t1 ->
            val left = body.indexOf(voxyString.text!!.lowercase(Locale.getDefault()), 0)
            val right = body.indexOf(t1.text!!.lowercase(Locale.getDefault()), 0)
            left - right
        }

        Collections.sort(result, comparator)

        return result
    }

    /**
     * Any string passes when definitions are not required; otherwise it needs a non-null,
     * non-empty definition.
     */
    private fun requireDefHelper(requireDefinitions: Boolean, vs: VoxyString?): Boolean {
        return if (!requireDefinitions) true else vs?.definition != null && vs.definition!!.isNotEmpty()
    }

    /**
     * Each criterion adds at most one distractor. A named type takes the first option of that type
     * from the correct string that is not already chosen. "random" takes the first shuffled string
     * that is not a test string, not the correct string, and whose text is not already chosen. The
     * result can still be short if no source has enough options.
     */
    open fun getDistractors(correctString: VoxyString, testStrings: ArrayList<VoxyString>): MutableList<DistractorItem> {
        val distractorTypes = distractorTypes
        val distractorAmount = distractorCount
        val finalDistractors = ArrayList<DistractorItem>()

        if(distractorTypes != null) {
            for (type in distractorTypes) {
                if (type != "random") {
                    val optionsOfType = correctString.distractors.getByType(type)
                    for (i in optionsOfType.indices) {
                        if (finalDistractors.size >= distractorAmount) break
                        // DistractorItem equality decides duplicates here, and the break stops
                        // after the first item added for this type.
                        if (!finalDistractors.contains(optionsOfType[i])) {
                            finalDistractors.add(optionsOfType[i])
                            break
                        }
                    }
                } else {
                    //gather random distractors from any part of speech
                    val distractorIndices = allPossibleDistractors
                    VoxyString.shuffle(distractorIndices)

                    for (possibleDistractor in distractorIndices) {
                        if (!testStrings.contains(possibleDistractor) && !finalDistractors.map { it.text }.contains(possibleDistractor.text)
                            && correctString != possibleDistractor && finalDistractors.size < distractorAmount) {
                            val randomDistractor = DistractorItem()
                            randomDistractor.text = possibleDistractor.text
                            finalDistractors.add(randomDistractor)
                            break
                        }
                    }
                }
            }
        }

        // If enough distractors have been not found, populate remaining open spots with whatever is available.
        if (finalDistractors.size < distractorAmount) {
            // First fallback: fill the open spots from all of the correct string's own
            // distractors, in their listed order.
            for (possibleDistractor in correctString.distractors.all) {
                if (!finalDistractors.contains(possibleDistractor)) finalDistractors.add(possibleDistractor)
                if (finalDistractors.size >= distractorAmount) break
            }
        }
        // Second fallback: walk the other strings in shuffled order and take at most one unused
        // distractor from each until the target is reached.
        if (finalDistractors.size < distractorAmount) { // If there are still not enough distractors
            val distractorIndices = allPossibleDistractors
            VoxyString.shuffle(distractorIndices)

            for (vs in distractorIndices) {
                if (correctString == vs) continue
                for ((_, item) in vs.distractors.all.withIndex()) {
                    if (!finalDistractors.contains(item)) {
                        finalDistractors.add(item)
                        break
                    }
                    if (finalDistractors.size >= distractorAmount) break
                }
                if (finalDistractors.size >= distractorAmount) break
            }
        }
        return finalDistractors
    }

    /**
     * Each key written here must match the one read in restoreState. VoxyString values go through
     * Gson as JSON, and the three lists are stored as string arrays.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("position", position)
        outState.putInt("currentQuestion", currentQuestion)
        outState.putInt("progress", progress)
        outState.putInt("strikes", strikes)

        val gson = Gson()

        outState.putBoolean("test", mTest)
        outState.putBoolean("letChildrenControl", letChildrenControl)
        outState.putString("currentString", gson.toJson(currentString, VoxyString::class.java))
        outState.putLong("currentStartTime", currentStartTime)
        outState.putIntegerArrayList("incorrectIds", incorrectIds)
        outState.putString("questionText", questionText)
        outState.putStringArrayList("answerStrings", answerStrings)

        outState.putInt("minuteCounter", minuteCounter)
        outState.putInt("secondCounter", secondCounter)

        val testStringJsonArray = arrayOfNulls<String>(testStrings.size)
        for (i in testStrings.indices) {
            testStringJsonArray[i] = gson.toJson(testStrings[i], VoxyString::class.java)
        }
        outState.putStringArray("testStrings", testStringJsonArray)

        val correctKeysJsonArray = arrayOfNulls<String>(correctKeys.size)
        for (i in correctKeys.indices) {
            correctKeysJsonArray[i] = gson.toJson(correctKeys[i], VoxyString::class.java)
        }
        outState.putStringArray("correctKeys", correctKeysJsonArray)

        val incorrectKeysJsonArray = arrayOfNulls<String>(incorrectKeys.size)
        for (i in incorrectKeys.indices) {
            incorrectKeysJsonArray[i] = gson.toJson(incorrectKeys[i], VoxyString::class.java)
        }
        outState.putStringArray("incorrectKeys", incorrectKeysJsonArray)

        super.onSaveInstanceState(outState)
    }

    /**
     * A null bundle means a fresh start, and every field keeps its default. Missing string arrays
     * leave their lists unchanged.
     */
    private fun restoreState(state: Bundle?) {
        if (state != null) {
            minuteCounter = state.getInt("minuteCounter")
            secondCounter = state.getInt("secondCounter")

            mTest = state.getBoolean("test")
            letChildrenControl = state.getBoolean("letChildrenControl")

            position = state.getInt("position")
            currentQuestion = state.getInt("currentQuestion")
            progress = state.getInt("progress")
            strikes = state.getInt("strikes")

            val gson = Gson()
            currentString = gson.fromJson(state.getString("currentString"), VoxyString::class.java)
            currentStartTime = state.getLong("currentStartTime")
            questionText = state.getString("questionText")
            answerStrings = state.getStringArrayList("answerStrings")



            val tests = state.getStringArray("testStrings")
            if (tests != null) {
                for (test in tests) {
                    testStrings.add(gson.fromJson(test, VoxyString::class.java))
                }
            }

            val correctKeysJsonArray = state.getStringArray("correctKeys")
            if(correctKeysJsonArray != null) {
                for (correctKey in correctKeysJsonArray) {
                    correctKeys.add(gson.fromJson(correctKey, VoxyString::class.java))
                }
            }

            val incorrectKeysJsonArray = state.getStringArray("incorrectKeys")
            if (incorrectKeysJsonArray != null) {
                for (incorrectKey in incorrectKeysJsonArray) {
                    incorrectKeys.add(gson.fromJson(incorrectKey, VoxyString::class.java))
                }
            }
        }
    }

    abstract fun getActivityView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    companion object {

        fun getIndexForKeyword(oldBody: StringBuilder, oldKeyword: String): Int {
            var body = StringBuilder(oldBody.toString().lowercase(Locale.getDefault()))
            val keyword = oldKeyword.lowercase(Locale.getDefault())

            var result = body.indexOf(" $keyword ") + 1
            if (result < 1) result = body.indexOf(" $keyword,") + 1
            if (result < 1) result = body.indexOf(" $keyword.") + 1
            if (result < 1) result = body.indexOf(" $keyword!") + 1
            if (result < 1) result = body.indexOf(" $keyword?") + 1
            if (result < 1) result = body.indexOf(" $keyword\"") + 1
            if (result < 1) result = body.indexOf("\"$keyword") + 1
            // Any result still below 2 is replaced by a search for a CRLF line break before the
            // keyword, where +2 skips the two break characters. If that also fails, the result
            // becomes -1.
            if (result < 2) {
                result = body.indexOf("\r\n$keyword") + 2
                if (result < 2) result = -1
            }

            if (result < 1) {
                result = -1
            }
            // Last resort: the first plain occurrence of the keyword, which may fall inside a
            // longer word, or -1 when the keyword is absent.
            if (result == -1) {
                result = if (body.indexOf(keyword) == 0) {
                    0
                } else {
                    body.indexOf(keyword)
                }
            }
            return result
        }
    }
}
