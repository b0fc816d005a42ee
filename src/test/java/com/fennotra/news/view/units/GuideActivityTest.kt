/*
 * Robolectric tests that sign in as the guide account and drive GuideActivity, whose pager shows
 * one GoalFragment per active goal. They check each page against the server's active units, read
 * with the same token, so the tests do not depend on the order of the units. Most tests call
 * guide() and then page(), which waits until the fragments exist and the front page shows its
 * title, before tapping buttons and waiting for the next activity or server change. The tests
 * cover starting a lesson, swapping a lesson, saving a track, the empty state, the achievement
 * test, a goal link and a "unit" extra.
 */
package com.fennotra.news.view.units

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import apphost.AppHost
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.datalayer.RTrack
import com.fennotra.news.view.catalog.UnitCatalogActivity
import com.fennotra.news.view.custom.UserScoreCircle
import com.fennotra.news.view.performance.PerformanceActivity
import com.fennotra.news.view.start.SplashActivity
import com.fennotra.news.view.learnerHome.activeUnits
import com.fennotra.news.view.learnerHome.api
import com.fennotra.news.view.learnerHome.currentLessonTitle
import com.fennotra.news.view.learnerHome.deactivateAllUnits
import com.fennotra.news.view.learnerHome.str
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own host, which
     * close() shuts after the test.
     */
    private val host = AppHost()
    /**
     * Passed to activeUnits and deactivateAllUnits; it has to belong to the account that guide()
     * signs in, or the server data compared would be another user's.
     */
    private val token = "seed-token-guide"

    @After
    fun close() = host.close()

    /**
     * Server changes made before this call, such as deactivateAllUnits, are already in place when
     * the activity first loads.
     */
    private fun guide(): GuideActivity {
        host.signIn("guide@example.com", "guide123")
        return host.waitFor(GuideActivity::class.java)
    }

    /** The view of the goal page in front, once it shows its goal. */
    private fun page(guide: GuideActivity): View {
        val pager = guide.findViewById<ViewPager>(R.id.pager)
        // Passes only once there are exactly two GoalFragments and the front page has a non-empty
        // title; otherwise check throws with the adapter count and the visible texts.
        check(host.waitUntil {
            guide.supportFragmentManager.fragments.filterIsInstance<GoalFragment>().size == 2 &&
                currentPage(guide)?.findViewById<TextView>(R.id.goal_title)?.text?.isNotEmpty() == true
        }) { "pages: ${pager.adapter?.count}, shows ${host.texts()}" }
        return currentPage(guide)!!
    }

    private fun currentPage(guide: GuideActivity): View? {
        val pager = guide.findViewById<ViewPager>(R.id.pager)
        // Maps the pager index to a track id; this yields null while mTrackSummaryList is unloaded
        // or shorter than the index. The fragment is then matched by its ARG_TRACK argument, not
        // by its position among the manager's fragments.
        val id = guide.mTrackSummaryList?.getOrNull(pager.currentItem)?.id ?: return null
        return guide.supportFragmentManager.fragments.filterIsInstance<GoalFragment>()
            .firstOrNull { it.arguments?.getString(GoalFragment.ARG_TRACK) == id }?.view
    }

    private fun resourceTitle(v: View) = v.findViewById<TextView>(R.id.goal_resource_title).text.toString()

    @Test
    fun pagerShowsEachActiveGoalAndStartOpensTheCurrentLesson() {
        val guide = guide()
        val page = page(guide)
        // Picks the server unit by the title the page shows, so it works whichever unit is in
        // front.
        val first = host.activeUnits(token, 102).first { it.str("unit_title") == page.findViewById<TextView>(R.id.goal_title).text }
        assertEquals(first.currentLessonTitle(), resourceTitle(page))
        // the score ring shows the learner's quantum, 0.42 of the scale
        assertEquals(0.42f, guide.findViewById<UserScoreCircle>(R.id.vUserScore).fraction, 0.001f)
        guide.findViewById<View>(R.id.btn_start_lesson).performClick()
        val lesson = host.waitFor(ActivitySequenceActivity::class.java)
        // This assumes the pager starts at index 0, so the lesson opened belongs to the first
        // track.
        assertEquals(guide.mTrackSummaryList!![0].id, lesson.intent.getStringExtra("id"))
    }

    @Test
    fun swapReplacesTheGoalsLessonOnServerAndPage() {
        val guide = guide()
        val page = page(guide)
        val title = page.findViewById<TextView>(R.id.goal_title).text.toString()
        val before = resourceTitle(page)
        page.findViewById<View>(R.id.img_swap_resource).performClick()
        // A lambda, so each call reads the server again instead of keeping the first answer.
        val now = { host.activeUnits(token, 102).first { it.str("unit_title") == title }.currentLessonTitle() }
        // The server must change first; only then is the page compared with the new title.
        assertTrue(host.waitUntil { now() != before })
        assertTrue(host.waitUntil { currentPage(guide)?.let { resourceTitle(it) } == now() })
    }

    @Test
    fun saveStoresTheCurrentTrackForOfflineUse() {
        val guide = guide()
        page(guide)
        val save = guide.findViewById<View>(R.id.save_layout)
        // The save control may be hidden at first, so the test waits for it before tapping.
        assertTrue(host.waitUntil { save.visibility == View.VISIBLE })
        val trackId = guide.mTrackSummaryList!![0].id
        save.performClick()
        assertTrue(host.waitUntil {
            // Passes once Realm holds an RTrack whose id equals the first track's id.
            AppController.get().realm.where(RTrack::class.java).equalTo("id", trackId).findFirst() != null
        })
    }

    @Test
    fun withNoActiveGoalsTheCatalogButtonOpensTheCatalog() {
        // Called before guide(), so the activity loads with no goals and shows vEmptyContent.
        host.deactivateAllUnits(token, 102)
        val guide = guide()
        assertTrue(host.waitUntil { guide.findViewById<View>(R.id.vEmptyContent).visibility == View.VISIBLE })
        guide.findViewById<View>(R.id.vCatalogButton).performClick()
        host.waitFor(UnitCatalogActivity::class.java)
    }

    // a goal whose lessons are all done starts its achievement test
    @Test
    fun aGoalWithEveryLessonDoneStartsItsAchievementTest() {
        val unit = host.activeUnits(token, 102).first()
        // Posts each lesson's steps in order, at most 10 per lesson, and moves to the next lesson
        // once lesson_complete is missing or is not the literal false. For example, false, false,
        // then true means three posts.
        for (lesson in 0 until unit.str("lessons_count").toInt()) {
            for (step in 0 until 10) {
                val done = host.api(token, "POST", "activity/complete", json = """{"track_id":"${unit.str("track_id")}","lesson_offset":$lesson,
                    "activity_offset":$step,"correct_answers":1,"total_answers":1}""").jsonObject
                if (done["lesson_complete"]?.toString() != "false") break
            }
        }
        val guide = guide()
        val page = page(guide)
        // Once every lesson is done, the page's title becomes the achievement_test string instead
        // of a unit title.
        assertEquals(guide.getString(R.string.achievement_test), page.findViewById<TextView>(R.id.goal_title).text.toString())
        guide.findViewById<View>(R.id.btn_start_lesson).performClick()
        val test = host.waitFor(AchievementTestActivity::class.java)
        assertEquals(unit.str("unit_title"), test.intent.getStringExtra("goal"))
    }

    @Test
    fun goalLinkMovesThePagerToThatGoal() {
        val guide = guide()
        page(guide)
        val second = guide.mTrackSummaryList!![1].id
        // Opening the link through SplashActivity should bring up a GuideActivity moved to the
        // second track.
        host.launch(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("englishapp://app/a/b/goal/$second")))
        val linked = host.waitFor(GuideActivity::class.java)
        val pager = linked.findViewById<ViewPager>(R.id.pager)
        assertTrue(host.waitUntil { linked.mTrackSummaryList?.getOrNull(pager.currentItem)?.id == second })
        // the link is applied once: back from another screen, the pager stays where the learner put it
        pager.currentItem = 0
        // Keeps the loaded list, so a new list object later shows that the data was reloaded.
        val loaded = linked.mTrackSummaryList
        linked.findViewById<View>(R.id.vUserScore).performClick()
        host.waitFor(PerformanceActivity::class.java).finish()
        // Waits until the activity is back on top with a reloaded list; only then does index 0
        // prove the link was not applied again.
        assertTrue(host.waitUntil { host.top === linked && linked.mTrackSummaryList !== loaded })
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun unitExtraAsAnIntStartsThatGoal() {
        guide()
        // The extra is put as an Int from the server's unit_id string; launching with it goes
        // straight to the lesson screen.
        val unitId = host.activeUnits(token, 102).first().str("unit_id").toInt()
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), GuideActivity::class.java).putExtra("unit", unitId)
        host.launch(GuideActivity::class.java, intent)
        host.waitFor(ActivitySequenceActivity::class.java)
    }
}
