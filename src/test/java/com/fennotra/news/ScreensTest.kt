/*
 * Drives the app in Robolectric against the server held by AppHost, signing in through host.signIn
 * and then opening screens directly. The first test gathers real data through the app's DataHelper
 * and the server's JSON replies and builds the intents that need extras the way the app does. It
 * then creates every manifest activity in turn and checks its layout, toolbar, loading cover and
 * lesson lookup, collecting failures instead of stopping at the first. The second test signs out
 * through RxBus, checks that the token is cleared, and checks that a second user's home shows
 * nothing of the first user. Each test relies on close() shutting the host after it runs.
 */
package com.fennotra.news

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import apphost.AppHost
import com.fennotra.news.api.VoxyApi
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.view.units.serverGet
import com.fennotra.news.model.Appointment
import com.fennotra.news.model.NeedsAnalysisProgress
import com.fennotra.news.model.Overview
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.model.Teacher
import com.fennotra.news.view.WebViewActivity
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.needsAnalysis.NeedsAnalysisOverviewActivity
import com.fennotra.news.view.needsAnalysis.NeedsAnalysisTabActivity
import com.fennotra.news.view.needsAnalysis.PersonalizingActivity
import com.fennotra.news.view.privateClasses.BookingClassActivity
import com.fennotra.news.view.privateClasses.FeedbackActivity
import com.fennotra.news.view.privateClasses.PrivateClassSummaryActivity
import com.fennotra.news.view.privateClasses.TeacherProfileActivity
import com.fennotra.news.view.realMedia.RealMediaSequenceActivity
import com.fennotra.news.view.start.PreLoginActivity
import com.fennotra.news.view.units.GuideActivity
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.view.custom.LoadingView
import com.fennotra.news.model.LogoutEvent
import com.fennotra.news.view.units.AchievementTestActivity
import com.fennotra.news.view.units.ActivitySequenceActivity
import io.reactivex.Single
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own host.
     */
    private val host = AppHost()
    /**
     * A getter, so each use reads the application Robolectric holds at that moment rather than one
     * captured at construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun close() = host.close()

    /** A reply of the stand-in server, asked with [token] (the signed-in learner's by default). */
    private fun get(path: String, token: String = Interactors.cacheManager.userToken): JsonElement = host.serverGet(path, token)

    /**
     * Signs in a second user with a form POST straight to the server's login endpoint, bypassing
     * the app, so the learner's token in the cache manager is left as it is; returns the "token"
     * field of the JSON reply.
     */
    private fun tokenOf(email: String, password: String): String {
        val c = URL(host.server.baseUrl + "login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("email=${URLEncoder.encode(email, "UTF-8")}&password=$password".toByteArray()) }
        // On an error status HttpURLConnection's inputStream throws, and a reply without "token"
        // fails on the !!, so a refused login ends the calling test with an exception.
        return VoxyApi.json.parseToJsonElement(c.inputStream.readBytes().toString(Charsets.UTF_8))
            .jsonObject["token"]!!.jsonPrimitive.content
    }

    /**
     * Turns an Rx Single into a plain value: its callbacks fill one of two locals, and the host is
     * polled until either is set.
     */
    private fun <T : Any> await(single: Single<T>): T {
        var result: T? = null
        var error: Throwable? = null
        single.subscribe({ result = it }, { error = it })
        // Fails with "no answer" when waitUntil gives up; because T is bounded by Any, a success
        // always leaves result non-null, so the condition cannot miss a delivered value.
        check(host.waitUntil { result != null || error != null }) { "no answer" }
        // An error from the Single is rethrown as it is, so the test sees the app's own exception.
        error?.let { throw it }
        return result!!
    }

    /** The intents the app itself builds for the screens that need extras (newInstance where there is one). */
    private fun intentsByScreen(): Map<String, Intent> {
        val json = VoxyApi.json
        // Takes the first track that has a current resource; if none has one, first throws and the
        // whole screen test stops here.
        val summary = await(AppController.get().dataHelper.getTrackSummary()).first { it.currentResource != null }
        // as GuideActivity: the track is fetched and stored first, then its current lesson is played
        val track = await(AppController.get().dataHelper.getTrackRx(summary.id, summary.currentResource!!.id))
        // A practice resource fetched by its id, used below for the explore variant of
        // RealMediaSequenceActivity.
        val practice = await(AppController.get().dataHelper.getPracticeResource("r-library"))
        // Only a teacher with at least one time is taken, so teacher.times.first() for
        // BookingClassActivity cannot throw.
        val teacher = json.decodeFromJsonElement<Teacher>(get("availability").jsonObject["teachers"]!!.jsonArray
            .first { it.jsonObject["times"]!!.jsonArray.isNotEmpty() })
        // The first private class and the first feedback appointment of the replies; an empty list
        // throws here.
        val privateClass = json.decodeFromJsonElement<PrivateClass>(get("api/v0/private-classes/").jsonObject["results"]!!.jsonArray[0])
        val appointment = json.decodeFromJsonElement<Appointment>(get("appointment/feedback").jsonObject["appointments"]!!.jsonArray[0])
        // Asked for the signed-in user's id with the learner's token, the default of get.
        val overview = json.decodeFromJsonElement<Overview>(get("api/v0/overview/${com.fennotra.news.mixin.UserInteractor.getId()}"))
        // the needs analysis of the seeded user who has one pending, as the app reads it on sign-in
        val progress = json.decodeFromJsonElement<NeedsAnalysisProgress>(
            get("api/v0/needs-analysis-progresses/501", tokenOf("needs@example.com", "needs123")))
        // Built once and kept, because NeedsAnalysisOverviewActivity below is given this intent's
        // extras; last() picks the final module progress.
        val personalizing = PersonalizingActivity.newInstance(app, progress.moduleProgresses!!.last())
        // Keyed by target class name, the same form as the manifest names read in the test, so
        // each intent is found by its activity; two intents for one class would keep only the
        // last.
        return listOf(
            WebViewActivity.newInstance(app, host.server.baseUrl + "classroom/help"),
            ActivitySequenceActivity.newInstant(app, summary.goalName ?: "", summary.id, track.currentLesson!!.id),
            Intent(app, RealMediaSequenceActivity::class.java).putExtra("goal", "Explore")
                .putExtra("lesson", practice.id).putExtra("explore", true),
            Intent(app, AchievementTestActivity::class.java).putExtra("goal", summary.goalName).putExtra("id", summary.id),
            TeacherProfileActivity.newInstance(app, teacher),
            BookingClassActivity.newInstance(app, teacher, teacher.times.first()),
            PrivateClassSummaryActivity.newInstance(app, privateClass),
            FeedbackActivity.newInstance(app, appointment),
            NeedsAnalysisTabActivity.newInstance(app, progress),
            personalizing,
            NeedsAnalysisOverviewActivity.newInstance(app, personalizing.extras!!, overview),
        ).associateBy { it.component!!.className }
    }

    @Test
    fun everyActivityOfTheManifestOpensWithItsLayout() {
        host.signIn("learner@example.com", "learner123")
        host.waitFor(LearnerHomeActivity::class.java)
        val intents = intentsByScreen()
        // PackageManager.GET_ACTIVITIES fills the activities array of the app's own package info
        // with one entry per declared activity.
        val names = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!.map { it.name }
        // Pins the manifest to 29 activities, so adding or removing one fails here until this
        // count, and intentsByScreen if the new screen needs extras, are updated.
        assertEquals(29, names.size)
        // GuideActivity is the home of users without learner home (the drawer knows it only for them):
        // it is opened for the guide user in signOutFromAnyScreenThenTheNextUserGetsTheirOwnHome.
        val failures = ArrayList<String>()
        // Removing GuideActivity leaves 28 screens to build.
        for (name in names - GuideActivity::class.java.name) {
            // Screens without a prepared intent get a bare one with no extras.
            val intent = intents[name] ?: Intent(app, Class.forName(name))
            try {
                // setup() takes the activity through create, start, post-create, resume and
                // visible, so a screen that fails on launch throws here and is caught below.
                val controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup()
                val screen = controller.get()
                // An android.R.id.content with no children means no content view was set.
                if (screen.findViewById<ViewGroup>(android.R.id.content)!!.childCount == 0) failures.add("$name: no layout")
                // VoxyActivity makes the layout's toolbar the action bar (the achievement test sets its toolbar itself)
                if (screen is AppCompatActivity && screen !is com.fennotra.news.view.units.AchievementTestActivity
                    && screen.findViewById<View>(R.id.toolbar) is Toolbar && screen.supportActionBar == null)
                    failures.add("$name: toolbar is not the action bar")
                // Collects the simple class names of visible LoadingViews anywhere under v, depth
                // first; an empty list means nothing covers the screen.
                fun covers(v: View): List<String> = if (v is LoadingView && v.visibility == View.VISIBLE) listOf(v.javaClass.simpleName)
                    else if (v is ViewGroup) (0 until v.childCount).flatMap { covers(v.getChildAt(it)) } else emptyList()
                // let its loads answer and land on the screen (a busy machine: until its cover goes), without following what it opens
                val end = System.currentTimeMillis() + 1500
                // Since && binds tighter than ||, the loop always runs the first 1.5 s, then goes
                // on only while a cover is visible, for at most 15 s more: a screen that stays
                // covered stops at about 16.5 s, one uncovered at 2 s stops at about 2 s.
                while (System.currentTimeMillis() < end || covers(screen.window.decorView).isNotEmpty() && System.currentTimeMillis() < end + 15000) {
                    // Advances the main looper's clock 50 ms per pass, running the posted and
                    // delayed tasks that fall due.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                    // Pops every intent the screen has started, so whatever it opens is dropped,
                    // not followed, and the queue does not carry over to the next screen.
                    while (shadowOf(app).nextStartedActivity != null) Unit
                    // Leaves real time for work off the main thread, such as server replies, to
                    // arrive between looper passes.
                    Thread.sleep(20)
                }
                // a LoadingView cover goes away once the screen's loads have answered
                if (covers(screen.window.decorView).isNotEmpty()) failures.add("$name: still covered by its loading view")
                // the lessons stored through DataHelper (Realm) are found again by the lesson players
                if (screen is ActivitySequenceActivity && screen.isFinishing) failures.add("$name: closed, lesson not found")
                // Each screen is torn down before the next one is built.
                controller.pause().stop().destroy()
            } catch (e: Throwable) {
                // Reports the first stack frame in the app's own package, or null if there is
                // none, and the loop goes on, so one run lists every failing screen.
                failures.add("$name: $e at ${e.stackTrace.firstOrNull { it.className.startsWith("com.fennotra") }}")
            }
        }
        // All failures are joined one per line as the assertion message.
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }

    @Test
    fun signOutFromAnyScreenThenTheNextUserGetsTheirOwnHome() {
        host.signIn("learner@example.com", "learner123")
        host.waitFor(LearnerHomeActivity::class.java)
        // The logout is posted on the bus rather than tapped, so whichever screen listens for it
        // handles it.
        RxBus.post(LogoutEvent)
        host.waitFor(PreLoginActivity::class.java)
        // the first screen to hear it answers (on a device its new task closes the others)
        assertEquals("", Interactors.cacheManager.userToken)
        // a second logout with no one signed in does nothing
        RxBus.post(LogoutEvent)
        // Runs what the logout left queued on the main looper before the top screen is checked.
        shadowOf(Looper.getMainLooper()).idle()
        host.follow()
        assertTrue(host.top is PreLoginActivity)

        host.signIn("guide@example.com", "guide123")
        // waitFor returns the opened activity, whose action bar is checked next.
        val guide = host.waitFor(GuideActivity::class.java)
        assertTrue(guide.supportActionBar != null)
        // The learner's email must appear in none of the host's texts, so nothing of the earlier
        // user reaches the guide; the texts themselves are the failure message.
        assertTrue(host.texts().toString(), host.texts().none { it.contains("learner@example.com") })
    }
}
