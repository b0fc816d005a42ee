/*
 * Shows the words from WordsLoader one card at a time, each in a fragment, moving with arrow
 * clicks or swipes. Changing position drives the screen: its setter picks the slide direction,
 * shows or hides the left arrow, replaces the fragment and scrolls to the top. Stepping forward
 * asks the loader for words, and a loader callback reveals the right arrow once a word beyond the
 * current one exists.
 */
package com.fennotra.news.view.wordbank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.fennotra.news.R
import com.fennotra.news.mixin.visible
import com.fennotra.news.view.base.VoxyActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class VocabularyReviewActivity : VoxyActivity() {
    lateinit var vScroll: ScrollView
    lateinit var vArrowLeft: ImageView
    lateinit var vArrowRight: ImageView
    lateinit var vTextNotKnow: TextView
    lateinit var vTextKnow: TextView
    /**
     * The setters write into the text views, so these counts may be set only after setupView has
     * bound them.
     */
    var wordsKnown = 0
        set(value) {
            field = value
            vTextKnow.text = "$value"
        }
    var wordsNotKnown = 0
        set(value) {
            field = value
            vTextNotKnow.text = "$value"
        }

    private var position = 0
        set(value) {
            // Compared before the field is overwritten. For example, going from 3 to 2 gives true,
            // and the new card slides in from the left.
            val isGoingBackward = (position > value)
            field = value
            vArrowLeft.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            updateFragment(isGoingBackward)
            vScroll.smoothScrollTo(0, 0)
        }

    var wordsLoader = WordsLoader

    private val onWordLoadingSuccessCallback = {
        if (wordsLoader.words.size > position + 1) visible(vArrowRight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wordbank_activity_vocabulary_review)
        title = getString(R.string.vocabulary_review)
        setupView()

        // With fewer than two words there is no next card, so the right arrow starts hidden.
        if (wordsLoader.words.size < 2) {
            vArrowRight.visibility = View.INVISIBLE
        }
    }

    override fun onDestroy() {
        // Unregistering stops the loader from calling back into this destroyed activity's views.
        wordsLoader.removeWordLoadingSuccessCallback(onWordLoadingSuccessCallback)
        wordsLoader.clearKnownInformation()
        super.onDestroy()
    }

    private fun setupView() {
        vScroll = findViewById(R.id.scroll)
        vTextNotKnow = findViewById(R.id.words_not_know)
        vTextKnow = findViewById(R.id.words_know)
        vArrowLeft = findViewById(R.id.arrow_left)
        vArrowRight = findViewById(R.id.arrow_right)

        // Returning here also keeps updateFragment from taking a modulus by a zero word count.
        if (wordsLoader.words.isEmpty()) {
            finish()
            return
        }

        updateFragment()

        vArrowLeft.onClick {
            // Each arrow ignores clicks while hidden. This also covers swipeCardLeft and
            // swipeCardRight, since they go through callOnClick.
            if (vArrowLeft.visibility == View.INVISIBLE) return@onClick
            position--
        }
        vArrowRight.onClick {
            if (vArrowRight.visibility == View.INVISIBLE) return@onClick
            position++
            if (position < wordsLoader.words.size) {
                wordsLoader.loadWordsIfNeeded(1, position)
            }
        }
        wordsLoader.addWordLoadingSuccessCallback(onWordLoadingSuccessCallback)
    }

    fun swipeCardRight() {
        vArrowRight.callOnClick()
    }

    fun swipeCardLeft() {
        vArrowLeft.callOnClick()
    }

    private fun updateFragment(reverse: Boolean = false) {
        val transaction = supportFragmentManager.beginTransaction()
        if (reverse) {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
        } else {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        // Wraps an out-of-range position. With 3 words, position 4 shows word index 1, labelled
        // number 2.
        val pos = position % wordsLoader.words.size
        transaction.replace(R.id.container, VocabularyReviewFragment.newInstance(wordsLoader.words[pos], pos + 1))
                .commit()
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context) =
                Intent(context, VocabularyReviewActivity::class.java)
    }
}
