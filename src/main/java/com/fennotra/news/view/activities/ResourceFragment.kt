/*
 * Shows a reading or listening comprehension lesson: the article body is rendered as HTML in a
 * WebView with tappable keyword links, optional audio plays through a bound MusicService, and
 * multiple-choice questions are graded one at a time. onCreate reads listening mode and resource
 * type from the arguments set by newInstance. getActivityView and onViewCreated build the layout,
 * answer buttons, WebView and media controller, then onActivityCreated runs setupUi for the
 * current question and createWebView for the content. Answer clicks go through gradeQuiz, and the
 * runnable r advances currentQuestion until the quizzes run out and endActivity reports the
 * counts. Media is reached only through mediaPlayer, which is non-null only while the service is
 * bound; onResume binds, and onPause and onStop unbind.
 */
package com.fennotra.news.view.activities

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.ToResearchRFException
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.colorFilter
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.mixin.visible
import com.fennotra.news.view.base.MusicService
import com.fennotra.news.view.custom.VoxyMediaController
import com.fennotra.news.view.units.vpa.VpaActivity

import java.io.BufferedReader
import java.io.InputStreamReader

import kotlin.KotlinNullPointerException

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements the controller's player interface by delegating every call to the service-owned
 * MediaPlayer, and observes the process lifecycle so binding can wait until the app is in the
 * foreground.
 */
class ResourceFragment : VoxyActivityFragment(), View.OnClickListener, VoxyMediaController.MediaPlayerControl, MediaPlayer.OnPreparedListener, LifecycleObserver {
    private lateinit var wbv: WebView
    private lateinit var mBtnAnswer1: Button
    private lateinit var mBtnAnswer2: Button
    private lateinit var mBtnAnswer3: Button
    private lateinit var mBtnAnswer4: Button
    private lateinit var vDontKnowButton: Button
    /**
     * Set in onViewCreated; onPause, onStop and stopPlaying dereference it with !!, so they rely
     * on the view having been created.
     */
    private var mController: VoxyMediaController? = null
    /**
     * True once the right option has been chosen for the current question; gradeQuiz ignores
     * further clicks until setupUi resets it.
     */
    private var correct: Boolean = false
    private var isLocalPlaying: Boolean = false
    /**
     * Set by onPrepared and reported to the controller through isPrepared.
     */
    private var isLocalPrepared: Boolean = false
    private var type = Vars.EResourceType.ARTICLE
    /**
     * Listening mode hides the WebView and, outside vpa, the answer buttons until start() first
     * runs; it also selects the activity type and description.
     */
    private var listening: Boolean = false
    /**
     * Bound to the main looper so the progress loop touches views on the UI thread;
     * removeCallbacks on this handler stops the loop.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Both counts go to finishCurrentActivity, and they are restored from saved state in onCreate.
     */
    private var correctCount = 0
    private var incorrectCount = 0
    /**
     * Text of the correct option; gradeQuiz and highlightCorrectAnswer compare it against button
     * text, so matching depends on exact string equality.
     */
    private var answer: String? = null
    /**
     * Becomes true after the first start() in listening mode, so the answer buttons are revealed
     * only once.
     */
    private var hideInstructions: Boolean = false

    internal val time: Long = 700

    override val activityType: Vars.EActivityType
        get() = if (listening) Vars.EActivityType.LISTENINGCOMP else Vars.EActivityType.READING_COMPREHENSION

    /**
     * Schedules one run of uiLoop after 100 ms; from then on the loop reposts itself from
     * updateLoop.
     */
    private fun startTimeIfNeeded() {
        mHandler.postDelayed(uiLoop, 100)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("correct", correctCount)
        outState.putInt("incorrect", incorrectCount)
        outState.putBoolean("listening", listening)
        outState.putString("type", type.toString())
        outState.putBoolean("playing", isPlaying())
        outState.putString("answer", answer)

        super.onSaveInstanceState(outState)
    }

