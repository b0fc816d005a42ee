/*
 * Plays a video in segments that each stop at a quiz question's end timestamp, shows a
 * multiple-choice question there, and moves on to the next segment once it is answered; after the
 * last question the rest of the video plays and the activity is reported finished. The head of
 * sortedQuiz is always the question for the current segment, and mCurrentSegmentStart and
 * mCurrentSegmentEnd hold that segment's bounds in milliseconds. While the video plays,
 * mUpdateTimeTask polls every 100 ms to update captions, the time label, the seek bar and watch
 * time, and to detect the segment end. Setup runs in order: onCreate reads the arguments,
 * getActivityView binds the views, and onActivityCreated loads the quiz and transcript and
 * prepares the video, whose prepared listener opens the first segment. Taps, loop toggles and
 * scrubbing are counted and sent to the hosting activity together with the correct and incorrect
 * totals.
 */
package com.fennotra.news.view.activities

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.mixin.ToResearchVFException
import com.fennotra.news.mixin.colorFilter
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.mixin.Vars
import com.fennotra.news.model.ActivityCompleteInfo
import com.fennotra.news.model.Quiz
import com.fennotra.news.model.Transcript

import java.util.Collections
import java.util.Date
import java.util.SortedSet
import java.util.TreeSet

import kotlin.math.min

/**
 * Handles taps on the video area, the play and loop buttons and the answer buttons, and handles
 * drags on the seek bar.
 */
