/*
 * Runs one image-tagging question: it shows a word with its definition and audio, waits for the
 * user to touch the image, marks hits and misses, and reports the result to the parent
 * ImageTaggerFragment. onCreate reads the arguments. onCreateView binds the views and starts
 * preparing the audio in the background. onActivityCreated installs the touch handling and waits
 * for layout before adding hotspots. onTouch judges each press. On an answer, hide and then finish
 * run in turn, and the enabled and isFinishing flags stop further answers.
 */
package com.fennotra.news.view.activities

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fennotra.news.R
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.HotSpot
import com.fennotra.news.model.VoxyString
import com.fennotra.news.view.base.VoxyFragment

class ImageTaggerQuestionFragment : VoxyFragment(), View.OnClickListener, View.OnTouchListener, MediaPlayer.OnPreparedListener {
    /**
     * Counts presses on the image background outside any hotspot. Once strikes reaches
     * strikesAllowed, the question ends as incorrect.
     */
    private var strikes = 0
    private var strikesAllowed = 1
    private var isCorrect = false
    private var isFinishing = false
    /**
     * Gates onTouch so only one press is judged at a time. Each press clears it, and only a miss
     * below the strike limit sets it again.
     */
    private var enabled = false
    private lateinit var testString: VoxyString
    private var resourceHelper: ResourceHelperRx? = null
    private var image: RelativeLayout? = null
    private lateinit var imageWrapper: View
    private lateinit var wordWrapper: View
    private lateinit var wordWrapperBottom: View
    private lateinit var check: View
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var set: AnimatorSet? = null
    private var audioButton: ImageButton? = null
    private var mediaPlayer: MediaPlayer? = null
    private var isAudioPrepared= false
    /**
     * Maps a hotspot key to every region view added for it, so all regions of the tested word can
     * be highlighted when the question ends.
     */
    private val spots = HashMap<String,ArrayList<View>>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys match the ones newInstance writes. requireArguments throws if the fragment
        // was built without arguments.
        strikesAllowed=requireArguments().getInt("strikes")
        testString=requireArguments().getSerializable("string") as VoxyString
        val resourceName=requireArguments().getString("resId")!!
        resourceHelper=ResourceHelperRx(resourceName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate from layout file
        val view = inflater.inflate(R.layout.image_tagger_question, container, false)
        wordWrapper = view.findViewById(R.id.wordWrapper)
        imageWrapper = view.findViewById(R.id.imageWrapper)
        wordWrapperBottom = view.findViewById(R.id.wordWrapperBottom)
        check = view.findViewById(R.id.check)
        resourceHelper!!.setImgPreview(view.findViewById<View>(R.id.image) as ImageView)
        (view.findViewById<View>(R.id.keyword) as TextView).text= testString.text
        (view.findViewById<View>(R.id.keywordBottom) as TextView).text= testString.text
        (view.findViewById<View>(R.id.definition) as TextView).text=testString.definition
        audioButton=view.findViewById<View>(R.id.audioButton) as ImageButton
        val bottomAudioButton=view.findViewById<View>(R.id.audioButtonBottom) as ImageButton
        bottomAudioButton.setOnClickListener(this)
        audioButton!!.setOnClickListener(this)
        isAudioPrepared=false
        // The button stays disabled until onPrepared. If setDataSource or prepareAsync throws, the
        // exception is swallowed and the button never becomes enabled.
        audioButton!!.isEnabled=false
        mediaPlayer= MediaPlayer()
        mediaPlayer!!.setOnPreparedListener(this)
        try{mediaPlayer!!.setDataSource(resourceHelper!!.getAudioUrlForString(testString))
            mediaPlayer!!.prepareAsync()
        }catch (ex: Exception){}
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the question was already answered, setup is skipped and only the delayed report to
        // the parent is scheduled.
        if(isFinishing) {
            requireView().postDelayed(finish, 1000)
            return
        }
        // The start time is set only once, so running this again keeps the first start time.
        if(startTime==0L) startTime = System.currentTimeMillis()

        // Wait to add hotspots until the image has been laid out and has a measured size
        image= imageWrapper as RelativeLayout
        image!!.setOnTouchListener(this)
        image!!.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Hotspot positions are fractions of the image's measured size, so they need a
                    // nonzero height. Removing the listener after the first pass adds the hotspots
                    // only once.
                    if (image!!.measuredHeight > 0) {
                        addHotSpots()
                        image!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        enabled = true
    }

    /**
     * Adds the hotspots matching the tested word to the image
     */
    protected fun addHotSpots() {
        // Only hotspots whose key equals the tested word's key are added. A press anywhere else
        // lands on imageWrapper and counts as a strike.
        for (hs in resourceHelper!!.hotspots!!) {
            if (hs.key == testString!!.key) {
                addHotSpotToImage(hs)
            }
        }
    }

    /**
     * Adds a HotSpot to the
     * image
     */
    private fun addHotSpotToImage(hs: HotSpot) {
        // Example: ul=(0.25,0.5), lr=(0.75,0.75) on a 400x200 image gives left=100, top=100,
        // width=200, height=50 pixels.
        val iMeasuredHeight = image!!.measuredHeight
        val iMeasuredWidth = image!!.measuredWidth
        val hight = hs.lr!!.y - hs.ul!!.y
        val width = hs.lr!!.x - hs.ul!!.x
        val left = (hs.ul!!.x * iMeasuredWidth).toInt()
        val top = (hs.ul!!.y * iMeasuredHeight).toInt()
        val owidth = (iMeasuredWidth * width).toInt()
        val oheight = (iMeasuredHeight * hight).toInt()
        val inflater = image!!.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.question_hotspot, null)
        val `as` = RelativeLayout.LayoutParams(owidth, oheight)
        view.tag=hs.key

        view.isFocusable=true
        view.isClickable=true
        view.isFocusableInTouchMode=true
        view.setOnTouchListener(this)
        // The list for a key is created the first time a region with that key is added.
        if(spots[hs.key]==null) spots[hs.key!!] = ArrayList()
        spots[hs.key]!!.add(view)
        `as`.topMargin = top
        `as`.leftMargin = left
        image!!.addView(view, `as`)
    }

