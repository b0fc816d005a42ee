/*
 * Runs a spelling quiz: each answer phrase is shown with its letters masked as underscores, its
 * audio can be played, and the learner types the letters in order. reset() loads the next phrase,
 * builds the masked template and a new MediaPlayer. The TextWatcher then passes each keystroke to
 * validateText(), which moves the fill point in position, colours the typed letters against the
 * answer, steps over spaces and punctuation and underlines the next blank. When position passes
 * the end, gradeText() records the result and calls reset() again 800 ms later, until testStrings
 * runs out.
 */
package com.fennotra.news.view.activities

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.mixin.ToResearchSAFException
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.model.VoxyString

class SpellingActivityFragment : VoxyActivityFragment(), View.OnTouchListener, MediaPlayer.OnPreparedListener {
    private var breaker = false

    /**
     * Text as it stood after the last handled change. Its count of non-blank characters is
     * compared with the new text's to tell a deletion from an insertion.
     */
    private var latestText = ""

    /**
     * Character count of the current answer, spaces and punctuation included; a changed text
     * longer than this means a character was inserted.
     */
    private var length = 0
    /**
     * Index of the next blank to fill. The cursor is placed and the underline drawn here, and it
     * reaches correctText.size when the answer is complete.
     */
    override var position = 0

    private var correctText: CharArray? = null

    /**
     * Masked copy of the answer built in reset(): letters become '_' and other characters stay.
     * Deletions copy characters back from it.
     */
    private var originalText: CharArray? = null

    internal lateinit var textView: EditText

    private var correctView: TextView? = null

    private var mediaPlayer: MediaPlayer? = null

    private var audioPrepared = false

    private var playAudio = false

    override val activityType: Vars.EActivityType = Vars.EActivityType.MISSINGWORDS

    /**
     * Re-entry guard: setText() inside the watcher fires onTextChanged again, and this flag makes
     * those nested calls do nothing.
     */
    var editable = true