class VideoFragment : VoxyActivityFragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private lateinit var mBtnAnswer1: Button
    private lateinit var mBtnAnswer2: Button
    private lateinit var mBtnAnswer3: Button
    private lateinit var mBtnAnswer4: Button
    private lateinit var questionTextView: TextView
    private lateinit var quizContainer: LinearLayout
    private lateinit var captionTextView: TextView
    private lateinit var avatarImageView: ImageView
    private lateinit var seekBar: SeekBar
    private lateinit var videoView: VideoView
    private lateinit var videoLayout: RelativeLayout
    private lateinit var controlView: View
    private lateinit var loopButton: ImageView
    private lateinit var playButton: ImageView
    private lateinit var timeLabel: TextView
    private lateinit var captionView: View
    private var mSection: String? = null
    private var mStartTime: String? = null
    private var mAdvanced = false
    private var resId: String? = null
    /**
     * Questions not yet answered, ordered by endTimestamp; index 0 is the question for the current
     * segment, and it is removed once that question ends.
     */
    private var sortedQuiz: MutableList<Quiz>? = null
    private var currentQuizQuestion: Quiz? = null
    /**
     * Caption lines sorted by their time in whole seconds, so updateCaption can stop at the first
     * line that lies in the future.
     */
    private var orderedTranscript: MutableList<Transcript>? = null
    private val mControlHandler = Handler(Looper.getMainLooper())
    /**
     * Segment bounds in milliseconds of video position; the end is clamped to the video duration
     * in setupNextSegment.
     */
    private var mCurrentSegmentStart = 0
    private var mCurrentSegmentEnd = 0
    private var correctCount = 0
    private var incorrectCount = 0
    private var mQuestionStartDate: Date? = null
    private var mQuestionEndDate: Date? = null
    private var mVideoFinished = false
    /**
     * Set only when the first pick is right; while it is true, gradeQuiz ignores further taps on
     * this question.
     */
    private var correct = false
    /**
     * Length in seconds reported on completion: the current question's end timestamp, or the full
     * video length in the final segment.
     */
    private var mDuration = 0.0
    private var mRepeatTaps = 0
    private var mLoopTaps = 0
    private var mPlayTaps = 0
    private var mPauseTaps = 0
    private var mScrubberTaps = 0
    private var mDragging = false
    private var mPreviousScrubberValue = 0
    /**
     * Seconds of forward playback, summed from position deltas; backward jumps add nothing.
     */
    private var mWatchedDuration = 0.0
    /**
     * Total seek-bar travel in seconds, summed from absolute drag distances.
     */
    private var mScrubberDuration = 0.0
    private var mLoopIndefinitely = false
    /**
     * Number of questions finished; onActivityCreated drops this many leading questions from the
     * sorted list.
     */
    private var mQuestionNumber = 0
    /**
     * True during the 500 ms pause after an answer, before endQuestion runs.
     */
    private var mQuestionDelaying = false
    private var mLoading = false
    private var isActivityFinished = false
    /**
     * Position in ms at the last progress sample, used to compute the watched-time increment.
     */
    private var mPreviousTimestamp = 0
    /**
     * Distinct speaker names in string order; a name's rank here picks its avatar color.
     */
    private var nameSet: SortedSet<String>? = null
    override val wordIds = ArrayList<String>()
    /**
     * Index into orderedTranscript of the caption now shown; -1 means no caption has been shown
     * yet.
     */
    private var mcurrentCaptionIndex = -1
    /**
     * Stays true until the user first plays or scrubs; while it is true, setupNextSegment does not
     * start playback.
     */
    private var mFirstPlay = true
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 100 ms for as long as it is scheduled; an exception is recorded and the
     * loop keeps going. pauseVideo and onDestroyView remove it.
     */
    private val mUpdateTimeTask: Runnable = object : Runnable {
        override fun run() {
            try {
                updateProgress()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ToResearchVFException(e))
            }
            mHandler.postDelayed(this, 100)
        }
    }
    public override fun getActivityDescription(context: Context): String {
        return context.getString(R.string.activity_vocabquiz_description)
    }

    /**
     * Clears each answer button's tag; gradeQuiz later sets the tag to true on a button picked
     * wrongly. The quiz starts hidden.
     */
    override fun getActivityView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.video, container, false)
        mBtnAnswer1 = view.findViewById(R.id.btn_answer_1)
        mBtnAnswer1.tag = false
        mBtnAnswer2 = view.findViewById(R.id.btn_answer_2)
        mBtnAnswer2.tag = false
        mBtnAnswer3 = view.findViewById(R.id.btn_answer_3)
        mBtnAnswer3.tag = false
        mBtnAnswer4 = view.findViewById(R.id.btn_answer_4)
        mBtnAnswer4.tag = false
        quizContainer = view.findViewById(R.id.quizLayout)
        gone(quizContainer)
        questionTextView = view.findViewById(R.id.questionText)
        captionView = view.findViewById(R.id.captionBackground)
        captionTextView = captionView.findViewById(R.id.text_caption)
        avatarImageView = captionView.findViewById(R.id.image)
        controlView = view.findViewById(R.id.controls)
        videoView = view.findViewById(R.id.videoPlayer)
        videoLayout = view.findViewById(R.id.videoLayout)
        playButton = videoLayout.findViewById(R.id.play)
        seekBar = videoLayout.findViewById(R.id.seek)
        loopButton = videoLayout.findViewById(R.id.loop)
        timeLabel = videoLayout.findViewById(R.id.text_time)
        videoLayout.setOnClickListener(this)
        playButton.setOnClickListener(this)
        loopButton.setOnClickListener(this)
        seekBar.setOnSeekBarChangeListener(this)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Example: questions ending at 30, 10 and 20 seconds are ordered 10, 20, 30, so segments
        // run in playback order.
        sortedQuiz = resourceHelper!!.timestampQuiz?.toMutableList()
        if (sortedQuiz!!.size > 1) {
            sortedQuiz!!.sortBy { it.endTimestamp }
        }
        // min keeps the loop from removing more entries than the list holds.
        val shorten = min(mQuestionNumber, sortedQuiz!!.size)
        for (i in 0 until shorten) {
            sortedQuiz!!.removeAt(0)
        }
        nameSet = TreeSet(NameComparator())
        orderedTranscript = resourceHelper!!.conversationTranscript.toMutableList()
        if (orderedTranscript!!.size > 1) {
            orderedTranscript!!.sortBy { it.time }
        }
        for (transcript in orderedTranscript!!) {
            nameSet!!.add(transcript.name)
        }
        // Redraws the loop icon tinted when looping is already on.
        if (mLoopIndefinitely) {
            val drawableSelected = AppCompatResources.getDrawable(requireActivity(), R.drawable.video_loop)!!
            colorFilter(drawableSelected, ContextCompat.getColor(requireActivity(), R.color.primary))
            loopButton.setImageDrawable(drawableSelected)
        }
        // mLoading blocks control toggling from video taps until the player is prepared.
        mLoading = true
        videoView.setVideoURI(resourceHelper!!.videoUri)
        videoView.requestFocus()
        // Once prepared, hides the spinner, shows the controls with no auto-hide, sizes the seek
        // bar in ms and opens the first segment; because mCurrentSegmentEnd is still 0,
        // setupNextSegment first seeks to 0.
        videoView.setOnPreparedListener {
            mLoading = false
            view?.let { gone(it.findViewById<View>(R.id.progress)) }
            showControl(0)
            seekBar.max = videoView.duration
            setupNextSegment()
        }
        videoView.setOnCompletionListener { videoFinished() }
    }

    /**
     * If the state is saved during the post-answer pause, the pending runnable is cancelled and
     * the question is ended at once, so the advance still happens.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (mQuestionDelaying) {
            mHandler.removeCallbacks(mPostQuizDelay)
            endQuestion()
        }
    }

    /**
     * Removes every pending runnable so none of them touches views after they are gone.
     */
    override fun onDestroyView() {
        mHandler.removeCallbacks(mUpdateTimeTask)
        mHandler.removeCallbacks(mPostQuizDelay)
        mQuestionDelaying = false
        mControlHandler.removeCallbacks(callback)
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSection = requireArguments().getString("section")
        mStartTime = requireArguments().getString("startTime")
        resId = requireArguments().getString("resId")
        mAdvanced = requireArguments().getBoolean("advanced")
    }

    override val activityType: Vars.EActivityType
        get() = if (mAdvanced) Vars.EActivityType.TIMESTAMPQUIZ_ADVANCED else Vars.EActivityType.TIMESTAMPQUIZ

    /**
     * Any play or pause counts as the first play, so later segment changes may auto-start.
     */
    private fun toggleMovie() {
        mFirstPlay = false
        if (videoView.isPlaying) {
            pauseVideo()
        } else {
            playVideo()
        }
    }

    /**
     * Playing from at or past the segment end replays the segment. Example: for a segment of
     * 10000–20000 ms at position 20000, playback seeks back to 10000.
     */
    private fun playVideo() {
        if (videoView.currentPosition >= mCurrentSegmentEnd) {
            videoView.seekTo(mCurrentSegmentStart)
        }
        videoView.start()
        playButton.setImageResource(R.drawable.video_pause_large)

        // Start updating the loops
        try {
            mHandler.postDelayed(mUpdateTimeTask, 100)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchVFException(e))
        }
    }

    /**
     * Pausing at the segment end shows the repeat icon, which matches playVideo's jump back to the
     * segment start.
     */
    private fun pauseVideo() {
        videoView.pause()
        if (videoView.currentPosition < mCurrentSegmentEnd) {
            playButton.setImageResource(R.drawable.video_play_large)
        } else {
            playButton.setImageResource(R.drawable.video_repeat_large)
        }

        // Stop updates when paused
        try {
            mHandler.removeCallbacks(mUpdateTimeTask)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchVFException(e))
        }
    }

    /**
     * Runs on every tick and also outside the polling loop. Example: previous 5000 ms and current
     * 5100 ms add 0.1 s to watched time.
     */
    private fun forcedUpdateProgress() {
        updateCaption()
        updateTimestamp()
        seekBar.progress = videoView.currentPosition
        mWatchedDuration += Math.max(0.0, (videoView.currentPosition - mPreviousTimestamp) / 1000.0)
        mPreviousTimestamp = videoView.currentPosition
        // With no question pending there is no segment end to catch here; the final segment ends
        // through the completion listener.
        if (sortedQuiz!!.size == 0 || currentQuizQuestion == null) {
            return
        }
        // The segment is over once the position reaches its end or the video's last millisecond.
        if (videoView.currentPosition < mCurrentSegmentEnd && videoView.currentPosition != videoView.duration) {
            return
        }
        segmentEndUIUpdates()
    }

    /**
     * Shows the question if it is hidden. With loop on, playVideo seeks back to the segment start
     * because the position is at the end, so the segment repeats while the quiz stays visible.
     */
    private fun segmentEndUIUpdates() {
        if (quizContainer.visibility != View.VISIBLE) {
            showQuiz()
        }
        if (mLoopIndefinitely) {
            playVideo()
        } else {
            pauseVideo()
            showControl(0)
        }
    }

    /**
     * Skipped while the user drags, so the thumb isn't overwritten mid-drag.
     */
    fun updateProgress() {
        if (videoView.isPlaying && !mDragging) {
            forcedUpdateProgress()
        }
    }

    /**
     * Picks the last transcript line whose time is no later than the current second. Example:
     * lines at 0, 4 and 9 s with the position at 5500 ms give second 5 and index 1.
     */
    private fun updateCaption() {
        val currentSeconds = videoView.currentPosition / 1000
        var updateIndex = -1
        for (currentTranscript in orderedTranscript!!) {
            if (currentTranscript.time > currentSeconds) {
                break
            }
            updateIndex++
        }
        // Before the first line (index -1) or on the same line, the caption stays as it is, so
        // views are only touched when the line changes.
        if (updateIndex != mcurrentCaptionIndex && updateIndex != -1) {
            val command = orderedTranscript!![updateIndex]
            avatarImageView.setImageDrawable(avatarImage(command.name))
            visible(avatarImageView)
            captionTextView.text = command.text
            mcurrentCaptionIndex = updateIndex
        }
    }

    private val canCaptionVisible: Boolean
        get() = activityConfig!!.difficultyLevels.defaults.transcriptDisplayMode != "no-subtitles"

    fun updateTimestamp() {
        updateTimestamp(videoView.currentPosition / 1000)
    }

    /**
     * Example: 125 seconds shows "2:05".
     */
    fun updateTimestamp(currentSeconds: Int) {
        val mins = currentSeconds / 60
        val secs = currentSeconds % 60
        val string = String.format("%d:%02d", mins, secs)
        timeLabel.text = string
    }

    /**
     * Seeks to the previous segment's end, so the new segment continues from where the last one
     * stopped.
     */
    private fun setupNextSegment() {
        videoView.seekTo(mCurrentSegmentEnd)
        // With no questions left, the final segment runs from the last question's end to the video
        // end, and the quiz is hidden.
        if (sortedQuiz!!.size == 0) {
            try {
                // If there was never a question, currentQuizQuestion is null; the exception is
                // recorded and mCurrentSegmentStart keeps its value.
                mCurrentSegmentStart = (currentQuizQuestion!!.endTimestamp * 1000).toInt()
            } catch (e: NullPointerException) {
                FirebaseCrashlytics.getInstance().recordException(ToResearchVFException(e))
            }
            mCurrentSegmentEnd = videoView.duration
            mDuration = mCurrentSegmentEnd / 1000.0
            hideQuiz()
        } else {
            // Timestamps are in seconds and are converted to ms for the player. Example: 12.5 s
            // becomes 12500.
            currentQuizQuestion = sortedQuiz!![0]
            setupQuiz()
            mCurrentSegmentStart = (currentQuizQuestion!!.startTimestamp * 1000).toInt()
            mCurrentSegmentEnd = (currentQuizQuestion!!.endTimestamp * 1000).toInt()
            mDuration = currentQuizQuestion!!.endTimestamp
        }
        mCurrentSegmentEnd = mCurrentSegmentEnd.coerceAtMost(videoView.duration)
        mPreviousTimestamp = videoView.currentPosition
        // The secondary progress marks on the seek bar where the current segment stops.
        seekBar.secondaryProgress = mCurrentSegmentEnd

        // Don't start playing if we haven't pressed play yet.
        if (!mFirstPlay){
            playVideo()
        }
    }

    /**
     * Resets the per-question state (correct, strikes, start date), re-attaches the listeners that
     * a wrong pick removes, and fills the buttons in random order; indexes 0–2 require at least
     * two incorrect answers.
     */
    private fun setupQuiz() {
        correct = false
        strikes = 0
        mQuestionStartDate = null

        mBtnAnswer1.setOnClickListener(this)
        mBtnAnswer1.tag = false
        mBtnAnswer2.setOnClickListener(this)
        mBtnAnswer2.tag = false
        mBtnAnswer3.setOnClickListener(this)
        mBtnAnswer3.tag = false
        mBtnAnswer4.setOnClickListener(this)
        mBtnAnswer4.tag = false

        questionTextView.text = currentQuizQuestion!!.question
        val currentAnswers: MutableList<String> = ArrayList()
        currentAnswers.add(currentQuizQuestion!!.correct)
        currentAnswers.addAll(currentQuizQuestion!!.incorrect)
        Collections.shuffle(currentAnswers)

        mBtnAnswer1.text = currentAnswers[0]
        mBtnAnswer1.setBackgroundResource(R.drawable.btn_activity)
        mBtnAnswer1.setTextColor(ContextCompat.getColor(requireActivity(), R.color.ice_blue))
        mBtnAnswer1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        mBtnAnswer2.text = currentAnswers[1]
        mBtnAnswer2.setBackgroundResource(R.drawable.btn_activity)
        mBtnAnswer2.setTextColor(ContextCompat.getColor(requireActivity(), R.color.ice_blue))
        mBtnAnswer2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        mBtnAnswer3.text = currentAnswers[2]
        mBtnAnswer3.setBackgroundResource(R.drawable.btn_activity)
        mBtnAnswer3.setTextColor(ContextCompat.getColor(requireActivity(), R.color.ice_blue))
        mBtnAnswer3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        // Only questions with three or more incorrect answers fill the fourth button. Otherwise it
        // is cleared and hidden.
        if (currentAnswers.size > 3) {
            visible(mBtnAnswer4)
            mBtnAnswer4.text = currentAnswers[3]
            mBtnAnswer4.setBackgroundResource(R.drawable.btn_activity)
            mBtnAnswer4.setTextColor(ContextCompat.getColor(requireActivity(), R.color.ice_blue))
            mBtnAnswer4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            mBtnAnswer4.text = ""
            gone(mBtnAnswer4)
        }
        // The question is prepared but stays hidden until the segment end calls showQuiz.
        hideQuiz()
    }

    /**
     * Drops the finished question and opens the next segment; removeAt on an empty list throws,
     * and that exception is recorded.
     */
    private fun nextSegment() {
        mQuestionNumber++
        try {
            sortedQuiz!!.removeAt(0)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchVFException(e))
        }
        setupNextSegment()
        // If the video already reached its end while questions were pending, the activity finishes
        // once the last one is answered.
        if (sortedQuiz!!.isEmpty() && mVideoFinished) {
            endActivity()
        }
    }

    /**
     * Completion during a drag is ignored; onStopTrackingTouch handles that case.
     */
    private fun videoFinished() {
        if (mDragging) {
            return
        }
        pauseVideo()
        // With questions left, the position is held at the segment end and forcedUpdateProgress
        // shows the pending question.
        if (sortedQuiz!!.size > 0) {
            videoView.seekTo(mCurrentSegmentEnd)
            mVideoFinished = true
            forcedUpdateProgress()
        } else {
            endActivity()
        }
    }

    /**
     * Taps on the video area toggle the controls, or start the video if it was never played;
     * play-button taps are counted as pause, repeat (at or past the segment end) or play; any
     * other view is an answer button and is graded.
     */
    override fun onClick(v: View) {
        if (v === videoLayout) {
            if (!mLoading && !mFirstPlay) {
                toggleControlShown()
            } else if (mFirstPlay) {
                mPlayTaps++
                toggleMovie()
                showControl()
            }
            return
        } else if (v === playButton) {
            if (videoView.isPlaying) {
                mPauseTaps++
            } else {
                if (videoView.currentPosition >= mCurrentSegmentEnd) {
                    mRepeatTaps++
                } else {
                    mPlayTaps++
                }
            }
            toggleMovie()
            showControl()
            return
        } else if (v === loopButton) {
            // Loop state is toggled first and then the icon is redrawn, tinted when looping is on
            // and plain when off.
            mLoopIndefinitely = !mLoopIndefinitely
            val loopIndefinitely = mLoopIndefinitely
            mLoopTaps++
            if (!loopIndefinitely) {
                loopButton.setImageResource(R.drawable.video_loop)
            } else {
                val drawableSelected = AppCompatResources.getDrawable(requireActivity(), R.drawable.video_loop)
                colorFilter(drawableSelected, ContextCompat.getColor(requireActivity(), R.color.primary))
                loopButton.setImageDrawable(drawableSelected)
            }
            showControl()
            return
        }
        gradeQuiz(v)
    }

    /**
     * Each question scores exactly once: a right first pick adds to correctCount, and a wrong pick
     * adds to incorrectCount and ends the question. Either way mPostQuizDelay runs endQuestion 500
     * ms later.
     */
    private fun gradeQuiz(v: View) {
        val button = v as Button
        button.isEnabled = false
        if (!correct) {
            strikes++
            if (button.text.toString() == currentQuizQuestion!!.correct) {
                // Right
                if (strikes <= 1) {
                    correctCount++
                    correct = true
                }
                highlightCorrectAnswer()
                mQuestionEndDate = Date()
                mQuestionDelaying = true
                mHandler.postDelayed(mPostQuizDelay, 500)
            } else {
                // Wrong
                val drawableSelected = AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_incorrect)
                colorFilter(drawableSelected, ContextCompat.getColor(requireActivity(), R.color.alpha_50))
                button.setBackgroundResource(R.drawable.btn_incorrect)
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableSelected, null)
                // Marks the picked wrong button.
                button.tag = true
                incorrectCount++
                if (strikes > 0) {
                    mBtnAnswer1.setOnClickListener(null)
                    mBtnAnswer2.setOnClickListener(null)
                    mBtnAnswer3.setOnClickListener(null)
                    mBtnAnswer4.setOnClickListener(null)
                    highlightCorrectAnswer()
                    mQuestionEndDate = Date()
                    mQuestionDelaying = true
                    mHandler.postDelayed(mPostQuizDelay, 500)
                }
            }
        }
        button.isEnabled = true
    }

    private val mPostQuizDelay = Runnable { endQuestion() }
    /**
     * Fills in whichever timestamp is missing, so both are set before the next segment starts.
     */
    private fun endQuestion() {
        mQuestionDelaying = false
        if (mQuestionStartDate == null) {
            mQuestionStartDate = Date()
        }
        if (mQuestionEndDate == null) {
            mQuestionEndDate = Date()
        }
        nextSegment()
    }

    /**
     * Runs at most once after it succeeds; isActivityFinished is set only after
     * finishCurrentActivity returns, so a recorded NullPointerException leaves the flag false and
     * a later call can try again.
     */
    private fun endActivity() {
        if (!isActivityFinished) {
            try {
                val completeInfo = ActivityCompleteInfo(
                        mWatchedDuration, mScrubberDuration, mDuration, mRepeatTaps, mLoopTaps, mPlayTaps, mPauseTaps, mScrubberTaps
                )
                (activity as ActivityHandler?)!!.finishCurrentActivity(
                        correctCount, incorrectCount, activityType, completeInfo
                )
                isActivityFinished = true
            } catch (e: NullPointerException) {
                FirebaseCrashlytics.getInstance().recordException(ToResearchVFException(e))
            }
        }
    }

    /**
     * Show or hide the video controls
     */
    private fun toggleControlShown() {
        // Controls shown while paused stay up; while playing they fade after the default timeout.
        if (controlView.visibility == View.INVISIBLE) {
            if (videoView.isPlaying) {
                showControl()
            } else {
                showControl(0)
            }
        } else {
            hideControl()
        }
    }

    // Interaction with the video overlay
    // recommended timeout: 3 sec
    fun showControl() {
        showControl(sDefaultTimeout)
    }

    // show video overlay controller w/ given timeout.
    // if timeout == 0, it is not hidden automatically
    fun showControl(timeout: Int) {
        visible(controlView)
        visible(playButton)
        if (timeout != 0) {
            mControlHandler.removeCallbacks(callback)
            mControlHandler.postDelayed(callback, timeout.toLong())
        }
    }

    // hide controller
    private fun hideControl() {
        controlView.visibility = View.INVISIBLE
        gone(playButton)
    }

    private val callback = Runnable { hideControl() }

    /**
     * Show the quiz and hide the caption on portrait
     */
    private fun showQuiz() {
        if (sortedQuiz!!.isEmpty()) {
            return
        }
        if (mQuestionStartDate == null) {
            mQuestionStartDate = Date()
        }
        visible(quizContainer)
        // In portrait the quiz replaces the caption; in landscape the caption's visibility is left
        // unchanged.
        val configuration = requireActivity().resources.configuration
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gone(captionView)
        }
    }

    /**
     * Hide the quiz and show the caption on portrait
     */
    private fun hideQuiz() {
        gone(quizContainer)
        val configuration = requireActivity().resources.configuration
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT && canCaptionVisible) {
            visible(captionView)
        }
    }

    /**
     * Highlight the button holding the correct answer
     */
    private fun highlightCorrectAnswer() {
        var correctButton: Button? = null
        if (mBtnAnswer1.text.toString() == currentQuizQuestion!!.correct) {
            correctButton = mBtnAnswer1
        }
        if (mBtnAnswer2.text.toString() == currentQuizQuestion!!.correct) {
            correctButton = mBtnAnswer2
        }
        if (mBtnAnswer3.text.toString() == currentQuizQuestion!!.correct) {
            correctButton = mBtnAnswer3
        }
        if (mBtnAnswer4.text.toString() == currentQuizQuestion!!.correct) {
            correctButton = mBtnAnswer4
        }
        if (correctButton == null) {
            return
        }
        val drawableSelected = AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_correct)!!
        colorFilter(drawableSelected, ContextCompat.getColor(requireActivity(), R.color.alpha_50))
        correctButton.setBackgroundResource(R.drawable.btn_correct)
        correctButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableSelected, null)
    }

    private class QuizComparator : Comparator<Quiz> {
        override fun compare(o1: Quiz, o2: Quiz): Int {
            return java.lang.Double.compare(o1.endTimestamp, o2.endTimestamp)
        }
    }

    private class NameComparator : Comparator<String> {
        override fun compare(o1: String, o2: String): Int {
            return o1.compareTo(o2)
        }
    }

    /**
     * headSet size is the count of names sorted before this one. Example: for {Ann, Ben, Cal,
     * Dee}, Ben (1) and Dee (3) get the secondary color, and Ann, Cal and any fifth or later name
     * get primary.
     */
    private fun avatarImage(name: String): Drawable {
        val index = nameSet!!.headSet(name).size
        val drawableSelected = AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_convo_person)!!
        val color = when (index) {
            1, 3 -> {
                R.color.secondary
            }
            else -> {
                R.color.primary
            }
        }

        colorFilter(drawableSelected, ContextCompat.getColor(requireActivity(), color))
        return drawableSelected
    }

    /**
     * Dragging past the segment end clamps to that end and shows the question. Example: with the
     * end at 20000 ms, a drag to 25000 seeks to 20000 and shows the repeat icon.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser) {
            // Ignore changes made programmatically
            return
        }
        var jumpValue = progress
        if (jumpValue >= mCurrentSegmentEnd) {
            seekBar.progress = mCurrentSegmentEnd
            playButton.setImageResource(R.drawable.video_repeat_large)
            showQuiz()
            jumpValue = mCurrentSegmentEnd
        } else {
            if (videoView.isPlaying) {
                playButton.setImageResource(R.drawable.video_pause_large)
            } else {
                playButton.setImageResource(R.drawable.video_play_large)
            }
        }
        videoView.seekTo(jumpValue)
        updateCaption()
        updateTimestamp()
    }

    /**
     * Remembers the starting value so the drag distance can be measured when the drag ends.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        mDragging = true
        mFirstPlay = false
        mScrubberTaps++
        mPreviousScrubberValue = seekBar.progress
        mControlHandler.removeMessages(FADE_OUT)
    }

    /**
     * Example: a drag from 5000 to 12000 adds 7.0 s. Resetting mPreviousTimestamp keeps the jump
     * out of watched time.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        mDragging = false
        mScrubberDuration += Math.abs((mPreviousScrubberValue - seekBar.progress) / 1000.0)
        mPreviousTimestamp = seekBar.progress
        // Stopping at the segment end pauses with persistent controls; if the video has ended and
        // no questions remain, the activity finishes.
        if (seekBar.progress >= mCurrentSegmentEnd) {
            pauseVideo()
            showControl(0)
            if (mVideoFinished || videoView.currentPosition >= videoView.duration) {
                if (sortedQuiz!!.size == 0) {
                    endActivity()
                }
            }
        } else {
            showControl()
        }
    }

    companion object {
        private const val FADE_OUT = 1
        private const val sDefaultTimeout = 3000

        /**
         * Stores the argument keys that onCreate reads back.
         */
        fun newInstance(
            section: String?,
            startTime: String?,
            advanced: Boolean,
            resId: String?
        ): VideoFragment {
            val args = Bundle()
            args.putString("section", section)
            args.putString("startTime", startTime)
            args.putString("resId", resId)
            args.putBoolean("advanced", advanced)
            val fragment = VideoFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
