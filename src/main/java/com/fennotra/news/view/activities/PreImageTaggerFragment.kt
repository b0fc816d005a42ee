/*
 * Shows an image resource with tappable tags over its hotspots, the resource's body text with its
 * keywords highlighted, and a word panel that plays each keyword's audio. onCreateView builds a
 * ResourceHelperRx from the "resId" argument and wires the buttons, then onActivityCreated waits
 * for layout, places tags from the helper's hotspots and styles the body using the parent
 * ImageTaggerFragment's strings. Tapping a tag shows that key's hotspot overlays, fills the panel
 * from the matching string, and prepares audio that onPrepared plays. The panel fades out after
 * five seconds and the shared hide runnable removes it at seven. The audio button replays the
 * prepared clip and restarts those timers, and the next button hands control back to the parent.
 */
package com.fennotra.news.view.activities

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.datalayer.CachedVoxyResource
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.ToResearchPITException
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.HotSpot
import com.fennotra.news.model.VoxyString
import com.fennotra.news.view.base.VoxyFragment

/**
 * Acts as the click listener for its buttons and for the tags it creates, and as the prepared
 * listener of its own MediaPlayer.
 */
class PreImageTaggerFragment : VoxyFragment(), View.OnClickListener, View.OnTouchListener, MediaPlayer.OnPreparedListener {

