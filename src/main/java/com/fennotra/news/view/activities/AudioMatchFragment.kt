/*
 * Runs a listening exercise: a story is shown in a WebView with each test word wrapped in a hidden
 * anchor, and for each word in turn the user hears up to five recordings on sound buttons and
 * picks the one that matches the highlighted word. The sorted testStrings list sets both the
 * anchor ids and the question order, and currentQuestion is advanced as soon as a word is
 * highlighted, so grading and later highlights use currentQuestion - 1. Each question builds its
 * distractors, one media player per distractor text and button tags holding those texts; a touch
 * plays the tagged player and selects the button, and Continue compares the selected tag with the
 * current word. Grading posts delayed callbacks on the main handler that lead back to
 * nextQuestion, which hands the results to the host ActivityHandler once every word is done. The
 * distractors, button tags, selection and listening flag are written to the instance state and
 * rebuilt when the fragment is recreated.
 */
package com.fennotra.news.view.activities

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnPreparedListener
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.mixin.ToResearchAMFException
import com.fennotra.news.mixin.colorFilter
import com.fennotra.news.mixin.fromJson
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.mixin.toJson
import com.fennotra.news.mixin.Vars
import com.fennotra.news.model.DistractorItem
import com.fennotra.news.model.VoxyString

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Collections

