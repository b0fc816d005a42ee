/*
 * Robolectric tests of the word bank and its flash-card review: paging, starring, audio, pull to
 * refresh, filters, counters and a change of user. Each test checks three things: the screen, the
 * app-wide WordsLoader that holds the loaded words and filters, and the server. The server is read
 * with raw HTTP calls under the learner's seed token, or by reflection into its in-memory store.
 * WordsLoader outlives a test, so it is cleared before each one, while the app and server come
 * from a fresh AppHost that is closed after it.
 */
package com.fennotra.news.view.wordbank

import android.media.MediaPlayer
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apphost.AppHost
import com.fennotra.news.R
import com.fennotra.news.api.VoxyApiService
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.model.LogoutEvent
import com.fennotra.news.model.WordKnownObject
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.start.PreLoginActivity
import com.fennotra.news.view.units.GuideActivity
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class WordBankTest {
    /**
     * JUnit makes a new instance per test method, so each test gets its own host.
     */
    private val host = AppHost()

    @Before
    fun freshLoader() {
        // the loader is an app-wide object: start each test as a fresh app would
        WordsLoader.clear()
    }

    @After
    fun close() = host.close()

    /** What the server now answers to the learner (seed token). */
    private fun api(path: String): String {
        // trimEnd plus one "/" gives exactly one slash between base and path, whether or not
        // baseUrl ends with one.
        val c = URL(host.server.baseUrl.trimEnd('/') + "/" + path).openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Token seed-token-learner")
        // getInputStream throws on a status of 400 or more, so an error answer fails the calling
        // test instead of coming back as text.
        return c.inputStream.bufferedReader().readText()
    }

    private fun openWordBank(): WordBankActivity {
        host.signIn("learner@example.com", "learner123")
        val home = host.waitFor(LearnerHomeActivity::class.java)
        // Runs the side menu's word bank item directly, without opening the drawer.
        home.findViewById<NavigationView>(R.id.vNavLayout).menu.performIdentifierAction(R.id.sidenav_wordbank, 0)
        val bank = host.waitFor(WordBankActivity::class.java)
        // Returns only once the first words are loaded, so callers can index WordsLoader.words at
        // once.
        assertTrue(host.waitUntil { WordsLoader.words.isNotEmpty() })
        return bank
    }

    private fun row(bank: WordBankActivity, word: String): View {
        val list = bank.findViewById<RecyclerView>(R.id.words_recycler)
        // The word's index in WordsLoader.words is used as its adapter position.
        val i = WordsLoader.words.indexOfFirst { it.word == word }
        list.scrollToPosition(i)
        var view: View? = null
        // A row exists only once the list has laid it out after the scroll; a word that is not
        // loaded never gets one, and the wait fails with "no row".
        check(host.waitUntil { view = list.findViewHolderForAdapterPosition(i)?.itemView; view != null }) { "no row $word" }
        return view!!
    }

    @Test
    fun browsesPagesRefreshesStarsAndPlaysAWord() {
        val bank = openWordBank()
        // The first page holds 20 words, while the label counts all 22.
        assertEquals(20, WordsLoader.words.size)
        assertTrue(host.shows("22 words"))

        // infinite scroll: reaching the end of the first page loads the second
        bank.findViewById<RecyclerView>(R.id.words_recycler).scrollToPosition(19)
        // Position 19 is the last of the first page; reaching it fetches the second page, 20 + 2 =
        // 22.
        assertTrue(host.waitUntil { WordsLoader.words.size == 22 })

        // star "schedule": the server now counts it among the starred words
        row(bank, "schedule").findViewById<View>(R.id.star).performClick()
        // The server is polled until the starred list contains the word's key as text.
        assertTrue(host.waitUntil { api("api/v0/wordbank?starred=true").contains("w-schedule") })

        // hear it
        val url = WordsLoader.words.first { it.word == "schedule" }.audioUrl
        // Robolectric's MediaPlayer shadow only plays data sources registered beforehand; this one
        // gets a length of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 0))
        var player: MediaPlayer? = null
        // The create listener hands over the player the app builds, so its shadow state can be
        // checked.
        ShadowMediaPlayer.setCreateListener { p, _ -> player = p }
        row(bank, "schedule").findViewById<View>(R.id.button_audio).performClick()
        assertTrue(host.waitUntil { player?.let { shadowOf(it).state == ShadowMediaPlayer.State.STARTED } == true })

        // pull to refresh: the list starts again from the first page
        val refresher = bank.findViewById<SwipeRefreshLayout>(R.id.refresher)
        // SwipeRefreshLayout has no public getter for its listener, so the private field mListener
        // is read and onRefresh called as a pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresher) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A refresh drops the second page: back to 20 words.
        assertTrue(host.waitUntil { WordsLoader.words.size == 20 })
        // The star survives the reload, so the refreshed word comes back starred.
        assertTrue(WordsLoader.words.first { it.word == "schedule" }.favorite)
    }

    @Test
    fun filtersApplyEmptyStateAndClearAll() {
        val bank = openWordBank()
        // Clicks a view, then waits once on a condition already met, before the next step.
        fun panel(id: Int) { bank.findViewById<View>(id).performClick(); host.waitUntil { true } }

        // starred + verbs: of the seeded starred words none is a verb -> empty state, no review
        panel(R.id.wordbank_filter)
        // Starred and verbs are switched on and sent with Apply.
        panel(R.id.starred); panel(R.id.verbs); panel(R.id.vApply)
        assertTrue(host.waitUntil { bank.findViewById<View>(R.id.vEmptyContent).visibility == View.VISIBLE })
        assertEquals(View.GONE, bank.findViewById<View>(R.id.vocabulary_review).visibility)
        assertEquals("0 words", bank.findViewById<TextView>(R.id.total_words).text.toString())

        // strength + category: only weak nouns come back
        panel(R.id.wordbank_filter)
        // The toggles flip, so clicking starred and verbs again turns them off before weak and
        // nouns go on.
        panel(R.id.starred); panel(R.id.verbs); panel(R.id.weak); panel(R.id.nouns); panel(R.id.vApply)
        assertTrue(host.waitUntil { WordsLoader.words.isNotEmpty() })
        assertTrue(WordsLoader.words.all { it.strength == "weak" && it.category == "noun" })
        assertEquals(View.VISIBLE, bank.findViewById<View>(R.id.words_recycler).visibility)

        // clear all + apply: every word again
        panel(R.id.wordbank_filter)
        // Clear all then Apply: the unfiltered first page of 20 out of 22 words.
        panel(R.id.vClearAll); panel(R.id.vApply)
        assertTrue(host.shows("22 words"))
        assertEquals(20, WordsLoader.words.size)
        assertTrue(WordsLoader.filterStrength.isEmpty() && WordsLoader.filterCategory.isEmpty() && !WordsLoader.filterStarred)
    }

    /** How many time-on-task reports the server holds for the learner (the stand-in keeps them, it answers only whole minutes). */
    private fun timeReports(): Int {
        // Reads a private field by name; a renamed field makes this throw NoSuchFieldException.
        fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)
        // The store keeps users by id, and user 101's timeOnTask list gains one entry per report
        // received.
        val users = field(field(host.server, "store"), "users") as Map<*, *>
        return (field(users[101]!!, "timeOnTask") as List<*>).size
    }

    private fun tap(v: View) {
        // A down and an up 10 ms and 2 px apart, sent as touch events rather than through
        // performClick, so views that react to touch see a short tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 12f, 10f, 0))
    }

    private fun click(v: View) {
        v.performClick()
        host.waitUntil { true }
    }

    /**
     * The card is the view of whatever fragment now fills R.id.container, so it is looked up again
     * at each step.
     */
    private fun card(review: VocabularyReviewActivity): View =
        review.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()

    @Test
    fun reviewsFlashCardsAndReportsToTheServer() {
        val bank = openWordBank()
        // Counted first, so only the reports caused by this test are compared at the end.
        val before = timeReports()
        bank.findViewById<View>(R.id.vocabulary_review).performClick()
        val review = host.waitFor(VocabularyReviewActivity::class.java)
        val first = WordsLoader.words[0]
        assertTrue(host.shows(first.word))
        // The definition is not on screen until the card is tapped.
        assertFalse(host.texts().contains(first.definition))

        // a tap reveals the details
        tap(card(review))
        assertTrue(host.shows(first.definition))

        // "I know it": counter, next card, markAsKnown raises the strength
        click(card(review).findViewById(R.id.button_know))
        val strengths = listOf("weak", "good", "strong", "excellent")
        // One strength step up, capped at "excellent". For example, "good" (1) becomes "strong"
        // (2), and "excellent" (3) stays at min(4, 3) = 3.
        val next = strengths[minOf(strengths.indexOf(first.strength) + 1, 3)]
        assertTrue(api("api/v0/wordbank"), host.waitUntil {
            // Matches the word's string_key and then its new strength in the same JSON object,
            // since [^}]* stops at the first closing brace. The server is polled until the change
            // lands.
            Regex("\"string_key\":\"${first.stringKey}\"[^}]*\"strength\":\"$next\"").containsMatchIn(api("api/v0/wordbank")) })
        assertEquals("1", review.findViewById<TextView>(R.id.words_know).text.toString())
        assertTrue(host.shows(WordsLoader.words[1].word))

        // "I don't know" on the second; then back to the first and change it: it moves between the counters
        tap(card(review))
        click(card(review).findViewById(R.id.button_not_know))
        assertEquals("1", review.findViewById<TextView>(R.id.words_not_know).text.toString())
        assertTrue(host.shows(WordsLoader.words[2].word))
        // Two steps back from the third card reach the first.
        click(review.findViewById(R.id.arrow_left))
        click(review.findViewById(R.id.arrow_left))
        assertTrue(host.waitUntil { card(review).findViewById<TextView>(R.id.word).text == first.word })
        tap(card(review))
        // Changing the first answer moves it between the counters: know 1 and not-know 1 become
        // know 0 and not-know 2.
        click(card(review).findViewById(R.id.button_not_know))
        assertEquals("0", review.findViewById<TextView>(R.id.words_know).text.toString())
        assertEquals("2", review.findViewById<TextView>(R.id.words_not_know).text.toString())
        // each of the three answers counts its time once: the timeSpentOnTask that follows its markAsKnown
        assertTrue("$before -> ${timeReports()}", host.waitUntil { timeReports() == before + 3 })

        // going forward to the end of the loaded page loads the next words
        repeat(19) { click(review.findViewById(R.id.arrow_right)) }
        // From the first card, 19 steps forward reach index 19, the last of the first page, which
        // loads the rest (22 words). The forward arrow stays shown because cards remain.
        assertTrue(host.waitUntil { WordsLoader.words.size == 22 })
        assertEquals(View.VISIBLE, review.findViewById<View>(R.id.arrow_right).visibility)
    }

    // a collapsed row hides the category, an expanded one shows its own
    @Test
    fun aRowShowsItsCategoryOnlyWhenExpanded() {
        val bank = openWordBank()
        val w = WordsLoader.words[0]
        val r = row(bank, w.word)
        val category = r.findViewById<TextView>(R.id.category)
        assertFalse(category.isShown)
        click(r.findViewById(R.id.main_part))
        assertTrue(category.isShown)
        // capitalize upper-cases only the first letter, so "noun" reads "Noun".
        assertEquals(w.category.capitalize(), category.text.toString())
    }

    // after a logout the next user gets their own word bank, unfiltered
    @Test
    fun theNextUserGetsTheirOwnUnfilteredWordBank() {
        val bank = openWordBank()
        click(bank.findViewById(R.id.wordbank_filter))
        click(bank.findViewById(R.id.verbs)); click(bank.findViewById(R.id.vApply))
        // Waits for the verb-only list, so the filter is in force when the user logs out.
        assertTrue(host.waitUntil { WordsLoader.words.isNotEmpty() && WordsLoader.words.all { it.category == "verb" } })
        // Logs out by posting LogoutEvent on RxBus; the pre-login screen shows once the app has
        // handled it.
        RxBus.post(LogoutEvent)
        host.waitFor(PreLoginActivity::class.java)
        host.signIn("guide@example.com", "guide123")
        // This user's home is GuideActivity, whose side menu has the same word bank item.
        host.waitFor(GuideActivity::class.java).findViewById<NavigationView>(R.id.vNavLayout).menu.performIdentifierAction(R.id.sidenav_wordbank, 0)
        host.waitFor(WordBankActivity::class.java)
        // All 22 words, so the first user's verb filter did not carry over.
        assertTrue(host.shows("22 words"))
    }

    // the review reports the time before the flip as time_taken_preflip
    @Test
    fun reviewReportsTheTimeBeforeTheFlip() {
        val bank = openWordBank()
        // The real client is kept, and every call is forwarded to it, so the app still reaches the
        // server.
        val real = Interactors.client
        var sent: WordKnownObject? = null
        // A dynamic proxy records the WordKnownObject passed to markAsKnown. a.orEmpty() covers
        // methods without parameters, for which a proxy receives a null argument array.
        Interactors.client = Proxy.newProxyInstance(real.javaClass.classLoader, arrayOf(VoxyApiService::class.java)) { _, m, a ->
            if (m.name == "markAsKnown") sent = a[0] as WordKnownObject
            m.invoke(real, *a.orEmpty())
        } as VoxyApiService
        bank.findViewById<View>(R.id.vocabulary_review).performClick()
        val review = host.waitFor(VocabularyReviewActivity::class.java)
        assertTrue(host.shows(WordsLoader.words[0].word))
        val fragment = review.supportFragmentManager.findFragmentById(R.id.container)!!
        tap(fragment.requireView())
        click(fragment.requireView().findViewById(R.id.button_know))
        assertTrue(host.waitUntil { sent != null })
        // Reads a private long field of the review fragment by name.
        fun ms(name: String) = VocabularyReviewFragment::class.java.getDeclaredField(name).apply { isAccessible = true }.getLong(fragment)
        // The fields hold milliseconds and the sent value seconds: a start at 1000 and a flip at
        // 3500 give (3500 - 1000) / 1000 = 2.5, compared within 0.0005.
        assertEquals((ms("timeShowMore") - ms("timeStart")) / 1000f, sent!!.timeTakenPreflip, 0.0005f)
    }
}
