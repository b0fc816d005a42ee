/*
 * Checks where SplashActivity sends each user on a fresh start. A logged-out user goes to
 * PreLoginActivity after a delay. Signed-in users go home, to the level test or to needs analysis
 * according to the account, or back to the choice screen when the membership has ended.
 */
package com.fennotra.news.view.start

import android.os.Looper
import apphost.AppHost
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.needsAnalysis.NeedsAnalysisOrientationActivity
import com.fennotra.news.view.units.vpa.PreAssessmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Where the launcher screen sends each kind of user. */
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    /** Signs in through the app, then starts the app again from its launcher: [landing] is opened anew. */
    private fun restartAs(email: String, password: String, landing: Class<out android.app.Activity>) {
        host.signIn(email, password)
        val before = host.waitFor(landing)
        host.startApp()
        // The identity check rejects the instance opened by the sign-in, so only a landing reached
        // by the new start passes.
        assertTrue(host.waitUntil { landing.isInstance(host.top) && host.top !== before })
    }

    @Test
    fun loggedOutUserSeesPreLoginAfterOneAndAHalfSeconds() {
        host.startApp()
        // 1.4 s of looper time is still inside the 1.5 s delay, so the splash is still on top
        // after follow. waitFor then lets the rest pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400))
        host.follow()
        assertEquals(SplashActivity::class.java, host.top.javaClass)
        host.waitFor(PreLoginActivity::class.java)
    }

    @Test
    fun learnerGoesHome() {
        restartAs("learner@example.com", "learner123", LearnerHomeActivity::class.java)
    }

    @Test
    fun membershipEndedSinceTheLastStartLogsOutToPreLogin() {
        host.signIn("learner@example.com", "learner123")
        host.waitFor(LearnerHomeActivity::class.java)
        // A past end date is written only into the cached user, and the next start reads it, logs
        // out and clears the token.
        Interactors.cacheManager.user = Interactors.cacheManager.user.apply { membershipEndDate = "2000-01-01" }
        host.startApp()
        assertTrue(host.waitUntil { host.top is PreLoginActivity && Interactors.cacheManager.userToken.isEmpty() })
    }

    @Test
    fun userWhoMustTakeTheLevelTestGetsIt() {
        restartAs("leveltest@example.com", "level123", PreAssessmentActivity::class.java)
    }

    @Test
    fun needsAnalysisUserResumesFirstIncompleteModule() {
        restartAs("needs@example.com", "needs123", NeedsAnalysisOrientationActivity::class.java)
    }
}