class AudioMatchFragment : VoxyActivityFragment(), OnClickListener, OnTouchListener,
        OnCompletionListener, OnPreparedListener {
    /**
     * Answer options for the current question, the correct answer included; null until the first
     * question is built, and onActivityCreated uses that null to decide whether to start one.
     */
    private var distractors: MutableList<DistractorItem>? = null
    /**
     * Gates onTouch: a sound button starts audio and becomes the selection only while this is
     * true.
     */
    private var shouldListen = false
    /**
     * View id of the last touched sound button; gradeAudio looks it up to read its tag, and it is
     * saved so focus can be restored.
     */
    private var selectedId = 0
    /**
     * Players keyed by distractor text, which is also the tag on each sound button, so a button's
     * tag finds its recording directly.
     */
    private var mediaPlayers: HashMap<String?, VoxyMediaPlayer>? = null
    override var wordIds: ArrayList<String> = ArrayList()
    override val activityType: Vars.EActivityType
        get() = Vars.EActivityType.AUDIO_MATCH
    private lateinit var mBtnContinue: Button
    private lateinit var mSoundOne: ImageButton
    private lateinit var mSoundTwo: ImageButton
    private lateinit var mSoundThree: ImageButton
    private lateinit var mSoundFour: ImageButton
    private lateinit var mSoundFive: ImageButton
    private lateinit var mWebView: WebView
    /**
     * Main-looper handler that runs the delayed steps after grading; showNext is removed here
     * before it is posted again.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private val mediaPlayerUrls = HashMap<String?, String?>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across configuration changes instead of building a new one.
        retainInstance = true
    }

    override fun getActivityView(inflater: LayoutInflater, container: ViewGroup?,
                                 savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.audio_match, container, false)

        // continue btn
        mBtnContinue = view.findViewById(R.id.btn_continue)
        mBtnContinue.setOnClickListener(this)
        mBtnContinue.isEnabled = false

        // sound buttons
        mSoundOne = view.findViewById(R.id.ibtn_sound_one)
        mSoundOne.setOnTouchListener(this)
        mSoundTwo = view.findViewById(R.id.ibtn_sound_two)
        mSoundTwo.setOnTouchListener(this)
        mSoundThree = view.findViewById(R.id.ibtn_sound_three)
        mSoundThree.setOnTouchListener(this)
        mSoundFour = view.findViewById(R.id.ibtn_sound_four)
        mSoundFour.setOnTouchListener(this)
        mSoundFive = view.findViewById(R.id.ibtn_sound_five)
        mSoundFive.setOnTouchListener(this)
        mWebView = view.findViewById(R.id.webview)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // check if we're being re-created
        if (savedInstanceState != null) {

            // load saved values
            shouldListen = savedInstanceState.getBoolean("shouldListen")
            selectedId = savedInstanceState.getInt("selectedId")
            try {
                // findViewById returns null when no view has the saved id, and calling
                // requestFocus on it throws the NullPointerException recorded below.
                requireView().findViewById<View>(selectedId).requestFocus()
            } catch (e: NullPointerException) {
                FirebaseCrashlytics.getInstance().recordException(ToResearchAMFException(e))
            }
            // Each distractor was saved as JSON under its own text, and this list holds those
            // texts, so it is walked to read every entry back.
            val strings = savedInstanceState.getStringArrayList("distractorKeys")
            distractors = ArrayList()
            for (s in strings!!) {
                distractors!!.add(savedInstanceState.getString(s)!!.fromJson<DistractorItem>())
            }
            // Buttons whose tag key was never saved read back null and are hidden, e.g. a question
            // with four options restores no fifth button.
            createSoundButtonTags(savedInstanceState)

            // re-highlight the current word with delay
            postDelayed(1000) { mWebView.loadUrl("javascript:highlightCurrent('" + (currentQuestion - 1) + "')") }

            // re-prepare media players
            createMediaPlayers(distractors!!)
            shouldListen = true
        }
        testStrings = getStrings(false)
        // The sort must come before both nextQuestion and createWebView, since question indexes
        // and anchor ids both refer to this order.
        Collections.sort(testStrings, CustomComparator())

        // check if we need to populate buttons
        if (distractors == null) {
            // No restored options means a fresh start, so the first question is built here, before
            // the page exists; its highlight call is therefore posted with a delay.
            nextQuestion()
        }
        createWebView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (distractors != null) {
            val distractorKeys = ArrayList<String?>()
            for (item in distractors!!) {
                // Keyed by item text, so two options with the same text would share one entry.
                outState.putString(item.text, item.toJson())
                distractorKeys.add(item.text)
            }
            outState.putStringArrayList("distractorKeys", distractorKeys)
            outState.putString("soundTag1", mSoundOne.tag.toString())
            outState.putString("soundTag2", mSoundTwo.tag.toString())
            outState.putString("soundTag3", mSoundThree.tag.toString())
            // Buttons four and five are saved only when that many options exist; restoring reads
            // null for the rest and hides those buttons.
            if (distractors!!.size > 3) {
                outState.putString("soundTag4", mSoundFour.tag.toString())
            }
            if (distractors!!.size > 4) {
                outState.putString("soundTag5", mSoundFive.tag.toString())
            }
            outState.putInt("selectedId", selectedId)
            outState.putBoolean("shouldListen", shouldListen)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Wraps each test word found in the story in an anchor whose id is the word's index in the
     * sorted testStrings, which is the index the highlight scripts receive.
     */
    private fun generateBody(body: String): String {
        val sb = StringBuilder(body)
        // Longest words first, so a word that contains a shorter test word is wrapped before the
        // shorter one is searched for.
        Collections.sort(testStrings, CustomComparator())
        var i = 0
        for (element in testStrings) {
            val index = getIndexForKeyword(sb, element.text!!)
            if (index > -1) {
                // The closing tag is inserted first; inserting the opening tag first would shift
                // the end position by the tag's length.
                sb.insert(index + element.text!!.length, "</a>")
                sb.insert(index, "<a class=\"activity_hidden\" id=\"$i\">")
            }
            // The counter advances even for words not found, keeping the ids equal to list
            // positions.
            i += 1
        }

        var newBody = sb.toString()
        // Windows line endings become single breaks first, and remaining blank-line pairs become
        // double breaks, e.g. "a\n\nb" becomes "a<br><br>b"; a lone "\n" is left as is.
        newBody = newBody.replace("\r\n", "<br>")
        newBody = newBody.replace("\n\n", "<br><br>")
        return newBody
    }

    inner class CustomComparator : Comparator<VoxyString> {
        override fun compare(arg0: VoxyString, arg1: VoxyString): Int {
            // Longer strings come first, so a string that contains another is placed before it;
            // strings of equal length are ordered by their text.
            return if (arg0.text == arg1.text) {
                0
            } else if (arg0.text!!.length != arg1.text!!.length) {
                // Negative when arg0 is longer, e.g. lengths 7 and 4 give 4 - 7 = -3, so the
                // seven-letter string sorts first.
                arg1.text!!.length - arg0.text!!.length
            } else {
                arg0.text!!.compareTo(arg1.text!!)
            }
        }
    }

    private fun createWebView() {
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true
        try {
            // Reads the template line by line and rejoins it with "\n" before the placeholders are
            // replaced.
            val `is` = resources.assets.open("story-template.html")
            val br = BufferedReader(InputStreamReader(`is`))
            val sb = StringBuffer()
            var str = br.readLine()
            while (str != null) {
                sb.append(str)
                sb.append("\n")
                str = br.readLine()
            }
            br.close()

            // inject activity-specific colors
            var story = sb.toString()
            // Drops the first three characters of the color resource's string form and adds "#",
            // e.g. "#ff1a2b3c" becomes "#1a2b3c".
            story = story.replace("[primaryColor]", "#" + getString(R.color.primary).substring(3))
            story = story.replace("[colorContent]", "#" + getString(R.color.font_content_color_dark)
                    .substring(3))
            story = story.replace("[colorCorrect]", "#" + getString(R.color.btn_correct_default)
                    .substring(3))
            story = story.replace("[colorIncorrect]", "#" + getString(R.color.btn_incorrect_default)
                    .substring(3))
            story = story.replace("[backgroundColor]", "#" + getString(R.color.background).substring(
                    3))
            val body = resourceHelper!!.body
            story = story.replace("articlebody", generateBody(body))
            story = story.replace("articlesource", "thesource")
            story = story.replace("articlecopyright", "")
            story = story.replace("titletext", resourceHelper!!.title)
            // The asset base URL lets the template refer to other files in the assets folder by
            // relative path.
            mWebView.loadDataWithBaseURL("file:///android_asset/", story, "text/html", "utf-8", null)
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchAMFException(e))
        }
    }

    private fun nextQuestion() {
        // Grading reaches this method through delayed handler callbacks, which can fire after the
        // fragment has left its activity.
        if (!isAdded) {
            Log.e("AudioMatchFragment", "nextQuestion skipped - not attached to Activity")
            return
        }
        // True once the index has moved past the last word, so this branch runs from the callbacks
        // that follow grading the final word.
        if (activityIsDone()) {
            (activity as ActivityHandler?)!!.finishCurrentActivity(correctKeys, incorrectKeys,
                    activityType)
        } else {
            resetSoundButtonsUI()
            strikes = 0
            currentStartTime = System.currentTimeMillis()
            // Computed before highlightCurrentString advances the index, e.g. the third of ten
            // words shows 2 / 10 * 100 = 20.
            setProgress((currentQuestion * 1.0 / testStrings.size * 100.0).toInt())
            mBtnContinue.isEnabled = false
            requireView().findViewById<View>(R.id.sound_btn_container).requestFocus()
            // Also advances currentQuestion by one, so everything after this refers to the current
            // word as index currentQuestion - 1.
            currentString = highlightCurrentString()

            // Populate sound buttons
            distractors = getDistractors(currentString!!, testStrings)
            createMediaPlayers(distractors!!)
            populateSoundButtons(distractors!!)
            setEnabledSoundButtons(true)
            shouldListen = true
        }
    }

    private fun activityIsDone(): Boolean {
        return currentQuestion == testStrings.size
    }

    /**
     * Adds an audio URL to each option from the parent class and appends the correct answer, so
     * the right recording is always among the options.
     */
    override fun getDistractors(string: VoxyString, testStrings: ArrayList<VoxyString>): MutableList<DistractorItem> {
        val distractors = super.getDistractors(string, testStrings)
        for (item in distractors) {
            item.audioUrl = resourceHelper!!.getAudioUrlForString(item)
        }

        // make sure we have the correct answer in there
        val answer = DistractorItem()
        answer.audioUrl = resourceHelper!!.getAudioUrlForString(string)
        answer.text = string.text
        distractors.add(answer)
        return distractors
    }

    private fun highlightCurrentString(): VoxyString {
        // Read before the index is advanced; the returned word becomes currentString.
        val current = testStrings[currentQuestion]
        if (currentQuestion == 0) {
            val nextCurrentQuestion = currentQuestion + 1
            // On the first question only the script's highlight waits a second; the index is
            // advanced at once, so grading within that second reads the current word, and a word
            // graded by then keeps its mark.
            postDelayed(1000) {
                if (current !in correctKeys && current !in incorrectKeys)
                    mWebView.loadUrl("javascript:highlightCurrent('" + (nextCurrentQuestion - 1) + "')")
            }
            currentQuestion = nextCurrentQuestion
        } else {
            // Here currentQuestion is still the current word's index, the same number used as
            // currentQuestion - 1 after the increment below.
            mWebView.loadUrl("javascript:highlightCurrent('" + currentQuestion + "')")
            currentQuestion = currentQuestion + 1
        }
        return current
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_continue) {
            onClickSubmitButton()
        } else {
            onClickSoundButton(v)
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val action = event.actionMasked
        when (action) {
            // Selection and playback happen on press; returning false leaves the event to the
            // view's own handling.
            MotionEvent.ACTION_DOWN -> if (shouldListen) {
                mBtnContinue.isEnabled = true
                selectedId = v.id
                v.isFocusableInTouchMode = true
                v.requestFocus()
                mediaPlayers!![v.tag]!!.playRequested = true
                mediaPlayers!![v.tag]!!.playRequested = true
                // A player still preparing keeps playRequested set, and onPrepared starts it once
                // it is ready.
                if (mediaPlayers!![v.tag]!!.prepared) {
                    if (!mediaPlayers!![v.tag]!!.isPlaying) {
                        mediaPlayers!![v.tag]!!.start()
                    }
                }
            }
        }
        return false
    }

    private fun onClickSubmitButton() {
        mBtnContinue.isEnabled = false
        // Buttons stay disabled through grading; markIncorrect turns them back on only while
        // strikes remain.
        setEnabledSoundButtons(false)
        gradeAudio()
    }

    private fun onClickSoundButton(v: View) {
        mBtnContinue.isEnabled = true
        v.isFocusableInTouchMode = true
        v.requestFocus()
        v.setOnClickListener(this)
        mediaPlayers!![v.tag]!!.setOnCompletionListener(this)
        mediaPlayers!![v.tag]!!.start()
    }

    private fun gradeAudio() {
        // Grades whichever sound button was touched last, compared by its tag text.
        val v = requireView().findViewById<View>(selectedId)
        if (v != null && v.tag != null) {

            // we're not coming from the audio_btns or they weren't populated
            if (currentString == null) {
                // hopefully this doesn't happen
                currentQuestion -= 1
                nextQuestion()
            }

            // grade user input
            if (v.tag == currentString!!.text) {
                markCorrect(v as ImageButton)
            } else {
                markIncorrect(v as ImageButton)
            }
        }
    }

    private fun markIncorrect(v: ImageButton) {
        strikes++
        val new_img = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_incorrect)!!
        new_img.colorFilter(ContextCompat.getColor(requireContext(), R.color.alpha_50))
        v.setImageDrawable(new_img)
        v.setBackgroundResource(R.drawable.btn_circle_incorrect)
        // Once the strike limit is reached the word is highlighted and recorded as incorrect, and
        // the handler moves on; below the limit the user may choose again.
        if (strikes >= strikeCount) {
            mWebView.loadUrl("javascript:javascript:highlightIncorrect('" + (currentQuestion - 1) + "')")
            // currentQuestion - 1 is the word being graded, because the index was advanced when it
            // was highlighted.
            testStrings[currentQuestion - 1].setTiming(currentStartTime, System.currentTimeMillis())
            incorrectKeys.add(testStrings[currentQuestion - 1])
            mHandler.postDelayed(showReviewWord, 700)
        } else {
            shouldListen = true
            setEnabledSoundButtons(true)
        }
    }

    private fun markCorrect(v: ImageButton) {
        val new_img = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_correct)!!
        new_img.colorFilter(ContextCompat.getColor(requireContext(), R.color.alpha_50))
        v.setImageDrawable(new_img)
        v.setBackgroundResource(R.drawable.btn_circle_correct)
        mWebView.loadUrl("javascript:highlightCorrect('" + (currentQuestion - 1) + "')")
        testStrings[currentQuestion - 1].setTiming(currentStartTime, System.currentTimeMillis())
        correctKeys.add(testStrings[currentQuestion - 1])
        // Together with showCorrectWord, the next question starts about two seconds after a
        // correct answer; after a final wrong answer the wait is 700 + 1000 ms.
        mHandler.postDelayed(showCorrectWord, 1000)
    }

    private val showCorrectWord = Runnable {
        // Removing any pending showNext first means nextQuestion runs once even if both of these
        // runnables are posted close together.
        mHandler.removeCallbacks(showNext)
        mHandler.postDelayed(showNext, 1000)
    }
    private val showReviewWord = Runnable {
        mHandler.removeCallbacks(showNext)
        mHandler.postDelayed(showNext, 1000)
    }
    private val showNext = Runnable { nextQuestion() }

    private fun createSoundButtonTags(savedInstanceState: Bundle) {
        // Missing keys yield null, which hides that button.
        setSoundButtonTag(mSoundOne, savedInstanceState.getString("soundTag1"))
        setSoundButtonTag(mSoundTwo, savedInstanceState.getString("soundTag2"))
        setSoundButtonTag(mSoundThree, savedInstanceState.getString("soundTag3"))
        setSoundButtonTag(mSoundFour, savedInstanceState.getString("soundTag4"))
        setSoundButtonTag(mSoundFive, savedInstanceState.getString("soundTag5"))
    }

    // Shuffles the answers onto the buttons; unused buttons are hidden
    private fun populateSoundButtons(distractors: List<DistractorItem>) {
        val soundButtonText = ArrayList<String?>()
        for (item in distractors) {
            soundButtonText.add(item.text)
        }
        soundButtonText.shuffle()
        // Pads to five entries, so with three options the fourth and fifth buttons are hidden;
        // entries past the fifth would not get a button.
        while (soundButtonText.size < 5) {
            soundButtonText.add(null)
        }
        setSoundButtonTag(mSoundOne, soundButtonText[0])
        setSoundButtonTag(mSoundTwo, soundButtonText[1])
        setSoundButtonTag(mSoundThree, soundButtonText[2])
        setSoundButtonTag(mSoundFour, soundButtonText[3])
        setSoundButtonTag(mSoundFive, soundButtonText[4])
    }

    private fun setSoundButtonTag(soundButton: ImageButton, tag: String?) {
        // A hidden button keeps whatever tag it had before.
        if (tag != null) {
            soundButton.tag = tag
            soundButton.visibility = View.VISIBLE
        } else {
            gone(soundButton)
        }
    }

    private fun setEnabledSoundButtons(shouldBeEnabled: Boolean) {
        // Applies to all five buttons, hidden ones included.
        mSoundOne.isEnabled = shouldBeEnabled
        mSoundTwo.isEnabled = shouldBeEnabled
        mSoundThree.isEnabled = shouldBeEnabled
        mSoundFour.isEnabled = shouldBeEnabled
        mSoundFive.isEnabled = shouldBeEnabled
    }

    /**
     * Undoes the correct and incorrect icons and backgrounds left by the previous grading before
     * new tags are set.
     */
    private fun resetSoundButtonsUI() {
        mSoundOne.isFocusable = false
        mSoundOne.setImageDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_audio))
        mSoundOne.setBackgroundResource(R.drawable.btn_audio)
        mSoundTwo.isFocusable = false
        mSoundTwo.setImageDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_audio))
        mSoundTwo.setBackgroundResource(R.drawable.btn_audio)
        mSoundThree.isFocusable = false
        mSoundThree.setImageDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_audio))
        mSoundThree.setBackgroundResource(R.drawable.btn_audio)
        mSoundFour.isFocusable = false
        mSoundFour.setImageDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_audio))
        mSoundFour.setBackgroundResource(R.drawable.btn_audio)
        mSoundFive.isFocusable = false
        mSoundFive.setImageDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_audio))
        mSoundFive.setBackgroundResource(R.drawable.btn_audio)
    }

    override fun getActivityDescription(context: Context): String {
        return context.getString(R.string.activity_audiomatch_description)
    }

    override fun onPrepared(mp: MediaPlayer) {
        val player = mp as VoxyMediaPlayer
        player.prepared = true
        // Plays a recording the user touched before its preparation finished.
        if (player.playRequested) {
            mp.start()
        }
    }

    /**
     * Clears the request so a finished recording is not treated as still wanted.
     */
    override fun onCompletion(mp: MediaPlayer) {
        (mp as VoxyMediaPlayer).playRequested = false
    }

    /**
     * Releases the previous question's players before building one per option, so only the current
     * options hold players.
     */
    private fun createMediaPlayers(list: List<DistractorItem>) {
        if (mediaPlayers == null) {
            mediaPlayers = HashMap()
        } else {
            clearMediaPlayers()
        }

        // Create the media players for each item in the list
        for (item in list) {
            val url = resourceHelper!!.getAudioUrlForString(item)
            // Keyed by the same text populateSoundButtons puts in the button tags.
            mediaPlayers!![item.text] = createMediaPlayer(url)
            mediaPlayerUrls[item.text] = url
        }
    }

    private fun clearMediaPlayers() {
        for ((_, value) in mediaPlayers!!) {
            try {
                value.release()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance()
                        .recordException(ToResearchAMFException(e))
            }
        }
        // Emptied after release so no released player stays reachable through a button tag.
        mediaPlayers!!.clear()
    }

    /**
     * Preparation is asynchronous; prepared stays false until onPrepared runs, and if setup
     * throws, the player is returned never prepared, so touches on it play nothing.
     */
    private fun createMediaPlayer(audio_url: String?): VoxyMediaPlayer {
        val mp = VoxyMediaPlayer()
        try {
            mp.setDataSource(audio_url)
            mp.prepareAsync()
            mp.setOnPreparedListener(this)
            mp.setOnCompletionListener(this)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchAMFException(e))
        }
        return mp
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mediaPlayers != null) {
            // Players exist only after a question or a restore has built them, hence the null
            // check.
            clearMediaPlayers()
        }
    }

    /**
     * MediaPlayer with two flags that let onTouch and onPrepared agree on when playback should
     * start.
     */
    inner class VoxyMediaPlayer : MediaPlayer() {
        var prepared = false
        var playRequested = false
    }

    companion object {
        /**
         * Stores resId in the arguments bundle, which Android keeps with the fragment when it is
         * recreated.
         */
        fun newInstance(resId: String?): AudioMatchFragment {
            val bundle = Bundle()
            val fragment = AudioMatchFragment()
            bundle.putString("resId", resId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
