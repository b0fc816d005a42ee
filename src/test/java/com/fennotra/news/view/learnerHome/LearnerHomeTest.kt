/*
 * Exercises the learner home dashboard under Robolectric against the seeded server behind AppHost.
 * Every test signs in as the seeded learner and waits for the home activity. It then checks views
 * against what the server returns through the api and activeUnits helpers, often changing server
 * state first so the screen has something to react to. Unit cards are found by title among the
 * laid-out RecyclerView rows. Actions are confirmed by the next activity reaching the front, by
 * intents recorded leaving the app, or by jobs queued in the JobScheduler.
 */
package com.fennotra.news.view.learnerHome

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.os.PersistableBundle
import android.widget.ImageView
import com.fennotra.news.AppController
import com.fennotra.news.datalayer.CacheJobService
import com.fennotra.news.datalayer.CachedVoxyResource
import kotlinx.serialization.json.jsonArray
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apphost.AppHost
import java.sql.Timestamp
import java.text.DateFormat
import java.time.LocalDateTime
import com.fennotra.news.R
import com.fennotra.news.view.catalog.UnitCatalogActivity
import com.fennotra.news.view.performance.PerformanceActivity
import com.fennotra.news.view.units.AchievementTestActivity
import com.fennotra.news.view.units.ActivitySequenceActivity
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LearnerHomeTest {
    private val host = AppHost()
    /**
     * Seed token used together with user id 101 in every direct server call below.
     */
    private val token = "seed-token-learner"

    @After
    fun close() = host.close()

    private fun home(): LearnerHomeActivity {
        host.signIn("learner@example.com", "learner123")
        return host.waitFor(LearnerHomeActivity::class.java)
    }

    /** The card of the active unit titled [title], once the list shows it. */
    private fun card(home: LearnerHomeActivity, title: String): View {
        val list = home.findViewById<RecyclerView>(R.id.vUnitsList)
        var found: View? = null
        // Polls until a laid-out row has exactly this title. Only rows with a view holder count,
        // so a card outside the laid-out range is not found, and the check then fails with every
        // shown text in its message.
        check(host.waitUntil {
            found = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<TextView>(R.id.vTitle).text == title }
            found != null
        }) { "no card $title: ${host.texts()}" }
        return found!!
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun dashboardShowsWelcomeWeekAndOpensPerformanceFromScoreCircle() {
        val home = home()
        assertEquals("Welcome, Lena!", text(home.window.decorView, R.id.vWelcomeText))
        // The expected numbers come from the same weekly-progress endpoint the app reads, not from
        // constants. Only the minutes number is polled, and the other two are read once it
        // matches.
        val week = host.api(token, "GET", "api/v0/users/101/weekly-progress").jsonObject
        assertTrue(host.waitUntil { text(home.window.decorView, R.id.vMinutesNumber) == week["time_on_task_minutes"]!!.jsonPrimitive.content })
        assertEquals(week["lessons_completed"]!!.jsonPrimitive.content, text(home.window.decorView, R.id.vLessonsNumber))
        assertEquals(week["classes_attended"]!!.jsonPrimitive.content, text(home.window.decorView, R.id.vClassesNumber))
        assertEquals("Study 60 minutes a week.", text(home.window.decorView, R.id.vWeeklyInfoText))

        // Tapping the score circle must bring the performance activity to the front.
        home.findViewById<View>(R.id.vUserScore).performClick()
        host.waitFor(PerformanceActivity::class.java)
    }

    @Test
    fun startOnAUnitCardOpensItsLessonAndAReadyTestOpensTheAchievementTest() {
        val home = home()
        val work = card(home, "Work and the office")
        assertEquals("Lesson 2 of 3", text(work, R.id.vProgress))
        // The card's description must equal the title of the active lesson in the server's unit
        // progress for this unit.
        val current = host.activeUnits(token, 101).first { it.str("unit_title") == "Work and the office" }.currentLessonTitle()
        assertEquals(current, text(work, R.id.vDescription))
        work.findViewById<View>(R.id.vStartButton).performClick()
        val lesson = host.waitFor(ActivitySequenceActivity::class.java)
        // The lesson screen must receive a non-empty lesson extra.
        assertTrue(lesson.intent.getStringExtra("lesson")!!.isNotEmpty())
        // Finishing the lesson returns to home, so the Travel card is looked up on the home
        // activity in front again.
        lesson.finish()

        val travel = card(host.waitFor(LearnerHomeActivity::class.java), "Travel")
        // Travel shows the achievement container, and its start button opens the achievement test
        // with the unit title as the goal extra.
        assertEquals(View.VISIBLE, travel.findViewById<View>(R.id.vAchievementContainer).visibility)
        travel.findViewById<View>(R.id.vStartButton).performClick()
        val test = host.waitFor(AchievementTestActivity::class.java)
        assertEquals("Travel", test.intent.getStringExtra("goal"))
    }

    // a unit taken off on another device leaves the list once home is in front again
    @Test
    fun aUnitTakenOffElsewhereLeavesTheListOnReturn() {
        val home = home()
        card(home, "Work and the office")
        val list = home.findViewById<RecyclerView>(R.id.vUnitsList)
        // Item count before the change. After the round trip through the performance screen, home
        // must show exactly one fewer.
        val shown = list.adapter!!.itemCount
        val work = host.activeUnits(token, 101).first { it.str("unit_title") == "Work and the office" }
        // Marks the unit progress inactive on the server only, so the app's list stays stale until
        // home loads again.
        host.api(token, "PATCH", "api/v0/units/${work.str("unit_id")}/unit-progresses/${work.str("id")}/", form = mapOf("active" to "false"))
        // Leaving for the performance screen and finishing it brings home to the front again,
        // which is when the shorter list is expected.
        home.findViewById<View>(R.id.vUserScore).performClick()
        host.waitFor(PerformanceActivity::class.java).finish()
        host.waitFor(LearnerHomeActivity::class.java)
        assertTrue(host.texts().toString(), host.waitUntil { list.adapter!!.itemCount == shown - 1 })
    }

    @Test
    fun withNoActiveUnitsTheCatalogButtonOpensTheCatalog() {
        // Deactivating before sign-in means the first load already has no active units, so the
        // empty state shows.
        host.deactivateAllUnits(token, 101)
        val home = home()
        assertTrue(host.waitUntil { home.findViewById<View>(R.id.vEmptyContent).visibility == View.VISIBLE })
        home.findViewById<View>(R.id.vCatalogButton).performClick()
        host.waitFor(UnitCatalogActivity::class.java)
    }

    @Test
    fun shuffleReplacesTheCardsLesson() {
        val home = home()
        val work = card(home, "Work and the office")
        val before = text(work, R.id.vDescription)
        // The lambda asks the server on every call, so it follows the current lesson as the
        // shuffle changes it.
        val now = { host.activeUnits(token, 101).first { it.str("unit_title") == "Work and the office" }.currentLessonTitle() }
        val title = now()
        work.findViewById<View>(R.id.vShuffleButton).performClick()
        // read at once: finding the card again lets the looper run, and the shuffled card may be bound anew by then
        assertEquals(0.05f, work.findViewById<View>(R.id.vImage).alpha)
        // The server's active lesson changes first, and the card is then polled until its
        // description catches up.
        assertTrue(host.waitUntil { now() != title })
        // the card is bound again with the new lesson, no longer dimmed, still a lesson of the unit that can be shuffled
        assertTrue(host.waitUntil { text(card(home, "Work and the office"), R.id.vDescription) == now() })
        assertTrue(before != now() && text(card(home, "Work and the office"), R.id.vProgress) == "Lesson 2 of 3")
        assertEquals(1f, card(home, "Work and the office").findViewById<View>(R.id.vImage).alpha)
        assertEquals(View.VISIBLE, card(home, "Work and the office").findViewById<View>(R.id.vShuffleButton).visibility)
    }

    @Test
    fun savingALessonShowsProgressAndSchedulesTheCacheJob() {
        val home = home()
        val work = card(home, "Work and the office")
        val download = work.findViewById<View>(R.id.vDownloadButton)
        // The loading container and the download control must both be visible before the container
        // is clicked to save the lesson.
        assertTrue(host.waitUntil { work.findViewById<View>(R.id.vLoadingContainer).visibility == View.VISIBLE && download.visibility == View.VISIBLE })
        work.findViewById<View>(R.id.vLoadingContainer).performClick()
        val scheduler = RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // The result of this wait is not checked. The assertNotNull below reports a missing job
        // with a message.
        host.waitUntil { scheduler.allPendingJobs.any { it.service.className.endsWith("CacheJobService") } }
        val job = scheduler.allPendingJobs.firstOrNull { it.service.className.endsWith("CacheJobService") }
        assertNotNull("no cache job", job)
        // The job must carry the resource id of the unit's active lesson, taken from
        // lesson_progresses on the server.
        val resourceId = host.activeUnits(token, 101).first { it.str("unit_title") == "Work and the office" }["lesson_progresses"]!!
            .jsonArray.map { it.jsonObject }.first { it.str("status") == "active" }["resource"]!!.jsonObject.str("id")
        assertEquals(resourceId, job!!.extras.getString("resourceId"))

        // the system runs the job: the media are fetched and the card shows the lesson saved
        val ctor = JobParameters::class.java.declaredConstructors.maxByOrNull { it.parameterCount }!!
        val params = ctor.newInstance(*ctor.parameterTypes.map {
            when (it) {
                Int::class.javaPrimitiveType -> job.id
                Boolean::class.javaPrimitiveType -> false
                PersistableBundle::class.java -> job.extras
                else -> null
            }
        }.toTypedArray()) as JobParameters
        // Creates the service and starts the job directly, with the same parameters the scheduler
        // would pass.
        Robolectric.buildService(CacheJobService::class.java).create().get().onStartJob(params)
        assertTrue(host.waitUntil {
            // Waits until the Realm record for this resource exists with loading state 0 or 4.
            AppController.get().realm.where(CachedVoxyResource::class.java).equalTo("id", resourceId).findFirst()?.loadingState in listOf(0, 4)
        })
        // The download icon must end on the downloaded drawable, checked by the resource id
        // Robolectric records for it.
        assertTrue(host.waitUntil { download.visibility == View.VISIBLE && shadowOf((download as ImageView).drawable).createdFromResId == R.drawable.ic_downloaded_rect })
    }

    @Test
    fun nextClassesShowWithTheClassSoonBannerAndJoinOpensTheClassroom() {
        // the class times are clock times in the user's zone
        host.api(token, "PATCH", "api/v0/users/101", json = """{"timezone":"Asia/Tokyo"}""")
        val startsAt = host.api(token, "GET", "api/v0/private-classes/").jsonObject["results"]!!.jsonArray
            .map { it.jsonObject }.first { it.str("topic") == "Small talk at work" }.str("starts_at")
        val home = home()
        assertTrue(host.texts().toString(), host.waitUntil { home.findViewById<View>(R.id.vClassSoonContainer).visibility == View.VISIBLE })
        assertTrue(host.waitUntil { home.findViewById<View>(R.id.vPrivateClass).visibility == View.VISIBLE })
        assertTrue(text(home.window.decorView, R.id.vPrivateClassWith).contains("Anna Baker"))
        // Parses starts_at as a local date-time and formats it in the JVM's default zone and
        // locale with a medium date and short time. The expected text is therefore the server's
        // clock time with no zone shift.
        val shown = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Timestamp.valueOf(LocalDateTime.parse(startsAt)))
        assertEquals(shown, text(home.window.decorView, R.id.vPrivateClassTime))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.vPrivateClassJoinNow).visibility)

        home.findViewById<View>(R.id.vClassSoonButton).performClick()
        // The banner button must send a VIEW intent out of the app whose data contains classroom.
        assertTrue(host.waitUntil { host.outside.any { it.action == Intent.ACTION_VIEW && it.dataString!!.contains("classroom") } })
    }

    // the reserved group class shows, not the earlier class still open to reserve
    @Test
    fun homeShowsTheReservedGroupClassAndJoinOpensIt() {
        val home = home()
        assertTrue(host.texts().toString(), host.waitUntil { home.findViewById<View>(R.id.vGroupClass).visibility == View.VISIBLE })
        assertEquals("Talking about your week", text(home.window.decorView, R.id.vGroupClassTopic))
        // With a class reserved, the prompt to take a group class stays hidden.
        assertEquals(View.GONE, home.findViewById<View>(R.id.vTakeGroupClassContainer).visibility)
        val join = home.findViewById<View>(R.id.vGroupClassJoinNow)
        assertTrue(host.waitUntil { join.visibility == View.VISIBLE })
        join.performClick()
        // The join intent's path must end in classroom/group/1.
        assertTrue(host.waitUntil { host.outside.any { it.action == Intent.ACTION_VIEW && it.dataString!!.endsWith("classroom/group/1") } })
    }

    // with no class reserved and classes left this month: "Find a group class" opens the schedule
    @Test
    fun withNoReservedGroupClassFindAGroupClassOpensTheSchedule() {
        // Cancels classes 1 and 2 on the server before sign-in, so home loads with no reserved
        // group class.
        for (id in listOf(1, 2)) host.api(token, "POST", "api/v0/group-classes/$id/cancel", form = emptyMap())
        val home = home()
        assertTrue(host.waitUntil { home.findViewById<View>(R.id.vTakeGroupClassContainer).visibility == View.VISIBLE })
        // Only one of the two group-class areas is shown at a time, here the prompt.
        assertEquals(View.GONE, home.findViewById<View>(R.id.vGroupClass).visibility)
        home.findViewById<View>(R.id.vFindGroupClass).performClick()
        host.waitFor(com.fennotra.news.view.groupclass.GroupClassActivity::class.java)
    }

    @Test
    fun unitExtraAsAnIntOpensThatUnitOnceTheListIsIn() {
        home()
        // Relaunches home with the unit given as an Int extra, and expects the lesson screen for
        // it to open once the unit list has loaded.
        val intent = LearnerHomeActivity.newInstance(RuntimeEnvironment.getApplication()).putExtra("unit", 1)
        host.launch(LearnerHomeActivity::class.java, intent)
        host.waitFor(ActivitySequenceActivity::class.java)
    }
}
