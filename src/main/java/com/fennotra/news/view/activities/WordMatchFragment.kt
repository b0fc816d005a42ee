package com.fennotra.news.view.activities

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fennotra.news.R
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.colorFilter
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.VoxyString

/**
 * Word match ("Mind the Gap"): each word of the resource is cut out of its sentence, and the
 * learner picks the word that fills the gap among the word and its distractors. A wrong pick is a
 * strike; when the strikes run out the word counts as incorrect and the right one is shown.
 */
class WordMatchFragment : VoxyActivityFragment(), View.OnClickListener {

    private lateinit var mContextText: TextView
    private lateinit var mButtons: List<Button>

    // Set once the current word is settled (right, or out of strikes) until the next one shows.
    private var answered = false
    /**
     * Keeps the results from being handed to the host more than once, even if showQuestion runs
     * again past the last word.
     */
    private var isFinishing = false

    override val activityType: Vars.EActivityType
        get() = Vars.EActivityType.WORDMATCH

    override fun getActivityDescription(context: Context): String {
        return context.getString(R.string.activity_wordmatch_description)
    }

    override fun getActivityView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.word_match, container, false)
        mContextText = view.findViewById(R.id.questionContext)
        mButtons = listOf(
            view.findViewById(R.id.btn_answer_1),
            view.findViewById(R.id.btn_answer_2),
            view.findViewById(R.id.btn_answer_3),
            view.findViewById(R.id.btn_answer_4),
            view.findViewById(R.id.btn_answer_5)
        )
        mButtons.forEach { it.setOnClickListener(this) }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The words are drawn once; a recreated view shows the current word again.
        if (testStrings.size == 0) {
            testStrings = getStrings(false)
        }
        showQuestion()
    }

    private fun showQuestion() {
        if (currentQuestion >= testStrings.size) {
            finishWordMatch()
            return
        }
        answered = false
        strikes = 0
        currentStartTime = System.currentTimeMillis()
        // The share of words already done, e.g. word index 2 of 5 gives 40.
        setProgress((currentQuestion / testStrings.size.toDouble() * 100).toInt())

        val string = testStrings[currentQuestion]
        currentString = string
        mContextText.text = contextWithGap(string, null, false)

        // The word plus as many distractors as there are buttons left, in random order.
        val answers = getDistractors(string, testStrings)
            .mapNotNull { it.text }
            .filter { !it.equals(string.text, ignoreCase = true) }
            .distinct()
            .take(mButtons.size - 1)
            .plus(string.text!!)
            .shuffled()

        // answers holds at most one entry per button; with only 2 distractors, 3 buttons show and
        // 2 are gone.
        mButtons.forEachIndexed { i, button ->
            button.isEnabled = true
            // Buttons are reused for every word, so the marks of the last word are cleared here.
            button.tag = null
            button.setBackgroundResource(R.drawable.btn_activity)
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            if (i < answers.size) {
                button.text = answers[i]
                visible(button)
            } else {
                gone(button)
            }
        }
    }

    override fun onClick(v: View) {
        // Once the word is settled, taps are ignored until the next word shows.
        if (answered) return
        val string = currentString ?: return
        val button = v as Button
        // A disabled button can't be picked again, so the same wrong word never costs a second
        // strike.
        button.isEnabled = false
        // Exact match: distractors equal to the word ignoring case were filtered out, so only one
        // button holds the word.
        if (button.text.toString() == string.text) {
            answered = true
            string.setTiming(currentStartTime, System.currentTimeMillis())
            correctKeys.add(string)
            markButton(button, true)
            mContextText.text = contextWithGap(string, string.text, true)
            next()
        } else {
            strikes++
            markButton(button, false)
            // strikes restart at zero for each word in showQuestion.
            if (strikes >= strikeCount) {
                answered = true
                string.setTiming(currentStartTime, System.currentTimeMillis())
                incorrectKeys.add(string)
                // The right button is marked but stays enabled; answered blocks further taps.
                mButtons.firstOrNull { it.text.toString() == string.text }?.let { markButton(it, true) }
                mContextText.text = contextWithGap(string, string.text, false)
                next()
            }
        }
    }

    private fun markButton(button: Button, correct: Boolean) {
        button.tag = if (correct) "correct" else "incorrect"
        button.setBackgroundResource(if (correct) R.drawable.btn_correct else R.drawable.btn_incorrect)
        val icon = ContextCompat.getDrawable(requireActivity(), if (correct) R.drawable.ic_correct else R.drawable.ic_incorrect)
        icon.colorFilter(ContextCompat.getColor(requireActivity(), R.color.alpha_50))
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
    }

    /**
     * The word's sentence with the gap, or the gap filled with [fill] in the right or wrong color.
     * A word its body does not hold is asked by its definition.
     */
    private fun contextWithGap(string: VoxyString, fill: String?, correct: Boolean): SpannableStringBuilder {
        val parts = splitAroundKeyword(body, string.text!!)
        // With no sentence, the definition and a blank line come before the gap; a missing
        // definition leaves only the gap.
        val ssb = SpannableStringBuilder(parts?.first ?: ((string.definition ?: "") + "\n\n"))
        val start = ssb.length
        ssb.append(fill ?: GAP)
        if (fill != null) {
            val color = if (correct) R.color.btn_correct_default else R.color.btn_incorrect_default
            ssb.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireActivity(), color)),
                start, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        ssb.append(parts?.second ?: "")
        return ssb
    }

    private fun next() {
        // Taken now so the delayed step moves exactly one past the word just answered.
        val nextQuestion = currentQuestion + 1
        postDelayed(1200) {
            // The view may be gone when the delay ends (the learner left the lesson).
            if (isAdded && view != null) {
                // The index only moves while the view is there, so a recreated view asks the same
                // word again.
                currentQuestion = nextQuestion
                showQuestion()
            }
        }
    }

    private fun finishWordMatch() {
        if (isFinishing) return
        isFinishing = true
        setProgress(100)
        (activity as ActivityHandler).finishCurrentActivity(correctKeys, incorrectKeys, activityType)
    }

    companion object {
        const val GAP = "______"

        fun newInstance(): WordMatchFragment {
            return WordMatchFragment()
        }

        /**
         * The text before and after [keyword] within the sentence of [body] that holds it, or null
         * when the body does not hold it. "The cat sat. A dog ran." with "dog" gives ("A ", " ran.").
         */
        fun splitAroundKeyword(body: String, keyword: String): Pair<String, String>? {
            val index = getIndexForKeyword(StringBuilder(body), keyword)
            // A found index whose keyword would run past the body is treated as not found.
            if (index < 0 || index + keyword.length > body.length) return null
            var start = index
            // Back to just after the previous sentence end, or the start of the body.
            while (start > 0 && body[start - 1] !in ".!?\n") start--
            var end = index + keyword.length
            // Forward to the sentence end; its closing punctuation is kept, a newline is not.
            while (end < body.length && body[end] !in ".!?\n") end++
            if (end < body.length && body[end] != '\n') end++
            return body.substring(start, index).trimStart() to body.substring(index + keyword.length, end).trimEnd()
        }
    }
}
