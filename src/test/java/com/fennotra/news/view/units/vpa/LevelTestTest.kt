/*
 * Robolectric tests of the level test. In the first two, a learner with no level picks a starting
 * level, then takes the test section by section and reaches its summary. In the third, a learner
 * with a past result opens it from the performance screen. Each test runs on its own AppHost,
 * waits for activities and fragments, and checks both the screen and what the server holds
 * afterwards. The long test loops over whichever fragment is current, so it never assumes a
 * section order.
 */
package com.fennotra.news.view.units.vpa

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import apphost.AppHost
import com.fennotra.news.R
import com.fennotra.news.mixin.Vars.EActivityType
import com.fennotra.news.model.VoxyString
import com.fennotra.news.view.activities.ResourceFragment
import com.fennotra.news.view.activities.WordMatchFragment
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.performance.PerformanceActivity
import com.fennotra.news.view.units.all
import com.fennotra.news.view.units.serverGet
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LevelTestTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own host, which
     * close() shuts after the test.
     */
    private val host = AppHost()

    @After
    fun close() = host.close()

    /** leveltest@example.com has no level yet: after sign-in the app asks for a starting level first. */
    private fun pickLevel(button: Int): VpaActivity {
        host.signIn("leveltest@example.com", "level123")
        val pre = host.waitFor(PreAssessmentActivity::class.java)
        pre.findViewById<View>(button).performClick()
        return host.waitFor(VpaActivity::class.java)
    }

    /**
     * The fragment tagged "current", but only while it has a view, so a fragment not yet inflated
     * or already torn down counts as none and no wait acts on a blank screen.
     */
    private fun current(vpa: VpaActivity): Fragment? = vpa.supportFragmentManager.findFragmentByTag("current")?.takeIf { it.view != null }

    @Test
    fun pickedLevelIsSentAndTheTestOpensAtItsSections() {
        val vpa = pickLevel(R.id.vGoodEnglishButton)
        // check throws with the lazily built message, so a failure prints the texts the app was
        // showing.
        check(host.waitUntil { current(vpa) is StartVpaFragment }) { host.texts().toString() }
        // the server now gives the test at the level picked (advanced -> hard)
        assertTrue(vpa.difficulty, host.waitUntil { vpa.difficulty == "hard" })
        assertTrue(host.texts().toString(), host.shows(vpa.getString(R.string.grammar)))
    }

    @Test
    fun takesTheLevelTestSectionBySectionAndSeesTheSummary() {
        val vpa = pickLevel(R.id.vSomeEnglishButton)
        // two right answers a section, then wrong ones: grammar 2 of 4, listening and reading 2 of 3 total 60, a level's bound
        val rightSoFar = mutableMapOf<String, Int>()
        // merge adds 1 to the count for the current vpa.resourceId and returns the new count:
        // calls 1 and 2 give true, call 3 on gives false. With integer division, grammar 2 of 4 is
        // 50 and listening and reading 2 of 3 are 66 each, so 182 / 3 = 60.
        fun nextIsRight() = rightSoFar.merge(vpa.resourceId, 1, Int::plus)!! <= 2
        var steps = 0
        // Each round handles one screen. After 40 rounds without a summary the loop stops, and the
        // check after it fails.
        while (steps++ < 40) {
            // Any screen other than these four fails here, with the step number and the screen's
            // texts.
            check(host.waitUntil { current(vpa).let { it is StartVpaFragment || it is VpaSummaryFragment || it is ResourceFragment || it is WordMatchFragment } }) {
                "step $steps: ${host.texts()}"
            }
            val f = current(vpa)!!
            when (f) {
                is VpaSummaryFragment -> break
                is StartVpaFragment -> {
                    // Starts the first section whose start button is shown, so the app decides
                    // which section comes next.
                    f.requireView().all().first { it.isShown && it.id in listOf(R.id.vGrammarStart, R.id.vListeningStart, R.id.vReadingStart) }.performClick()
                    host.waitUntil { current(vpa) !== f }
                }
                is ResourceFragment -> {
                    // Kept so the wait below also sees the quiz move to another question inside
                    // the same fragment.
                    val q = f.currentQuestion
                    val buttons = listOf(R.id.btn_answer_1, R.id.btn_answer_2, R.id.btn_answer_3, R.id.btn_answer_4).map { f.requireView().findViewById<Button>(it) }
                    check(host.waitUntil { buttons[0].let { it.isShown && it.isEnabled } }) { host.texts().toString() }
                    val right = nextIsRight()
                    // When this answer should be right, picks a button whose text is one of the
                    // quizzes' correct answers; otherwise, one whose text matches none of them.
                    // first throws if no button fits.
                    buttons.first { (it.text.toString() in vpa.quizzes.map { quiz -> quiz.correct }) == right }.performClick()
                    host.waitUntil(3000) { current(vpa) !== f || f.currentQuestion != q }
                }
                is WordMatchFragment -> {
                    // Ends the word match directly instead of by dragging. It passes one string in
                    // the first list when the answer should count as right, and an empty list when
                    // not.
                    vpa.finishCurrentActivity(if (nextIsRight()) arrayListOf(vpa.allStrings.first()) else arrayListOf(), arrayListOf<VoxyString>(), EActivityType.WORDMATCH)
                    host.waitUntil(3000) { current(vpa) !== f }
                }
            }
        }
        check(host.waitUntil { current(vpa) is VpaSummaryFragment }) { host.texts().toString() }
        // every answer was posted: the server holds a finished result, and the summary shows its level
        val scores = host.serverGet("guide/api/vpa_scores", "seed-token-leveltest")
        assertTrue(scores.toString(), scores.jsonArray.isNotEmpty())
        assertTrue(host.texts().toString(), host.shows(vpa.getString(R.string.grammar)))
        // the total score is a percentage
        assertTrue(host.texts().toString(), host.shows("out of 100"))
        // 0.6 is Intermediate's end and Upper intermediate's start: the result names the level My level finds for it
        assertEquals("60", scores.jsonArray[0].jsonObject["results"]!!.jsonObject["scores"]!!.jsonObject["total"].toString())
        assertEquals("Intermediate", current(vpa)!!.requireView().findViewById<TextView>(R.id.vUserLevel).text.toString())
    }

    @Test
    fun pastResultFromMyLevelShowsItsSummaryWithoutATest() {
        host.signIn("learner@example.com", "learner123")
        val home = host.waitFor(LearnerHomeActivity::class.java)
        home.findViewById<View>(R.id.vUserScore).performClick()
        val perf = host.waitFor(PerformanceActivity::class.java)
        var item: View? = null
        check(host.waitUntil {
            // the list first shows skeleton rows without a click, replaced by the results once they are loaded
            item = perf.findViewById<ViewGroup>(R.id.vVPAContainer)?.takeIf { it.childCount > 0 }?.getChildAt(0)
            item?.hasOnClickListeners() == true
        }) { host.texts().toString() }
        item!!.performClick()
        val vpa = host.waitFor(VpaActivity::class.java)
        // Looks among all fragments, not only the one tagged "current".
        check(host.waitUntil { vpa.supportFragmentManager.fragments.any { it is VpaSummaryFragment && it.view != null } }) { host.texts().toString() }
        assertTrue(host.texts().toString(), host.shows("Intermediate"))
        assertTrue(host.shows("42") && host.shows("out of 100"))
        assertTrue(host.shows("High beginner"))
    }
}
