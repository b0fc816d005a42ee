/*
 * Runs a memory quiz: a preview shows up to six words on buttons during a countdown, then hides
 * them and asks for the word that matches each shown definition. onActivityCreated loads and
 * shuffles the word list and calls showRevealer, which tags the buttons with the previewed words
 * and starts a background countdown thread. When the countdown ends, mRevealer blanks the buttons
 * and nextQuestion shows the first definition. Each tap goes to onClick, which scores it against
 * currentString; finishCurrent then schedules handleNext to move on. The handlingClick flag,
 * correctViews and the strike counters carry state between these steps, and the last nextQuestion
 * hands correctKeys and incorrectKeys to the hosting ActivityHandler.
 */
package com.fennotra.news.view.activities

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.mixin.ToResearchMGFException
import com.fennotra.news.mixin.colorFilter
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.mixin.Vars
import com.fennotra.news.model.VoxyString

/**
 * Each of the six answer buttons sends its taps to onClick. A button's tag holds its previewed
 * word, while its text is blanked during questions and is refilled only when the word is revealed.
 */
class MemoryGameFragment : VoxyActivityFragment(), View.OnClickListener {
    /**
     * Seconds left in the preview. The timer thread sets it to previewDuration before counting
     * down, and nextQuestion resets it.
     */
    private var pTime: Int = 0
    /**
     * Preview length in seconds, taken from difficultyLevel in onActivityCreated.
     */
    private var previewDuration: Int = 0
    private var mBtnAnswer1: Button? = null
    private var mBtnAnswer2: Button? = null
    private var mBtnAnswer3: Button? = null
    private var mBtnAnswer4: Button? = null
    private var mBtnAnswer5: Button? = null
    private var mBtnAnswer6: Button? = null
    private var previewTimer: TextView? = null
    private var previewTimerThread: Thread? = null
    /**
     * Wrong taps allowed on one question before it is scored incorrect, copied from strikeCount.
     */
    private var memoryStrikeCount: Int = 0
    /**
     * Wrong taps made on the current question; nextQuestion sets it back to 0.
     */
    private var memoryStrikes: Int = 0
    /**
     * Main-thread handler, so the countdown thread can change previewTimer through updatePreview
     * without touching views off the UI thread.
     */
    private val mHandlerUpdatePreview = Handler (Looper.getMainLooper())

    // Counts the shown preview time down by one second
    private val updatePreview = object : Runnable {
        override fun run() {
            // Reads the number back from the label, dropping the colon, so "5" becomes 4 and ":10"
            // becomes 9. Text that does not parse counts as 0.
            val remaining = (previewTimer?.text.toString().replace(":","").toIntOrNull()?: 0) - 1
            // Pads single digits, so 4 is shown as ":04" and 12 as ":12".
            val timeString = if (remaining < 10) ":0${remaining}" else ":${remaining}"
            previewTimer!!.text = timeString
        }
    }

    private var handlingClick: Boolean = false
    /**
     * Delivers mRevealer from the countdown thread to the main thread.
     */
    private val revealer  = Handler(Looper.getMainLooper())
    /**
     * Start time passed to setTiming together with the tap time; both mRevealer and nextQuestion
     * set it.
     */
    private var currentStart: Long = 0L
    /**
     * Buttons answered correctly in this round. resetUi keeps them revealed and disabled, and
     * showRevealer empties the list for a new preview.
     */
    private val correctViews = ArrayList<View>()

