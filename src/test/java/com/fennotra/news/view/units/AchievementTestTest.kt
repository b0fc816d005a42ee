package com.fennotra.news.view.units

import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import apphost.AppHost
import com.fennotra.news.R
import com.fennotra.news.mixin.Vars.EActivityType
import com.fennotra.news.model.AchievementTest
import com.fennotra.news.model.Quiz
import com.fennotra.news.model.VoxyString
import com.fennotra.news.view.activities.BubbleGameFragment
import com.fennotra.news.view.activities.BubbleGamePostDialog
import com.fennotra.news.view.activities.QuizActivityFragment
import com.fennotra.news.view.activities.ResourceFragment
import com.fennotra.news.view.activities.SpellingActivityFragment
import com.fennotra.news.view.activities.VideoFragment
import com.fennotra.news.view.activities.VoxyActivityFragment
import com.fennotra.news.view.activities.WordMatchFragment
import com.fennotra.news.view.activities.WordScrambleFragment
import com.fennotra.news.view.activities.field
import com.fennotra.news.view.activities.notText
import com.fennotra.news.view.activities.withText
import com.fennotra.news.view.catalog.UnitCatalogActivity
import com.fennotra.news.view.custom.bubbles.BubbleView
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.learnerHome.activeUnits
import com.fennotra.news.view.learnerHome.api
import com.fennotra.news.view.learnerHome.str
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** The learner takes the Travel unit's achievement test (all its lessons are done) and continues from the result. */
@RunWith(RobolectricTestRunner::class)
class AchievementTestTest {
    private val host = AppHost()
    private val token = "seed-token-learner"
    private val track by lazy { host.activeUnits(token, 101).first { it.str("unit_title") == "Travel" }.str("track_id") }

