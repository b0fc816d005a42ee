/*
 * Shows a paged, filterable word list backed by a shared WordsLoader, which holds the words, the
 * total count and the starred, strength and category filters. onCreate binds the views, wires the
 * listeners, registers success and failure callbacks on the loader and then starts the first load.
 * Those callbacks update the total count, switch between the list and the empty view, and turn off
 * the header skeleton. Scrolling asks the loader for more words, while pull-to-refresh and
 * applying filters call refresh. onDestroy removes the callbacks, because the loader object can
 * outlive this activity.
 */
package com.fennotra.news.view.wordbank

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fennotra.news.R
import com.fennotra.news.mixin.disableSkeleton
import com.fennotra.news.mixin.enableSkeleton
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.Category
import com.fennotra.news.model.Strength
import com.fennotra.news.view.base.VoxyDrawerActivity
import com.fennotra.news.view.custom.FiltersView

import org.jetbrains.anko.sdk27.coroutines.onClick

class WordBankActivity : VoxyDrawerActivity() {

  companion object {
    @JvmStatic
    fun newInstance(context: Context): Intent = Intent(context, WordBankActivity::class.java)
  }

  /**
   * Defaults to the WordsLoader object, so its words and filters carry over between instances of
   * this activity. Any replacement must be assigned before onCreate, because setupView registers
   * the callbacks on whatever loader is set then.
   */
  var wordsLoader: WordsLoader = WordsLoader

  private lateinit var adapter: WordBankAdapter