    private val mRevealer: Runnable = object : Runnable {
        override fun run() {
            // The countdown thread runs to its end even after the fragment is hidden or removed,
            // so the reveal is dropped in that case.
            if(!isVisible) return
            previewTimer!!.text = previewDuration.toString()
            requireView().findViewById<View>(R.id.instructions).gone()
            requireView().findViewById<View>(R.id.definitionWrapper).visible()
            currentStart = System.currentTimeMillis()
            // Buttons come back enabled with blank text. Their tags still hold the words, and
            // those tags are what onClick compares.
            mBtnAnswer1?.isEnabled = true
            mBtnAnswer1?.text = ""
            mBtnAnswer2?.isEnabled = true
            mBtnAnswer2?.text = ""
            mBtnAnswer3?.isEnabled = true
            mBtnAnswer3?.text = ""
            mBtnAnswer4?.isEnabled = true
            mBtnAnswer4?.text = ""
            mBtnAnswer5?.isEnabled = true
            mBtnAnswer5?.text = ""
            mBtnAnswer6?.isEnabled = true
            mBtnAnswer6?.text = ""
            // Shows the first definition; currentQuestion still points at the first previewed word
            // here.
            nextQuestion()
        }
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments Bundle.
         */
        fun newInstance(): MemoryGameFragment {
            val args = Bundle()
            val fragment = MemoryGameFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getActivityView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only inflates and binds views; the game starts in onActivityCreated.
        val view = inflater.inflate(R.layout.memory_game, container, false)

        previewTimer = view.findViewById(R.id.previewTimer)

        // All six buttons share this fragment as their click listener, and onClick tells them
        // apart by their tags.
        mBtnAnswer1 = view.findViewById(R.id.btn_answer_1)
        mBtnAnswer1!!.setOnClickListener(this)
        mBtnAnswer2 = view.findViewById(R.id.btn_answer_2)
        mBtnAnswer2!!.setOnClickListener(this)
        mBtnAnswer3 = view.findViewById(R.id.btn_answer_3)
        mBtnAnswer3!!.setOnClickListener(this)
        mBtnAnswer4 = view.findViewById(R.id.btn_answer_4)
        mBtnAnswer4!!.setOnClickListener(this)
        mBtnAnswer5 = view.findViewById(R.id.btn_answer_5)
        mBtnAnswer5!!.setOnClickListener(this)
        mBtnAnswer6 = view.findViewById(R.id.btn_answer_6)
        mBtnAnswer6!!.setOnClickListener(this)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Loads the word list only when it is empty, so a list already held by the base class is
        // reused and reshuffled.
        if (testStrings.size == 0) {
            testStrings = getStrings(true)
        }
        testStrings.shuffle()
        // Buttons 5 and 6 are shown for more than four words, but showRevealer hides them again
        // unless there are more than eight.
        if (testStrings.size > 4) {
            mBtnAnswer5!!.visible()
            mBtnAnswer6!!.visible()
        }
        previewDuration = getPreviewDuration()
        if(savedInstanceState != null){
            pTime = savedInstanceState.getInt("pTime")
        }
        previewTimer!!.text = previewDuration.toString()
        // Copies the allowed strikes once, before the first question.
        memoryStrikeCount = strikeCount
        // Must run after the list is loaded and previewDuration is set, because it picks the
        // preview words and starts the countdown.
        showRevealer()
    }

    private fun getPreviewDuration(): Int {
        return difficultyLevel.previewDuration
    }

    private val mHandler = Handler(Looper.getMainLooper())

    private fun startPreviewTimer() {
        // Counts on a background thread so that sleeping does not block the UI. Every change to
        // views is posted to the main-thread handlers.
        previewTimerThread = Thread(object : Runnable {
            override fun run() {
                pTime = previewDuration
                // With previewDuration 5, the loop posts five updates one second apart, so the
                // label goes from :04 down to :00, and the reveal follows about five seconds after
                // the start. With 0, the reveal is posted at once.
                while (pTime > 0) {
                    mHandlerUpdatePreview.post(updatePreview)
                    pTime--
                    try {
                        Thread.sleep(1000)
                    } catch (e: Exception) {
                        // An interrupted sleep is reported and the loop continues, so that second
                        // is cut short rather than ending the preview.
                        FirebaseCrashlytics.getInstance().recordException(ToResearchMGFException(e))

                    }
                }
                // Posted after the loop, so the buttons are revealed only once the countdown is
                // done.
                revealer.post(mRevealer)
            }
        })
        previewTimerThread!!.start()
    }

    private fun showRevealer() {
        // A new preview starts with no locked correct answers.
        correctViews.clear()
        requireView().findViewById<View>(R.id.instructions).visible()
        requireView().findViewById<View>(R.id.definitionWrapper).gone()
        // Buttons stay disabled during the preview, so words cannot be tapped while they are still
        // visible.
        mBtnAnswer1!!.isEnabled = false
        mBtnAnswer2!!.isEnabled = false
        mBtnAnswer3!!.isEnabled = false
        mBtnAnswer4!!.isEnabled = false
        mBtnAnswer5!!.isEnabled = false
        mBtnAnswer6!!.isEnabled = false
        startPreviewTimer()
        // With 10 words at question 0, this previews indices 0 to 5 in a new order. With 6 words
        // it previews four, since 6 > 0 + 4. With 4 or fewer words it previews them all,
        // reshuffled.
        val previewStrings = when {
            testStrings.size > 8 -> {
                testStrings.subList(currentQuestion, currentQuestion + 6).shuffled()
            }
            testStrings.size > currentQuestion + 4 -> {
                testStrings.subList(currentQuestion, currentQuestion + 4).shuffled()
            }
            else -> {
                testStrings.shuffled()
            }
        }
        mBtnAnswer1!!.tag = previewStrings[0].text
        mBtnAnswer2!!.tag = previewStrings[1].text
        mBtnAnswer3!!.tag = previewStrings[2].text
        // Button 4 is used only when at least four words are previewed; with three words it is
        // hidden.
        if (previewStrings.size > 3) {
            mBtnAnswer4!!.tag = previewStrings[3].text
            mBtnAnswer4!!.visible()
        } else {
            mBtnAnswer4!!.gone()
        }
        // Buttons 5 and 6 match the six-word case above, so the same size check decides both.
        if (testStrings.size > 8) {
            mBtnAnswer5!!.tag = previewStrings[4].text
            mBtnAnswer6!!.tag = previewStrings[5].text
        } else {
            mBtnAnswer5!!.gone()
            mBtnAnswer6!!.gone()
        }
        mBtnAnswer1!!.text = mBtnAnswer1!!.tag.toString()
        mBtnAnswer2!!.text = mBtnAnswer2!!.tag.toString()
        mBtnAnswer3!!.text = mBtnAnswer3!!.tag.toString()
        mBtnAnswer3!!.tag = previewStrings[2].text
        if (previewStrings.size > 3) {
            mBtnAnswer4!!.text = mBtnAnswer4!!.tag.toString()
        }
        if (testStrings.size > 8) {
            mBtnAnswer5!!.text = mBtnAnswer5!!.tag.toString()
            mBtnAnswer6!!.text = mBtnAnswer6!!.tag.toString()
        }
        // Only previewed words have a button, so the words left out of the preview are not asked.
        if (currentQuestion == 0) testStrings.retainAll(previewStrings)
    }

    private fun nextQuestion() {
        pTime = previewDuration
        // Progress is the share of questions passed, so question index 3 of 6 gives 50. An empty
        // list gives 0/0, which is NaN, and toInt turns it into 0.
        setProgress(((currentQuestion.toDouble()/testStrings.size) * 100).toInt())
        memoryStrikes =0
        // A currentQuestion past the end means every remaining word was asked, and the scored keys
        // go to the host activity.
        if (currentQuestion >= testStrings.size) {
            (activity as ActivityHandler).finishCurrentActivity(
                correctKeys,
                incorrectKeys,
                activityType
            )
        } else {
            resetUi()
            // Each question's answer time is measured from when its definition is shown.
            currentStart = System.currentTimeMillis()
            // currentString is the word whose definition is shown; onClick compares button tags
            // against its text.
            currentString = testStrings[currentQuestion]
            requireView().findViewById<TextView>(R.id.definition).text =
                currentString!!.definition
        }
        // Incremented on both branches, so each call uses up one index.
        currentQuestion++
    }

    /**
     * Blanks and re-enables all six buttons for a new question, then restores the correctly
     * answered ones as revealed and locked. Earlier right answers stay visible, while wrong
     * guesses are hidden again.
     */
    private fun resetUi() {
        mBtnAnswer1?.text = ""
        mBtnAnswer1?.isEnabled = true
        mBtnAnswer1?.setBackgroundResource(R.drawable.btn_activity)
        mBtnAnswer1?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        mBtnAnswer2?.text = ""
        mBtnAnswer2?.isEnabled = true
        mBtnAnswer2?.setBackgroundResource(R.drawable.btn_activity)
        mBtnAnswer2?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        mBtnAnswer3?.text = ""
        mBtnAnswer3?.isEnabled = true
        mBtnAnswer3?.setBackgroundResource(R.drawable.btn_activity)
        mBtnAnswer3?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        mBtnAnswer4?.text = ""
        mBtnAnswer4?.isEnabled = true
        mBtnAnswer4?.setBackgroundResource(R.drawable.btn_activity)
        mBtnAnswer4?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        mBtnAnswer5?.text = ""
        mBtnAnswer5?.isEnabled = true
        mBtnAnswer5?.setBackgroundResource(R.drawable.btn_activity)
        mBtnAnswer5?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        mBtnAnswer6?.text = ""
        mBtnAnswer6?.isEnabled = true
        mBtnAnswer6?.setBackgroundResource(R.drawable.btn_activity)
        mBtnAnswer6?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        correctViews.forEach {
            val lockDraw = AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_correct)
            lockDraw!!.colorFilter(ContextCompat.getColor(requireActivity(), R.color.alpha_50))
            (it as Button).text = it.tag.toString()
            it.setBackgroundResource(R.drawable.btn_correct)
            it.setCompoundDrawablesWithIntrinsicBounds(null, null, lockDraw, null)
            it.isEnabled = false
        }
    }

