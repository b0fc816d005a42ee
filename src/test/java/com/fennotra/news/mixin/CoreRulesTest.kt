/*
 * Checks rules of the core: slug and resource-type lookups, membership expiry, the date helpers
 * and class join windows in the user's zone, and CacheManager reading back what a signed-in
 * session stored. Most tests set UserInteractor.user directly through signedInAs and may change
 * the JVM default time zone, which restoreZone puts back after every test. The last test instead
 * signs in through AppHost and builds fresh CacheManager instances on the same application to act
 * as a restart.
 */
package com.fennotra.news.mixin

import apphost.AppHost
import com.fennotra.news.AppController
import com.fennotra.news.model.GroupClass
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.model.User
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Rules of the core: slugs, expiry, the date/time helpers, the cache manager across a restart. */
@RunWith(RobolectricTestRunner::class)
class CoreRulesTest {
    /**
     * Read when the test instance is built, before any test changes the default zone.
     */
    private val deviceZone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(deviceZone)

    /**
     * Replaces the signed-in user with User(7); the default end date lies 30 days ahead, so the
     * user is not expired unless a test passes another date.
     */
    private fun signedInAs(timezone: String? = "UTC", end: String? = LocalDate.now().plusDays(30).toString()) {
        UserInteractor.user = User(7).apply { this.timezone = timezone; membershipEndDate = end }
    }

    @Test
    fun activityAndResourceSlugs() {
        // Every entry must come back from a lookup of its own slug.
        for (type in Vars.EActivityType.entries) assertEquals(type, Vars.EActivityType.getTypeForSlug(type.slug))
        // exact match: the "-advanced"/"-def" variants are their own types, case counts
        assertEquals(Vars.EActivityType.TIMESTAMPQUIZ_ADVANCED, Vars.EActivityType.getTypeForSlug("timestampquiz-advanced"))
        assertEquals(Vars.EActivityType.BUBBLEGAMEDEF, Vars.EActivityType.getTypeForSlug("bubblegame-def"))
        // The capitalised slug matches no type, and the lookup throws NoSuchElementException
        // rather than returning null.
        assertTrue(runCatching { Vars.EActivityType.getTypeForSlug("Flashcard") }.exceptionOrNull() is NoSuchElementException)
        // toString gives the display name, not the slug.
        assertEquals("Mind the Gap", Vars.EActivityType.WORDMATCH.toString())
        assertEquals(Vars.EResourceType.ARTICLE, Vars.EResourceType.parse("ArticleResource"))
        assertEquals(Vars.EResourceType.POI, Vars.EResourceType.parse("POIResource"))
        assertEquals("MusicResource", Vars.EResourceType.MUSIC.toString())
        // parse is case-sensitive and returns null for an unknown name instead of throwing.
        assertNull(Vars.EResourceType.parse("articleresource"))
    }

    @Test
    fun membershipExpiry() {
        // Worked days: yesterday and today both count as expired, tomorrow does not, and a missing
        // end date also counts as expired.
        signedInAs(end = LocalDate.now().minusDays(1).toString())
        assertTrue(UserInteractor.isExpired)
        signedInAs(end = LocalDate.now().toString())
        assertTrue("the last day has begun: expired", UserInteractor.isExpired)
        signedInAs(end = LocalDate.now().plusDays(1).toString())
        assertFalse(UserInteractor.isExpired)
        signedInAs(end = null)
        assertTrue("no end date: expired", UserInteractor.isExpired)
    }

    @Test
    fun dateHelpersUseTheUsersZone() {
        // With the device at UTC, any Tokyo result shows that the user's zone was used.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        signedInAs(timezone = "Asia/Tokyo")
        val instant = Date(0)
        // Epoch 0 is midnight UTC; Tokyo is UTC+9, giving 09:00.
        assertEquals("1970-01-01 09:00", Utility.getDateFormat("yyyy-MM-dd HH:mm").format(instant))
        assertEquals("Asia/Tokyo", Utility.calendar.timeZone.id)
        // withUTCTimezone overrides the user's zone, so the same instant reads 00:00.
        assertEquals("00:00", SimpleDateFormat("HH:mm", Locale.US).withUTCTimezone().format(instant))
        // An empty user zone falls back to the device default, here UTC.
        signedInAs(timezone = "")
        assertEquals("1970-01-01 00:00", Utility.getDateFormat("yyyy-MM-dd HH:mm").format(instant))
        // removeYear drops the year and its separator from both a "MMM d, y" and a "d/M/yyyy"
        // pattern.
        assertEquals("Jan 1", (SimpleDateFormat("MMM d, y", Locale.US) as java.text.DateFormat).removeYear().format(instant))
        assertEquals("1/1", (SimpleDateFormat("d/M/yyyy", Locale.US) as java.text.DateFormat).removeYear().format(instant))
    }