    @Before
    fun media() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }

    @After
    fun close() = host.close()

    /** The test as the server holds it now (its answers so far). */
    private fun serverTest(): JsonObject = host.api(token, "GET", "track/$track/test").jsonObject
    private fun serverAnswers(): Map<String, Boolean> =
        serverTest()["answers"]!!.jsonObject.mapValues { it.value.jsonPrimitive.boolean }

    /** Answered on the server beforehand (as from another device): the app skips these questions. */
    private fun answeredBefore(vararg answers: Pair<String, Boolean>) = answers.forEach { (key, right) ->
        host.api(token, "POST", "track/$track/test/answer", form = mapOf("string_key" to key, "correct" to if (right) "1" else "0", "complete" to "false"))
    }

    /** Signs in, sees the Travel card say its test is ready and taps Start there. */
    private fun openTest(): AchievementTestActivity {
        // This forces the lazy track lookup before the test starts. Once Travel's test is passed,
        // the unit leaves the active units and a later lookup would find nothing.
        track
        host.signIn("learner@example.com", "learner123")
        val list = host.waitFor(LearnerHomeActivity::class.java).findViewById<RecyclerView>(R.id.vUnitsList)
        var card: View? = null
        check(host.waitUntil {
            // findViewHolderForAdapterPosition gives null for rows not laid out, hence mapNotNull
            // and the retry inside waitUntil.
            card = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.text(R.id.vTitle) == "Travel" }
            card != null
        }) { host.texts().toString() }
        assertEquals(View.VISIBLE, card!!.findViewById<View>(R.id.vAchievementContainer).visibility)
        assertTrue(card!!.all().any { it is TextView && it.isShown && it.text.toString() == "Your achievement test for this unit is ready." })
        card!!.findViewById<View>(R.id.vStartButton).performClick()
        return host.waitFor(AchievementTestActivity::class.java)
    }

    private inline fun <reified T : VoxyActivityFragment> question(at: AchievementTestActivity): T {
        var f: Fragment? = null
        // The "current" tag moves from question to question. Waiting for both the type and a
        // created view keeps the previous question, still holding the tag, from being taken.
        check(host.waitUntil { f = at.supportFragmentManager.findFragmentByTag("current"); f is T && f!!.view != null }) {
            "${T::class.simpleName} not shown (${f?.javaClass?.simpleName}): ${host.texts()}"
        }
        return f as T
    }

    private fun result(at: AchievementTestActivity): AchievementTestCompleteFragment {
        var f: Fragment? = null
        check(host.waitUntil { f = at.supportFragmentManager.findFragmentByTag("achievement_fragment"); f?.view != null }) { host.texts().toString() }
        return f as AchievementTestCompleteFragment
    }

    /** A question of answer buttons (vocabulary quiz, word match): the right word, or wrong ones until the strikes run out. */
    private fun tapAnswer(at: AchievementTestActivity, f: VoxyActivityFragment, right: Boolean) {
        // Each question tests exactly one word, and single() fails if there are more.
        val word = f.field<ArrayList<VoxyString>>("testStrings").single().text!!
        val ids = listOf(R.id.btn_answer_1, R.id.btn_answer_2, R.id.btn_answer_3, R.id.btn_answer_4, R.id.btn_answer_5)
        val buttons = { ids.mapNotNull { f.view?.findViewById<Button>(it) }.filter { it.isShown && it.isEnabled } }
        check(host.waitUntil { buttons().any { it.text.toString() == word } }) { "no answer $word: ${host.texts()}" }
        if (right) buttons().withText(word).performClick()
        else repeat(f.strikeCount) { if (at.supportFragmentManager.findFragmentByTag("current") === f) buttons().notText(word).performClick() }
    }

    /** Word scramble: taps the letters of the word in order. */
    private fun spell(ws: WordScrambleFragment) {
        val word = ws.field<ArrayList<VoxyString>>("testStrings").single().text!!
        // Letters are tapped only after the round has moved to index 1 and its letter buttons
        // exist.
        check(host.waitUntil { ws.field<Int>("currentIndex") == 1 && ws.field<ArrayList<Button>>("buttons").isNotEmpty() }) { host.texts().toString() }
        // Spaces take no tap: "take off" needs 7 letter taps.
        repeat(word.replace(" ", "").length) {
            // The slot index moves on after each right tap, so the expected letter is read again
            // from the next empty slot's tag every time.
            val expected = ws.field<HashMap<Int, TextView>>("views")[ws.field<Int>("currentStringIndex")]!!.tag.toString()
            ws.field<ArrayList<Button>>("buttons").withText(expected).performClick()
        }
    }

    /** Word pop: pops the bubble of the word heard if the round still runs, then Next on the word list. Under the host the
     *  round may already have run out while the test screen opened (the clock ran ahead there in runs); the game then
     *  picks the word itself when its time is up. */
    private fun popWord(at: AchievementTestActivity, bg: BubbleGameFragment) {
        val word = bg.field<ArrayList<VoxyString>>("testStrings").single().text
        val c = bg.mFloatingContainer
        (0 until c.childCount).map { c.getChildAt(it) as BubbleView }.firstOrNull { it.isCorrect && it.text.toString() == word }?.performClick()
        var dialog: BubbleGamePostDialog? = null
        check(host.waitUntil { dialog = at.supportFragmentManager.findFragmentByTag("dialog") as? BubbleGamePostDialog; dialog?.view != null }) { host.texts().toString() }
        dialog!!.requireView().findViewById<View>(R.id.next).performClick()
    }

    /** Video quiz: the clip plays, each timed question gets its right answer, the clip ends. */
    private fun watch(vf: VideoFragment) {
        val root = vf.requireView()
        val video = root.findViewById<VideoView>(R.id.videoPlayer)
        check(host.waitUntil { shadowOf(video).onPreparedListener != null })
        // The prepared listener is called directly, so the fragment treats the clip as ready
        // before Play is tapped.
        shadowOf(video).onPreparedListener.onPrepared(MediaPlayer())
        root.findViewById<View>(R.id.play).performClick()
        val buttons = listOf(R.id.btn_answer_1, R.id.btn_answer_2, R.id.btn_answer_3, R.id.btn_answer_4).map { root.findViewById<Button>(it) }
        for (q in 0 until vf.field<MutableList<Quiz>>("sortedQuiz").size) {
            // Each timed question is awaited by its number. Its right answer is tapped, and the
            // number must move to q + 1 before the next one.
            check(host.waitUntil { root.findViewById<View>(R.id.quizLayout).visibility == View.VISIBLE && vf.field<Int>("mQuestionNumber") == q }) { "question $q: ${host.texts()}" }
            buttons.first { it.text.toString() == vf.field<Quiz>("currentQuizQuestion").correct }.performClick()
            check(host.waitUntil { vf.field<Int>("mQuestionNumber") == q + 1 }) { "question $q did not end" }
        }
        // The clip's end is signalled by hand after the last question.
        shadowOf(video).onCompletionListener.onCompletion(MediaPlayer())
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun unitRows(r: AchievementTestCompleteFragment) = r.requireView().findViewById<ViewGroup>(R.id.vUnitsContainer).let { c -> (0 until c.childCount).map { c.getChildAt(it) } }

    // each question opens as its activity, each answer is posted, the last one ends the test with the result
    @Test
    fun takesTheTestQuestionByQuestionAndEachAnswerIsPosted() {
        val at = openTest()
        // ordered by activity type: bubblegame, flashcard, missingwords, quiz (reading), timestampquiz, wordmatch, wordscramble
        popWord(at, question<BubbleGameFragment>(at))
        // Only the key is checked, not its value, because the round may have timed out and been
        // scored either way.
        assertTrue(host.waitUntil { serverAnswers().keys == setOf("w-quiet") })

        tapAnswer(at, question<QuizActivityFragment>(at), right = true)
        assertTrue(host.waitUntil { serverAnswers()["w-ticket"] == true })

        val spelling = question<SpellingActivityFragment>(at)
        // the phrase typed right, as the missing-words game reports it
        at.finishCurrentActivity(arrayListOf(spelling.field<ArrayList<VoxyString>>("testStrings").single()), arrayListOf(), EActivityType.MISSINGWORDS)
        assertTrue(host.waitUntil { serverAnswers()["w-take-off"] == true })

        // the reading question: its article's quiz, the first one struck out, the others right: more right than wrong
        val reading = question<ResourceFragment>(at)
        host.playQuiz(reading, at.quizzes.size)
        assertTrue(host.waitUntil { serverAnswers()["w-schedule"] == true })

        watch(question<VideoFragment>(at))
        assertTrue(host.waitUntil { serverAnswers()["w-boil"] == true })

        // word match and word scramble read their word's sentence from the lesson it comes from
        val match = question<WordMatchFragment>(at)
        assertTrue(host.waitUntil { match.requireView().text(R.id.questionContext) == "Put your ${WordMatchFragment.GAP} on the belt." })
        tapAnswer(at, match, right = false)
        assertTrue(host.waitUntil { serverAnswers()["w-luggage"] == false })

        val scramble = question<WordScrambleFragment>(at)
        assertTrue(host.waitUntil { scramble.requireView().text(R.id.context_tv).equals("The bus was crowded this morning.", ignoreCase = true) })
        spell(scramble)
        val r = result(at)
        val answers = serverAnswers()
        assertEquals(mapOf("w-ticket" to true, "w-take-off" to true, "w-schedule" to true, "w-boil" to true,
            "w-luggage" to false, "w-crowded" to true), answers - "w-quiet")
        assertTrue(host.activeUnits(token, 101).none { it.str("unit_title") == "Travel" })
        // 6 of 7 (85 %), or 5 of 7 (71 %) when the word pop round ran out before the tap
        assertEquals("Your score ${answers.values.count { it } * 100 / 7}%", r.requireView().text(R.id.vScore))
        assertEquals("Congratulations, you passed!", r.requireView().text(R.id.vHeader))
    }

    // the test's own toolbar: its title names the unit, and its close item ends the test
    @Test
    fun headerNamesTheTestAndItsCloseItemClosesIt() {
        val toolbar = openTest().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        check(host.waitUntil { toolbar.title == "Test: Travel" && toolbar.menu.findItem(R.id.menu_close) != null }) { "${toolbar.title} ${toolbar.menu.size()}" }
        toolbar.menu.performIdentifierAction(R.id.menu_close, 0)
        host.waitFor(LearnerHomeActivity::class.java)
    }

    // the result offers the recommended units; Activate makes one active on the server and opens it at home
    @Test
    fun passedResultActivatesARecommendedUnitAndOpensItAtHome() {
        // Six keys are answered beforehand, so only the word match is asked. Answering it wrong
        // gives 6 of 7, 85 %.
        answeredBefore("w-quiet" to true, "w-ticket" to true, "w-take-off" to true, "w-schedule" to true, "w-boil" to true, "w-crowded" to true)
        val at = openTest()
        tapAnswer(at, question<WordMatchFragment>(at), right = false)
        val r = result(at)
        assertTrue(host.texts().toString(), host.shows("Your score 85%"))
        assertTrue(host.shows("Choose the unit you want to continue with."))
        // The recommendations are fetched from the server for the same progress id ("trk-" cut
        // off) so the rows can be compared in order.
        val recommended = host.api(token, "POST", "api/v0/recommend-unit/?seed_unit_progress=${track.removePrefix("trk-")}", json = "{}").jsonArray.map { it.jsonObject }
        val rows = unitRows(r)
        assertEquals(recommended.map { it.str("unit_title") }, rows.map { it.text(R.id.vTitle) })
        assertTrue(rows.all { it.text(R.id.vButton) == "Activate" })
        assertEquals("Go to catalog", r.requireView().text(R.id.vHomeButton))

        rows[0].findViewById<View>(R.id.vButton).performClick()
        // home opens the unit just activated: its first lesson
        val lesson = host.waitFor(ActivitySequenceActivity::class.java)
        assertEquals(recommended[0].str("unit_title"), lesson.intent.getStringExtra("goal"))
        assertTrue(host.activeUnits(token, 101).any { it.str("unit_title") == recommended[0].str("unit_title") })
    }

    // rules: below 70 % fails: its header and message, Restart on each unit, and home goes back to learner home
    @Test
    fun failedResultShowsRestartAndHomeGoesHome() {
        // Two right among the six before, plus a wrong last answer: 2 * 100 / 7 = 28.
        answeredBefore("w-quiet" to false, "w-ticket" to true, "w-take-off" to false, "w-schedule" to false, "w-boil" to false, "w-crowded" to true)
        val at = openTest()
        tapAnswer(at, question<WordMatchFragment>(at), right = false)
        val r = result(at)
        // 2 of 7: 28 %
        assertEquals("Your score 28%", r.requireView().text(R.id.vScore))
        assertEquals("Not quite there yet", r.requireView().text(R.id.vHeader))
        assertEquals("You need a score of 70% to pass. Review the unit and try the test again.", r.requireView().text(R.id.vContinueTitle))
        assertTrue(unitRows(r).isNotEmpty() && unitRows(r).all { it.text(R.id.vButton) == "Restart" })
        // the unit stays active with its test to take again from the first question
        assertTrue(host.activeUnits(token, 101).any { it.str("unit_title") == "Travel" && it.str("status") == "achievement_test" })
        // A failed test clears its answers on the server, so a retake starts from the first
        // question.
        assertTrue(serverAnswers().isEmpty())
        r.requireView().findViewById<View>(R.id.vHomeButton).performClick()
        host.waitFor(LearnerHomeActivity::class.java)
        assertTrue(at.isFinishing || at.isDestroyed)
    }

    // rules: a test answered in full elsewhere shows its result at once; 70 % is the pass mark, not rounded up;
    // no unit to recommend offers "choose a unit", which opens the catalog
    @Test
    fun answeredElsewhereShowsResultAtOnceAndScoreBoundaryIsSeventyPercent() {
        // All seven keys are answered, so no question fragment opens and the result shows at once.
        answeredBefore("w-quiet" to true, "w-ticket" to true, "w-take-off" to true, "w-schedule" to true, "w-boil" to true, "w-crowded" to true, "w-luggage" to true)
        val at = openTest()
        assertEquals("Your score 100%", result(at).requireView().text(R.id.vScore))
        assertTrue(at.supportFragmentManager.findFragmentByTag("current") == null)

        fun show(right: Int, of: Int): View {
            // Keys k1..k<of>, the first <right> of them right: show(7, 10) gives 70 %, show(2, 3)
            // gives 66 %.
            val test = AchievementTest().apply { (1..of).forEach { answers["k$it"] = it <= right } }
            at.supportFragmentManager.beginTransaction()
                .replace(R.id.vContainer, AchievementTestCompleteFragment.newInstance(test, emptyList()), "achievement_fragment").commitNow()
            return result(at).requireView()
        }
        assertEquals("Your score 70%", show(7, 10).text(R.id.vScore))
        assertEquals("Congratulations, you passed!", show(7, 10).text(R.id.vHeader))
        // 2 of 3 is 66 %: a fail
        assertEquals("Your score 66%", show(2, 3).text(R.id.vScore))
        assertEquals("Not quite there yet", show(2, 3).text(R.id.vHeader))
        // An empty recommendation list hides the continue block and leaves only the choose-a-unit
        // button.
        val none = show(7, 10)
        assertEquals(View.GONE, none.findViewById<View>(R.id.vContinueContainer).visibility)
        none.findViewById<View>(R.id.vChooseUnitButton).performClick()
        host.waitFor(UnitCatalogActivity::class.java)
    }
}
