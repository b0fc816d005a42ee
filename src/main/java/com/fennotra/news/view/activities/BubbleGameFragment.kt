/*
 * Runs a timed word-matching game: each round plays the audio for a target string, then shows that
 * string and its distractors as randomly placed bubbles, and the player taps the bubble whose text
 * matches. One main-thread Handler drives each round with message codes. Once every bubble is laid
 * out, a delayed start arms the round timer. A repeating timer dismisses one wrong bubble at a
 * time, and a round-over timer clears the wrong bubbles and then auto-clicks the correct one. A
 * round-end message builds the next question. A progress bar slides down the container as time
 * runs out and jumps ahead on wrong taps. Pause saves the remaining time and bar position so
 * resume can restore them, and after the last question a post dialog lists the answers and hands
 * the totals to the host.
 */
package com.fennotra.news.view.activities

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.mixin.NetworkHelper
import com.fennotra.news.mixin.ToResearchBGFException
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.ActivityCompleteInfo
import com.fennotra.news.model.DistractorItem
import com.fennotra.news.model.VoxyString
import com.fennotra.news.model.WordPopAnswer
import com.fennotra.news.view.custom.CountingLabel
import com.fennotra.news.view.custom.bubbles.BubbleContainerLayout
import com.fennotra.news.view.custom.bubbles.BubbleToast
import com.fennotra.news.view.custom.bubbles.BubbleView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Doubles as the listener for bubble animation callbacks, which remove dismissed bubbles, and for
 * post dialog events, which either finish with results or close the host activity.
 */
class BubbleGameFragment : VoxyActivityFragment(), View.OnClickListener, BubbleView.OnAnimationFinishedListener, BubbleGamePostDialog.OnPostDialogEventListener {

    /* View elements */
    lateinit var mFloatingContainer: BubbleContainerLayout
    /**
     * Shows the running total; scoreRound animates it from the old score to the new one over 2000
     * ms.
     */
    lateinit var mCountingLabel: CountingLabel
    /**
     * A bar whose top margin is animated from its current value down to the container height, so
     * the distance it has travelled tracks the elapsed part of the round.
     */
    lateinit var mProgressBar: View
    /**
     * Shows the tapped text, marked as correct or incorrect.
     */
    lateinit var mBubbleToast: BubbleToast
    lateinit var mProgressSpinner: ProgressBar

    /* Timing */
    private var mRoundStart: Long = 0
    /**
     * Absolute epoch milliseconds at which ROUND_OVER is due; restartRoundTimer sets it, and wrong
     * taps and pauses subtract the current time from it to get the time left.
     */
    private var mRoundEnd: Long = 0

    /* Animation */
    private var mProgressAnimation: Animator? = null
    /**
     * These two hold the last values written by the progress update listeners; stopProgress
     * reapplies them after end(), and pauseActivity saves them for a restart.
     */
    private var mLastProgressBackgroundColor: Int? = null
    private var mLastProgressMargin: Int? = null
    /**
     * Bar margin saved at pause as a fraction of container height, e.g. a margin of 300 in a 600
     * px container gives 0.5; createNextQuestion uses it to put the bar back when an unfinished
     * round is rebuilt.
     */
    private var mRestartProgressMarginPercentage: Float = 0.toFloat() // the margin percentage when we start restarted
    /**
     * Bar color at pause, used as the start color when a paused round restarts.
     */
    private var mRestartBackgroundColor: Int? = null

    /* Scoring */
    private var mCurrentScore: Int = 0
    /**
     * Wrong texts tapped in the current round; a new list is made for each round, and its size
     * lowers the points in scoreRound.
     */
    private var mChosenDistractors: ArrayList<String>? = null
    /**
     * Set once the correct bubble is tapped, so later taps in that round are ignored; reset when a
     * new round is built.
     */
    private var mCorrect: Boolean = false

    /* Audio */
    private var mSoundPool: SoundPool? = null
    /**
     * Maps the DISMISS/INCORRECT/CORRECT sound keys to the sample ids returned by SoundPool.load.
     */
    private var mSoundMap: HashMap<Int, Int>? = null
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Audio URL of the current string, reused by playString when the audio button replays it.
     */
    private var mCurrentAudioURLString: String? = null
    /**
     * True once the current player is prepared; the error listener only builds bubbles when this
     * is false, so a round's bubbles are not generated a second time.
     */
    private var mAudioPrepared: Boolean = false

    /* Date formatting */
    private var mDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

    /* Activity state */
    private var mRemainingTime: Long = -1
    /**
     * Records at pause that a delayed round start was queued, because haltAllTimers drops that
     * message.
     */
    private var mRoundStartPending = false
    /**
     * One record per scored round; passed to the post dialog and summed in onNextClick.
     */
    private var mAnswers: ArrayList<WordPopAnswer> = ArrayList()
    /**
     * Set in onActivityCreated so the first onResume after creation skips resumeActivity, which
     * has nothing saved to restore yet; onResume clears it afterwards.
     */
    private var mDoNotResume: Boolean = false
    /**
     * Keeps the finished dialog from being shown more than once.
     */
    private var mFinishedDialogShown: Boolean = false

