/*
 * Robolectric tests of the side drawer, driven through AppHost: each test signs in, waits for the
 * first screen, then uses the drawer's menu to move between screens and checks which items exist,
 * which one is checked and whether the level-test footer shows. The drawer is always read from the
 * activity currently on top, so every check that follows a tap waits for the new screen first.
 */
package com.fennotra.news.view.base

import android.view.View
import com.google.android.material.navigation.NavigationView
import apphost.AppHost
import com.fennotra.news.R
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.view.catalog.UnitCatalogActivity
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.performance.PerformanceActivity
import com.fennotra.news.view.profile.MyAccountActivity
import com.fennotra.news.view.units.GuideActivity
import com.fennotra.news.view.units.vpa.VpaActivity
import com.fennotra.news.view.wordbank.WordBankActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoxyDrawerActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    /**
     * Reads host.top on every call, so after a screen change it returns the new screen's drawer
     * rather than one captured earlier.
     */
    private fun nav() = host.top.findViewById<NavigationView>(R.id.vNavLayout)

    private fun tap(itemId: Int) {
        // Runs the item's action straight from the menu, with flags 0, without opening the drawer.
        nav().menu.performIdentifierAction(itemId, 0)
    }

    @Test
    fun eachDrawerItemOpensItsScreenWithItsItemChecked() {
        host.signIn("learner@example.com", "learner123")
        host.waitFor(LearnerHomeActivity::class.java)
        assertTrue(nav().menu.findItem(R.id.sidenav_learner_home).isChecked)
        assertEquals("learner@example.com", nav().menu.findItem(R.id.sidenav_profile).title.toString())
        // The loop ends back on learner home, so the home item's checked state is also verified
        // after a round trip.
        for ((item, screen) in listOf(
            R.id.sidenav_performance to PerformanceActivity::class.java,
            R.id.sidenav_wordbank to WordBankActivity::class.java,
            R.id.sidenav_catalog to UnitCatalogActivity::class.java,
            R.id.sidenav_profile to MyAccountActivity::class.java,
            R.id.sidenav_learner_home to LearnerHomeActivity::class.java
        )) {
            tap(item)
            host.waitFor(screen)
            assertTrue(screen.simpleName, nav().menu.findItem(item).isChecked)
        }
    }

    @Test
    fun itemsFollowTheUsersFeatures() {
        host.signIn("guide@example.com", "guide123")
        host.waitFor(GuideActivity::class.java)
        val menu = nav().menu
        // The guide account has no private-classes or learner-home items but keeps group classes,
        // and its own screen checks the units item.
        assertNull(menu.findItem(R.id.sidenav_classes_private))
        assertNull(menu.findItem(R.id.sidenav_learner_home))
        assertNotNull(menu.findItem(R.id.sidenav_classes_group))
        assertTrue(menu.findItem(R.id.sidenav_units).isChecked)
        // no level test due for 21 days: no footer
        assertFalse(host.top.findViewById<View>(R.id.vVpaReady).visibility == View.VISIBLE)
        tap(R.id.sidenav_performance)
        host.waitFor(PerformanceActivity::class.java)
        // Tapping units from another screen must lead back to GuideActivity.
        tap(R.id.sidenav_units)
        host.waitFor(GuideActivity::class.java)
    }

    @Test
    fun testYourLevelFooterOpensTheLevelTestWhenItIsDue() {
        host.signIn("learner@example.com", "learner123")
        host.waitFor(LearnerHomeActivity::class.java)
        val signedIn = UserInteractor.user
        // home asks the server for the user again; once that answer is in, the level test falls due (days till next
        // assessment reach 0) and the next drawer screen offers it
        host.waitUntil { UserInteractor.user !== signedIn }
        UserInteractor.user.daysTillNextAssessment = 0
        tap(R.id.sidenav_performance)
        val performance = host.waitFor(PerformanceActivity::class.java)
        assertEquals(View.VISIBLE, performance.findViewById<View>(R.id.vVpaReady).visibility)
        performance.findViewById<View>(R.id.vTestLevelButton).performClick()
        host.waitFor(VpaActivity::class.java)
    }
}