  lateinit var vTotalWords: TextView
  lateinit var vFilter: ImageButton
  /**
   * Chips in the filter panel. Their selection reaches the loader only when Apply is clicked.
   */
  lateinit var vStarred: FilterTextView
  lateinit var vWeak: FilterTextView
  lateinit var vGood: FilterTextView
  lateinit var vStrong: FilterTextView
  lateinit var vExcellent: FilterTextView
  lateinit var vAdjectives: FilterTextView
  lateinit var vAdverbs: FilterTextView
  lateinit var vNouns: FilterTextView
  lateinit var vPhrases: FilterTextView
  lateinit var vVerbs: FilterTextView
  lateinit var vVocabularyReview: View
  lateinit var vPractice: View
  lateinit var vRefresher: SwipeRefreshLayout
  lateinit var vList: RecyclerView
  lateinit var vFilters: FiltersView
  lateinit var vEmptyView: View

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.wordbank_activity)
    supportActionBar?.setTitle(getString(R.string.wordBank))

    // setupView must run before load so that the callbacks are already registered when
    // firstLoading reports its result.
    setupView()
    load()
  }

  private fun setupView() {
    createView()
    // The skeleton is shown only when the loader has no words yet; words still held from an
    // earlier instance are shown without it.
    if (wordsLoader.words.isEmpty()) {
      findViewById<RelativeLayout>(R.id.vHeaderContainer).enableSkeleton()
    }
    vFilter.onClick {
      showFilters()
    }
    vVocabularyReview.onClick { onVocabularyReviewClick() }

    vRefresher.setOnRefreshListener { onRefresh() }

    setupRecycler()
    createFilters()

    wordsLoader.addWordLoadingSuccessCallback(onWordLoadingSuccessCallback)
    wordsLoader.addWordLoadingFailureCallback(onWordLoadingFailureCallback)

    // The filter icon is tinted with the primary colour when any filter is active and black
    // otherwise. onApplyClick repeats the same test.
    vFilter.imageTintList = if (wordsLoader.filterStarred ||
        wordsLoader.filterStrength.isNotEmpty() ||
        wordsLoader.filterCategory.isNotEmpty())
      ColorStateList.valueOf(getColor(R.color.primary))
    else ColorStateList.valueOf(Color.BLACK)
  }

  private fun createFilters() {
    vFilters.setCallingView(vFilter)
    vFilters.setOnApplyClicked { onApplyClick() }
    vFilters.setOnClearAllClicked { onClearAllClick() }
    vStarred.withCross = false
  }

  override fun onDestroy() {
    wordsLoader.removeWordLoadingSuccessCallback(onWordLoadingSuccessCallback)
    wordsLoader.removeWordLoadingFailureCallback(onWordLoadingFailureCallback)
    // The adapter was handed the loader in setupRecycler, so its callback is released here as
    // well.
    adapter.removeCallback()

    super.onDestroy()
  }

  /**
   * Copies each chip into the loader: a selected chip adds its value and an unselected one removes
   * it. For example, with Weak selected and Good not, WEAK is added and GOOD removed, whatever the
   * earlier state was. refresh then reloads the list under the new filters.
   */
  private fun onApplyClick() {
    wordsLoader.filterStarred = vStarred.isSelectedItem
    if (vWeak.isSelectedItem) wordsLoader.filterStrength.add(Strength.WEAK)
    else wordsLoader.filterStrength.remove(Strength.WEAK)
    if (vGood.isSelectedItem) wordsLoader.filterStrength.add(Strength.GOOD)
    else wordsLoader.filterStrength.remove(Strength.GOOD)
    if (vStrong.isSelectedItem) wordsLoader.filterStrength.add(Strength.STRONG)
    else wordsLoader.filterStrength.remove(Strength.STRONG)
    if (vExcellent.isSelectedItem) wordsLoader.filterStrength.add(Strength.EXCELLENT)
    else wordsLoader.filterStrength.remove(Strength.EXCELLENT)

    if (vAdjectives.isSelectedItem) wordsLoader.filterCategory.add(Category.ADJECTIVE)
    else wordsLoader.filterCategory.remove(Category.ADJECTIVE)
    if (vAdverbs.isSelectedItem) wordsLoader.filterCategory.add(Category.ADVERB)
    else wordsLoader.filterCategory.remove(Category.ADVERB)
    if (vNouns.isSelectedItem) wordsLoader.filterCategory.add(Category.NOUN)
    else wordsLoader.filterCategory.remove(Category.NOUN)
    // The Phrases chip maps to Category.OTHER.
    if (vPhrases.isSelectedItem) wordsLoader.filterCategory.add(Category.OTHER)
    else wordsLoader.filterCategory.remove(Category.OTHER)
    if (vVerbs.isSelectedItem) wordsLoader.filterCategory.add(Category.VERB)
    else wordsLoader.filterCategory.remove(Category.VERB)

    wordsLoader.refresh()
    vFilter.imageTintList = if (wordsLoader.filterStarred ||
        wordsLoader.filterStrength.isNotEmpty() ||
        wordsLoader.filterCategory.isNotEmpty())
      ColorStateList.valueOf(getColor(R.color.primary))
    else ColorStateList.valueOf(Color.BLACK)
  }

  /**
   * Clears the chips only. The loader's filters stay as they are until Apply copies the cleared
   * state across.
   */
  private fun onClearAllClick() {
    vStarred.unselect()
    vWeak.unselect()
    vGood.unselect()
    vStrong.unselect()
    vExcellent.unselect()
    vAdjectives.unselect()
    vAdverbs.unselect()
    vNouns.unselect()
    vPhrases.unselect()
    vVerbs.unselect()
  }

  private fun setupRecycler() {
    val layoutManager = LinearLayoutManager(this)
    vList.layoutManager = layoutManager

    // The adapter shares the same loader and runs on the activity's coroutine context.
    adapter = WordBankAdapter(this.coroutineContext, wordsLoader)
    vList.adapter = adapter

    setupScrollListener(layoutManager)
  }

  private fun setupScrollListener(layoutManager: LinearLayoutManager) {
    vList.addOnScrollListener(
      object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          super.onScrolled(recyclerView, dx, dy)

          // The layout manager's child count and first visible position go to the loader, which
          // decides whether the next page is needed. findFirstVisibleItemPosition returns
          // RecyclerView.NO_POSITION (-1) when nothing is laid out.
          val visibleItemCount = layoutManager.childCount
          val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
          wordsLoader.loadWordsIfNeeded(visibleItemCount, firstVisibleItem)
        }
      })
  }

  private fun load() {
    wordsLoader.firstLoading()
  }

  private fun onVocabularyReviewClick() {
    startActivity(VocabularyReviewActivity.newInstance(this))
  }

  private fun onRefresh() {
    // The swipe spinner is hidden at once instead of waiting for the reload to finish.
    vRefresher.isRefreshing = false
    wordsLoader.refresh()
  }

  /**
   * The total is updated only while isRefreshed is false. If words exist, the list and the review
   * button are shown. If there are none and isRefreshed is false, the empty view replaces the list
   * and the practice view. If there are none after a refresh, the list stays visible and the empty
   * view is left unchanged. The header skeleton is switched off in every case.
   */
  private val onWordLoadingSuccessCallback: () -> Unit = {
    if (!wordsLoader.isRefreshed)
      vTotalWords.text = buildTotalWordsString(wordsLoader.totalWords)
    if (wordsLoader.words.isNotEmpty()) {
      vList.visible()
      vVocabularyReview.visible()
      vEmptyView.gone()
    } else {
      vVocabularyReview.gone()
      if (!wordsLoader.isRefreshed) {
        vList.gone()
        vPractice.gone()
        vEmptyView.visible()
      }
      else vList.visible()
    }
    findViewById<RelativeLayout>(R.id.vHeaderContainer).disableSkeleton()
  }

  /**
   * A toast appears only when there is nothing on screen; a failure while words are already loaded
   * passes silently.
   */
  private val onWordLoadingFailureCallback: () -> Unit = {
    if (wordsLoader.words.isEmpty()) {
      Toast.makeText(this, R.string.failedTryAgain, Toast.LENGTH_SHORT).show()
    }
  }

  private fun buildTotalWordsString(total: Int) = getString(R.string.total_words, total)

  /**
   * Resets every chip from the loader's current filters, so chip changes made without Apply are
   * discarded the next time the panel opens.
   */
  private fun showFilters() {
    vStarred.setSelected(wordsLoader.filterStarred)
    vWeak.setSelected(wordsLoader.filterStrength.contains(Strength.WEAK))
    vGood.setSelected(wordsLoader.filterStrength.contains(Strength.GOOD))
    vStrong.setSelected(wordsLoader.filterStrength.contains(Strength.STRONG))
    vExcellent.setSelected(wordsLoader.filterStrength.contains(Strength.EXCELLENT))

    vAdjectives.setSelected(wordsLoader.filterCategory.contains(Category.ADJECTIVE))
    vAdverbs.setSelected(wordsLoader.filterCategory.contains(Category.ADVERB))
    vNouns.setSelected(wordsLoader.filterCategory.contains(Category.NOUN))
    vPhrases.setSelected(wordsLoader.filterCategory.contains(Category.OTHER))
    vVerbs.setSelected(wordsLoader.filterCategory.contains(Category.VERB))
  }

  private fun createView() {
    vTotalWords = findViewById(R.id.total_words)
    vFilter = findViewById(R.id.wordbank_filter)
    vVocabularyReview = findViewById(R.id.vocabulary_review)
    vPractice = findViewById(R.id.pronunciation_practice)
    vRefresher = findViewById(R.id.refresher)
    vList = findViewById(R.id.words_recycler)

    // The filters view and the empty view are looked up through com.premier.android.R rather than
    // the app's own R.
    vFilters = findViewById(com.premier.android.R.id.vFilters)
    vStarred = findViewById(R.id.starred)
    vWeak = findViewById(R.id.weak)
    vGood = findViewById(R.id.good)
    vStrong = findViewById(R.id.strong)
    vExcellent = findViewById(R.id.excellent)
    vAdjectives = findViewById(R.id.adjectives)
    vAdverbs = findViewById(R.id.adverbs)
    vNouns = findViewById(R.id.nouns)
    vPhrases = findViewById(R.id.phrases)
    vVerbs = findViewById(R.id.verbs)
    vEmptyView = findViewById(com.premier.android.R.id.vEmptyContent)
  }

}
