/*
 * Runs a reading quiz that reveals an article body piece by piece: each test string, ordered by
 * where it occurs in the body, becomes a question whose answer buttons show it and up to three
 * distractors, each followed by the same stretch of following text. A question starts in
 * nextQuestion, which extends the shown article up to the keyword and fills the buttons. It then
 * goes through onClick and the mark methods to finishCurrent, which fades the screen and posts
 * showCorrectAnswer or showIncorrectAnswer one second later. Those call next, which posts reset
 * two seconds after that; reset clears strikes and the UI and calls nextQuestion again. The shown
 * article length is used as an offset into the body, so each appended piece must continue exactly
 * where the last one ended, and once every test string is asked the result lists go to the hosting
 * activity.
 */
package com.fennotra.news.view.activities

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fennotra.news.R
import com.fennotra.news.mixin.Vars.EActivityType
import com.fennotra.news.mixin.colorFilter
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.DistractorItem
import com.fennotra.news.model.VoxyString

import java.util.Comparator
import java.util.TreeSet

/**
 * Fill-in quiz screen: the learner picks which button completes the article text at the point it
 * stops, with two wrong tries allowed per question.
 */
class SentenceMixFragment : VoxyActivityFragment(), View.OnClickListener {

    private lateinit var mArticleText: TextView
    private lateinit var mBtnAnswer1: Button
    private lateinit var mBtnAnswer2: Button
    private lateinit var mBtnAnswer3: Button
    private lateinit var mBtnAnswer4: Button
    /**
     * Blocks answer taps while a result is animating; it is set on each accepted tap and cleared
     * again only after a first wrong answer or when nextQuestion has filled the buttons.
     */
    private var ignoreClicks = false
    /**
     * Runs the delayed result and reset steps on the main thread so they can touch the views.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * The right answer as it appears in the body, keyword plus trailing context and including any
     * line breaks; it is appended to the article once the question ends.
     */
    private var currentCorrect: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getActivityView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.sentence_mix, container, false)
        mArticleText = view.findViewById(R.id.questionContext)

        mBtnAnswer1 = view.findViewById(R.id.btn_answer_1)
        mBtnAnswer1.setOnClickListener(this)

        mBtnAnswer2 = view.findViewById(R.id.btn_answer_2)
        mBtnAnswer2.setOnClickListener(this)

        mBtnAnswer3 = view.findViewById(R.id.btn_answer_3)
        mBtnAnswer3.setOnClickListener(this)

        mBtnAnswer4 = view.findViewById(R.id.btn_answer_4)
        mBtnAnswer4.setOnClickListener(this)

        return view
    }

    /**
     * Accepts a tap only while fewer than two strikes have been made, so a struck-out question
     * ignores further taps until reset zeroes the count.
     */
    override fun onClick(v: View) {
        if (ignoreClicks) return
        if (strikes < 2) {
            // Set before judging so that a second quick tap during the result animation is
            // dropped.
            ignoreClicks = true
            val chosen = (v as Button).text.toString()
            // Button text is the answer plus the shared trailing context, so the right button's
            // text is the correct answer without its line breaks.
            if (isCorrectLabel(chosen)) {
                markCorrect(v)
            } else {
                markIncorrect(v)
            }
        }
    }

    /**
     * The strike is counted before the check, so the first wrong tap leaves strikes at 1 and
     * re-enables taps, and the second makes it 2 and ends the question.
     */
    private fun markIncorrect(view: View) {
        strikes++
        markViewCorrectIncorrect(view, false)
        if (strikes > 1) {
            struckOut()
        } else {
            ignoreClicks = false
        }
    }

    /**
     * Records how long the question took and files it as missed, then runs the end-of-question
     * animation with the red answer path.
     */
    private fun struckOut() {
        currentString!!.setTiming(currentStartTime, System.currentTimeMillis())
        incorrectKeys.add(currentString!!)

        finishCurrent(false)
    }

    /**
     * Disables the tapped button and gives it a tick or cross icon on the right and a matching
     * background; the tag records the outcome on the view.
     */
    private fun markViewCorrectIncorrect(view: View, correct: Boolean) {
        (view as Button).isEnabled = false

        if (correct) {
            view.tag = "correct"
            val d = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_correct)
            d.colorFilter(
                ContextCompat.getColor(
                    requireActivity(), R.color.alpha_50
                )
            )
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null)
            view.setBackgroundResource(R.drawable.btn_correct)

        } else {
            view.tag = "incorrect"

            val d = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_incorrect)
            d.colorFilter(
                ContextCompat.getColor(
                    requireActivity(), R.color.alpha_50
                )
            )
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null)
            view.setBackgroundResource(R.drawable.btn_incorrect)
        }
    }

    /**
     * Timing runs from currentStartTime, set in nextQuestion, to this tap, so time spent on
     * earlier wrong taps is included.
     */
    private fun markCorrect(view: View) {
        markViewCorrectIncorrect(view, true)

        currentString!!.setTiming(currentStartTime, System.currentTimeMillis())
        correctKeys.add(currentString!!)

        finishCurrent(true)
    }

    override val wordIds: ArrayList<String>?
        get() = null

    /**
     * Asks for as many strings as the difficulty level shows, filtered by its part-of-speech
     * criteria.
     */
    fun getStringsForPos(): ArrayList<VoxyString> {
        return getStrings(difficultyLevel.stringsToShow, false, difficultyLevel.stringPOSCriteria)
    }

    /**
     * Builds the question list only when it is empty, so a recreated fragment that already has
     * test strings does not restart the quiz.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (testStrings.size == 0) {
            testStrings = getStringsForPos()
            // Passing through a TreeSet drops strings that its ordering treats as equal before
            // they are copied back into the list.
            val t = TreeSet<VoxyString>()
            for (str in testStrings) {
                t.add(str)
            }
            testStrings.clear()
            for (str in t) {
                testStrings.add(str)
            }
            // Orders questions by position in the body so that the article can be revealed front
            // to back.
            testStrings.sortWith(CustomComparator())
            nextQuestion()
        }
    }

    /**
     * Builds distractors in up to three passes: one per entry in distractorTypes, then at most one
     * matching the level's part-of-speech criteria, then at most one of any kind, with the last
     * two passes running only while fewer distractors exist than types. A candidate from
     * allStrings must not be a test string, must not equal the current string and must have text
     * not already used.
     */
    private fun getSentenceMixDistractors(
        distractorTypes: ArrayList<String>?,
        currentString: VoxyString?,
        testStrings: ArrayList<VoxyString>?
    ): MutableList<DistractorItem> {
        //find our distractors based on description
        val distractors = ArrayList<DistractorItem>()

        if (distractorTypes != null) {
            for (dType in distractorTypes) {
                // A named type takes the first distractor of that type stored on the current
                // string that is not already in the list; if all are taken, that type adds
                // nothing.
                if (dType != "random") {
                    val distractorsForType = currentString
                        ?.distractors
                        ?.getByType(dType)
                    if (distractorsForType!!.isNotEmpty()) {
                        val index = distractorsForType
                            .indices
                            .firstOrNull { !distractors.contains(distractorsForType[it]) }

                        if (index != null) {
                            distractors.add(distractorsForType[index])
                        }
                    }
                } else {
                    // The "random" type takes the first qualifying string after shuffling, so
                    // which one is chosen changes between calls.
                    VoxyString.shuffle(allStrings)
                    for (d in allStrings) {
                        if (!testStrings!!.contains(d)) {
                            if (distractors.all { it.text != d.text }
                                && currentString != d) {
                                val di = DistractorItem()
                                di.audioUrl = resourceHelper!!.getAudioUrlForString(d)
                                di.text = d.text
                                distractors.add(di)
                                break
                            }
                        }
                    }
                }
            }
        }
        // Example: with three types of which one found no stored distractor, two are collected, so
        // this pass tries one string whose part of speech is in the level's criteria.
        if (distractors.size < distractorTypes!!.size) {
            val posList: MutableList<String> = difficultyLevel.stringPOSCriteria!!.toMutableList()
            VoxyString.shuffle(allStrings)
            for (distractor in allStrings) {
                if (posList.contains(distractor.pos)) {
                    if (!testStrings!!.contains(distractor)) {
                        if (distractors.all { it.text != distractor.text }
                            && currentString != distractor) {
                            val distractorItem = DistractorItem()
                            distractorItem.audioUrl =
                                resourceHelper!!.getAudioUrlForString(distractor)
                            distractorItem.text = distractor.text
                            distractors.add(distractorItem)
                            break
                        }
                    }
                }
            }
        }

        // Last fallback with no part-of-speech filter, for when the previous pass also found
        // nothing suitable.
        if (distractors.size < distractorTypes.size) {
            VoxyString.shuffle(allStrings)
            for (distractor in allStrings) {
                if (!testStrings!!.contains(distractor)) {
                    if (distractors.all { it.text != distractor.text }
                        && currentString != distractor) {
                        val distractorItem = DistractorItem()
                        distractorItem.audioUrl =
                            resourceHelper!!.getAudioUrlForString(distractor)
                        distractorItem.text = distractor.text
                        distractors.add(distractorItem)
                        break
                    }
                }
            }
        }

        return distractors
    }

    /**
     * Final step of each question, run two seconds after next: it zeroes strikes, restores the
     * buttons and loads the next question.
     */
    var reset: Runnable =
        Runnable {
            // Stops the delayed chain when the fragment is no longer visible, so no views are
            // touched and no further question is loaded.
            if (!isVisible) return@Runnable
            strikes = 0
            resetUi()
            nextQuestion()
        }
    /**
     * Green path: appends the full correct text to the article, which keeps the shown text a
     * prefix of the body for the next append in nextQuestion.
     */
    private val showCorrectAnswer = Runnable {
        if (!isVisible) return@Runnable
        val ssb = SpannableStringBuilder(mArticleText.text)
        // After this append the article length equals the body offset where the answer's context
        // ended, which is the start index nextQuestion uses next time.
        ssb.append(currentCorrect)
        mArticleText.text = ssb
        val fadeInOut = ObjectAnimator.ofFloat(
            mArticleText, "alpha",
            0f, 1f
        )
        fadeInOut.duration = 1000
        next()
    }
    /**
     * Restores the correct look on whichever button shows the right answer, so after a strike-out
     * the learner sees which one it was.
     */
    private fun highlightCorrect() {
        val buttons =
            arrayOf(mBtnAnswer1, mBtnAnswer2, mBtnAnswer3, mBtnAnswer4)
        // Compares the raw label with currentCorrect; null is returned when no button matches and
        // then nothing is styled.
        val btn =
            buttons.firstOrNull { it.text.toString() == currentCorrect }
        btn?.let {
            val d = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_correct)
            d.colorFilter(
                ContextCompat.getColor(
                    requireActivity(), R.color.alpha_50
                )
            )

            it.setBackgroundResource(R.drawable.btn_correct)
            it.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null)
        }
    }

    /**
     * Red path: appends the correct text like the green path but marks the appended part with a
     * background and text colour, then highlights the right button.
     */
    private val showIncorrectAnswer = Runnable {

        if (!isVisible) return@Runnable
        val ssb = SpannableStringBuilder(mArticleText.text)
        ssb.append(currentCorrect)
        val color =
            BackgroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.btn_incorrect_default))

        // Example: a 40-character article plus "cat sat" gives length 47, so both spans cover
        // offsets 40 to 47, exactly the appended answer.
        ssb.setSpan(
            color,
            ssb.length - currentCorrect!!.length,
            ssb.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val color2 = ForegroundColorSpan(
            ContextCompat.getColor(
                requireActivity(),
                R.color.font_content_color_light
            )
        )
        ssb.setSpan(
            color2,
            ssb.length - currentCorrect!!.length, ssb.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        mArticleText.text = ssb
        val fadeInOut = ObjectAnimator.ofFloat(
            mArticleText, "alpha",
            0f, 1f
        )
        fadeInOut.duration = 1000
        highlightCorrect()
        next()
    }

    /**
     * Sets up question currentQuestion, or reports results once it reaches the list size; it
     * restarts the timer and re-enables taps after the buttons are filled.
     */
    private fun nextQuestion() {
        currentStartTime = System.currentTimeMillis()

        // Example of progress: question index 3 of 12 gives 3 / 12 * 100 = 25 percent.
        if (currentQuestion < testStrings.size) {
            setProgress((currentQuestion.toDouble() / testStrings.size.toDouble() * 100).toInt())
            val body = resourceHelper!!.body
            currentString = testStrings[currentQuestion]
            val sb = StringBuilder(body)
            // A negative index is treated as the keyword not being found, and then the article
            // text is left unchanged.
            var start = getIndexForKeyword(sb, currentString!!.text!!)
            // Later questions append only the body from the current article length up to the
            // keyword; the first question replaces the text with the body before its keyword.
            if (currentQuestion > 0 && start > -1) {
                val until = mArticleText.text.length
                val toAppend = body.substring(until, start)
                val ssb = SpannableStringBuilder(mArticleText.text)
                ssb.append(toAppend)
                mArticleText.text = ssb
            } else if (start > -1) {
                val toAppend = body.substring(0, start)
                val ssb = SpannableStringBuilder(toAppend)
                mArticleText.text = ssb
            }

            val sb2 = StringBuilder(body)
            // The word walk below moves start forward over spaces to mark where the answer's
            // trailing context ends.
            var firstStart = getIndexForKeyword(sb2, currentString!!.text!!)
            start = firstStart
            // Example: body "The cat sat on the mat." with keyword "cat" at 4 and two words: the
            // spaces at 7 and 11 are reached, so start becomes 11 and the context is "cat sat".
            val wordTarget = getWordCount()
            for (i in 0 until wordTarget) {
                val nextSpace = body.indexOf(" ", start + 1)
                // When no further space exists, the end moves to the next period; for "mat" at 19
                // in that body start becomes 22, giving context "mat".
                if (nextSpace > 0) {
                    start = nextSpace
                } else {
                    val nextPeriod = body.indexOf(".", start)
                    if (nextPeriod > 0) {
                        start = nextPeriod
                    }
                    break
                }
            }
            // The context must stop before the next question's keyword; the last question instead
            // uses the last body index as its limit.
            val nextTestIdx =
                if (currentQuestion < testStrings.size - 1) {
                    val nxtStr = StringBuilder(body)
                    getIndexForKeyword(nxtStr, testStrings[currentQuestion + 1].text!!)
                } else {
                    body.length - 1
                }

            // Example: if the next keyword "sat" starts at 8, start drops from 11 to 8 and the
            // context becomes "cat ", so corresp is a single space.
            if (nextTestIdx < start) start = nextTestIdx
            if (start >= body.length) start = body.length - 1
            // A missing keyword falls back to offset 0 so the substring below stays inside the
            // body.
            if (firstStart < 0) { //something has gone horribly wrong.
                firstStart = 0
            }
            var contextStr = ""
            if (firstStart < body.length && firstStart < start) {
                contextStr = body.substring(firstStart, start)
            }

            var corresp = ""
            // corresp is the context after the keyword, taken by length; it is empty when the
            // context is no longer than the keyword.
            if (currentString!!.text!!.length < contextStr.length) {
                corresp = contextStr.substring(currentString!!.text!!.length)
            }

            val distractorTypes = getDistractorDescription()
            val distractors =
                getSentenceMixDistractors(
                    distractorTypes,
                    currentString!!,
                    testStrings
                )

            // Keeps the last three distractors, so with four or more those added earliest are
            // dropped and at most four answers exist.
            while (distractors.size > 3) {
                distractors.removeAt(0)
            }

            val answers = ArrayList<DistractorItem>()
            val cur = DistractorItem()
            cur.text = currentString!!.text
            answers.add(cur)


            // Built from the keyword and context but with line breaks kept, which is why labels
            // and isCorrectLabel strip them before comparing.
            currentCorrect = currentString!!.text + corresp
            answers.addAll(distractors)
            answers.shuffle()

            // Each label is an answer plus the same stripped context, so only the first word or
            // words differ between buttons.
            mBtnAnswer1.text = answers[0].text + corresp.replace("(\\r|\\n)".toRegex(), "")
            mBtnAnswer2.text = answers[1].text + corresp.replace("(\\r|\\n)".toRegex(), "")
            // Buttons 3 and 4 are hidden when there are too few distractors; resetUi makes them
            // visible again for the next question.
            if (answers.size < 3) {
                mBtnAnswer3.gone()
            } else {
                mBtnAnswer3.text = answers[2].text + corresp.replace("(\\r|\\n)".toRegex(), "")
            }

            if (answers.size < 4) {
                mBtnAnswer4.gone()
            } else {
                mBtnAnswer4.text = answers[3].text + corresp.replace("(\\r|\\n)".toRegex(), "")
            }

            // Advanced only after a question is shown, so the end branch runs on the call after
            // the last question.
            currentQuestion++
            ignoreClicks = false
        } else { //we're done
            (activity as ActivityHandler?)!!.finishCurrentActivity(
                correctKeys,
                incorrectKeys,
                EActivityType.SENTENCE_MIX
            )
        }
        mArticleText.requestFocus()
    }

    /**
     * Fades all four buttons in over half a second and returns each to its unanswered state:
     * enabled, default background, text colour and no icon.
     */
    private fun resetUi() {
        val fadeInOut1 = ObjectAnimator.ofFloat(
            mBtnAnswer1, "alpha",
            0f, 1f
        )
        fadeInOut1.duration = 500
        val fadeInOut2 = ObjectAnimator.ofFloat(
            mBtnAnswer2, "alpha",
            0f, 1f
        )
        fadeInOut2.duration = 500
        val fadeInOut3 = ObjectAnimator.ofFloat(
            mBtnAnswer3, "alpha",
            0f, 1f
        )
        fadeInOut3.duration = 500
        val fadeInOut4 = ObjectAnimator.ofFloat(
            mBtnAnswer4, "alpha",
            0f, 1f
        )
        fadeInOut4.duration = 500
        val set = AnimatorSet()
        set.playTogether(fadeInOut1, fadeInOut2, fadeInOut3, fadeInOut4)
        set.start()

        // The tags set by markViewCorrectIncorrect are cleared here so no button keeps an earlier
        // result.
        mBtnAnswer1.tag = "unset"
        mBtnAnswer1.isEnabled = true
        mBtnAnswer1.setBackgroundResource(R.drawable.btn_activity)
        mBtnAnswer1.setTextColor(ContextCompat.getColor(requireActivity(), R.color.font_content_color_light))
        mBtnAnswer1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        mBtnAnswer2.tag = "unset"
        mBtnAnswer2.isEnabled = true
        mBtnAnswer2.setBackgroundResource(R.drawable.btn_activity)
        mBtnAnswer2.setTextColor(ContextCompat.getColor(requireActivity(), R.color.font_content_color_light))
        mBtnAnswer2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        mBtnAnswer3.tag = "unset"
        mBtnAnswer3.visible()
        mBtnAnswer3.isEnabled = true
        mBtnAnswer3.setBackgroundResource(R.drawable.btn_activity)
        mBtnAnswer3.setTextColor(ContextCompat.getColor(requireActivity(), R.color.font_content_color_light))
        mBtnAnswer3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        mBtnAnswer4.tag = "unset"
        mBtnAnswer4.visible()
        mBtnAnswer4.isEnabled = true
        mBtnAnswer4.setBackgroundResource(R.drawable.btn_activity)
        mBtnAnswer4.setTextColor(ContextCompat.getColor(requireActivity(), R.color.font_content_color_light))
        mBtnAnswer4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

    }


    private fun getAlphaValue(v: View): Float {
        val chosen = (v as Button).text.toString()
        // The button whose label is the correct answer stays fully opaque, and the others fade
        // to 0.3.
        return if (isCorrectLabel(chosen)) 1f else 0.3f
    }

    /** Button labels are the answers without their line breaks, so the right label is the correct answer without them. */
    private fun isCorrectLabel(label: String) = label == currentCorrect!!.replace("(\\r|\\n)".toRegex(), "")

    /**
     * Fades the article out and fades the wrong buttons to 0.3 while the right one stays at 1, all
     * over one second, then posts the result step at one second so it starts once the fade is
     * done.
     */
    private fun finishCurrent(shouldShowCorrect: Boolean) {
        val fadeInOut = ObjectAnimator.ofFloat(
            mArticleText, "alpha",
            1f, 0f
        )
        fadeInOut.duration = 1000
        val fadeInOut1 = ObjectAnimator.ofFloat(
            mBtnAnswer1,
            "alpha",
            1f,
            getAlphaValue(mBtnAnswer1)
        )
        fadeInOut1.duration = 1000
        val fadeInOut2 = ObjectAnimator.ofFloat(
            mBtnAnswer2,
            "alpha",
            1f,
            getAlphaValue(mBtnAnswer2)
        )

        fadeInOut2.duration = 1000
        val fadeInOut3 = ObjectAnimator.ofFloat(
            mBtnAnswer3,
            "alpha",
            1f,
            getAlphaValue(mBtnAnswer3)
        )

        fadeInOut3.duration = 1000
        val fadeInOut4 = ObjectAnimator.ofFloat(
            mBtnAnswer4,
            "alpha",
            1f,
            getAlphaValue(mBtnAnswer4)
        )

        fadeInOut4.duration = 1000
        val set = AnimatorSet()
        set.playTogether(fadeInOut, fadeInOut1, fadeInOut2, fadeInOut3, fadeInOut4)
        set.start()

        // shouldShowCorrect is true from markCorrect and false from struckOut, choosing the green
        // or red reveal.
        if (shouldShowCorrect) {
            mHandler.postDelayed(showCorrectAnswer, 1000)
        } else {
            mHandler.postDelayed(showIncorrectAnswer, 1000)
        }

    }

    override val activityType: EActivityType
        get() = EActivityType.SENTENCE_MIX

    override fun getActivityDescription(context: Context): String {
        return context.getString(R.string.activity_sentencemix_description)
    }

    private fun getDistractorDescription(): ArrayList<String>? {
        return difficultyLevel.distractorCriteria
    }

    /**
     * Fades the article back in over one second and posts reset two seconds later, giving the
     * learner time to read the revealed answer.
     */
    private fun next() {
        val fadeInOut = ObjectAnimator.ofFloat(
            mArticleText, "alpha",
            0f, 1f
        )
        fadeInOut.duration = 1000
        val set = AnimatorSet()
        set.play(fadeInOut)
        set.start()
        // With the one-second delay in finishCurrent, the next question loads about three seconds
        // after the deciding tap.
        mHandler.postDelayed(reset, 2000)
    }

    private fun getWordCount(): Int {
        return difficultyLevel.answerWordLength
    }

    /**
     * Orders test strings by where their text occurs in the body, working the index out once per
     * string and storing it on the string.
     */
    inner class CustomComparator : Comparator<VoxyString> {
        var bodyBuilder = StringBuilder(resourceHelper!!.body)
        override fun compare(arg0: VoxyString, arg1: VoxyString): Int {
            // An index of -1 marks a string not yet looked up; a stored value is reused on later
            // comparisons.
            if (arg0.index == -1) {
                val idx = getIndexForKeyword(bodyBuilder, arg0.text!!)
                arg0.index = idx
            }
            if (arg1.index == -1) {
                val idx1 = getIndexForKeyword(bodyBuilder, arg1.text!!)
                arg1.index = idx1
            }
            // Strings at the same body index compare equal, and a smaller index sorts first.
            if (arg0.index == arg1.index) {
                return 0
            }
            return if (arg0.index > arg1.index) {
                1
            } else -1
        }
    }

    companion object {
        /**
         * Stores the resource id under the "resId" argument key so it survives fragment
         * recreation.
         */
        fun newInstance(resId: String): SentenceMixFragment {
            val args = Bundle()
            val fragment = SentenceMixFragment()
            args.putString("resId", resId)
            fragment.arguments = args
            return fragment
        }
    }
}
