/*
 * A multiple-choice vocabulary quiz screen: it shows a definition and up to five answer buttons,
 * one holding the matching word and the rest distractors. getActivityView inflates and wires the
 * buttons, onActivityCreated hides surplus buttons and loads the test strings on a fresh start,
 * and setupView then fills in the current question. onClick counts strikes and routes to
 * markCorrect or markIncorrect, and both of these end in highlightCorrectAnswer. That method calls
 * next, which after 1200 ms advances currentQuestion and reruns setupView, or on the last question
 * calls finishQuiz to hand correctKeys and incorrectKeys to the host. Each button's tag holds a
 * Boolean "marked wrong" flag, which is saved to and restored from the bundle together with the
 * button texts.
 */
package com.fennotra.news.view.activities

import android.animation.ObjectAnimator
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.mixin.ToResearchQAException
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.colorFilter
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.model.DistractorItem

/**
 * Vocabulary quiz that asks multiple choice questions using definitions.
 */
class QuizActivityFragment : VoxyActivityFragment(), View.OnClickListener, MediaPlayer.OnCompletionListener {

    /**
     * Shows the definition of the current test string; the answer buttons below it show words.
     */
    private var mQuestionText: TextView? = null
    /**
     * A button's displayed text is its only link to an answer, because onClick and
     * highlightCorrectAnswer compare that text with the current test string's text.
     */
    private var mBtnAnswer1: Button? = null
    private var mBtnAnswer2: Button? = null
    private var mBtnAnswer3: Button? = null
    private var mBtnAnswer4: Button? = null
    private var mBtnAnswer5: Button? = null
    /**
     * Time in milliseconds when the current question began; markCorrect passes it with the answer
     * time to setTiming. It is reset on a fresh start and each time next moves on.
     */
    private var currentStart: Long = 0L
    /**
     * Set once finishQuiz runs, so another call to next on the last question does not report the
     * results a second time.
     */
    private var isFinishing = false

    override val activityType: Vars.EActivityType
        get() = Vars.EActivityType.VOCABQUIZ

    override fun getFragmentName(): String {
        return "What is it?"
    }

    /**
     * True once the current question has been answered right; onClick ignores taps while it is
     * set, and next's delayed block clears it.
     */
    private var correct: Boolean = false

    override fun getActivityDescription(context: Context): String {
        return context.getString(R.string.activity_vocabquiz_description)
    }

