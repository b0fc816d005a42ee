/*
 * Runs a word-scramble exercise over the strings in testStrings. Each string in turn gets a
 * context sentence with the keyword blacked out, a grid of blank letter cells, a shuffled set of
 * letter buttons and its audio, which starts once prepared. Taps must spell the string in order:
 * currentStringIndex walks the blanks and a wrong tap adds a strike, and once strikeCount is
 * reached the letter is revealed and the string is counted as incorrect. nextQuestion rebuilds all
 * per-string state, and onActivityCreated must set maxRowSize before its first call, because the
 * grid code divides by it.
 */
package com.fennotra.news.view.activities

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.mixin.ToResearchWSFException
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible

import java.util.Locale
import java.util.Random

class WordScrambleFragment : VoxyActivityFragment(), View.OnClickListener,
    MediaPlayer.OnPreparedListener {
    private lateinit var rowWrapper: LinearLayout
    /**
     * Index of the next string to load from testStrings; nextQuestion increments it after loading,
     * so while a string is played it is one past that string.
     */
    private var currentIndex = 0
    /**
     * Position in the current string of the blank awaiting a letter; it is used as the key into
     * views.
     */
    private var currentStringIndex = 0
    /**
     * Letter buttons of the current string; disableCorrectButton searches it when the player runs
     * out of strikes.
     */
    private val buttons = ArrayList<Button>()
    private var currentTextView: TextView? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Button last tapped wrongly, with currentTextView the blank hidden for that strike; the next
     * tap undoes both.
     */
    private var strikeView: Button? = null
    /**
     * Maps each character position of the trimmed string to its blank TextView, whose tag holds
     * the expected letter.
     */
    private var views: HashMap<Int, TextView>? = null
    /**
     * Letters per button row, set once in onActivityCreated; computeBuckets uses it as a divisor,
     * so it must be at least 1.
     */
    private var maxRowSize = 0
    /**
     * Guards replay so the audio button never starts a player that has not finished preparing.
     */
    private var isAudioPrepared = false
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Posted with a delay after a failed string so the red reveal stays visible before moving on;
     * it does nothing if the fragment is no longer visible.
     */
    private val skipRunnable = Runnable {
        if (isVisible) {
            nextQuestion(true)
        }
    }

    override val activityType: Vars.EActivityType
        get() = Vars.EActivityType.WORDSCRAMBLE

    /**
     * Inflates the exercise layout and keeps rowWrapper, which nextQuestion refills with letter
     * buttons for every string.
     */
    override fun getActivityView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view =
            inflater.inflate(R.layout.word_scramble, container, false)
        rowWrapper = view.findViewById(R.id.rowWrapper)
        view.findViewById<View>(R.id.audioButton).setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        if (v.id == R.id.audioButton) {
            // Taps before onPrepared are ignored, and a failing start is logged to Crashlytics
            // instead of being thrown.
            if (isAudioPrepared)
                mediaPlayer?.apply {
                    try {
                        start()
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(ToResearchWSFException(e))
                    }
                }
            return
        }
        // Every other click is a letter button, since only the audio button and letter buttons use
        // this listener.
        handleScrambleClick(v as Button)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        testStrings = getStrings(false)
        // One letter button per 75dp of screen width, capped at 17 per row
        val dm = requireContext().resources.displayMetrics
        // Width in dp divided by 75, truncated: a 411dp screen gives 5 buttons per row.
        maxRowSize = ((dm.widthPixels / dm.density) / 75).toInt()
        if (this.maxRowSize > 17) {
            this.maxRowSize = 17
        }

        // The true flag bypasses the incorrect-string pause, because no string has been played
        // yet.
        nextQuestion(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mediaPlayer != null) {
            try {
                mediaPlayer!!.release()
                mediaPlayer!!.reset()
                mediaPlayer = null
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ToResearchWSFException(e))
            }
        }
    }

    /**
     * Any tap first undoes the previous strike's marks: that button turns white again, its blank
     * reappears and the strike image is hidden.
     */
    private fun handleScrambleClick(v: Button) {
        if (strikeView != null) {
            strikeView!!.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    android.R.color.white
                )
            )
            strikeView = null
            visible(currentTextView!!)
            val l = currentTextView!!.parent as LinearLayout
            val img = l.findViewById<View>(R.id.strikeImage)
            gone(img)
        }

        // Only the first character of the button text is compared, against the tag of the blank at
        // currentStringIndex.
        val clickedText = v.text[0]
        val textView = views!![currentStringIndex]

        // Repeated letters are interchangeable: any button showing the right letter counts, and
        // the tapped one is disabled.
        if (textView!!.tag == clickedText.toString()) {
            // correct answer
            strikes = 0
            v.isEnabled = false
            textView.text = clickedText.toString()
            // A false return means the last blank has been filled, so the string is finished.
            if (!nextStringIndex()) {
                // A string that lost a letter to strikes stays incorrect even though its last
                // letter was right; nextQuestion(false) then pauses on it.
                if (!incorrectKeys.contains(currentString)) {
                    correctKeys.add(currentString!!)
                }
                nextQuestion(false)
            }
        } else {
            // incorrect answer
            strikes = strikes + 1

            // Out of strikes: one button with the expected letter is used up so the remaining
            // buttons still match the remaining blanks.
            if (strikes >= strikeCount) {
                strikes = 0
                disableCorrectButton(textView.tag.toString())
                incorrectKeys.add(currentString!!)

                // Out of strikes: reveal this letter and move on
                if (!nextStringIndex()) {
                    // incorrectKeys already holds currentString here, so nextQuestion(false) only
                    // schedules the delayed skip and returns, and the lines below still mark this
                    // blank.
                    nextQuestion(false)
                }
                // Shows the expected letter in white on the incorrect color, marking it as given
                // rather than guessed.
                textView.text = textView.tag.toString()
                textView.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        android.R.color.white
                    )
                )
                val tvParent = textView.parent as LinearLayout
                tvParent.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.btn_incorrect_default
                    )
                )
            } else {
                // Continue playing and allow another incorrect guess
                gone(textView)
                // Remembered so the next tap can show this blank again and hide the strike image.
                currentTextView = textView
                val tvParent = textView.parent as LinearLayout
                val image = tvParent.findViewById<View>(R.id.strikeImage)
                visible(image)
                v.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.btn_incorrect_default
                    )
                )
                strikeView = v
            }
        }
    }


    /**
     * Stops at the first enabled match, so when a letter repeats only one of its buttons is
     * disabled.
     */
    private fun disableCorrectButton(c: String) {
        for (b in buttons) {
            if (b.isEnabled && b.text.toString() == c) {
                b.isEnabled = false
                break
            }
        }
    }

    /**
     * Moves the focus highlight to the next blank and returns false, without highlighting
     * anything, once the end of currentString.text is reached.
     */
    private fun nextStringIndex(): Boolean {
        // Revert the background of the current position
        val currentView =
            views!![currentStringIndex]!!.parent as LinearLayout
        currentView.setBackgroundResource(R.drawable.scramblekeyword_inactive)
        currentStringIndex = currentStringIndex + 1

        if (currentStringIndex == currentString!!.text!!.length) {
            return false
        }
        // Skip over spaces, which stay in place as empty blanks
        while (views!![currentStringIndex]?.tag.toString() == " ") {
            // Spaces have no button, so they are stepped over and never become the awaited
            // position.
            currentStringIndex = currentStringIndex + 1
        }

        // Turn on background at next position
        val nardoView =
            views!![currentStringIndex]!!.parent as LinearLayout
        nardoView.setBackgroundResource(R.drawable.hotspot_focused)
        return true
    }

    override fun getActivityDescription(context: Context): String {
        return context.getString(R.string.activity_wordscramble_description)
    }

    /**
     * skip=true forces loading the next string; skip=false first checks whether the finished
     * string failed, and in that case shows the answer and defers loading by 1.5 seconds.
     */
    private fun nextQuestion(skip: Boolean) {
        // Share of strings already loaded: with 2 of 5 loaded the bar shows 40.
        val progress = (currentIndex.toDouble() / testStrings.size * 100).toInt()
        setProgress(progress)
        if (!skip && incorrectKeys.contains(currentString)) {
            highlightCurrentString(false)
            handler.removeCallbacks(skipRunnable)
            // Removing first keeps only one pending skip when several failures land on the same
            // string.
            handler.postDelayed(skipRunnable, 1500L)
            return
        }
        buttons.clear()
        strikeView = null
        // Once every string has been loaded, the collected keys go to the hosting ActivityHandler
        // instead of building another question.
        if (currentIndex == testStrings.size) {
            // we're done, tell ActivityHandler to switch us out.
            (activity as ActivityHandler).finishCurrentActivity(correctKeys, incorrectKeys, activityType)
            return
        }

        val audioButton = requireView().findViewById<View>(R.id.audioButton)
        // Disabled until onPrepared so taps cannot hit an unprepared player.
        audioButton.isEnabled = false
        currentStringIndex = 0

        currentString = testStrings[currentIndex]
        val html: String =
            getContextForKeyword(currentString!!.text)
        val spanned =
            SpannableStringBuilder(html)

        // The previous string's player is released before a new one is created, so only one player
        // exists at a time.
        if (mediaPlayer != null) {
            try {
                mediaPlayer!!.release()
                mediaPlayer!!.reset()

            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ToResearchWSFException(e))
            }
            mediaPlayer = null
        }
        isAudioPrepared = false
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer!!.setDataSource(resourceHelper!!.getAudioUrlForString(currentString!!));
            mediaPlayer!!.setOnPreparedListener(this);
            // Preparation is asynchronous; onPrepared enables the audio button and starts
            // playback. A failure is only logged, which leaves the button disabled.
            mediaPlayer!!.prepareAsync();
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchWSFException(e))
        }

        val contextTv = requireView().findViewById<TextView>(R.id.context_tv)
        contextTv.text = spanned

        // black out the answer in the context sentence
        highlightCurrentString(true)

        // Spaces get no letter button
        val currentText = currentString!!.text!!.replace(" ", "")
        // Must run before the buttons are built: it resets currentStringIndex and refills views,
        // which handleScrambleClick reads.
        addBlankView()
        val buckets = computeBuckets(currentText)
        rowWrapper.removeAllViews()
        val inflater = requireActivity()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // One scramble_word row is inflated per bucket; each row must contain at least as many
        // Button children as its bucket holds letters.
        for (ignored in buckets) {
            inflater.inflate(R.layout.scramble_word, rowWrapper)
        }
        var rowNumber = 0
        for (b in buckets) {
            var letterNumber = 0
            for (c in b) {
                val r = rowWrapper.getChildAt(rowNumber) as LinearLayout
                val l = r.getChildAt(letterNumber) as Button
                l.text = c.toString()
                visible(l)
                l.setOnClickListener(this)
                buttons.add(l)
                letterNumber++
            }
            rowNumber++
        }
        // Incremented only after the new question is fully built, so progress counts strings
        // already shown.
        currentIndex++
    }

    /*
        Split the body into sentences/phrases, and return the one that contains our keyword.
     */
    private fun getContextForKeyword(kw: String?): String {
        // Both keyword and body are lowercased, so the matching ignores case and the returned
        // sentence is lowercase.
        val keyword = kw!!.lowercase(Locale.getDefault())

        val body = resourceHelper!!.body.lowercase(Locale.getDefault())
        val highlightIndex = VoxyActivityFragment.getIndexForKeyword(
            StringBuilder(body),
            keyword
        )
        // A keyword missing from the whole body yields an empty context rather than an unrelated
        // sentence.
        if (highlightIndex < 0) {
            // keyword is not in the body
            return ""
        }
        // Splits on the whitespace following each period, exclamation mark or question mark,
        // keeping that punctuation with its sentence.
        val sentences_l = body.split("(?<=[.!?])\\s+".toRegex())
        // Trailing empty pieces are dropped, and a body of only empty pieces gives an empty list
        // and so an empty result.
        val lastRealSentence_l =
            sentences_l.indexOfLast { it.isNotEmpty() }
        val nonNullSentences_l = if (lastRealSentence_l >= 0) {
            sentences_l.take(lastRealSentence_l + 1)
        } else {
            emptyList()
        }

        // The first sentence containing the keyword wins, even if it appears again later.
        for (sentence_l in nonNullSentences_l) {
            val index_l = VoxyActivityFragment.getIndexForKeyword(
                StringBuilder(sentence_l), keyword)
            if (index_l > -1) {
                return sentence_l
            }
        }

        // Reached when the keyword was found in the body but in no single sentence, for example
        // when it spans a sentence break.
        return ""
    }

    /**
     * Rebuilds the context text with spans over the first occurrence of currentString.text:
     * hideWord=true blacks it out with dark gray behind medium gray, false reveals it in white on
     * the incorrect color.
     */
    private fun highlightCurrentString(hideWord: Boolean) {

        val contextTv = requireView().findViewById<TextView>(R.id.context_tv)
        val text = contextTv.text.toString()
        val highlightIndex = VoxyActivityFragment.getIndexForKeyword(
            StringBuilder(text), currentString!!.text!!)
        val spannable = SpannableString(text)
        // When the string is not found, the text is set again without spans and the mismatch is
        // logged to Crashlytics.
        if (highlightIndex == -1) {
            FirebaseCrashlytics.getInstance()
                .recordException(RuntimeException("No substring '" + currentString!!.text + "' in " + text))
        } else if (hideWord) {
            // blackout the text
            spannable.setSpan(
                BackgroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.gray_dark)),
                highlightIndex, highlightIndex + currentString!!.text!!.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.gray_medium)),
                highlightIndex, highlightIndex + currentString!!.text!!.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            spannable.setSpan(
                BackgroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.btn_incorrect_default)),
                highlightIndex, highlightIndex + currentString!!.text!!.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireActivity(), android.R.color.white)),
                highlightIndex, highlightIndex + currentString!!.text!!.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        val contextTvAfterSpans = requireView().findViewById<TextView>(R.id.context_tv)
        contextTvAfterSpans.text = spannable
    }

    /**
     * Lays out one blank cell per character of the trimmed string on a fixed grid of 6 rows of 11
     * cells, reveals some letters on easy difficulty and focuses the first cell.
     */
    private fun addBlankView() {
        currentStringIndex = 0
        if (views == null) {
            views = HashMap()
        } else {
            views!!.clear()
        }
        val blanksWrapper = requireView().findViewById<LinearLayout>(R.id.blanksWrapper)
        blanksWrapper.removeAllViews()
        // Trimming drops leading and trailing characters at or below the space character; inner
        // spaces stay and get blank cells.
        val text = currentString!!.text!!.trim { it <= ' ' }
        val cs = text.toCharArray()


        val inflater = requireActivity()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        for (i in 0..5) {
            val v =
                inflater.inflate(R.layout.scramble_row, blanksWrapper, false) as ViewGroup
            blanksWrapper.addView(v)
            for (j in 0..10) {
                val `in` =
                    inflater.inflate(R.layout.scramble_letter, v, false)
                v.addView(`in`)
            }
        }
        var blanksToHide = -1
        val dm = requireContext().resources.displayMetrics
        // Cells per row in dp width divided by 45; a row actually takes maxColumnSize + 1 cells,
        // because the break test below uses greater-than.
        var maxColumnSize = ((dm.widthPixels / dm.density) / 45).toInt()

        // Only "easy" reveals letters; other values leave blanksToHide at -1 and so reveal none.
        if (difficulty == "easy") {
            // reveal 30% of the letters
            blanksToHide = (.3 * cs.size).toInt()
        }


        val hidden = ArrayList<Int>()
        val random = Random()
        // Picks distinct random positions: 10 characters give 3. Spaces can be picked too, and
        // they count toward the 3.
        if (blanksToHide > 0) {
            while (hidden.size < blanksToHide) {
                val r = random.nextInt(cs.size)
                if (!hidden.contains(r)) {
                    hidden.add(r)
                }
            }
        }

        // Balance the rows so the last one isn't nearly empty
        if (cs.size % maxColumnSize < maxRowSize / 4 && cs.size % maxColumnSize != 0) {
            // Compares the remainder against a quarter of maxRowSize: at 675dp, maxColumnSize is
            // 15 and maxRowSize 9, so 16 characters leave 1 < 2 and the width becomes 16 / 2 = 8.
            maxColumnSize = cs.size / (cs.size / maxColumnSize + 1)
        }

        var leftColumnPos = 0
        var rightColumnPos = 0
        for (i in cs.indices) {
            val letter = cs[i]
            // go down a line
            if (leftColumnPos > maxColumnSize) {
                // Moves to the next grid row when the current row is full.
                rightColumnPos++
                leftColumnPos = 0
            } else {
                // A row with no cell left at this position also forces a move to the next grid
                // row.
                if ((blanksWrapper.getChildAt(rightColumnPos) as LinearLayout).getChildAt(
                        leftColumnPos
                    ) == null
                ) {
                    rightColumnPos += 1
                    leftColumnPos = 0
                }
            }

            visible(blanksWrapper.getChildAt(rightColumnPos))
            val bLayout = (blanksWrapper.getChildAt(rightColumnPos) as LinearLayout).getChildAt(
                leftColumnPos
            )
            val textView = bLayout.findViewById<TextView>(R.id.letter)
            textView.tag = letter.toString()
            // Letters picked in hidden are shown; all others start as a space until guessed.
            if (hidden.contains(i)) {
                textView.text = letter.toString()
            } else {
                textView.text = " "
            }
            views!![i] = textView
            if (letter == ' ') {
                // check if wrapping text would help/hurt
                val nextSpace = text.indexOf(' ', i + 1)
                // Measures from this space to the next space, or to the end of the text, to decide
                // whether the following word would overflow the current row.
                val wouldWrap = leftColumnPos + (if (nextSpace < 0) text.length else nextSpace) -
                    i > maxColumnSize + 1

                if (wouldWrap) {
                    // Move to next line
                    leftColumnPos = maxColumnSize + 1
                } else {
                    // A space that does not trigger a wrap stays invisible but keeps its cell
                    // width, so words remain separated.
                    val l = textView.parent as LinearLayout
                    l.visibility = View.INVISIBLE
                }
            } else {
                val l = textView.parent as LinearLayout
                visible(l)
            }
            // The first cell gets the focused look because currentStringIndex starts at 0.
            if (i == 0) {
                val firstView = textView.parent as LinearLayout
                firstView.setBackgroundResource(R.drawable.hotspot_focused)
            }
            leftColumnPos++
        }
    }

    /**
     * Shuffles the letters and splits them into rows of equal size, with the last row shorter if
     * they do not divide evenly.
     */
    private fun computeBuckets(currentText: String): ArrayList<ArrayList<Char>> {
        val buckets = ArrayList<ArrayList<Char>>()
        val chars = ArrayList<Char>()

        for (ch in currentText.toCharArray()) {
            chars.add(ch)
        }
        chars.shuffle()

        var currentRowWrapper = 0

        // A nearly empty last row triggers smaller rows: with maxRowSize 8, 17 letters leave 1 <
        // 2, so rows of 17 / 3 = 5 give 5, 5, 5 and 2.
        if (chars.size % maxRowSize < maxRowSize / 4 && chars.size % maxRowSize != 0) {
            val onLessRow = chars.size / (chars.size / maxRowSize + 1)
            if (onLessRow <= maxRowSize) {
                currentRowWrapper = onLessRow
            } else {
                currentRowWrapper = maxRowSize
            }
        } else {
            currentRowWrapper = maxRowSize
        }
        for (c in chars) {
            // A new bucket starts only when the last one has reached the chosen row size.
            if (buckets.isEmpty() || buckets[buckets.size - 1].size >= currentRowWrapper) {
                buckets.add(ArrayList())
            }
            buckets[buckets.size - 1].add(c)
        }
        return buckets
    }

    
    override fun onPrepared(mp: MediaPlayer) {
        // A player finishing after the fragment is hidden leaves the button disabled and does not
        // play.
        if (!isVisible) return

        val audioButton: View = requireView().findViewById(R.id.audioButton)
        audioButton.isEnabled = true
        mp.start()
        isAudioPrepared = true
    }

    companion object {
        /**
         * The id is stored in the arguments bundle under "resId".
         */
        fun newInstance(resId: String): WordScrambleFragment {
            val args = Bundle()
            val fragment = WordScrambleFragment()
            args.putString("resId", resId)
            fragment.arguments = args
            return fragment
        }
    }
}
