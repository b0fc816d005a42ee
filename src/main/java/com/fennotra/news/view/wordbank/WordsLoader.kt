/*
 * Keeps one shared, filtered word list that grows a page of 20 at a time, fetched from the client
 * on a background coroutine and appended to words. Screens register success and failure callbacks,
 * and every success callback runs after each accepted page and after each refresh, so views can
 * re-read words and totalWords. clear and refresh bump a generation counter, so results from loads
 * started before them are dropped. Filters and offset are read when a load starts, so set them
 * before calling refresh or firstLoading.
 */
package com.fennotra.news.view.wordbank

import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.tryLaunch
import com.fennotra.news.model.Category
import com.fennotra.news.model.Strength
import com.fennotra.news.model.Word
import com.fennotra.news.model.Words
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object WordsLoader : CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = Interactors.iCoroutine.default + job

    private var job: CompletableJob = Job()

    /**
     * Page size sent to the client; a page shorter than this marks the list as fully loaded.
     */
    private const val wordsLoadingLimit = 20

    var totalWords = 0
        private set
    /**
     * Moves forward by the full page size on each accepted result, even when the page held fewer
     * words.
     */
    var offset = 0

    val filterStrength: MutableSet<Strength> = mutableSetOf()
    val filterCategory: MutableSet<Category> = mutableSetOf()
    var filterStarred: Boolean = false

    var isLoading = false
    private var isAllWordsLoaded = false
    /**
     * Each load captures this value, and its result is applied only if the value has not changed
     * since.
     */
    private var loadGeneration = 0
    var isRefreshed = false

    var words = listOf<Word>()
        private set
    private val onWordLoadingSuccessCallback = mutableListOf<() -> Unit>()
    private val onWordLoadingFailureCallback = mutableListOf<() -> Unit>()

    /**
     * Also drops all registered callbacks and the filters, unlike refresh, which keeps them.
     */
    fun clear() {
        loadGeneration++
        words = listOf()
        onWordLoadingSuccessCallback.clear()
        onWordLoadingFailureCallback.clear()
        offset = 0
        isLoading = false
        isAllWordsLoaded = false
        filterStrength.clear()
        filterCategory.clear()
        filterStarred = false
    }

    /**
     * Example: with offset 40, a page of 7 words sets isAllWordsLoaded, since 20 > 7, moves offset
     * to 60 and adds 7 to words.
     */
    private val onWordLoadingSuccess: (Words?) -> Unit = { result ->
        isLoading = false

        isAllWordsLoaded = wordsLoadingLimit > result!!.words.size

        offset += wordsLoadingLimit
        words = words + result.words
        totalWords = result.totalInFilter

        for (callback in onWordLoadingSuccessCallback) {
            callback.invoke()
        }
    }

    private val onWordLoadingFailure = {
        isLoading = false

        for (callback in onWordLoadingFailureCallback) {
            callback.invoke()
        }
    }

    private fun loadWords() {
        // Set before launching, so a scroll check made before the block runs cannot start a
        // second load.
        isLoading = true
        val generation = loadGeneration
        // Each filter set is sent as one comma-joined, lowercased string.
        tryLaunch({
            Interactors.client.words(
                filterStrength.joinToString(",").toLowerCase(Locale.ROOT),
                filterCategory.joinToString(",").toLowerCase(Locale.ROOT),
                filterStarred,
                wordsLoadingLimit,
                offset
            ).execute().body()!!
        }, { result: Words? -> if (generation == loadGeneration) onWordLoadingSuccess(result) },
            { if (generation == loadGeneration) onWordLoadingFailure() })
    }

    fun firstLoading() {
        // When words are already held, the success callbacks rerun on the cached list and nothing
        // is fetched.
        if (words.isEmpty()) {
            loadWords()
        } else {
            for (callback in onWordLoadingSuccessCallback) {
                callback.invoke()
            }
        }
    }

    fun refresh() {
        // isLoading is reset so the new load can start even while another is in flight; that older
        // result then fails the generation check.
        loadGeneration++
        offset = 0
        isLoading = false
        isAllWordsLoaded = false
        words = listOf()
        // Callbacks see isRefreshed = true while the emptied list is announced
        isRefreshed = true
        for (callback in onWordLoadingSuccessCallback) {
            callback.invoke()
        }
        isRefreshed = false
        loadWords()
    }

    fun clearKnownInformation() {
        // Changes the loaded words in place and notifies no callbacks.
        for (word in words) {
            word.isKnown = null
        }
    }

    fun loadWordsIfNeeded(visibleItemCount: Int, firstItemVisiblePosition: Int) {
        // Needs a non-empty list, so the first page comes only from firstLoading or refresh.
        if (!isLoading && !isAllWordsLoaded && words.isNotEmpty()) {
            // Example: with 20 words, first visible position 12 and 8 visible items, 12 + 8 >= 20
            // starts the next page.
            if ((visibleItemCount + firstItemVisiblePosition) >= words.size) {
                loadWords()
            }
        }
    }

    fun addWordLoadingSuccessCallback(callback: () -> Unit) {
        onWordLoadingSuccessCallback.add(callback)
    }

    fun removeWordLoadingSuccessCallback(callback: () -> Unit) {
        onWordLoadingSuccessCallback.remove(callback)
    }

    fun addWordLoadingFailureCallback(callback: () -> Unit) {
        onWordLoadingFailureCallback.add(callback)
    }

    fun removeWordLoadingFailureCallback(callback: () -> Unit) {
        onWordLoadingFailureCallback.remove(callback)
    }
}