    /**
     * The arguments are read on every creation, while the counts and answer come only from saved
     * state, so a new instance starts at zero.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        listening = requireArguments().getBoolean("listeningComp")
        // The nullable cast turns a missing "resourceType" key, as with the one-argument
        // newInstance, into ARTICLE instead of a cast failure.
        type = requireArguments().getSerializable("resourceType") as Vars.EResourceType? ?: Vars.EResourceType.ARTICLE
        savedInstanceState?.let {
            correctCount = it.getInt("correct")
            incorrectCount = it.getInt("incorrect")
            answer = it.getString("answer")
        }

    }

    override fun getActivityView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.lesson, container, false)


        // MUSIC gets the music header, POI gets none, and every other type gets the news header;
        // in listening mode MUSIC and POI also show the instructions view.
        val header: View? = when {
            type === Vars.EResourceType.MUSIC -> {
                if (listening)
                    layout.findViewById<View>(R.id.instructions).visible()
                inflater.inflate(R.layout.music_header, container, false)
            }
            type === Vars.EResourceType.POI -> {
                if (listening)
                    layout.findViewById<View>(R.id.instructions).visible()
                null
            }
            else -> inflater.inflate(R.layout.news_header, container, false)
        }

        if (header != null)
            // Index 1 places the header directly after the container's first child.
            layout.findViewById<LinearLayout>(R.id.lessonContainer).addView(header, 1)

        mBtnAnswer1 = layout.findViewById(R.id.btn_answer_1) as Button
        mBtnAnswer1.setOnClickListener(this)
        mBtnAnswer2 = layout.findViewById(R.id.btn_answer_2) as Button
        mBtnAnswer2.setOnClickListener(this)
        mBtnAnswer3 = layout.findViewById(R.id.btn_answer_3) as Button
        mBtnAnswer3.setOnClickListener(this)
        mBtnAnswer4 = layout.findViewById(R.id.btn_answer_4) as Button
        mBtnAnswer4.setOnClickListener(this)
        vDontKnowButton = layout.findViewById(R.id.vDontKnowButton)
        vDontKnowButton.setOnClickListener(this)

        // In plain listening mode the options stay hidden until playback starts; otherwise they
        // show at once, and the "don't know" button appears only in vpa.
        if (listening && !vpa) {
            mBtnAnswer1.gone()
            mBtnAnswer2.gone()
            mBtnAnswer3.gone()
            mBtnAnswer4.gone()
            vDontKnowButton.gone()
        } else {
            mBtnAnswer1.visible()
            mBtnAnswer2.visible()
            mBtnAnswer3.visible()
            mBtnAnswer4.visible()
            vDontKnowButton.setVisible(vpa)
        }

        return layout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A non-zero start time is kept so that recreating the view does not restart the timing.
        if (currentStartTime == 0L)
            currentStartTime = System.currentTimeMillis()
        // Makes the hardware volume keys adjust the music stream while this screen is visible.
        requireActivity().volumeControlStream = AudioManager.STREAM_MUSIC
        requireView().findViewById<View>(R.id.answerWrapper).visible()
        requireView().findViewById<View>(R.id.startQuizButton).gone()


        setupUi()
        createWebView()
    }

    /**
     * Resets the per-question state (strikes, correct flag, wrong button ids) and fills the
     * question and four options for quizzes[currentQuestion]. It ends the activity when the index
     * is past the end or there are no quizzes.
     */
    private fun setupUi() {
        strikes = 0
        correct = false
        incorrectIds = ArrayList()

        quizzes?.let { quizzes ->
            if (currentQuestion < quizzes.size) {
                val quiz = quizzes[currentQuestion]
                questionText = quiz.question
                requireView().findViewById<TextView>(R.id.compQuestion).text = questionText
                answer = quiz.correct
                // The correct answer is added to the wrong answers and the combined list is
                // shuffled, so buttons 1 to 4 read indices 0 to 3. With three wrong answers the
                // list has exactly four entries; fewer would make the indexing throw, which r
                // catches and turns into endActivity.
                quiz.incorrect.apply {
                    add(quiz.correct)
                    shuffle()
                    answerStrings!!.let {
                        it.clear()
                        it.addAll(this)

                        mBtnAnswer1.text = this[0]
                        mBtnAnswer1.setBackgroundResource(R.drawable.btn_activity)
                        mBtnAnswer1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        mBtnAnswer1.isEnabled = true

                        mBtnAnswer2.text = this[1]
                        mBtnAnswer2.setBackgroundResource(R.drawable.btn_activity)
                        mBtnAnswer2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        mBtnAnswer2.isEnabled = true

                        mBtnAnswer3.text = this[2]
                        mBtnAnswer3.setBackgroundResource(R.drawable.btn_activity)
                        mBtnAnswer3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        mBtnAnswer3.isEnabled = true

                        mBtnAnswer4.text = this[3]
                        mBtnAnswer4.setBackgroundResource(R.drawable.btn_activity)
                        mBtnAnswer4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        mBtnAnswer4.isEnabled = true

                        // The "don't know" button is restyled on each question as well, because
                        // the answer buttons lose their default look when marked correct or
                        // incorrect.
                        vDontKnowButton.setBackgroundResource(R.drawable.btn_activity_dont_know)
                        vDontKnowButton.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.gray)
                    }
                }
                // Restarts the timer per question; gradeForVpa sends this value as the question's
                // start time.
                currentStartTime = System.currentTimeMillis()
            } else {
                endActivity()
            }
        }
                ?: endActivity()
    }

    /**
     * JavaScript is enabled for the HTML template loaded later by createWebView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        wbv = view.findViewById(R.id.lessonWebview)
        wbv.settings.javaScriptEnabled = true

        if (listening)
            wbv.gone()
        // Both shouldOverrideUrlLoading overloads return true, so the WebView never navigates.
        // Only links with the URL_SCHEME prefix act: "string:hello" opens the word list for
        // "hello".
        wbv.webViewClient = object :WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url?.startsWith(URL_SCHEME) == true)
                    (activity as ActivityHandler).showWordList(url.replace(URL_SCHEME, ""))
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                request?.url?.toString()?.let {
                    if (it.startsWith(URL_SCHEME))
                        (activity as ActivityHandler).showWordList((it.replace(URL_SCHEME, "")))
                }
                return true
            }

            override fun onLoadResource(view: WebView, url: String) {
            }
        }


        view.findViewById<View>(R.id.startQuizButton).setOnClickListener(this)
        // The controller is given this fragment as its player, so its play, pause and seek
        // controls call the overrides below.
        mController = view.findViewById<VoxyMediaController>(R.id.mController).apply {
            setAnchorView(true)
            setMediaPlayer(this@ResourceFragment)
        }


    }

    override fun getActivityDescription(context: Context): String {
        return if (listening)
            context.getString(R.string.activity_listeningcomp_description)
        else
            context.getString(R.string.activity_readingcomp_description)
    }

    /**
     * Kept as one object so that removeCallbacks(uiLoop) can cancel it by identity.
     */
    private val uiLoop = object : Runnable {
        override fun run() {
            updateLoop(this)
        }
    }

    /**
     * Refreshes the controller's progress, then posts the same runnable again 100 ms later. An
     * exception is recorded without ending the loop, so only removeCallbacks stops it.
     */
    private fun updateLoop(runner: Runnable) {
        try {
            mController?.setProgress()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchRFException(e))
        }

        mHandler.postDelayed(runner, 100)
    }

    /**
     * The start-quiz button reveals the question area; any other click is treated as an answer.
     */
    override fun onClick(v: View) {
        if (v.id != R.id.startQuizButton)
            gradeQuiz(v)
        else {
            v.gone()
            finishActivity()
        }
    }

    /**
     * Every click counts as a strike. With strikeCount 2, one wrong click marks the button; a
     * second wrong click reaches 2, counts the question as incorrect, highlights the right option
     * and advances after 2 s. A right click counts as correct and advances in the same way.
     * Clicked buttons are disabled even when the strike limit has already passed.
     */
    private fun gradeQuiz(v: View) {
        strikes++

        if (vpa) {
            gradeForVpa(v)
        } else {
            if (!correct) {
                (v as Button).isEnabled = false
                if (strikes > strikeCount)
                    return
                if (v.text.toString() == answer) {
                    correctCount++
                    highlightCorrectAnswer()
                    correct = true

                    postDelayed(2000, r)
                } else {
                    incorrectIds.add(v.getId())
                    markIncorrect(v)
                    if (strikes == strikeCount) {
                        incorrectCount++
                        highlightCorrectAnswer()

                        postDelayed(2000, r)
                    }
                }
            }
        }
    }

    /**
     * Sends "dont_know" for the "don't know" button, otherwise the button's text. isLast is true
     * when quizzes is null or currentQuestion is the last index, for example index 2 of 3. Only
     * non-last answers advance, and they do so at once without the 2 s delay.
     */
    private fun gradeForVpa(v: View) {
        if (strikes > strikeCount) {
            return
        }

        val response = if (v == vDontKnowButton) "dont_know" else {
            (v as Button).text.toString()
        }

        GlobalScope.launch(Interactors.iCoroutine.main) {
            val isLast = quizzes?.let { quizzes ->
                currentQuestion >= quizzes.size - 1
            }?: true

            (activity as VpaActivity).answerQuestion(response, currentStartTime, System.currentTimeMillis(), isLast)

            if(!isLast){
                r.run()
            }
        }
    }

    /**
     * Uses the incorrect background and a half-tinted cross icon on the right edge of the button.
     */
    private fun markIncorrect(v: View) {
        val button = v as Button
        val drawable = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_incorrect)!!
        drawable.colorFilter(ContextCompat.getColor(requireActivity(), R.color.alpha_50))
        button.setBackgroundResource(R.drawable.btn_incorrect)
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    /**
     * Does nothing once the fragment is detached; otherwise it reports both counts and the
     * activity type chosen by listening.
     */
    private fun endActivity() {

        activity?.let {
            (it as ActivityHandler).finishCurrentActivity(correctCount, incorrectCount, if (listening) Vars.EActivityType.LISTENINGCOMP else Vars.EActivityType.READING_COMPREHENSION)
        }
    }

    /**
     * Finds the button whose text equals answer. If none of the first three matches, the fourth is
     * used without a check.
     */
    private fun highlightCorrectAnswer() {
        val correctButton = when {
            answer == mBtnAnswer1.text.toString() -> mBtnAnswer1
            answer == mBtnAnswer2.text.toString() -> mBtnAnswer2
            answer == mBtnAnswer3.text.toString() -> mBtnAnswer3
            else -> mBtnAnswer4
        }


        val drawable = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_correct)!!
        drawable.colorFilter(ContextCompat.getColor(requireActivity(), R.color.alpha_50))
        correctButton.setBackgroundResource(R.drawable.btn_correct)
        correctButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    /**
     * Moves to the next question. Any failure while building it, such as missing options, is
     * recorded and ends the activity instead of crashing.
     */
    private val r = Runnable {
        try {
            currentQuestion++
            setupUi()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchRFException(e))
            endActivity()
        }
    }

    /**
     * Runs when the start-quiz button is tapped: playback stops, the play control is disabled, and
     * the question text is shown only when difficulty is "hard".
     */
    private fun finishActivity() {
        pause()
        requireView().findViewById<View>(R.id.playbtnwrapper).isEnabled = false
        if (difficulty == "hard")
            requireView().findViewById<View>(R.id.compQuestion).visible()
        requireView().findViewById<View>(R.id.answerWrapper).visible()
    }

    /**
     * The progress loop is removed first so that it stops even if pausing the player throws.
     */
    override fun pause() {
        mHandler.removeCallbacks(uiLoop)
        try {
            mediaPlayer?.pause()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchRFException(e))
        }

    }

    private var mService: MusicService? = null
    private var mServiceIntent: Intent? = null

    /**
     * mediaPlayer returns null while this is false, so every media call becomes a no-op before
     * binding and after unbinding.
     */
    var mBound = false

    /**
     * On connect, an existing player for audio is kept and the controller is toggled to match;
     * otherwise the service prepares one, and onPrepared on this fragment marks it ready. A
     * KotlinNullPointerException here is recorded and closes the hosting activity.
     */
    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as MusicService.LocalBinder
            mService = binder.service
            mBound = true
            try {
                if (mService?.getPlayer(audio) != null) {
                    if (isLocalPlaying && !isPlaying()) {
                        mController!!.doPauseResume()
                    }
                } else if (audio != null) {
                    mService?.prepare(audio)
                    mediaPlayer?.apply {
                        setOnPreparedListener(this@ResourceFragment)
                    }
                }
            } catch (e: KotlinNullPointerException) {
                FirebaseCrashlytics.getInstance().recordException(ToResearchRFException(e))
                activity?.finish()
            }

        }

        override fun onServiceDisconnected(name: ComponentName?) {
            mBound = false
        }
    }

    /**
     * Returns 0 while unbound or when the player throws, so the controller sees an empty track
     * rather than an exception.
     */
    override fun getDuration() = try {
        mediaPlayer?.duration ?: 0
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(ToResearchRFException(e))
        0
    }


    /**
     * Same fallback rule as getDuration: 0 when unbound or on error.
     */
    override fun getCurrentPosition() = try {
        mediaPlayer?.currentPosition ?: 0
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(ToResearchRFException(e))
        0
    }


    /**
     * Ignored while unbound; errors are recorded and swallowed.
     */
    override fun seekTo(pos: Int) {
        try {
            mediaPlayer?.seekTo(pos)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchRFException(e))
        }

    }

    override fun isPrepared() = isLocalPrepared

    /**
     * Reports false while unbound or when the player throws.
     */
    override fun isPlaying(): Boolean {
        return try {
            mediaPlayer?.isPlaying ?: false
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchRFException(e))
            false
        }
    }

    override val isPlayingHack = false

    /**
     * Always reports 0 buffered, and pausing is always allowed.
     */
    override fun getBufferPercentage() = 0

    override fun canPause() = true

    /**
     * The player is paused and the controller is toggled if the player still reports playing. The
     * loop is then stopped and the service unbound.
     */
    override fun onStop() {
        super.onStop()
        mediaPlayer?.pause()

        if (isPlaying())
            mController!!.doPauseResume()
        mHandler.removeCallbacks(uiLoop)
        unbound()
    }

    /**
     * The player is looked up before mBound is cleared, so its listeners can still be removed.
     * Unbinding runs only when bound, and failures are recorded.
     */
    private fun unbound() {
        if (mBound) {
            try {
                requireActivity().unbindService(mConnection)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ToResearchRFException(e))
            }


        }
        mediaPlayer?.apply {
            setOnCompletionListener(null)
            setOnPreparedListener(null)
        }
        mBound = false
    }

    /**
     * In vpa, a fragment that is not the latest in its section leaves the service's player for
     * audio in place; otherwise cleanPlayer runs before the fragment is destroyed.
     */
    override fun onDestroy() {
        if (vpa) {
            (requireActivity() as VpaActivity).apply {
                if (!isLatestInSection)
                    return super.onDestroy()
            }
        }
        mService?.cleanPlayer(audio)
        super.onDestroy()
    }

    /**
     * A fresh service intent is built on each resume. Binding happens now if the process is at
     * least started; otherwise it waits for the process ON_RESUME event.
     */
    override fun onResume() {
        super.onResume()
        mServiceIntent = Intent(requireActivity().applicationContext, MusicService::class.java)

        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            startService()
        } else {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }

    }


    /**
     * One-shot handler: binds, then removes itself so later process resumes do not bind again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun appInResumeState() {
        startService()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    /**
     * Starts and binds the service only if the first running-process entry has foreground
     * importance or higher, where lower values are more important. It relies on mServiceIntent
     * having been set in onResume.
     */
    private fun startService() {

        (requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses?.apply {
            if (this[0].importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                requireActivity().startService(mServiceIntent)
                requireActivity().bindService(mServiceIntent, mConnection, Context.BIND_AUTO_CREATE)
            }
        }
    }


    /**
     * In vpa, a fragment that is not the latest in its section stays bound across pause; otherwise
     * it unbinds and drops the intent.
     */
    override fun onPause() {
        super.onPause()
        mController!!.pause()

        if (vpa) {
            (requireActivity() as VpaActivity).apply {
                if (!isLatestInSection)
                    return
            }
        }

        unbound()

        mServiceIntent = null
    }

    fun stopPlaying() {
        mController!!.pause()
    }

    override fun getFragmentName(): String {
        return if (listening)
            "Hear Me Out"+activity as ActivityHandler
        else
            "Read Out"+context as ActivityHandler
    }

    /**
     * Resolves the player for this lesson's audio from the service on every access instead of
     * caching it.
     */
    private val mediaPlayer: MediaPlayer?
        get() {
            return if (mBound)
                mService?.getPlayer(audio)
            else
                null
        }

    /**
     * Marks the player ready and starts the progress loop.
     */
    override fun onPrepared(player: MediaPlayer) {
        isLocalPrepared = true
        startTimeIfNeeded()
    }

    /**
     * In listening mode the first start reveals the answer buttons, and the "don't know" button
     * only in vpa.
     */
    override fun start() {
        try {
            mediaPlayer?.start()
            startTimeIfNeeded()
            if (listening && !hideInstructions) {
                mBtnAnswer1.visible()
                mBtnAnswer2.visible()
                mBtnAnswer3.visible()
                mBtnAnswer4.visible()
                vDontKnowButton.setVisible(vpa)
                hideInstructions = true
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchRFException(e))
        }

    }

    /**
     * Hides the media controller when there is no audio and asks the service to prepare a player
     * if it has none. It then sets the header image and title, and loads the HTML template into
     * the WebView.
     */
    private fun createWebView() {

        try {
            if(audio == null){
                requireView().findViewById<View>(R.id.mController).apply {
                    this.gone()
                }
            }

            // mService is still null before binding, so this preparation happens only when the
            // view is rebuilt while bound; otherwise onServiceConnected prepares.
            if (mService?.getPlayer(audio) == null) {
                mService?.prepare(audio)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchRFException(e))
        }


        if (listening)
            wbv.gone()
        // vpa hides the image and title; MUSIC and POI leave them unchanged, and other types fill
        // them from resourceHelper and title.
        if (vpa) {

            requireView().findViewById<View>(R.id.articleImage).gone()
            requireView().findViewById<View>(R.id.title).gone()
        } else if (type !== Vars.EResourceType.MUSIC && type !== Vars.EResourceType.POI) {
            resourceHelper?.setImgPreview(requireView().findViewById(R.id.articleImage))
            requireView().findViewById<TextView>(R.id.title).text = title
        }
        try {

            var string: String

            // Reads the asset template line by line and rejoins the lines with "\n".
            resources.assets.apply {

                val w = open("story-template.html")
                val br = BufferedReader(InputStreamReader(w))
                val sb = StringBuffer()

                var line: String? = br.readLine()
                while (line != null) {
                    sb.append(line)
                    sb.append("\n")
                    line = br.readLine()
                }
                br.close()
                string = sb.toString()

            }

            // Color strings come as "#AARRGGBB"; keep only the RRGGBB part
            string = string.replace("[primaryColor]", '#' + getString(R.color.primary).substring(3))
            string = string.replace("[colorContent]", '#' + getString(R.color.font_content_color_dark).substring(3))
            string = string.replace("[colorCorrect]", '#' + getString(R.color.btn_correct_default).substring(3))
            string = string.replace("[colorIncorrect]", '#' + getString(R.color.btn_incorrect_default).substring(3))
            string = string.replace("[backgroundColor]", '#' + getString(R.color.background).substring(3))
            string = string.replace("articlebody", highlightStrings(body).toString())
            string = string.replace("articlesource", "thesource")
            string = string.replace("articlecopyright", "")
            string = string.replace("titletext", title)
            // The asset base URL lets the template refer to other asset files by relative paths.
            wbv.loadDataWithBaseURL("file:///android_asset/", string, "text/html", "utf-8", null)

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchRFException(e))
        }

    }

    private fun highlightStrings(body: String): CharSequence {
        val builder = StringBuilder(body)
        for (string in allStrings) {
            string.text!!.let {string ->
                val index = getIndexForKeyword(builder, string)

                if (index > -1) {
                    builder.insert(index + string.length, "</a>")
                    builder.insert(index, "<a href=\"$URL_SCHEME" + string + "\" class=\"word\">")
                }
            }
        }


        // "\r\n" is replaced before "\n" so that each Windows line break becomes one <br> instead
        // of two.
        return builder.toString().replace("\r\n", "<br>").replace("\n", "<br>")
    }

    companion object {

        /**
         * The prefix that marks keyword links; it is stripped to recover the word.
         */
        private const val URL_SCHEME = "string:"

        /**
         * Arguments survive recreation, so onCreate can read the type and listening flag again.
         */
        fun newInstance(resourceType: Vars.EResourceType, listeningComp: Boolean): ResourceFragment {

            val args = Bundle().apply {
                putSerializable("resourceType", resourceType)
                putBoolean("listeningComp", listeningComp)
            }

            val fragment = ResourceFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Omits the resource type, so onCreate falls back to ARTICLE.
         */
        fun newInstance(listeningComp: Boolean): ResourceFragment {
            val args = Bundle().apply {
                putBoolean("listeningComp", listeningComp)
            }

            val fragment = ResourceFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