    /**
     * Both audio buttons replay the same clip. Clicks before preparation finishes do nothing, and
     * playback exceptions are ignored.
     */
    override fun onClick(view: View) {
        try{if(isAudioPrepared) mediaPlayer!!.start()}catch(ex: Exception){}
    }

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Only ACTION_DOWN is judged. Returning false leaves the event to normal view handling.
        if (motionEvent.action == MotionEvent.ACTION_DOWN && enabled) {
            enabled = false
            if (view.id == R.id.imageWrapper) {
                showStrike(motionEvent, false, image!!)
                strikes += 1
                // With strikesAllowed=1 the first miss ends the question. With 3, the first two
                // misses turn enabled back on.
                if (strikes >= strikesAllowed) {
                    wordWrapper!!.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.btn_incorrect_default))
                    isFinishing = true
                    postDelayed(2000, hide)
                    endTime = System.currentTimeMillis()
                    // After a failure, every region of the tested word is highlighted to show the
                    // answer.
                    for (vAdd in spots[testString!!.key]!!) vAdd.setBackgroundResource(R.drawable.hotspot_focused)
                } else {
                    enabled = true
                }
            } else {
                val tag = view.tag
                // A press on a region view is only accepted as correct when its tag equals the
                // tested key.
                if (tag == testString!!.key) {
                    showStrike(motionEvent, true, view as ViewGroup)
                    endTime = System.currentTimeMillis()
                    for (vAdd in spots[testString!!.key]!!) vAdd.setBackgroundResource(R.drawable.hotspot_focused)
                    isCorrect = true
                    isFinishing = true
                    visible(check)
                    // A correct answer runs hide almost at once. A failure waits 2000 before
                    // hiding.
                    postDelayed(1, hide)
                }
            }
        }
        return false
    }

    /**
     * Adds an X or check to a question, based on
     * correctness
     */
    private fun showStrike(motionEvent: MotionEvent, correct: Boolean,view:ViewGroup) {
        // The coordinates are relative to the touched view, so the margins place the marker's
        // top-left corner at the touch point inside that view.
        val x = motionEvent.x
        val y = motionEvent.y
        val imageView = ImageView(activity)
        imageView.setImageResource(if (correct) R.drawable.ic_correct else R.drawable.ic_incorrect)
        val color =
            ContextCompat.getColor(requireActivity(), if (correct) R.color.btn_correct_pressed else R.color.btn_incorrect_pressed)
        imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.leftMargin = x.toInt()
        lp.topMargin = y.toInt()
        view.addView(imageView, lp)
    }

    /**
     * Hands the result and timing to the parent fragment. Any exception, such as the parent not
     * being an ImageTaggerFragment, is swallowed, so no result is reported.
     */
    private val finish= Runnable {
        try {val parent = parentFragment as ImageTaggerFragment?
            parent!!.endWord(
                testString!!,
                isCorrect,
                startTime,
                endTime
            )
        }catch(ex:Exception) {  }
    }

    /**
     * Hides the top word area and fades in the bottom one over 1000 ms, then schedules finish 2000
     * later.
     */
    private val hide=Runnable{
        gone(wordWrapper)
        val animator = ObjectAnimator.ofFloat(wordWrapperBottom, "alpha", 0f, 1f)
        animator.duration = 1000
        // A set left from an earlier run is cancelled and reused, so two fades never run together.
        if (set != null) {
            set!!.cancel()
        } else {
            set = AnimatorSet()
        }
        set!!.playTogether(animator)
        set!!.start()
        visible(wordWrapperBottom)
        isFinishing = true
        postDelayed(2000,finish)
    }

    companion object {
        /**
         * Writes the argument keys that onCreate reads back.
         */
        fun newInstance(string:VoxyString,strikes:Int,resId:String?): ImageTaggerQuestionFragment {
            val f = ImageTaggerQuestionFragment()
            val args = Bundle()
            args.putSerializable("string",string)
            args.putInt("strikes",strikes)
            args.putString("resId",resId)
            f.arguments = args
            return f
        }
    }

    /**
     * From here on, taps on either audio button play the clip.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        isAudioPrepared = true
        audioButton!!.isEnabled=true
    }

    override fun onDestroyView() {
        // Clearing the flag first stops onClick from starting the player after it has been
        // released.
        isAudioPrepared = false
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroyView()
    }
}