    private var resourceHelper: ResourceHelperRx? = null
    private var mediaPlayer: MediaPlayer? = null
    private var audioButton: ImageButton? = null
    private var wordTextView: TextView? = null
    private var definitionTextView: TextView? = null
    /**
     * Set only by onPrepared and cleared by a new tag tap or onDestroyView; the audio button calls
     * start only while it is true.
     */
    private var isAudioPrepared = false
    private var image: RelativeLayout? = null
    private var tagger: ImageButton? = null
    /**
     * The group of hotspot overlays currently shown, made invisible again before another key's
     * group is shown.
     */
    private var previousView: ArrayList<View>? = null
    /**
     * set resets the panel's alpha in hide, set2 snaps it opaque on audio replay, and set3 and
     * set4 run the delayed fade after a tag tap and after a replay; each is reused and cancelled
     * before being replayed.
     */
    private var set: AnimatorSet? = null
    private var set2: AnimatorSet? = null
    private var set3: AnimatorSet? = null
    private var set4: AnimatorSet? = null
    /**
     * Measured size of the img_tag view in the layout; every created tag uses it, so hotspots must
     * not be placed before it is read.
     */
    private var tagWidth = 0
    private var tagHeight = 0
    /**
     * Overlay views grouped by hotspot key; several hotspots with the same key share one list and
     * are shown together.
     */
    private val spots = HashMap<String?, ArrayList<View>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.image_tagger_pre, container, false)
        // Throws if the fragment was not created with a resId argument, as newInstance provides.
        val resId = requireArguments().getString("resId")!!
        resourceHelper = ResourceHelperRx(resId)
        resourceHelper!!.setImgPreview(v.findViewById<View>(R.id.image) as ImageView)
        wordTextView = v.findViewById(R.id.keyword)
        definitionTextView = v.findViewById(R.id.definition)
        audioButton = v.findViewById(R.id.audioButton)
        audioButton!!.setOnClickListener(this)
        val nextButton = v.findViewById<Button>(R.id.next)
        nextButton.setOnClickListener(this)
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        tagger = requireView().findViewById(R.id.img_tag)
        val taggerObserver = tagger!!.viewTreeObserver
        image = requireView().findViewById(R.id.imageWrapper)
        // Hotspots can only be placed once both the tag icon and the image have been measured.
        taggerObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                tagHeight = tagger!!.measuredHeight
                // A layout pass that reports zero height leaves the listener registered, so it
                // tries again on the next pass.
                if (tagHeight > 0) {
                    tagWidth = tagger!!.measuredWidth
                    tagger!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    return
                }
                val imageObserver = image!!.viewTreeObserver
                // When loadingState is 0 or the image wrapper is already measured, hotspots are
                // added straight away. Otherwise a second listener waits until it reports a
                // non-zero height (a listener added during this dispatch runs on a later layout only).
                if (resourceHelper!!.loadingState == CachedVoxyResource.DOWNLOADED || image!!.measuredHeight > 0) {
                    addHotSpots()
                } else {
                    imageObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (image!!.measuredHeight > 0) {
                                addHotSpots()
                                image!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        }
                    })
                }
            }
        })
        // This fragment must be a child of an ImageTaggerFragment, whose allStrings supply both
        // the keywords to highlight and the words for each tag.
        val vaf = parentFragment as ImageTaggerFragment?
        val spannable = SpannableStringBuilder(resourceHelper!!.body)
        for (hs in vaf!!.allStrings) {
            // Only the single index returned per string is styled, and a negative result skips
            // that string.
            val start = VoxyActivityFragment.getIndexForKeyword(StringBuilder(resourceHelper!!.body), hs.text!!)
            if (start > -1) {
                val bss = StyleSpan(Typeface.BOLD)
                val fcs = ForegroundColorSpan(Color.WHITE)
                val highlightColor = ContextCompat.getColor(requireActivity(), R.color.gray_medium)
                val hcs = BackgroundColorSpan(highlightColor)
                // Gives white bold text on a gray_medium background, each span covering exactly
                // the keyword's length from start.
                spannable.setSpan(fcs, start, start + hs.text!!.length, 0)
                spannable.setSpan(bss, start, start + hs.text!!.length, 0)
                spannable.setSpan(hcs, start, start + hs.text!!.length, 0)
            }
        }
        (requireView().findViewById<View>(R.id.body) as TextView).text = spannable
        (requireView().findViewById<View>(R.id.title) as TextView).text = resourceHelper!!.title
    }

    fun addHotSpots() {
        // Relies on the image already having a non-zero measured size, since every position is
        // derived from it.
        for (hs in resourceHelper!!.hotspots!!) {
            addHotSpotToImage(hs)
        }
    }

    private fun addHotSpotToImage(hs: HotSpot) {
        val height = image!!.measuredHeight
        val width = image!!.measuredWidth
        // ul and lr are treated as fractions of the image; for example, on a 1000x500 image, ul
        // (0.2, 0.4) and lr (0.4, 0.6) give a 200x100 overlay at left 200, top 200.
        val vHeight = hs.lr!!.y - hs.ul!!.y
        val vWidth = hs.lr!!.x - hs.ul!!.x
        val x = hs.ul!!.x * width
        val y = hs.ul!!.y * height
        val vvHeight = height * vHeight
        val vvWidth = width * vWidth
        val inflater = image!!.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val hotspot = inflater.inflate(R.layout.hotspot, image, false)
        val params = RelativeLayout.LayoutParams(vvWidth.toInt(), vvHeight.toInt())
        hotspot.tag = hs.key
        // Overlays stay hidden until a tag with their key is tapped.
        hotspot.visibility = View.INVISIBLE
        if (spots[hs.key] == null) {
            spots[hs.key] = ArrayList()
        }
        spots[hs.key]!!.add(hotspot)
        val pY = y.toInt()
        val pX = x.toInt()
        params.topMargin = pY
        params.leftMargin = pX
        image!!.addView(hotspot, params)
        // The tag button carries the same key in its tag and has no id, so its clicks fall to the
        // else branch of onClick.
        val tag = ImageButton(activity)
        val backgroundColor = ContextCompat.getColor(requireActivity(), android.R.color.transparent)
        tag.setBackgroundColor(backgroundColor)
        tag.tag = hs.key
        tag.setOnClickListener(this)
        tag.setImageResource(R.drawable.ic_img_tag)
        val tagColor = ContextCompat.getColor(requireActivity(), R.color.primary_alpha_70)
        tag.setColorFilter(tagColor, PorterDuff.Mode.MULTIPLY)
        // The tag icon sits horizontally centred, with its bottom at the hotspot's middle, kept inside the image.
        val taX = (x + vvWidth / 2).toInt() - tagWidth / 2
        var taY = (y + vvHeight / 2).toInt() - tagHeight
        if (taY < 0) {
            taY = 0
        }
        var tagPx = taX
        if (tagPx < 0) {
            tagPx = 0
        }
        val tagParams = RelativeLayout.LayoutParams(tagWidth, tagHeight)
        tagParams.topMargin = taY
        tagParams.leftMargin = tagPx
        image!!.addView(tag, tagParams)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.audioButton -> {
                // Restarts the panel timers: the pending fade and hide are cancelled, the panel is
                // snapped opaque by a 1 ms animation, then hide is reposted for 7 s and set4 fades
                // the panel out from 5 s to 6 s.
                set3!!.cancel()
                mHandler.removeCallbacks(hide)
                val root = requireView()
                var animation: ValueAnimator = ObjectAnimator.ofFloat(root.findViewById<View>(R.id.wordWrapper), "alpha", 1f, 1f)
                animation.duration = 1
                if (set2 != null) {
                    set2!!.cancel()
                } else {
                    set2 = AnimatorSet()
                }
                set2!!.playTogether(animation)
                set2!!.start()
                mHandler.postDelayed(hide, 7000)
                animation = ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.wordWrapper), "alpha", 1f, 0f)
                animation.duration = 1000
                if (set4 != null) {
                    set4!!.cancel()
                } else {
                    set4 =  AnimatorSet()
                }
                set4!!.startDelay = 5000
                set4!!.playTogether(animation)
                set4!!.start()
                // Replays only a clip that has finished preparing; player errors are recorded
                // instead of crashing the click.
                try {
                    if (isAudioPrepared) {
                        mediaPlayer!!.start()
                    }
                } catch (e3: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ToResearchPITException(e3))
                }
            }
            com.premier.android.R.id.next -> {
                // Hands control to the parent's endPreActivity.
                val vaf = parentFragment as ImageTaggerFragment?
                vaf!!.endPreActivity()
            }
            else -> {
                mHandler.removeCallbacks(hide)
                val root = requireView()
                // Fades the panel in over 500 ms, using a fresh AnimatorSet on each tap.
                var animation: ValueAnimator = ObjectAnimator.ofFloat(root.findViewById<View>(R.id.wordWrapper), "alpha", 0f, 1f)
                animation.setDuration(500)
                val set = AnimatorSet()
                set.playTogether(animation)
                set.start()
                // The audio button stays disabled until the new clip reaches onPrepared.
                isAudioPrepared = false
                audioButton!!.isEnabled = false
                if (previousView != null) {
                    for (view in previousView!!) {
                        view.visibility = View.INVISIBLE
                    }
                }
                previousView = spots[v.tag]
                for (view in previousView!!) {
                    visible(view)
                }
                // A new player is created on first use; an existing one is reset to idle, which
                // MediaPlayer requires before setDataSource can be called again.
                mediaPlayer =
                    if (mediaPlayer == null) {
                        val player = MediaPlayer()
                        player.setOnPreparedListener(this)
                        player
                    } else {
                        object: Runnable {
                            override fun run() {
                                try {
                                    mediaPlayer!!.reset()
                                } catch (ee: java.lang.Exception) {
                                    FirebaseCrashlytics.getInstance().recordException(ToResearchPITException(ee))
                                }
                            }
                        }.run()
                        mediaPlayer;
                    }

                var word : VoxyString?;
                val key = v.tag as String;
                val pifrag = parentFragment as ImageTaggerFragment?
                for(hotspot in pifrag!!.allStrings) {
                    if (hotspot.key == key) {
                        word = hotspot
                        try {
                            mediaPlayer!!.setDataSource(resourceHelper!!.getAudioUrlForString(word))
                            // Preparation is asynchronous, and onPrepared starts playback when it
                            // completes.
                            mediaPlayer!!.prepareAsync()
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(ToResearchPITException(e))
                        }
                        wordTextView!!.text = word.text
                        definitionTextView!!.text = word.definition
                        break
                    }
                }
                visible(requireView().findViewById(R.id.wordWrapper))
                // The fade runs from 5 s to 6 s, then hide at 7 s removes the panel and resets its
                // alpha to 1.
                mHandler.postDelayed(hide, 7000)
                animation = ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.wordWrapper), "alpha", 1f, 0f)
                animation.duration = 1000
                if (set3 != null) {
                    set3!!.cancel()
                } else {
                    set3 = AnimatorSet()
                }
                set3!!.startDelay = 5000
                set3!!.playTogether(animation)
                set3!!.start()
            }
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Shows the touched view's tag string and returns false so the touch is not consumed.
        Toast.makeText(activity, v.tag as String, Toast.LENGTH_SHORT).show()
        return false
    }

    /**
     * Main-looper handler on which hide is posted and from which it is removed.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    // Hides the word panel and restores its alpha for the next time it is shown.
    private val hide: Runnable = object : Runnable {
        override fun run() {
            try {
                // requireView throws once the view is gone, so a late run is recorded to
                // Crashlytics instead of thrown.
                gone(requireView().findViewById(com.premier.android.R.id.wordWrapper))
                val animation = ObjectAnimator.ofFloat(requireView().findViewById<View>(com.premier.android.R.id.wordWrapper), "alpha", 0f, 1f)
                animation.duration = 1

                if (set != null) {
                    set!!.cancel()
                } else {
                    set = AnimatorSet()
                }
                set!!.playTogether(animation)
                set!!.start()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ToResearchPITException(e))
            }
        }
    }

    override fun onPrepared(mp: MediaPlayer) {
        isAudioPrepared = true
        audioButton!!.isEnabled = true
        // Plays automatically as soon as the clip for the tapped tag is ready.
        mp.start()
    }

    override fun onDestroyView() {
        // Releasing and nulling the player means the next tag tap on a new view builds a fresh
        // one.
        mediaPlayer?.release()
        mediaPlayer = null
        isAudioPrepared = false
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores resId under the key that onCreateView reads.
         */
        fun newInstance(resId: String): PreImageTaggerFragment {
            val b = Bundle()
            val f = PreImageTaggerFragment()
            b.putString("resId", resId)
            f.arguments = b
            return f
        }
    }
}