    override fun onClick(v: View) {
        val btn = v as Button
        // A button without a tag has no word and ignores taps.
        if(btn.tag == null) return
        // handlingClick blocks further taps while an answer animates. When the question ends
        // it stays true until handleNext clears it.
        if (!handlingClick) {
            handlingClick = true
            // The tapped button is disabled and shows its word, whether the answer is right or
            // wrong.
            v.isEnabled = false
            btn.text = btn.tag.toString()
            val answerText = btn.tag.toString()
            // A right answer is timed, scored as correct and locked through correctViews for the
            // rest of the round.
            if (answerText == currentString!!.text) {
                val lockDraw = AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_correct)
                lockDraw.colorFilter(ContextCompat.getColor(requireActivity(), R.color.alpha_50))
                btn.setBackgroundResource(R.drawable.btn_correct)
                btn.setCompoundDrawablesWithIntrinsicBounds(null, null, lockDraw, null)
                currentString!!.setTiming(currentStart, System.currentTimeMillis())
                correctKeys.add(currentString!!)
                finishCurrent()
                correctViews.add(v)
            } else {
                val lockDraw = AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_incorrect)
                lockDraw.colorFilter(ContextCompat.getColor(requireActivity(), R.color.alpha_50))
                btn.setBackgroundResource(R.drawable.btn_incorrect)
                btn.setCompoundDrawablesWithIntrinsicBounds(null, null, lockDraw, null)
                // With memoryStrikeCount 1, the first wrong tap only marks the button, and the
                // second scores the word incorrect and ends the question. With 0, the first wrong
                // tap ends it.
                if(memoryStrikes >= memoryStrikeCount) {
                    currentString!!.setTiming(currentStart, System.currentTimeMillis())
                    incorrectKeys.add(currentString!!)
                    finishCurrent()
                }
                // The increment comes after the check, so the check counts only earlier wrong
                // taps. Once memoryStrikes passes memoryStrikeCount, handlingClick stays set until
                // handleNext runs.
                memoryStrikes++
                if (memoryStrikes <= memoryStrikeCount) handlingClick = false
            }
        }
    }

    /**
     * Runs a 700 ms alpha animation on each button's parent row, with getAlphaValue giving the end
     * value. It then posts handleNext after 1200 ms, so the next question comes after the
     * animation ends.
     */
    private fun finishCurrent() {
        val button1Animator =
            ObjectAnimator.ofFloat(
                mBtnAnswer1!!.parent,
                "alpha",
                1f,
                getAlphaValue(mBtnAnswer1!!)
            ).apply {
                duration = 700
            }
        val button2Animator =
            ObjectAnimator.ofFloat(
                mBtnAnswer2!!.parent,
                "alpha",
                1f,
                getAlphaValue(mBtnAnswer2!!)
            ).apply {
                duration = 700
            }
        val button3Animator =
            ObjectAnimator.ofFloat(
                mBtnAnswer3!!.parent,
                "alpha",
                1f,
                getAlphaValue(mBtnAnswer3!!)
            ).apply {
                duration = 700
            }
        val button4Animator =
            ObjectAnimator.ofFloat(
                mBtnAnswer4!!.parent,
                "alpha",
                1f,
                getAlphaValue(mBtnAnswer4!!)
            ).apply {
                duration = 700
            }
        val button5Animator =
            ObjectAnimator.ofFloat(
                mBtnAnswer5!!.parent,
                "alpha",
                1f,
                getAlphaValue(mBtnAnswer5!!)
            ).apply {
                duration = 700
            }
        val button6Animator =
            ObjectAnimator.ofFloat(
                mBtnAnswer6!!.parent,
                "alpha",
                1f,
                getAlphaValue(mBtnAnswer6!!)
            ).apply {
                duration = 700
            }

        AnimatorSet().apply {
            playTogether(
                button1Animator,
                button2Animator,
                button3Animator,
                button4Animator,
                button5Animator,
                button6Animator
            )
        }.start()
        mHandler.postDelayed(handleNext, 1200)
    }

    // Disables the row of an untagged button or of the correct answer
    private fun getAlphaValue(v: View): Float {
        // Returns 1f either way, so the rows end at full alpha. The tag check against
        // currentString decides only whether the parent row is disabled.
        return if (
            v.tag != null &&
            v.tag.toString() != currentString!!.text
        )
            1f
        else {
            (v.parent as LinearLayout).isEnabled = false
            1f
        }
    }

    /**
     * Restores each row to full alpha in 1 ms, moves to the next question, and only then clears
     * handlingClick, so taps are accepted again once the new question is in place.
     */
    private val handleNext = object : Runnable {
        override fun run() {
            // If the fragment is no longer visible, nothing advances and handlingClick stays set.
            if(!isVisible) return
            val button1Animator =
                ObjectAnimator.ofFloat(mBtnAnswer1!!.parent, "alpha", 0f, 1f).apply {
                    duration = 1
                }
            val button2Animator =
                ObjectAnimator.ofFloat(mBtnAnswer2!!.parent, "alpha", 0f, 1f).apply {
                    duration = 1
                }
            val button3Animator =
                ObjectAnimator.ofFloat(mBtnAnswer3!!.parent, "alpha", 0f, 1f).apply {
                    duration = 1
                }
            val button4Animator =
                ObjectAnimator.ofFloat(mBtnAnswer4!!.parent, "alpha", 0f, 1f).apply {
                    duration = 1
                }
            val button5Animator =
                ObjectAnimator.ofFloat(mBtnAnswer5!!.parent, "alpha", 0f, 1f).apply {
                    duration = 1
                }
            val button6Animator =
                ObjectAnimator.ofFloat(mBtnAnswer6!!.parent, "alpha", 0f, 1f).apply {
                    duration = 1
                }
            AnimatorSet().apply {
                playTogether(
                    button1Animator,
                    button2Animator,
                    button3Animator,
                    button4Animator,
                    button5Animator,
                    button6Animator
                )
            }.start()
            nextQuestion()
            handlingClick = false
        }
    }

    override fun getActivityDescription(context: Context): String {
        // Text describing this activity, taken from string resources.
        return context.getString(R.string.activity_memorygame_description)
    }

    /**
     * Identifies this activity type; nextQuestion passes it to finishCurrentActivity.
     */
    override val activityType: Vars.EActivityType
        get() = Vars.EActivityType.MEMORYGAME

}