    private val watcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (editable) {
                editable = false
                var textToCheck = s.toString()
                val blankLater    = textToCheck.replace("_", "")
                val blankEarlier = latestText.replace("_", "")

                // Fewer non-blank characters than before means the user deleted a character.
                if (blankEarlier.length > blankLater.length) {
                    validateText(s.toString(), true)
                } else {
                    textToCheck = addChar(textToCheck, start)
                }
                latestText = textToCheck

                editable = true
            }
        }

        private fun addChar(text: String, start: Int) : String {
            var textToCheck = text
            // A typed character makes the text one longer than length; the selection check ignores
            // changes made with the cursor at the very start.
            if (textToCheck.length > length && (textView.selectionStart > 0)) {
                // A typed non-letter is removed again and the text redrawn with the cursor back
                // where it was, so only letters can fill blanks.
                if (!Character.isLetter(textToCheck[start])) {
                    textToCheck = textToCheck.removeRange(start, start + 1 )
                    val str: SpannableStringBuilder = colorizeText(
                        SpannableStringBuilder(textToCheck)
                    )
                    textView.setText(str)
                    textView.setSelection(start)
                } else if (start < textToCheck.length) {
                    textToCheck.replaceRange(start, start + 1, "")
                    // validateText() receives the text with the extra letter still in place and
                    // drops the first blank itself.
                    validateText(textToCheck, false)
                }
            }
            // The returned string becomes latestText, the baseline for the next change.
            return textToCheck
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable) {}
    }

    override fun getFragmentName(): String {
        return "Play it by Ear" + (getActivity() as ActivityHandler)
    }

    private fun reset() {
        // Once every phrase has been asked, the results go to the hosting activity instead of a
        // new phrase being loaded.
        if (currentQuestion >= testStrings.size) {
            (getActivity() as ActivityHandler).finishCurrentActivity(correctKeys, incorrectKeys, activityType)
        } else {
            textView.isEnabled = true
            textView.requestFocus()
            currentStartTime = System.currentTimeMillis()
            audioPrepared = false
            playAudio = false
            position = 0
            currentString = testStrings[currentQuestion]
            correctText = currentString!!.text!!.toCharArray()
            // Cloned so that masking originalText below leaves correctText intact.
            originalText = correctText!!.clone()
            length = originalText!!.size
            val tts = resourceHelper!!.getAudioUrlForString(currentString!!)
            // Incremented here, so from now on currentQuestion counts the phrase being shown.
            currentQuestion++
            latestText = ""

            // Replace every letter with a blank, leaving other characters visible
            var done = false
            var i = 0
            while (i < correctText!!.size) {
                // Example: "Hi, yo" becomes "__, __"; this loop steps past ',' and ' ' and ends
                // the scan when it runs off the end.
                while (!Character.isLetter(originalText!![i])) {
                    i++
                    if (i >= originalText!!.size) {
                        done = true
                        break
                    }
                }
                if (done) break
                originalText!![i] = '_'
                i++
            }
            // The Runnable runs at once on the calling thread. It releases any previous player and
            // starts an asynchronous prepare of this phrase's audio.
            object : Runnable {
                override fun run() {
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer!!.release()
                            mediaPlayer = null
                        }
                        mediaPlayer = MediaPlayer()

                        mediaPlayer!!.reset()
                        audioPrepared = false
                        mediaPlayer!!.setDataSource(tts)
                        mediaPlayer!!.prepareAsync()
                        mediaPlayer!!.setOnPreparedListener(this@SpellingActivityFragment)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(ToResearchSAFException(e))
                    }
                }
            }.run()

            // Sets speech audio attributes and swaps in a prepared listener that marks the audio
            // prepared and plays only if the play button was pressed.
            setupMp3Player()

            // The watcher is detached while the masked template is set, so loading it is not
            // handled as an edit.
            textView.removeTextChangedListener(watcher)
            textView.setText(String(originalText!!), TextView.BufferType.SPANNABLE)
            textView.addTextChangedListener(watcher)
            textView.requestFocus()
            textView.setSelection(0)
            // The full answer is loaded while hidden; gradeText() reveals it after a wrong answer.
            if (correctView != null) {
                correctView!!.visibility = View.INVISIBLE
                correctView!!.text = String(correctText!!)
            }
            // currentQuestion was already incremented, so this is the share of finished phrases:
            // with 10 phrases, the third one shows 20 %.
            setProgress(((currentQuestion.toDouble() - 1) / testStrings.size.toDouble() * 100.0).toInt())
        }
    }

    //  Hide the keyboard when the fragment stops
    override fun onStop() {
        super.onStop()
        val inputMethodManager = requireActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(textView.windowToken, 0)
    }

    override fun getActivityView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.lesson_phrasebook, container, false)

        val ocl = View.OnClickListener { view ->
            if (view.id == R.id.playButton)
                onPlayButtonClicked()
            else {
                val inputMethodManager = requireActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(textView, InputMethodManager.SHOW_FORCED)
                // If no letters have been typed yet, the cursor goes back to the first blank.
                if (textView.text.toString().replace("_", "").isBlank()) {
                    textView.setSelection(0)
                }
            }
        }

        v.findViewById<View>(R.id.quizText).setOnTouchListener(this)
        v.findViewById<View>(R.id.playButton).setOnClickListener(ocl)
        v.findViewById<View>(R.id.showKeyboard).setOnClickListener(ocl)

        return v
    }

    /**
     * Consumes every touch on the quiz text, so taps cannot move the cursor off the blank where
     * validateText() placed it.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return true
    }

    private fun onPlayButtonClicked() {
        // Records the request, so the prepared listener starts playback if preparation is still
        // running.
        playAudio = true
        if (audioPrepared) {
            try {
                mediaPlayer!!.start()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ToResearchSAFException(e))
            }

        } else {
            try {
                // Audio is not ready yet, so another prepare is requested; any exception is
                // logged, not rethrown.
                mediaPlayer!!.prepareAsync()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ToResearchSAFException(e))
            }

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A list is loaded and the quiz started only when testStrings is empty. With
        // retainInstance set, a kept fragment whose view is rebuilt keeps its list and its current
        // phrase.
        if (testStrings.size == 0) {
            testStrings = getStrings(false)
            reset()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        retainInstance = true
    }

    override fun onDestroy() {
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        textView = view.findViewById(R.id.quizText)
        // Turns off suggestions so the keyboard sends plain letters.
        textView.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // Focus given back to the text (the fragment does so on resume, after reset() placed the
        // cursor) puts the cursor at the end; it goes back to the next blank.
        textView.setOnFocusChangeListener { _, hasFocus -> if (hasFocus && position <= textView.length()) textView.setSelection(position) }

        correctView = view.findViewById(R.id.debugText)
        correctView!!.visibility = View.INVISIBLE

        breaker = false

        val ok = View.OnKeyListener { _, _, _ -> false }
        view.findViewById<View>(R.id.quizText).requestFocus()
        val txt = view.findViewById<View>(R.id.quizText) as EditText
        txt.addTextChangedListener(watcher)
    }

    /**
     * Applies one edit at the fill point. On an insert, position moves up one and the first '_' is
     * removed, which brings the text back to length. On a delete, the template character at
     * position - 1 is put back and position moves down. Typed characters are then coloured, spaces
     * and punctuation are stepped over, and the next blank is underlined and gets the cursor.
     * Example: in "__, __", typing 'h' then 'i' gives "hi, __" with position 4, past the comma and
     * the space.
     */
    fun validateText(text: String, deleting: Boolean) {
        var str: SpannableStringBuilder? = null
        // reset() normally sets correctText; this covers a call made before it has.
        if (correctText == null) {
            correctText = currentString!!.text!!.toCharArray()
        }
        if (position < correctText!!.size) {
            if (deleting) {
                str = SpannableStringBuilder(text)
                editable = false
                try {
                    str.insert(position - 1, originalText!![position - 1].toString())
                    deleteSpaceOnDeletingChar(str)
                    position--
                } catch (e: Exception) {

                    // At position 0 there is no character before the fill point. The lookup
                    // throws, and the edit is dropped without redrawing.
                    FirebaseCrashlytics.getInstance().recordException(ToResearchSAFException(e))

                    return
                }

            } else {
                position++
                str = SpannableStringBuilder(text.replaceFirst("_".toRegex(), ""))
            }
            colorizeText(str)
            addSpaceIfNeeded(deleting, str)
        }
        if (str == null) {
            str = SpannableStringBuilder(text)
        }
        adjustPosition(str, deleting)
        // The underline marks the blank to fill next; none is drawn once position reaches the end.
        if (length > position && position >= 0)
            str.setSpan(UnderlineSpan(), position, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.setText(str)
        if (position < textView.text.length && position >= 0) {
            textView.setSelection(position)
        }

        // Reaching the end of the answer grades it at once.
        if (position >= correctText!!.size) {
            gradeText(str)
        }
    }

    /**
     * After an insert, a space at the new position is stepped over, so the cursor lands on the
     * next word.
     */
    private fun addSpaceIfNeeded(deleting: Boolean, str: SpannableStringBuilder) {
        if (!deleting && position < correctText!!.size && str[position] == ' ') {
            position++
        }
    }

    /**
     * When the deleted character is a space, the letter before it is also reset to its blank.
     * Example: with "hi" typed in "__ __" and position 3, deleting the space brings it back, turns
     * 'i' into '_' and leaves position at 1.
     */
    private fun deleteSpaceOnDeletingChar(str: SpannableStringBuilder) {
        if (position > 1 && str[position - 1] == ' ') {
            position--
            str.replace(position - 1, position, originalText!![position - 1].toString())
        }
    }

    /**
     * Colours each character before position green when it matches the answer ignoring case, and
     * red otherwise.
     */
    private fun colorizeText(str: SpannableStringBuilder): SpannableStringBuilder {
        for (i in 0 until position) {
            if (str[i].toString().compareTo(correctText!![i].toString(), ignoreCase = true) == 0) {
                str.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.btn_correct_default)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                str.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.btn_incorrect_default)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return str
    }

    /**
     * Moves position past characters of the answer that are not letters, forward after an insert
     * and backward after a delete, colouring each one as correct. It stops at the first letter or
     * at either end.
     */
    private fun adjustPosition(str: Spannable, deleting: Boolean) {
        var i = position
        while (i >= 1 && length > i) {
            if (Character.isLetter(correctText!![position]))
                break
            str.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.btn_correct_default)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (deleting) {
                position--
            } else {
                position++
            }
            position = position
            if (deleting)
                i--
            else
                i++
        }
    }

    /**
     * Locks the input and compares the whole text with the answer, ignoring case. A miss goes to
     * incorrectKeys and fades the answer in; a match goes to correctKeys.
     */
    private fun gradeText(str: SpannableStringBuilder) {
        textView.isEnabled = false
        textView.removeTextChangedListener(watcher)
        textView.clearFocus()
        val correct = str.toString().equals(String(correctText!!), ignoreCase = true)

        val endTime = System.currentTimeMillis()

        currentString!!.setTiming(currentStartTime, endTime)

        if (!correct) {
            incorrectKeys.add(currentString!!)
            val fadeIn = AnimationUtils.loadAnimation(correctView!!.context.applicationContext, R.anim.fadeinslow)
            correctView!!.startAnimation(fadeIn)
            correctView!!.visibility = View.VISIBLE
        } else {
            correctKeys.add(currentString!!)
        }

        // The next phrase loads after 800 ms, leaving the coloured result and any revealed answer
        // on screen until then.
        postDelayed(800) {
            try {
                reset()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ToResearchSAFException(e))
            }
        }
    }

    private fun setupMp3Player() {
        val prepOl: MediaPlayer.OnPreparedListener = object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer) {
                if (playAudio) {
                    mp.start()
                }
                audioPrepared = true
            }
        }
        mediaPlayer!!.setAudioAttributes(
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
        )
        mediaPlayer!!.setOnPreparedListener(prepOl)
    }

    override fun getActivityDescription(context: Context): String {
        return context.getString(R.string.activity_wordblanks_description)
    }

    companion object {

        /**
         * Stores resId in the arguments bundle under "resId".
         */
        fun newInstance(resId: String): SpellingActivityFragment {
            val args = Bundle()
            val fragment = SpellingActivityFragment()

            args.putString("resId", resId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set as the prepared listener in reset() until setupMp3Player() replaces it. It starts
     * playback without checking playAudio.
     */
    override fun onPrepared(mp: MediaPlayer) {
        mp.start();
    }
}
