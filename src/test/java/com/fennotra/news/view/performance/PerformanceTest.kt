/*
 * Opens the Performance screen from the home drawer as the signed-in learner and checks its My
 * level, Goals and Skills pages. performance() switches the ViewPager to a tab and waits until the
 * pager's fragments have views. Tests first set up server data through the learnerHome helpers.
 * They then work out the expected numbers from the server's own tracks and scores answers, so the
 * screen is checked against the data it was given.
 */
package com.fennotra.news.view.performance

import android.database.DataSetObserver
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import apphost.AppHost
import apphost.texts
import com.fennotra.news.R
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.learnerHome.activeUnits
import com.fennotra.news.view.learnerHome.api
import com.fennotra.news.view.learnerHome.deactivateAllUnits
import com.fennotra.news.view.learnerHome.str
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PerformanceTest {
    private val host = AppHost()
    /**
     * This is the seeded learner's token for every direct server call. User id 101 is passed with
     * it to the helpers.
     */
    private val token = "seed-token-learner"

    @After
    fun close() = host.close()

    /** Signed in as the learner, Performance opened from the drawer, on tab [tab]. */
    private fun performance(tab: Int): PerformanceActivity {
        host.signIn("learner@example.com", "learner123")
        host.waitFor(LearnerHomeActivity::class.java)
        // The drawer item is fired directly with performIdentifierAction, without opening the
        // drawer.
        host.top.findViewById<NavigationView>(R.id.vNavLayout).menu.performIdentifierAction(R.id.sidenav_performance, 0)
        val screen = host.waitFor(PerformanceActivity::class.java)
        screen.findViewById<ViewPager>(R.id.viewpager).currentItem = tab
        // the pages beside the current one are made with it
        val pages = screen.supportFragmentManager
        // Requiring at least two fragments covers the chosen tab and a neighbour. Requiring every
        // fragment's view keeps later requireView calls from throwing.
        check(host.waitUntil { pages.fragments.size >= 2 && pages.fragments.all { it.view != null } }) { host.texts().toString() }
        return screen
    }

    @Test
    fun myLevelShowsLevelRangePastTestsAndCountdown() {
        val screen = performance(0)
        val level = screen.supportFragmentManager.fragments.filterIsInstance<MyLevelFragment>().first().requireView()
        assertEquals("Intermediate", level.findViewById<TextView>(R.id.vLevelText).text.toString())
        assertEquals("Score 672-1008", level.findViewById<TextView>(R.id.vLevelScore).text.toString())
        assertEquals(5, level.findViewById<ViewGroup>(R.id.vLevelsWrapper).childCount)
        // These values come from the seeded level data: level name, score band, five level markers
        // and the days left before the next test.
        assertEquals("Your next level test will be ready in 21 days", level.findViewById<TextView>(R.id.vNextAssessmentText).text.toString())
        assertEquals(View.GONE, level.findViewById<View>(R.id.vTestLevelButton).visibility)
        val past = level.findViewById<ViewGroup>(R.id.vVPAContainer)
        // Past level tests arrive after a request, so the wait expects exactly one past result
        // with the overall level Intermediate.
        assertTrue(host.waitUntil { past.childCount == 1 && past.getChildAt(0).findViewById<TextView>(R.id.vOverallLevel).text == "Intermediate" })
        assertTrue(texts(past).toString(), texts(past).contains("Total score: 42"))
    }

    @Test
    fun goalsShowAverageAndLessonCountAndTheChartDoesNotPileUp() {
        // one scored activity in the current lesson of "Work and the office": 3 of 4 right
        val work = host.activeUnits(token, 101).first { it.str("unit_title") == "Work and the office" }
        // Lesson offset 1 gets 3 of 4 right, which is 75 percent. The activity for lesson offset 2
        // has 0 answers, so the filter below drops that lesson instead of dividing by zero.
        host.api(token, "POST", "activity/complete", json = """{"track_id":"${work.str("track_id")}","lesson_offset":1,
            "activity_offset":0,"correct_answers":3,"total_answers":4,"resource_id":"","activity_type":"flashcard"}""")
        // and one with no answers to count in the next lesson, which has no share to average
        host.api(token, "POST", "activity/complete", json = """{"track_id":"${work.str("track_id")}","lesson_offset":2,
            "activity_offset":0,"correct_answers":0,"total_answers":0,"resource_id":"","activity_type":"flashcard"}""")
        val screen = performance(1)
        val goals = screen.supportFragmentManager.fragments.filterIsInstance<GoalsFragment>().first().requireView()
        val list = goals.findViewById<RecyclerView>(R.id.list)
        var row: View? = null
        assertTrue(host.texts().toString(), host.waitUntil {
            // findViewHolderForAdapterPosition returns null for rows not laid out, so only rows on
            // screen are searched.
            row = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<TextView>(R.id.txt_skill_units_active_goal_title).text == "Work and the office" }
            row != null
        })
        // per lesson the share of right answers, averaged over the lessons with activities
        val tracks = host.api(token, "GET", "tracks").toString()
        // Each lesson's correct total is divided by its answer total and multiplied by 100,
        // keeping only lessons whose total is above 0. For example, 3 of 4 gives 75, and the label
        // shows the rounded average of these shares.
        val pcts = host.api(token, "GET", "tracks").jsonObject["tracks"]!!.jsonArray.map { it.jsonObject }
            .first { it["goal"]!!.jsonObject.str("display_name") == "Work and the office" }["lessons"]!!.jsonArray
            .map { it.jsonObject["activities"]!!.jsonArray.map { a -> a.jsonObject } }.filter { acts -> acts.sumOf { it.str("total_answers").toDouble() } > 0 }
            .map { acts -> acts.sumOf { it.str("correct_answers").toDouble() } / acts.sumOf { it.str("total_answers").toDouble() } * 100 }
        assertEquals(tracks, "${Math.round(pcts.average())}% average", row!!.findViewById<TextView>(R.id.txt_skill_units_active_goal_score).text.toString())
        // The progress bar's value is the number of lessons that have answers, which is the size
        // of pcts.
        assertEquals(pcts.size, row!!.findViewById<android.widget.ProgressBar>(R.id.progress_skill_units_active_goal_progress).progress)

        val chart = row!!.findViewById<ViewGroup>(R.id.chart_skill_units_active_goal_chart)
        val shown = chart.visibility
        row!!.performClick()
        // Tapping the row toggles the chart's visibility.
        assertTrue(host.waitUntil { chart.visibility != shown })
        list.adapter!!.notifyDataSetChanged()
        assertTrue(host.waitUntil { !list.hasPendingAdapterUpdates() && !list.isLayoutRequested })
        // After a full rebind through notifyDataSetChanged, the chart must still hold one child,
        // so binding the row again does not add a second chart.
        assertEquals(1, chart.childCount)
    }

    // goals with no active unit show no rows; a failed request shows none either and says so
    @Test
    fun goalsWithNoTracksOrAFailedRequestShowNoPlaceholderRows() {
        // All of the learner's units are deactivated first, so the goals list has nothing to show.
        host.deactivateAllUnits(token, 101)
        val rows = { screen: PerformanceActivity ->
            screen.supportFragmentManager.fragments.filterIsInstance<GoalsFragment>().first().requireView().findViewById<RecyclerView>(R.id.list).adapter?.itemCount
        }
        val screen = performance(1)
        assertTrue(host.waitUntil { rows(screen) == 0 })
        screen.finish()
        host.server.stop()
        host.waitFor(LearnerHomeActivity::class.java).findViewById<NavigationView>(R.id.vNavLayout).menu.performIdentifierAction(R.id.sidenav_performance, 0)
        val again = host.waitFor(PerformanceActivity::class.java)
        // The second opening happens with the server stopped. The wait needs a new screen
        // instance, an empty list and the failed-to-connect toast.
        assertTrue(host.texts().toString(), host.waitUntil { again !== screen && rows(again) == 0 && host.texts().contains("toast: " + again.getString(R.string.failedToConnect)) })
    }

    @Test
    fun skillsShowEachSkillsScoreUnderItsTitle() {
        // the Skills page is made when the learner turns to it; each of its two answers (scores, progress) redraws the list
        val screen = performance(0)
        // Counts the Skills adapter's change notifications. The callback is registered before
        // switching to tab 2, so the adapter is observed from the moment its view is created.
        var redrawn = 0
        screen.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
                (f as? SkillsMasterFragment)?.adapter?.registerDataSetObserver(object : DataSetObserver() { override fun onChanged() { redrawn++ } })
            }
        }, false)
        screen.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        assertTrue(host.waitUntil { redrawn == 2 })
        val skills = screen.supportFragmentManager.fragments.filterIsInstance<SkillsMasterFragment>().first().requireView()
        val list = skills.findViewById<ListView>(R.id.list)
        val scores = host.api(token, "GET", "scores").toString()
        // Each "key":number pair in the scores JSON text becomes a map entry. For example,
        // "reading":55 maps reading to 55. Only integer values match.
        val expected = Regex("\"(\\w+)\":(\\d+)").findAll(scores).associate { it.groupValues[1] to it.groupValues[2] }
        val adapter = list.adapter as SkillsMasterAdapter
        // A score of -1 marks a skill not yet filled in, so the wait needs all seven rows scored.
        assertTrue(host.waitUntil { adapter.count == 7 && (0 until 7).none { adapter.getItem(it).mScore == -1L } })
        // the list is not emptied once the scores are in
        assertTrue(host.waitUntil { list.childCount > 0 })
        val shown = (0 until 7).flatMap { texts(adapter.getView(it, null, list)) }
        for ((title, key) in listOf("Overview" to "total", "Reading" to "reading", "Listening" to "listening",
                "Vocabulary" to "vocabulary", "Grammar" to "grammar")) {
            // In the gathered texts, each title is followed by its score with a percent sign.
            // Overview reads the total key.
            assertEquals(shown.toString(), "${expected[key]}%", shown[shown.indexOf(title) + 1])
        }
    }
}
