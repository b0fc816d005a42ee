/*
 * Shows word-bank cards in a RecyclerView, reading the word list from a WordsLoader and redrawing
 * the whole list through a success callback that is registered in init; removeCallback detaches
 * it. While the loader is empty, four skeleton placeholder cards are shown. Each Holder binds one
 * Word to a main part (word, definition, favourite star, audio button) and an expandable second
 * part (stats and an example sentence with its highlighted word in bold). Taps change the Word
 * object directly, re-render the card and, for the star, send a favourite request.
 */
package com.fennotra.news.view.wordbank

import android.graphics.Typeface
import android.media.MediaPlayer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.ToResearchWBAException
import com.fennotra.news.mixin.disableSkeleton
import com.fennotra.news.mixin.enableSkeleton
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.Exposure
import com.fennotra.news.model.Word

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.anko.sdk27.coroutines.onClick

class WordBankAdapter(override val coroutineContext: CoroutineContext, private val wordsLoader: WordsLoader) : RecyclerView.Adapter<WordBankAdapter.Holder>(), CoroutineScope {

    /**
     * Kept in a field so that the same lambda instance can be passed to
     * removeWordLoadingSuccessCallback later; a new lambda there would not match the registered
     * one.
     */
    private val onWordLoadingSuccessCallback: () -> Unit = { notifyDataSetChanged() }

    init {
        wordsLoader.addWordLoadingSuccessCallback(onWordLoadingSuccessCallback)
    }

    // While no words are loaded, show skeleton placeholder cards
    override fun getItemCount() =
        if (wordsLoader.words.size == 0) 4
        else wordsLoader.words.size

    /**
     * Call this when the adapter is discarded so the loader stops holding and invoking this
     * adapter's callback.
     */
    fun removeCallback() {
        wordsLoader.removeWordLoadingSuccessCallback(onWordLoadingSuccessCallback)
    }

    /**
     * Each holder reuses the adapter's coroutine context, so favourite requests run in the
     * adapter's scope.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(viewGroup.context).inflate(R.layout.wordbank_card, viewGroup, false),
        coroutineContext
    )

    /**
     * With an empty loader, getItemCount reports 4, so positions 0 to 3 all bind null and render
     * as skeletons.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (wordsLoader.words.size == 0)
            holder.bind(null)
        else
            holder.bind(wordsLoader.words[position])
    }

    class Holder(itemView: View, override val coroutineContext: CoroutineContext) : RecyclerView.ViewHolder(itemView), CoroutineScope {

        /**
         * Lazy, so a player is created only for holders whose audio button is tapped; playback
         * starts once the asynchronous prepare finishes.
         */
        private val mediaPlayer: MediaPlayer by lazy {
            MediaPlayer().apply {
                setOnPreparedListener { it.start() }
            }
        }

        private val mainPart = itemView.findViewById<ViewGroup>(R.id.main_part)
        private val secondPart = itemView.findViewById<View>(R.id.second_part)

        private val star = itemView.findViewById<CheckBox>(R.id.star)
        private val angle = itemView.findViewById<ImageView>(R.id.angle)
        private val audio = itemView.findViewById<View>(R.id.button_audio)

        private val word = itemView.findViewById<TextView>(R.id.word)
        private val definition = itemView.findViewById<TextView>(R.id.definition)
        private val straight = itemView.findViewById<TextView>(R.id.straight)
        private val views = itemView.findViewById<TextView>(R.id.views)
        private val category = itemView.findViewById<TextView>(R.id.category)

        private val exampleContainer = itemView.findViewById<View>(R.id.example_container)
        private val exampleImage = itemView.findViewById<ImageView>(R.id.image_example)
        private val example = itemView.findViewById<TextView>(R.id.example)

        fun bind(word: Word?) {
            setupMainPart(word)
            setupSecondPart(word)
        }

        /**
         * Listeners are reassigned on each non-null bind and capture the current word, so a
         * recycled holder acts on the word it now shows.
         */
        private fun setupMainPart(word: Word?) {
            if (word == null) {
                mainPart.enableSkeleton()
            } else {
                mainPart.disableSkeleton()

                this.word.text = word.word
                this.definition.text = word.definition
                this.star.isChecked = word.favorite

                mainPart.onClick {
                    onMainPartClicked(word)
                }

                star.onClick {
                    onStarClicked(word)
                }

                audio.onClick {
                    onAudioClicked(word)
                }
            }
        }

        private fun setupSecondPart(word: Word?) {
            if (word == null) {
                secondPart.gone()
                angle.gone()
            } else {
                angle.visible()

                // The expanded flag lives on the Word, so a recycled card restores the same state
                // when rebound.
                secondPart.visibility = if (word.isExpanded) View.VISIBLE else View.GONE
                angle.setImageResource(if (word.isExpanded) R.drawable.angle_up else R.drawable.angle_down)

                // Collapsed cards skip filling the detail fields because the second part is
                // hidden.
                if (word.isExpanded) {
                    this.straight.text = word.strength.capitalize()
                    views.text = word.views.toString()
                    category.text = word.category.capitalize()

                    this.example.text = word.example
                    // Uses the first exposure with a non-blank highlight, replacing the plain
                    // example text; with none, the example container is hidden.
                    word.exposures.firstOrNull { !it.wordToHighlight.isBlank() }?.run {
                        exampleContainer.visible()
                        ImageInteractor.setImage(imageUrl, exampleImage, places = true)
                        example.text = buildExampleString(this)
                    } ?: kotlin.run {
                        exampleContainer.gone()
                    }
                }
            }
        }

        private fun onMainPartClicked(word: Word) {
            // Only the second part is redrawn; the adapter is not notified.
            word.isExpanded = !word.isExpanded
            setupSecondPart(word)
        }

        private fun onStarClicked(word: Word) {
            // The checkbox is updated before the request is sent.
            word.favorite = !word.favorite
            star.isChecked = word.favorite
            executeRequest(Interactors.client.favourite(word.stringKey, word.favorite))
        }

        private fun onAudioClicked(word: Word) {
            // reset returns the player to its idle state so a new data source can be set even
            // while a previous clip is loading or playing; any exception is reported to
            // Crashlytics instead of crashing.
            try {
                mediaPlayer.reset()
                mediaPlayer.setDataSource(word.audioUrl)
                mediaPlayer.prepareAsync()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ToResearchWBAException(e))
            }
        }

        private fun buildExampleString(exposure: Exposure): SpannableString {
            val string = SpannableString("${exposure.firstHalf}${exposure.wordToHighlight}${exposure.secondHalf}")
            val start = exposure.firstHalf.length
            val end = start + exposure.wordToHighlight.length
            string.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return string
        }
    }
}
