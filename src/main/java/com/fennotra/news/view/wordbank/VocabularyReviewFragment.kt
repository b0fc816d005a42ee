/*
 * Shows one vocabulary card for a Word and position taken from the fragment arguments: first only
 * the word and an audio button, then, after a tap or short drag on the root view, the definition,
 * stats and a highlighted example. The touch lambda decides between revealing details through
 * showMore and asking the hosting VocabularyReviewActivity to change cards. The know and not-know
 * buttons change the activity's counters only when the word's isKnown state changes, then send a
 * markAsKnown request whose success triggers a time-on-task request. Both reported durations count
 * from timeStart, set in onCreateView.
 */
package com.fennotra.news.view.wordbank

import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.ToResearchVRFException
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.Exposure
import com.fennotra.news.model.TimeOnTaskObject
import com.fennotra.news.model.Word
import com.fennotra.news.model.WordKnownObject
import com.fennotra.news.view.base.VoxyFragment
import java.util.Date
import java.util.Locale
import org.jetbrains.anko.sdk27.coroutines.onClick

class VocabularyReviewFragment: VoxyFragment() {
    companion object {
        /**
         * The keys "word" and "position" must match the ones onCreateView reads back.
         */
        fun newInstance(word: Word, position: Int): VocabularyReviewFragment {
            val vocabularyReviewFragment = VocabularyReviewFragment()
            val bundle = Bundle()
            bundle.putSerializable("word", word)
            bundle.putInt("position", position)
            vocabularyReviewFragment.arguments = bundle
            return vocabularyReviewFragment
        }
    }

    lateinit var word: TextView
    lateinit var definition: TextView
    lateinit var straight: TextView
    lateinit var views: TextView
    lateinit var category: TextView
    lateinit var exampleImage: ImageView
    lateinit var example: TextView
    lateinit var buttonKnow: TextView
    lateinit var buttonNotKnow: TextView
    lateinit var audio: View
    lateinit var mainPart: View
    lateinit var secondPart: View
    lateinit var exampleContainer: View
    lateinit var tapToMoreText: View
    lateinit var content: View

    /**
     * Card position from the arguments, sent as the first field of WordKnownObject.
     */
    var offset: Int = 0
    private var timeStart: Long = 0
    private var timeShowMore: Long = 0
    private var originalX: Float = 0F
    private var originalY: Float = 0F

    lateinit var w: Word

    /**
     * The Lazy is kept separately so onDestroy can check isInitialized instead of creating a
     * player just to release it; the prepared listener starts playback once prepareAsync finishes.
     */
    private val mediaPlayerDelegate = lazy {
        MediaPlayer().apply {
            setOnPreparedListener { it.start() }
        }
    }
    private val mediaPlayer by mediaPlayerDelegate

    /**
     * Compared with raw pixel distance: a 60 px drag ends as a reveal, a 120 px one changes card.
     */
    private val CARDS_SWIPE_LENGTH = 90
    private var startMoveX: Float = 0F
    private var startMoveY: Float = 0F

    // A short drag reveals the details, a longer horizontal swipe moves to another card
    private val swipe = { v: View, motion: MotionEvent ->
        val curX = motion.rawX
        val curY = motion.rawY

        val diffX = curX - startMoveX

        when (motion.action and MotionEvent.ACTION_MASK) {
            // Remembers where the drag began and where the view sat, so a short drag can restore
            // the view on release.
            MotionEvent.ACTION_DOWN -> {
                startMoveX = curX
                startMoveY = curY
                originalX = v.x
                originalY = v.y
            }
            // A second finger touching down or lifting reveals the details at once.
            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_POINTER_UP -> {
                showMore()
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // Only horizontal distance is tested, so a long vertical drag still counts as a
                // reveal.
                if (Math.abs(diffX) < CARDS_SWIPE_LENGTH) {
                    v.x = originalX
                    v.y = originalY
                    showMore()
                } else {
                    // Positive diffX is a drag to the right: starting at 300 and releasing at 450
                    // gives 150, which is at least 90, so swipeCardLeft runs.
                    if (diffX > 0) {
                        (activity as VocabularyReviewActivity).swipeCardLeft()
                    } else {
                        (activity as VocabularyReviewActivity).swipeCardRight()
                    }
                }
            }
        }
        v.invalidate()
        true
    }

    /**
     * Resets the card to its front side.
     */
    fun bind(word: Word) {
        setupMainPart(word)
        gone(secondPart)
    }

    // lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
        // requireArguments throws if the fragment was built without newInstance's bundle.
        w = requireArguments().getSerializable("word") as Word
        offset = requireArguments().getInt("position")
        val view: View = layoutInflater.inflate(R.layout.wordbank_vocabulary_review_fragment, container, false)
        content = view.findViewById(R.id.content)
        mainPart = view.findViewById(R.id.main_part)
        secondPart = view.findViewById(R.id.second_part)
        audio = view.findViewById(R.id.button_audio)
        tapToMoreText = view.findViewById(R.id.tap_to_more)
        word = view.findViewById(R.id.word)
        definition = view.findViewById(R.id.definition)
        straight = view.findViewById(R.id.straight)
        views = view.findViewById(R.id.views)
        category = view.findViewById(R.id.category)
        exampleImage = view.findViewById(R.id.image_example)
        example = view.findViewById(R.id.example)
        exampleContainer = view.findViewById(R.id.example_container)
        buttonKnow = view.findViewById(R.id.button_know)
        buttonNotKnow = view.findViewById(R.id.button_not_know)
        timeStart = System.currentTimeMillis()

        return view
    }

    /**
     * bind runs here because setupSwipe uses the fragment's view property, which is still null
     * during onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bind(w)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        // Releases the player only if an audio tap ever created it.
        if (mediaPlayerDelegate.isInitialized()) mediaPlayer.release()
        super.onDestroy()
    }

    private fun setupMainPart(w: Word) {
        word.text = w.word
        audio.onClick { onAudioClicked(w) }
        visible(tapToMoreText)
        setupSwipe()
    }

    private fun setupSecondPart(w: Word) {
        // Lets the main part grow to fit the revealed details.
        mainPart.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        visible(secondPart)
        definition.text = w.definition
        straight.text = w.strength.capitalize(Locale.getDefault())
        views.text = w.views.toString()
        category.text = w.category.capitalize(Locale.getDefault())
        example.text = w.example
        // Only the first exposure with a non-blank highlighted word is used; with none, the
        // example container is hidden.
        val details = w.exposures.firstOrNull { it.wordToHighlight.isNotBlank() }
        if (details != null) {
            visible(exampleContainer)
            val url = details.imageUrl
            ImageInteractor.setImage(url, exampleImage, false, false, false, true, null)
            example.text = buildExampleString(details)
        } else {
            gone(exampleContainer)
        }
        // Know always advances the card; a null state only increments wordsKnown, a false state
        // also decrements wordsNotKnown, and an already known word sends nothing.
        buttonKnow.onClick {
            (activity as VocabularyReviewActivity).swipeCardRight()
            if (w.isKnown == true) return@onClick
            if (w.isKnown == false) {
                (activity as VocabularyReviewActivity).wordsNotKnown -= 1
            }
            w.isKnown = true
            (activity as VocabularyReviewActivity).wordsKnown += 1
            sendKnowWordInformation(1)
        }
        // Mirrors the know button with the counters swapped and 0 sent instead of 1.
        buttonNotKnow.onClick {
            (activity as VocabularyReviewActivity).swipeCardRight()
            if (w.isKnown == false) return@onClick
            if (w.isKnown == true) {
                (activity as VocabularyReviewActivity).wordsKnown -= 1
            }
            w.isKnown = false
            (activity as VocabularyReviewActivity).wordsNotKnown += 1
            sendKnowWordInformation(0)
        }
    }

    /**
     * Can run on every short drag, rebinding the buttons each time, while timeShowMore keeps its
     * first value.
     */
    private fun showMore() {
        // The first flip ends the time before the flip.
        if (timeShowMore == 0L) timeShowMore = System.currentTimeMillis()
        gone(tapToMoreText)
        setupSecondPart(w)
    }

    private fun setupSwipe() {
        view?.setOnTouchListener(swipe)
    }

    /**
     * Durations go out as fractional seconds: timeStart 1000, reveal at 4500 and click at 9000
     * give 8.0 and 3.5. The timezone offset is cut to whole hours, so 19800000 ms becomes 5. Time
     * on task is sent only after markAsKnown succeeds, truncated to whole seconds.
     */
    private fun sendKnowWordInformation(isKnown: Int) {
        val time = System.currentTimeMillis()
        executeRequest(
            Interactors.client.markAsKnown(
                WordKnownObject(
                    offset,
                    (time - timeStart).toFloat() / 1000,
                    (timeShowMore - timeStart).toFloat() / 1000,
                    Utility.myTimezone.getOffset(Date().time) / 1000 / 60 / 60,
                    mapOf(w.stringKey to isKnown)
                )
            ), onSuccess = {
            executeRequest(
                Interactors.client.timeSpentOnTask(TimeOnTaskObject(((time - timeStart) / 1000).toInt()))
            )
        })
    }

    private fun onAudioClicked(w: Word) {
        // reset lets one player serve repeated taps; any failure goes to Crashlytics instead of
        // crashing the screen.
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(w.audioUrl)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchVRFException(e))
        }
    }

    /**
     * With firstHalf "I ", wordToHighlight "ran" and secondHalf " home", the bold span covers
     * indices 2 to 5.
     */
    private fun buildExampleString(exposure: Exposure): SpannableString {
        val example = exposure.firstHalf + exposure.wordToHighlight + exposure.secondHalf
        val s = SpannableString(example)
        val start = exposure.firstHalf.length
        val end = start + exposure.wordToHighlight.length
        s.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return s
    }
}