    override fun getActivityView(inflater: LayoutInflater, container: ViewGroup?,
                                 savedInstanceState: Bundle?): View {
        // The layout must contain questionText, quizLayout and btn_answer_1 to btn_answer_5,
        // because the button lookups use !! and fail on a missing id.
        val rootView = inflater.inflate(R.layout.vocab_quiz, container, false)

        mQuestionText = rootView.findViewById(R.id.questionText)

        mBtnAnswer1 = rootView.findViewById<Button>(R.id.btn_answer_1)!!.apply {
            setOnClickListener(this@QuizActivityFragment)
        }
        mBtnAnswer2 = rootView.findViewById<Button>(R.id.btn_answer_2)!!.apply {
            setOnClickListener(this@QuizActivityFragment)
        }
        mBtnAnswer3 = rootView.findViewById<Button>(R.id.btn_answer_3)!!.apply {
            setOnClickListener(this@QuizActivityFragment)
        }
        mBtnAnswer4 = rootView.findViewById<Button>(R.id.btn_answer_4)!!.apply {
            setOnClickListener(this@QuizActivityFragment)
        }
        mBtnAnswer5 = rootView.findViewById<Button>(R.id.btn_answer_5)!!.apply {
            setOnClickListener(this@QuizActivityFragment)
        }

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // With distractorCount 3, only button 5 is hidden and four buttons remain; with 2, both
        // conditions hold and buttons 4 and 5 are hidden, leaving three.
        if (distractorCount < 4) {
            mBtnAnswer5!!.gone()
        }
        if (distractorCount < 3) {
            mBtnAnswer4!!.gone()
        }

        // On a restore, the strings and start time are not rebuilt here, and setupView takes the
        // button texts and red flags from the bundle instead.
        if (savedInstanceState == null ) {
            // setup test strings
            testStrings = getStrings(true)
            currentStart = System.currentTimeMillis()
            // hide layout until setup fades it in
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.quizLayout), "alpha", 0f, 0f).apply {
                duration = 0
                start()
            }
        }
        setupView(savedInstanceState)
    }


    /**
     * Populates the question and answers and waits for user input.
     * @param state Saved when a fragment is saved between views
     */
    private fun setupView(state: Bundle?) {

        // Reset state
        mBtnAnswer1!!.apply {
            // Every tag starts as false so onSaveInstanceState can cast it to Boolean. The
            // listener is attached again because markIncorrect detaches all five when strikes run
            // out.
            tag = false
            isEnabled = true
            setOnClickListener(this@QuizActivityFragment)
            setTextColor(ContextCompat.getColor(requireActivity(), R.color.ice_blue))
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        mBtnAnswer2!!.apply {
            tag = false
            isEnabled = true
            setOnClickListener(this@QuizActivityFragment)
            setTextColor(ContextCompat.getColor(requireActivity(), R.color.ice_blue))
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        mBtnAnswer3!!.apply {
            tag = false
            isEnabled = true
            setOnClickListener(this@QuizActivityFragment)
            setTextColor(ContextCompat.getColor(requireActivity(), R.color.ice_blue))
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        mBtnAnswer4!!.apply {
            tag = false
            isEnabled = true
            setOnClickListener(this@QuizActivityFragment)
            setTextColor(ContextCompat.getColor(requireActivity(), R.color.ice_blue))
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        mBtnAnswer5!!.apply {
            tag = false
            isEnabled = true
            setOnClickListener(this@QuizActivityFragment)
            setTextColor(ContextCompat.getColor(requireActivity(), R.color.ice_blue))
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // Setup Question
        mQuestionText!!.text = testStrings[currentQuestion].definition

        // Setup Answers
        if (state == null) {
            // Get Distractors
            val distractors = getDistractors(testStrings[currentQuestion], testStrings)
            // collect audio
            distractors.forEach {
                // Each distractor gets an audio URL for its string from resourceHelper.
                it.audioUrl = resourceHelper!!.getAudioUrlForString(it)
            }
            // add the question
            DistractorItem().let {
                // The right answer is wrapped as one more DistractorItem so that it is shuffled
                // together with the distractors.
                it.audioUrl = resourceHelper!!.getAudioUrlForString(testStrings[currentQuestion])
                it.text = testStrings[currentQuestion].text
                distractors.add(it)
            }

            // map to only the text
            val displayDistractors = distractors.map {
                // A null text throws here; shuffled() randomises which button gets the answer,
                // e.g. answer plus three distractors gives four strings spread over buttons 1 to
                // 4.
                it.text!!
            }.shuffled()
            mBtnAnswer1!!.apply {
                setBackgroundResource(R.drawable.btn_activity)
                text = displayDistractors[0]
            }
            // Buttons after the first get new text only when there is a string for their position.
            if (displayDistractors.size > 1)
                mBtnAnswer2!!.apply {
                    setBackgroundResource(R.drawable.btn_activity)
                    text = displayDistractors[1]
                }
            if (displayDistractors.size > 2)
                mBtnAnswer3!!.apply {
                    setBackgroundResource(R.drawable.btn_activity)
                    text = displayDistractors[2]
                }
            if (displayDistractors.size > 3)
                mBtnAnswer4!!.apply {
                    setBackgroundResource(R.drawable.btn_activity)
                    text = displayDistractors[3]
                }
            if (displayDistractors.size > 4)
                mBtnAnswer5!!.apply {
                    setBackgroundResource(R.drawable.btn_activity)
                    text = displayDistractors[4]
                }
        } else {
            // Restored buttons keep the texts they had at save time, so the answer sits on the
            // same button as before rotation.
            mBtnAnswer1!!.text = state.getString("text1")
            mBtnAnswer2!!.text = state.getString("text2")
            mBtnAnswer3!!.text = state.getString("text3")
            mBtnAnswer4!!.text = state.getString("text4")
            mBtnAnswer5!!.text = state.getString("text5")

            // The wrong-answer icon is tinted with alpha_50 before it is drawn at the right end of
            // each button flagged red.
            val errorIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_incorrect)!!.apply {
                colorFilter(ContextCompat.getColor(requireActivity(), R.color.alpha_50))
            }

            if (state.getBoolean("button1Red")) {
                mBtnAnswer1!!.apply {
                    setBackgroundResource(R.drawable.btn_incorrect)
                    setCompoundDrawablesWithIntrinsicBounds(null, null, errorIcon, null)
                    tag = true
                }
            }

            if (state.getBoolean("button2Red")) {
                mBtnAnswer2!!.apply {
                    setBackgroundResource(R.drawable.btn_incorrect)
                    setCompoundDrawablesWithIntrinsicBounds(null, null, errorIcon, null)
                    tag = true
                }
            }

            if (state.getBoolean("button3Red")) {
                mBtnAnswer3!!.apply {
                    setBackgroundResource(R.drawable.btn_incorrect)
                    setCompoundDrawablesWithIntrinsicBounds(null, null, errorIcon, null)
                    tag = true
                }
            }

            if (state.getBoolean("button4Red")) {
                mBtnAnswer4!!.apply {
                    setBackgroundResource(R.drawable.btn_incorrect)
                    setCompoundDrawablesWithIntrinsicBounds(null, null, errorIcon, null)
                    tag = true
                }
            }

            if (state.getBoolean("button5Red")) {
                mBtnAnswer5!!.apply {
                    setBackgroundResource(R.drawable.btn_incorrect)
                    setCompoundDrawablesWithIntrinsicBounds(null, null, errorIcon, null)
                    tag = true
                }
            }
        }

        // Fades the quiz layout in over 500 ms after every setup, both for a fresh question and
        // for a restore.
        ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.quizLayout), "alpha", 0f, 1f).apply {
            duration = 500
            start()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves all five texts and flags even for hidden buttons, since setupView reads all five
        // keys back.
        outState.putString("text1", mBtnAnswer1!!.text.toString())
        outState.putString("text2", mBtnAnswer2!!.text.toString())
        outState.putString("text3", mBtnAnswer3!!.text.toString())
        outState.putString("text4", mBtnAnswer4!!.text.toString())
        outState.putString("text5", mBtnAnswer5!!.text.toString())

        // The cast relies on setupView having set each tag to true or false before any save.
        outState.putBoolean("button1Red", mBtnAnswer1!!.tag as Boolean)
        outState.putBoolean("button2Red", mBtnAnswer2!!.tag as Boolean)
        outState.putBoolean("button3Red", mBtnAnswer3!!.tag as Boolean)
        outState.putBoolean("button4Red", mBtnAnswer4!!.tag as Boolean)
        outState.putBoolean("button5Red", mBtnAnswer5!!.tag as Boolean)
        super.onSaveInstanceState(outState)
    }

    /**
     * Handles selection and sends to correct or incorrect handlers.
     * @param view The View that we were passed from the system to handle.
     */
    override fun onClick(view: View) {
        // Strikes count every tap. With strikeCount 2, a first wrong tap makes strikes 1 and the
        // question stays open, and a second makes it 2, ending the question.
        if (strikes < strikeCount && !correct) {//ignore taps once answered or out of strikes
            // Disabling the tapped button stops the same answer from costing a second strike.
            view.isEnabled = false
            strikes = (strikes + 1)
            val answer = (view as Button).text.toString()
            // Correctness is judged by exact text equality with the current test string.
            if (answer == testStrings[currentQuestion].text) {
                //check to see if answer was wrong or right
                markCorrect()
            } else {
                markIncorrect(view)
            }
        }
    }

    /**
     * Handler for correct answer
     */
    private fun markCorrect() {

        // note timing
        testStrings[currentQuestion].setTiming(currentStart, System.currentTimeMillis())

        // Records the question as answered right; finishQuiz later hands this list to the host.
        correctKeys.add(testStrings[currentQuestion])

        highlightCorrectAnswer()
        // Set after the highlight so later taps on this question are ignored until next's delay
        // clears it.
        correct = true
    }

    /**
     * Handler for incorrect answer
     */
    private fun markIncorrect(button: Button) {
        // The same tinted icon and red background are used when the state is restored in
        // setupView.
        val errorIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_incorrect)!!.apply {
            colorFilter(ContextCompat.getColor(requireActivity(), R.color.alpha_50))
        }
        button.apply {
            setBackgroundResource(R.drawable.btn_incorrect)
            setCompoundDrawablesWithIntrinsicBounds(null, null, errorIcon, null)
            tag = true
        }

        // Once strikes reach the limit, the question is recorded as wrong and all listeners are
        // removed, so no tap counts until setupView reattaches them.
        if (strikes >= strikeCount) { //mark incorrect if no strikes left
            //find and highlight correct answer and note incorrect
            incorrectKeys.add(testStrings[currentQuestion])
            mBtnAnswer1!!.setOnClickListener(null)
            mBtnAnswer2!!.setOnClickListener(null)
            mBtnAnswer3!!.setOnClickListener(null)
            mBtnAnswer4!!.setOnClickListener(null)
            mBtnAnswer5!!.setOnClickListener(null)
            highlightCorrectAnswer()
        }

    }

    /**
     * Highlight the correct answer  and move along to the next question
     */
    private fun highlightCorrectAnswer() {
        // next() is called before the highlight, but it only schedules the change of question
        // after a delay. Until then, currentQuestion still points at the question just
        // answered, so the lookup below finds the right button.
        next()
        //highlight correct answer
        var correctBtn: Button? = null
        // The checks are not exclusive, so the last button whose text matches wins; if none
        // matches, correctBtn stays null and the ?. calls below do nothing.
        if (mBtnAnswer1!!.text.toString() == testStrings[currentQuestion].text)
            correctBtn = mBtnAnswer1
        if (mBtnAnswer2!!.text.toString() == testStrings[currentQuestion].text)
            correctBtn = mBtnAnswer2
        if (mBtnAnswer3!!.text.toString() == testStrings[currentQuestion].text)
            correctBtn = mBtnAnswer3
        if (mBtnAnswer4!!.text.toString() == testStrings[currentQuestion].text)
            correctBtn = mBtnAnswer4
        if (mBtnAnswer5!!.text.toString() == testStrings[currentQuestion].text)
            correctBtn = mBtnAnswer5

        correctBtn?.setBackgroundResource(R.drawable.btn_correct)

        val correctIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_correct)!!.apply {
            colorFilter(ContextCompat.getColor(requireActivity(), R.color.alpha_50))
        }

        correctBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, correctIcon, null)
        correctBtn?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.font_content_color_light))
    }

    /**
     * Go to the next question.
     */
    private fun next() {
        // With ten test strings and currentQuestion 3, progress becomes 4 / 10 * 100 = 40; at
        // index 9 the else branch finishes the quiz.
        if (currentQuestion < testStrings.size - 1) {
            currentStart = System.currentTimeMillis()
            setProgress(((currentQuestion + 1) / testStrings.size.toDouble() * 100).toInt())

            // The target index is fixed now so that the delayed block sets exactly one step ahead
            // of the question just answered.
            val nextCurrentQuestion = currentQuestion + 1
            //wait a bit and setup next question
            postDelayed(1200) {
                // requireView throws if the view is gone when the delay fires; such failures are
                // recorded to Crashlytics instead of crashing.
                try {
                    correct = false
                    strikes = 0

                    ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.quizLayout), "alpha", 0f, 1f).apply {
                        duration = 500
                        start()
                    }

                    // currentQuestion must change before setupView, which reads it to choose the
                    // definition and the answers.
                    currentQuestion = nextCurrentQuestion

                    setupView(null)

                } catch (ex: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ToResearchQAException(ex))
                }
            }
        } else {
            if (!isFinishing) {
                finishQuiz()
            }

        }
    }

    /**
     * Finish the test and report back to ActivityHandler and fill out any needed data.
     */
    private fun finishQuiz() {
        // Set before the delay, so a repeated next on the last question skips finishQuiz.
        isFinishing = true
        try {
            // Progress failures are recorded but do not stop the report to the host.
            setProgress(100)
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchQAException(ex))
        }

        //report back to ActivityHandler
        postDelayed(1200) {
            try {
                (activity as ActivityHandler)
                    .finishCurrentActivity(correctKeys,
                        incorrectKeys, Vars.EActivityType.VOCABQUIZ)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ToResearchQAException(e))
                e.printStackTrace()
            }
        }
    }


    /**
     * Handle audio completion by releasing the player.
     * @param mp The MediaPlayer that is associated with the audio.
     */
    override fun onCompletion(mp: MediaPlayer) {
        // Frees the player once its audio has finished playing.
        Runnable { mp.release() }.run()
    }

    companion object {
        /**
         * Get new QuizActivityFragment and associate it to a resId.
         * @param resId The Resource to be associated with this Fragment.
         * @return A new instance of QuizActivityFragment.
         */
        fun newInstance(resId: String): QuizActivityFragment {
            // The resource id is stored under the "resId" key of the fragment's arguments, so it
            // survives re-creation of the fragment.
            val bundle = Bundle()
            bundle.putString("resId", resId)
            val fragment = QuizActivityFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