    /* Data for this round */
    private var mButtonTextList: ArrayList<String>? = null
    /**
     * Rectangles already taken by placed bubbles in this round; once its size reaches the number
     * of texts, every bubble has been placed.
     */
    private val mUsedRects = ArrayList<Rect>()
    private val mRand = Random()
    /**
     * -1 means a color must still be picked; 0 to 3 select the blue, green, red-pink or turquoise
     * drawable. It stays fixed while the same round is rebuilt and is reset only at round end.
     */
    private var mRoundColor = -1

    /**
     * Every timer is a message on this one handler, so haltAllTimers and the stop methods can
     * cancel each one by its code.
     */
    private val mTimerHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                ROUND_OVER -> {
                    roundTimerFired()
                }
                DISMISS_WRONG_ANSWER -> {
                    dismissTimerFired()
                }
                SELECT_CORRECT_ANSWER -> {
                    extraDurationTimerFired()
                }
                DELAYED_ROUND_START -> {
                    // No saved time means a fresh round: record its start and run the full timer
                    // and bar. Otherwise continue with the saved time, keeping the color change
                    // for the end only if the saved color was still the start color.
                    if (mRemainingTime <= 0) {
                        mRoundStart = Date().time
                        startRoundTimer()
                        startProgress()
                    } else {
                        restartRoundTimer(mRemainingTime)
                        startProgress(mRemainingTime, mRestartBackgroundColor, delayColor = mRestartBackgroundColor == ContextCompat.getColor(requireActivity(), R.color.bubble_progress_start))
                    }
                }
                DELAYED_ROUND_END -> {
                    // Clearing the color makes createNextQuestion pick a new random color for the
                    // next question.
                    mRoundColor = -1
                    createNextQuestion()
                }
            }
        }
    }

    /**
     * Loads the test strings, applies the time zone to the answer timestamp format, shows the
     * current score and loads the sound effects.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        testStrings = getStrings(true)
        Utility.setTimeZone(mDateFormat)
        mDoNotResume = true
        mCountingLabel.setCount(mCurrentScore)
        setupSoundPool()
    }

    /**
     * After recreation, the finished dialog is found by the same "dialog" tag used in
     * presentFinishedDialog, and this fragment is set again as its listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (null != savedInstanceState) {
            val dialog = requireActivity().supportFragmentManager.findFragmentByTag("dialog") as BubbleGamePostDialog?
            dialog?.setPostDialogEventListener(this)
        }
    }

    /**
     * Freezes timers, progress and bubble motion so the round can continue on resume.
     */
    override fun onPause() {
        super.onPause()
        pauseActivity()
    }

    /**
     * resumeActivity runs on every resume except the first one after creation.
     */
    override fun onResume() {
        super.onResume()
        if (!mDoNotResume)
            resumeActivity()
        mDoNotResume = false
    }

    /**
     * Drops any timer messages still queued.
     */
    override fun onStop() {
        super.onStop()
        stopActivity()
    }

    override fun getActivityDescription(context: Context): String {
        return context.getString(R.string.activity_wordpop_description)
    }

    /**
     * Inflates the layout and binds the views. The first question waits until the container has a
     * real height, because bubble placement and the progress animation both need the container's
     * size. The layout listener then removes itself, so only the first question is started from
     * here.
     */
    override fun getActivityView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.bubble_game, container, false)
        mFloatingContainer = root.findViewById(R.id.floatingContainer)
        mCountingLabel = root.findViewById(R.id.countingLabel)
        mProgressSpinner = root.findViewById(R.id.progressSpinner)
        mProgressBar = root.findViewById(R.id.progress)
        mBubbleToast = root.findViewById(R.id.bubbleToast)
        if (null != savedInstanceState) {
            // After restoration the bar stays hidden until createNextQuestion or a progress
            // animation makes it visible again.
            mProgressBar.visibility = View.INVISIBLE
        }
        val audioButton = root.findViewById<ImageButton>(R.id.audioButton)
        audioButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                playString()
            }
        })

        mFloatingContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (mFloatingContainer.measuredHeight > 0) {
                    createNextQuestion()
                    mFloatingContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        return root
    }

    override val activityType: Vars.EActivityType
        get() = Vars.EActivityType.BUBBLEGAME

    /**
     * Kept empty in this class.
     */
    override val wordIds: ArrayList<String> = ArrayList()

    /**
     * Gathers the wrong bubbles first and dismisses them after the loop, so no removal of children
     * can shift the indices being walked.
     */
    private fun removeAllIncorrectBubbles() {
        val toRemove = ArrayList<BubbleView>()
        for (i in 0 until mFloatingContainer.childCount) {
            val bv = mFloatingContainer.getChildAt(i) as BubbleView
            if (bv.isCorrect) continue
            toRemove.add(bv)
        }
        for (bv in toRemove) {
            dismissBubble(bv)
        }
    }

    /**
     * Dismisses at most one wrong bubble per call, the first one that is still dismissable, and
     * plays the pop sound.
     */
    private fun removeIncorrectBubble() {
        for (i in 0 until mFloatingContainer.childCount) {
            val childView = mFloatingContainer.getChildAt(i) as BubbleView
            if (!childView.isCorrect && childView.isDismissable) {
                playDismiss()
                dismissBubble(childView)
                break
            }
        }
    }

    /**
     * Dropping the text from the list keeps a rebuilt round from recreating this bubble; the view
     * itself is removed later, when its dismiss animation ends and calls
     * onDismissAnimationFinished.
     */
    private fun dismissBubble(bv: BubbleView) {
        removeTextFromBubbleList(bv.text.toString())
        bv.dismiss()
    }

    private fun removeTextFromBubbleList(bubbleText: String) {
        mButtonTextList?.remove(bubbleText)
    }

    /**
     * Clicking through performClick runs the bubble's own click listener, so a timed-out round is
     * scored by the same path as a correct tap.
     */
    private fun fakeCorrectClick() {
        for (i in 0 until mFloatingContainer.childCount) {
            val childView = mFloatingContainer.getChildAt(i) as BubbleView
            if (childView.isCorrect) {
                childView.performClick()
                break
            }
        }
    }

    /**
     * Rebuilds every bubble from mButtonTextList in one drawable color. Each bubble places itself
     * in its first layout pass with a measured width. When the last one has been placed,
     * DELAYED_ROUND_START is queued 500 ms later. With restoreProgress, which is true for a new
     * round, the bar first sweeps back to the top.
     */
    private fun generateBubbles(restoreProgress: Boolean) {
        mFloatingContainer.removeAllViews()
        mUsedRects.clear()
        val d: Drawable?
        when (mRoundColor) {
            0 -> d = ContextCompat.getDrawable(requireActivity(), R.drawable.bubble_blue)
            1 -> d = ContextCompat.getDrawable(requireActivity(), R.drawable.bubble_green)
            2 -> d = ContextCompat.getDrawable(requireActivity(), R.drawable.bubble_redpink)
            else -> d = ContextCompat.getDrawable(requireActivity(), R.drawable.bubble_turquoise)
        }
        mButtonTextList?.let {
            for (str in it) {
                val bubbleView = BubbleView(requireActivity())
                bubbleView.text = str
                bubbleView.background = d
                bubbleView.mParentHeight = mFloatingContainer.height
                bubbleView.mParentWidth = mFloatingContainer.width
                // A bubble is correct only when its text exactly equals the current string's text.
                bubbleView.isCorrect = str.compareTo(currentString!!.text!!) == 0
                bubbleView.setOnAnimationFinishedListener(this)
                // Padding of 10 dp, converted to pixels for the current screen density.
                val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
                bubbleView.setPadding(px, px, px, px)
                bubbleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        bubbleView.stopWander()
                        // Taps after the round is won only stop the bubble's movement.
                        if (!mCorrect) {
                            if (bubbleView.isCorrect) {
                                handleCorrectBubbleClick(bubbleView)
                            } else {
                                handleWrongBubbleClick(bubbleView)
                            }
                            strikes++
                        }
                    }
                })
                bubbleView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (bubbleView.measuredWidth > 0) {
                            layoutBubble(bubbleView)
                            // The rectangle list is cleared at the start of generateBubbles, so
                            // this count covers only the current round's bubbles.
                            if (mUsedRects.size >= mButtonTextList!!.size) {
                                mTimerHandler.sendMessageDelayed(mTimerHandler.obtainMessage(DELAYED_ROUND_START), 500)
                            }
                            bubbleView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                })
                mFloatingContainer.addView(bubbleView)
            }
        }
        if (restoreProgress) {
            loadProgress()
        }
    }

    /**
     * A wrong tap costs one share of the round, the round length divided by distractorCount + 1.
     * Example: a 10 s round with 3 distractors costs 2500 ms, so 6000 ms left becomes 3500 ms, and
     * the bar jumps 25% of the container height. The remaining time never goes below 0.
     */
    private fun handleWrongBubbleClick(bubbleView: BubbleView) {
        val diff = difficultyLevel
        val durationFactor = 1.0f / (diff.distractorCount + 1)
        val roundDuration = TimeUnit.SECONDS.toMillis(diff.secondsPerRound)
        presentAnswer(bubbleView.text.toString(), false)
        mChosenDistractors!!.add(bubbleView.text.toString())
        removeTextFromBubbleList(bubbleView.text.toString())
        // Clamped at 0, so a late wrong tap ends the round at once through ROUND_OVER.
        val remainingDuration = Math.max(0, mRoundEnd - Date().time - (roundDuration * durationFactor).toLong())
        restartRoundTimer(remainingDuration)
        skipProgress(durationFactor, remainingDuration)
        playIncorrect()
    }

    /**
     * Records timing and wrong picks on the current string and adds it to correctKeys. scoreRound
     * then stops all timers and queues the next question, and the bar runs out in the
     * correct-answer color over 300 ms.
     */
    private fun handleCorrectBubbleClick(bubbleView: BubbleView) {
        currentString!!.setTiming(currentStartTime, System.currentTimeMillis())
        currentString!!.chosenDistractors = mChosenDistractors
        correctKeys.add(currentString!!)
        strikes = 1
        mCorrect = true
        scoreRound()
        presentAnswer(bubbleView.text.toString(), true)
        removeAllIncorrectBubbles()
        fastProgressFinish()
        playCorrect()
    }

    /**
     * Chooses random top-left corners inside the container and retries until the square does not
     * overlap any earlier bubble. Example: width 600 and bubble 200 give x in [0, 400). After more
     * than 1000 attempts the last spot is accepted even if it overlaps.
     */
    private fun layoutBubble(bv: BubbleView) {
        val myParams = bv.layoutParams as RelativeLayout.LayoutParams
        val bubbleSize = bv.width
        val parentWidth = mFloatingContainer.width
        val parentHeight = mFloatingContainer.height
        var attempt = 0
        var foundNewPlace = false
        while (!foundNewPlace) {
            // nextInt needs a positive bound, so an exact fit uses 1. abs keeps the bound positive
            // when the bubble is larger than the container.
            val x = if (parentWidth == bubbleSize) 1 else mRand.nextInt(Math.abs(parentWidth - bubbleSize))
            val y = if (parentHeight == bubbleSize) 1 else mRand.nextInt(Math.abs(parentHeight - bubbleSize))
            val r = Rect()
            r.set(x, y, x + bubbleSize, y + bubbleSize)
            var validPosition = true
            for (otherR in mUsedRects) {
                val intersect = Rect.intersects(r, otherR)
                if (intersect) {
                    validPosition = false
                    break
                }
            }
            if (validPosition || attempt > 1000) {
                myParams.setMargins(r.left, r.top, 0, 0)
                bv.layoutParams = myParams
                bv.presentView()
                mUsedRects.add(r)
                foundNewPlace = true
            }
            attempt++
        }
    }

    /**
     * Animates the bar's top margin linearly from its current value to the container height over
     * duration, and its color from colorFrom to colorTo. With delayColor the color changes only in
     * the last 10%: for 10000 ms it waits 9000 ms and fades over 1000 ms. The defaults are a full
     * round from light gray to the incorrect color.
     */
    @JvmOverloads
    private fun startProgress(duration: Long = TimeUnit.SECONDS.toMillis(difficultyLevel.secondsPerRound),
                              colorFrom: Int? = ContextCompat.getColor(requireActivity(), R.color.gray_light),
                              colorTo: Int = ContextCompat.getColor(requireActivity(), R.color.btn_incorrect_default),
                              delayColor: Boolean = true) {
        if (null != mProgressAnimation) {
            if (mProgressAnimation!!.isRunning) {
                mProgressAnimation!!.end()
                mProgressAnimation = null
            }
        }

        visible(mProgressBar)

        val progressParams = mProgressBar.layoutParams as RelativeLayout.LayoutParams

        // The animation starts from the current margin, so a bar moved by skipProgress or restored
        // after a pause continues from where it stands.
        val animator = ValueAnimator.ofInt(progressParams.topMargin, mFloatingContainer.height)
        animator.addUpdateListener { animation ->
            mLastProgressMargin = animation.animatedValue as Int
            val updateProgressParams = mProgressBar.layoutParams as RelativeLayout.LayoutParams
            updateProgressParams.topMargin = mLastProgressMargin!!
            mProgressBar.layoutParams = updateProgressParams
        }
        animator.duration = duration
        animator.interpolator = LinearInterpolator()

        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
        colorAnimation.addUpdateListener { animator ->
            mLastProgressBackgroundColor = animator.animatedValue as Int
            mProgressBar.setBackgroundColor(mLastProgressBackgroundColor!!)
        }
        if (delayColor) {
            colorAnimation.duration = (0.1 * duration.toDouble()).toLong()
            colorAnimation.startDelay = (0.9 * duration.toDouble()).toLong()
        } else {
            colorAnimation.duration = duration
        }

        // colorFrom is nullable because callers pass the saved restart color.
        mProgressBar.setBackgroundColor(colorFrom!!)

        // Also ends an animation that exists but is not running, which the first check skips.
        if (null != mProgressAnimation) {
            mProgressAnimation!!.end()
            mProgressAnimation = null
        }

        // Seeded here so that stopProgress has values to reapply even if it runs before the first
        // animation update.
        mLastProgressMargin = progressParams.topMargin
        mLastProgressBackgroundColor = colorFrom

        val s = AnimatorSet()
        s.play(animator).with(colorAnimation)

        mProgressAnimation = s
        mProgressAnimation!!.start()
    }

    /**
     * end() jumps the animation to its final margin and color and fires the update listeners, so
     * the values captured before it are reapplied to freeze the bar where it stood.
     */
    private fun stopProgress() {
        if (null == mProgressAnimation) {
            return
        }
        val topMargin = mLastProgressMargin
        val bgColor = mLastProgressBackgroundColor
        mProgressAnimation!!.end()
        if (null != topMargin) {
            val params = mProgressBar.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = topMargin
            mProgressBar.layoutParams = params
        }
        if (null != bgColor) {
            mProgressBar.setBackgroundColor(bgColor)
        }
    }

    /**
     * Freezes the bar, moves it down by percentage of the container height (e.g. 0.25 of 800 px
     * adds 200 px), then runs it on from there for timeLeft. The color change is held back to the
     * end only while the bar still has the start color.
     */
    private fun skipProgress(percentage: Float, timeLeft: Long) {
        val bgColor = mLastProgressBackgroundColor ?: 0
        val topMargin = mLastProgressMargin ?: 0
        stopProgress()
        val updateParams = mProgressBar.layoutParams as RelativeLayout.LayoutParams
        updateParams.topMargin = topMargin + (mFloatingContainer.height.toFloat() * percentage).toInt()
        mProgressBar.layoutParams = updateParams
        val colorTo = ContextCompat.getColor(requireActivity(), R.color.bubble_progress_start)
        startProgress(timeLeft, bgColor, delayColor = bgColor == colorTo)
    }

    /**
     * Runs the bar from its current spot to the bottom in 300 ms, with the correct-answer color at
     * both ends.
     */
    private fun fastProgressFinish() {
        stopProgress()
        startProgress(300,
                ContextCompat.getColor(requireActivity(), R.color.btn_correct_default),
                ContextCompat.getColor(requireActivity(), R.color.btn_correct_default))
    }

    /**
     * Sweeps the bar from the bottom (container height) back to the top over 500 ms in the start
     * color, resetting it before a new round.
     */
    private fun loadProgress() {
        if (null != mProgressAnimation) {
            if (mProgressAnimation!!.isRunning) {
                mProgressAnimation!!.end()
                mProgressAnimation = null
            }
        }

        visible(mProgressBar)

        val bgColor = ContextCompat.getColor(requireActivity(), R.color.bubble_progress_start)
        mProgressBar.setBackgroundColor(bgColor)

        val progressParams = mProgressBar.layoutParams as RelativeLayout.LayoutParams

        val animator = ValueAnimator.ofInt(mFloatingContainer.height, 0)
        animator.addUpdateListener { animation ->
            mLastProgressMargin = animation.animatedValue as Int
            progressParams.topMargin = mLastProgressMargin!!
            mProgressBar.layoutParams = progressParams
        }
        animator.duration = 500
        animator.start()

        mProgressAnimation = animator
    }

    /**
     * Shows the finished dialog once every test string has been asked. A null text list means the
     * previous round was scored, so round state is reset and the bubble texts come from
     * getDistractors. A non-null list means the round in progress is being rebuilt, so the bar is
     * put back at its saved fraction and color. Bubbles are only generated once the audio is
     * prepared or fails to load.
     */
    private fun createNextQuestion() {
        if (currentQuestion >= testStrings.size) {
            presentFinishedDialog()
        } else {
            currentString = testStrings[currentQuestion]
            if (mRoundColor == -1) {
                // Picks one of the four bubble colors.
                mRoundColor = mRand.nextInt(4)
            }
            var newRound = false
            if (null == mButtonTextList) {
                newRound = true
                currentStartTime = System.currentTimeMillis()
                mRemainingTime = -1
                strikes = 0
                mCorrect = false
                mChosenDistractors = ArrayList()
                mButtonTextList = ArrayList()
                for (item in getDistractors(currentString!!, testStrings)) {
                    mButtonTextList!!.add(item.text!!)
                }
            } else {
                val updateParams = mProgressBar.layoutParams as RelativeLayout.LayoutParams
                updateParams.topMargin = (mRestartProgressMarginPercentage * mFloatingContainer.height).toInt()
                mProgressBar.layoutParams = updateParams

                mRestartBackgroundColor?.let {
                    mProgressBar.setBackgroundColor(it)
                }
                visible(mProgressBar)
            }
            setupMediaPlayer(resourceHelper!!.getAudioUrlForString(currentString!!), newRound)
        }
    }

    /**
     * Gives each distractor its audio URL and appends an item for the target string itself, so the
     * correct answer is always one of the bubble texts.
     */
    override fun getDistractors(string: VoxyString, testStrings: ArrayList<VoxyString>): MutableList<DistractorItem> {
        val items = super.getDistractors(string, testStrings)
        for (item in items) {
            item.audioUrl = resourceHelper!!.getAudioUrlForString(item)
        }

        val userChoice = DistractorItem()
        userChoice.audioUrl = resourceHelper!!.getAudioUrlForString(string)
        userChoice.text = string.text

        items.add(userChoice)

        return items
    }

    /**
     * Uses the "dialog" tag that onCreate searches for to reconnect the listener after recreation.
     */
    private fun presentFinishedDialog() {
        if (mFinishedDialogShown) {
            return
        }
        val dialog = BubbleGamePostDialog.newInstance(mAnswers)
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.InstitutionalDialogFragmentStyle)
        dialog.setPostDialogEventListener(this)
        val ft = requireFragmentManager().beginTransaction()
        dialog.show(ft, "dialog")
        mFinishedDialogShown = true
    }

    /**
     * Replaces any previous player and prepares the URL asynchronously; the spinner shows and the
     * audio button stays disabled until prepare finishes. When prepared, it plays and generates
     * the bubbles. If an exception is thrown during setup, a local /storage path is retried with
     * the network URL while online. Otherwise the error is reported and the bubbles are built
     * without audio, so the round can still go on.
     */
    private fun setupMediaPlayer(urlString: String?, loadProgress: Boolean) {
        try {
            if (null != mMediaPlayer) {
                mMediaPlayer!!.release()
                mMediaPlayer = null
            }
            mCurrentAudioURLString = urlString
            mMediaPlayer = MediaPlayer()
            mMediaPlayer!!.reset()
            mAudioPrepared = false
            val audioButton = requireView().findViewById<View>(R.id.audioButton)
            audioButton.setEnabled(false)
            val preparedListener = object : MediaPlayer.OnPreparedListener {
                override fun onPrepared(mp: MediaPlayer) {
                    // Prepare finishes asynchronously and may arrive after the fragment is
                    // detached, when requireView would throw.
                    if (!isAdded) return
                    gone(mProgressSpinner)
                    mAudioPrepared = true
                    mMediaPlayer!!.start()
                    generateBubbles(loadProgress)
                    val audioButton = requireView().findViewById<View>(R.id.audioButton)
                    audioButton.setEnabled(true)
                }
            }
            val completionListener = object :
                MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {
                    // The player is released after it plays once; playString builds a new one for
                    // each replay.
                    mMediaPlayer!!.release()
                    mMediaPlayer = null
                }
            }
            val errorListener = object : MediaPlayer.OnErrorListener {
                override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
                    if (!isAdded) return false
                    gone(mProgressSpinner)
                    sendError(urlString)
                    audioErrorToast()
                    // Builds the bubbles only if this player never became prepared, so an error
                    // after a successful prepare does not rebuild the round.
                    if (!mAudioPrepared) generateBubbles(loadProgress)
                    return false
                }
            }
            val attrs = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()

            mMediaPlayer!!.setAudioAttributes(attrs)
            resourceHelper!!.setDataSource(mMediaPlayer!!, urlString!!)
            mMediaPlayer!!.setOnPreparedListener(preparedListener)
            mMediaPlayer!!.setOnErrorListener(errorListener)
            mMediaPlayer!!.setOnCompletionListener(completionListener)
            mMediaPlayer!!.prepareAsync()
            visible(mProgressSpinner)

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchBGFException(e))
            // The retry goes through this method again; if the network URL also throws, it does
            // not start with /storage, so that attempt takes the else branch.
            if (urlString!!.startsWith("/storage") && NetworkHelper.isOnline()) {
                // Get stream associated with currentString and try to play instead
                setupMediaPlayer(resourceHelper!!.getAudioNetworkUrlForString(currentString!!), loadProgress)
            } else {
                sendError(urlString)
                audioErrorToast()
                generateBubbles(loadProgress)
            }
        }
    }

    /**
     * Attaches the URL as a custom key and records an AudioLoadException, with "null" used when
     * there is no URL.
     */
    private fun sendError(url: String?) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCustomKey("audio url", url ?: "null")
        crashlytics.recordException(AudioLoadException("audio url is $url"))

    }

    /**
     * Replays the current audio with a fresh player, or does nothing while it is still playing;
     * unlike setupMediaPlayer it never builds bubbles.
     */
    private fun playString() {
        if (null != mMediaPlayer) {
            if (mMediaPlayer!!.isPlaying) {
                return
            }
        }

        if (null != mMediaPlayer) {
            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
        mMediaPlayer = MediaPlayer()
        mMediaPlayer!!.reset()
        mAudioPrepared = false

        val attrs = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()
        mMediaPlayer!!.setAudioAttributes(attrs)
        try {
            resourceHelper!!.setDataSource(mMediaPlayer!!, mCurrentAudioURLString!!)
            mMediaPlayer!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                override fun onPrepared(mp: MediaPlayer) {
                    mMediaPlayer!!.start()
                }
            })

            mMediaPlayer!!.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
                    sendError(mCurrentAudioURLString)
                    audioErrorToast()
                    return false
                }
            })

            mMediaPlayer!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {
                    mMediaPlayer!!.release()
                    mMediaPlayer = null
                }
            })
            mMediaPlayer!!.prepareAsync()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchBGFException(e))

            sendError(mCurrentAudioURLString)
            audioErrorToast()
        }

    }

    private fun audioErrorToast() {
        Toast.makeText(activity, "Failed to load audioUrl", Toast.LENGTH_SHORT).show()
    }

    override fun onClick(v: View) {
        playString()
    }

    private fun presentAnswer(text: String?, correct: Boolean) {
        mBubbleToast.showBubbleToast(text!!, correct)
    }

    /**
     * Arms a full-length round; the dismiss cycle starts with it.
     */
    fun startRoundTimer() {
        restartRoundTimer(TimeUnit.SECONDS.toMillis(difficultyLevel.secondsPerRound))
        startDismissTimer()
    }

    /**
     * Replaces any pending ROUND_OVER and sets mRoundEnd to now plus duration, e.g. 3500 ms from a
     * wrong tap. Restarting also resets the wrong-bubble dismiss cycle.
     */
    fun restartRoundTimer(duration: Long) {
        stopRoundTimer()
        val now = Date()
        mRoundEnd = now.time + duration
        mTimerHandler.sendMessageDelayed(mTimerHandler.obtainMessage(ROUND_OVER), duration)
        startDismissTimer()
    }

    private fun stopRoundTimer() {
        mTimerHandler.removeMessages(ROUND_OVER)
    }

    /**
     * Schedules the next automatic dismissal after one share of the round, e.g. 10 s with 4
     * distractors gives 2000 ms. Nothing is scheduled once one text or none is left.
     */
    private fun startDismissTimer() {
        stopDismissTimer()
        // The list is null between scoreRound and the next question being built.
        if (mButtonTextList == null) {
            Log.e("BubbleGameFragment", "startDismissTimer called with null mButtonTextList")
            return
        }
        if (mButtonTextList!!.size > 1) {
            val diff = difficultyLevel
            val duration = TimeUnit.SECONDS.toMillis(diff.secondsPerRound)
            val perIncorrect = duration / (diff.distractorCount + 1)
            mTimerHandler.sendMessageDelayed(mTimerHandler.obtainMessage(DISMISS_WRONG_ANSWER), perIncorrect)
        }
    }

    private fun stopDismissTimer() {
        mTimerHandler.removeMessages(DISMISS_WRONG_ANSWER)
    }

    /**
     * Cancels every message code, which is needed before a round is scored and when the fragment
     * stops.
     */
    private fun haltAllTimers() {
        mTimerHandler.removeMessages(ROUND_OVER)
        mTimerHandler.removeMessages(DISMISS_WRONG_ANSWER)
        mTimerHandler.removeMessages(SELECT_CORRECT_ANSWER)
        mTimerHandler.removeMessages(DELAYED_ROUND_START)
        mTimerHandler.removeMessages(DELAYED_ROUND_END)
    }

    /**
     * On time-out the wrong bubbles are cleared, and after 3000 ms the correct bubble is clicked
     * for the player.
     */
    fun roundTimerFired() {
        mTimerHandler.removeMessages(DISMISS_WRONG_ANSWER)
        removeAllIncorrectBubbles()
        mTimerHandler.sendMessageDelayed(mTimerHandler.obtainMessage(SELECT_CORRECT_ANSWER), 3000)
    }

    /**
     * Reschedules itself, so wrong bubbles keep disappearing one at a time until the list is down
     * to one text or the timers are halted.
     */
    fun dismissTimerFired() {
        removeIncorrectBubble()
        startDismissTimer()
    }

    fun extraDurationTimerFired() {
        fakeCorrectClick()
    }

    /**
     * Points come from the round time left, measured from mRoundStart, minus one share of the
     * point range per wrong tap, plus 5. The result is rounded down to a multiple of
     * scoringRoundFactor and never goes below minPointsPerRound. Example: 6000 of 10000 ms left,
     * range 90 gives 54; one wrong tap with 3 distractors costs 22, so 54 − 22 + 5 = 37, which
     * with factor 5 becomes 35.
     */
    private fun scoreRound() {
        haltAllTimers()
        val diff = difficultyLevel
        val now = Date()
        val roundDuration = TimeUnit.SECONDS.toMillis(diff.secondsPerRound)
        // Goes negative after a time-out, which only the minPointsPerRound floor covers.
        val remainingDuration = roundDuration - (now.time - mRoundStart)
        val durationRatio = remainingDuration.toDouble() / roundDuration
        val pointRange = diff.maxPointsPerRound - diff.minPointsPerRound
        val rawPoints = (durationRatio * pointRange).toInt()
        val incorrectOptions = mChosenDistractors!!.size
        // Wrong taps already shortened the round timer, but here they count only through the
        // number of distractors chosen.
        val pointsToDisplay = rawPoints - incorrectOptions * (1.0 / (diff.distractorCount + 1).toFloat() * pointRange).toInt() + 5
        // Integer division does the rounding, e.g. 37 / 5 * 5 = 35.
        val pointsReduced = Math.max(pointsToDisplay / diff.scoringRoundFactor * diff.scoringRoundFactor, diff.minPointsPerRound)
        val prevScore = mCurrentScore
        mCountingLabel.countText(prevScore, prevScore + pointsReduced, 2000)
        mCurrentScore += pointsReduced
        // Moving the index on and clearing the text list make createNextQuestion start a fresh
        // round instead of rebuilding this one.
        currentQuestion++
        mRemainingTime = -1
        mButtonTextList = null
        val answerRecord = WordPopAnswer()
        answerRecord.points = pointsReduced
        answerRecord.stringID = currentString!!.id
        answerRecord.wordString = currentString!!.text
        answerRecord.stringKey = currentString!!.key
        answerRecord.wordDefinition = currentString!!.definition
        answerRecord.audioURL = resourceHelper!!.getAudioUrlForString(currentString!!)
        answerRecord.chosenDistractors = mChosenDistractors
        // The start and end timestamps use the format created in the field list, with its time
        // zone set in onActivityCreated.
        answerRecord.start = mDateFormat.format(Date(mRoundStart))
        answerRecord.end = mDateFormat.format(now)
        answerRecord.duration = now.time - mRoundStart
        mAnswers.add(answerRecord)
        // Sent without delay but still queued, so the next question is built after the current
        // click handling ends.
        mTimerHandler.sendMessage(mTimerHandler.obtainMessage(DELAYED_ROUND_END))
    }

    /**
     * Replaces any earlier pool and loads the pop, incorrect and correct samples under the three
     * sound keys.
     */
    private fun setupSoundPool() {
        if (null != mSoundPool) {
            mSoundPool!!.release()
            mSoundPool = null
            mSoundMap = null
        }
        val playbackAttrs = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        mSoundPool = SoundPool.Builder().setAudioAttributes(playbackAttrs).build()
        mSoundMap = HashMap()
        mSoundMap!![DISMISS_SOUND] = mSoundPool!!.load(activity, R.raw.bubblespop, 1)
        mSoundMap!![INCORRECT_SOUND] = mSoundPool!!.load(activity, R.raw.bubblesincorrect, 1)
        mSoundMap!![CORRECT_SOUND] = mSoundPool!!.load(activity, R.raw.bubblescorrect, 1)
    }

    private fun playIncorrect() {
        playSound(INCORRECT_SOUND)
    }

    private fun playCorrect() {
        playSound(CORRECT_SOUND)
    }

    private fun playDismiss() {
        playSound(DISMISS_SOUND)
    }

    /**
     * Volume is the music stream's current level as a fraction of its maximum, e.g. 7 of 15 gives
     * about 0.47, used for both channels with priority 1, no loop and normal rate.
     */
    private fun playSound(id: Int) {
        val am = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val volume = am.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        mSoundPool!!.play(mSoundMap!![id]!!, volume, volume, 1, 0, 1.0f)
    }

    /**
     * The time left is saved only while ROUND_OVER or the auto-select is pending. Once the round
     * is over, mRoundEnd is past, so it saves 0, and on resume ROUND_OVER fires at once and
     * restarts the 3000 ms wait. The bar's color and fraction are saved before it is frozen.
     */
    private fun pauseActivity() {
        if (mTimerHandler.hasMessages(ROUND_OVER) || mTimerHandler.hasMessages(SELECT_CORRECT_ANSWER))
            mRemainingTime = Math.max(0, mRoundEnd - Date().time)
        mRoundStartPending = mTimerHandler.hasMessages(DELAYED_ROUND_START)
        haltAllTimers()
        mRestartBackgroundColor = mLastProgressBackgroundColor
        // Saved as a fraction of the container height so it can be applied again to a container of
        // a different height.
        mRestartProgressMarginPercentage = if (mLastProgressMargin != null) mLastProgressMargin!!.toFloat() / mFloatingContainer.height else 0.0f
        stopProgress()
        for (i in 0 until mFloatingContainer.childCount) {
            val childView = mFloatingContainer.getChildAt(i) as BubbleView?
            childView?.pauseAnimations()
        }
    }

    private fun resumeActivity() {
        // mRemainingTime of -1 means no round timer is running (new round or just scored); a new
        // round whose start was pending gets the start that the pause removed.
        if (mRemainingTime != -1L) {
            // The bar continues from where stopProgress froze it, with the default colors.
            restartRoundTimer(mRemainingTime)
            startProgress(mRemainingTime)
        } else if (mRoundStartPending) {
            mTimerHandler.sendMessageDelayed(mTimerHandler.obtainMessage(DELAYED_ROUND_START), 500)
        }
        for (i in 0 until mFloatingContainer.childCount) {
            val v = mFloatingContainer.getChildAt(i)
            // Bubbles continue the movement paused in pauseActivity.
            val childView = v as BubbleView
            childView.resumeAnimations()
        }
    }

    /**
     * Timers are already halted in onPause; stopping repeats this.
     */
    private fun stopActivity() {
        haltAllTimers()
    }

    /**
     * The total is the sum of points earned; the maximum is maxPointsPerRound for each answered
     * round, e.g. 4 answers at 100 gives 400. Both go to the hosting activity together with the
     * correct and incorrect keys.
     */
    override fun onNextClick() {
        var points = 0
        var i = 0
        val length = mAnswers.size
        while (i < length) {
            val answer = mAnswers[i]
            points += answer.points
            i++
        }
        val info = ActivityCompleteInfo(points, difficultyLevel.maxPointsPerRound * mAnswers.size)
        val handler = activity as ActivityHandler
        handler.finishCurrentActivity(correctKeys, incorrectKeys, activityType, info)
    }

    /**
     * Closes the host activity with no results passed on.
     */
    override fun onBackTapped() {
        requireActivity().finish()
    }

    /**
     * Completes dismissBubble by removing the view once its animation has finished.
     */
    override fun onDismissAnimationFinished(v: BubbleView) {
        mFloatingContainer.removeView(v)
    }

    override fun onPresentAnimationFinished(v: BubbleView) {

    }

    /**
     * Carries the failing URL in its message when sendError reports it to Crashlytics.
     */
    class AudioLoadException(override val message: String, override val cause: Throwable? = null) : RuntimeException()

    /**
     * Handler message codes need to differ from each other; the sound keys index mSoundMap.
     */
    companion object {
        private const val ROUND_OVER = 1
        private const val DISMISS_WRONG_ANSWER = 2
        private const val SELECT_CORRECT_ANSWER = 3
        private const val DELAYED_ROUND_START = 4
        private const val DELAYED_ROUND_END = 5

        private const val DISMISS_SOUND = 1
        private const val INCORRECT_SOUND = 2
        private const val CORRECT_SOUND = 3

        /**
         * Stores resId in the argument bundle under the key "resId".
         */
        fun newInstance(resId: String?): BubbleGameFragment {
            val fragment = BubbleGameFragment()
            val args = Bundle()
            args.putString("resId", resId)
            fragment.arguments = args
            return fragment
        }
    }
}