    @Test
    fun privateClassJoinWindowInTheUsersZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        signedInAs(timezone = "Asia/Tokyo")
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        // start times are wall-clock times of the user's zone
        fun startingIn(minutes: Long) = PrivateClass(durationInMinutes = 60,
            _startsAt = LocalDateTime.now(ZoneId.of("Asia/Tokyo")).plusMinutes(minutes).format(format))
        // For a 60-minute class: 3 minutes ahead is joinable and 6 is not, so the window opens
        // between 3 and 6 minutes before the start; 59 minutes in is joinable and 61 is not, so it
        // closes around the end; 10 hours ahead is not. Both join checks must agree on each case.
        for ((minutes, joinable) in listOf(3L to true, 6L to false, -59L to true, -61L to false, 600L to false)) {
            assertEquals("starts in $minutes min", joinable, startingIn(minutes).isTimeToJoinClass())
            assertEquals("starts in $minutes min (java.time)", joinable, startingIn(minutes).isTimeToJoinClassO())
        }
        // a user with no zone set is in the device's zone
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        signedInAs(timezone = "")
        assertTrue(startingIn(3).isTimeToJoinClass())
        assertTrue(startingIn(3).isTimeToJoinClassO())
    }

    @Test
    fun groupClassJoinWindow() {
        // Window bounds are UTC instants with a 'Z' suffix.
        val utc = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC)
        fun window(fromMin: Long, toMin: Long) = GroupClass(
            startOfJoiningWindow = utc.format(java.time.Instant.now().plusSeconds(fromMin * 60)),
            endOfJoiningWindow = utc.format(java.time.Instant.now().plusSeconds(toMin * 60)))
        // A window opened 5 minutes ago and closing in 10 is open; one opening in 2 minutes, or
        // one closed 1 minute ago, is not.
        assertTrue(window(-5, 10).isTime())
        assertFalse(window(2, 10).isTime())
        assertFalse(window(-60, -1).isTime())
        // Unparseable bounds give false rather than an exception.
        assertFalse(GroupClass(startOfJoiningWindow = "soon", endOfJoiningWindow = "later").isTime())
    }

    @Test
    fun cacheManagerKeepsTheSignedInUserAcrossARestart() {
        val host = AppHost()
        try {
            host.signIn("learner@example.com", "learner123")
            host.waitFor(LearnerHomeActivity::class.java)
            // The units are awaited so they have been stored before a second CacheManager reads
            // them.
            assertTrue(host.waitUntil { Interactors.cacheManager.activeUnits.isNotEmpty() })
            Interactors.cacheManager.setAppRated(true)
            // a new start of the app reads what the last one stored
            val token = Interactors.cacheManager.userToken
            // A new CacheManager on the same application sees only what the first one persisted.
            val restarted = CacheManager(AppController.get())
            assertEquals(token, restarted.userToken)
            assertEquals(101, restarted.user.id)
            assertEquals("learner@example.com", restarted.user.email)
            assertEquals(Interactors.cacheManager.user.membershipEndDate, restarted.user.membershipEndDate)
            assertEquals(5, restarted.user.scaleLevels.size)
            assertTrue(restarted.features.hasLearnerHomeEnabled)
            assertEquals(Interactors.cacheManager.activeUnits.map { it.id }, restarted.activeUnits.map { it.id })
            assertFalse(UserInteractor.isExpired)
            // signing out forgets the user but not the device's settings
            restarted.clearUser()
            val next = CacheManager(AppController.get())
            assertEquals("", next.userToken)
            assertEquals(0, next.user.id)
            assertTrue(next.activeUnits.isEmpty())
            // The app-rated flag belongs to the device and survives sign-out.
            assertTrue(next.isAppRated)
        } finally {
            // The host is closed even when an assertion fails.
            host.close()
        }
    }
}
