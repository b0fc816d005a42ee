/*
 * Drives the group-class schedule screen end to end under Robolectric. Every test signs in as the
 * seeded learner through AppHost, opens the screen from the home navigation drawer, and waits for
 * the adapter to fill. Cards are read by binding fresh view holders from the activity's own
 * adapter, so checks on titles and buttons do not depend on which rows the RecyclerView has laid
 * out. Each filter change is followed by a click on Apply, and server state is read back over
 * plain HTTP with the learner's token to confirm that reserve and cancel calls reached the
 * backend. The AppHost is closed after every test.
 */
package com.fennotra.news.view.groupclass

import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apphost.AppHost
import apphost.texts
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.view.activities.field
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.google.android.material.navigation.NavigationView
import com.llollox.androidtoggleswitch.widgets.MultipleToggleSwitch
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL
import java.time.ZoneOffset
import java.time.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
class GroupClassTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    /**
     * Signs in, waits for the home activity so its drawer menu can be used, triggers the
     * group-classes item, and returns the schedule activity once it is in front.
     */
    private fun openGroupClasses(): GroupClassActivity {
        host.signIn("learner@example.com", "learner123")
        host.waitFor(LearnerHomeActivity::class.java).findViewById<NavigationView>(R.id.vNavLayout)
            .menu.performIdentifierAction(R.id.sidenav_classes_group, 0)
        return host.waitFor(GroupClassActivity::class.java)
    }

    /** Each class card as the app's adapter draws it (placeholder rows have no title). */
    private fun cards(a: GroupClassActivity): List<Holder> {
        val rv = a.vClasses
        // Creates one holder per adapter position with view type 0 and binds it, so an adapter of
        // N items yields N holders even for rows off screen. Each call builds new holders rather
        // than returning the ones the RecyclerView shows.
        return (0 until a.adapter.itemCount).map { i -> a.adapter.createViewHolder(rv, 0).also { a.adapter.bindViewHolder(it, i) } }
    }

    /**
     * Titles come back in adapter order, and dropping empty topics leaves only real classes.
     */
    private fun titles(a: GroupClassActivity) = cards(a).map { it.itemView.findViewById<TextView>(R.id.topic).text.toString() }.filter { it.isNotEmpty() }

    /**
     * Throws NoSuchElementException when no bound card has exactly this topic.
     */
    private fun card(a: GroupClassActivity, title: String): Holder =
        cards(a).first { it.itemView.findViewById<TextView>(R.id.topic).text == title }

    private fun Holder.button() = itemView.findViewById<Button>(R.id.button)

    private fun apply(a: GroupClassActivity) = a.vFilters.findViewById<View>(R.id.vApply).performClick()

    /**
     * Asks the server for up to 50 of the learner's reserved classes with the learner's seed token
     * and reports whether [id] is among them. With more than 50 reservations, later ones would not
     * be seen.
     */
    private fun reservedOnServer(id: Int): Boolean {
        val c = URL(host.server.baseUrl + "api/v0/group-classes?status=reserved&limit=50&offset=0").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Token seed-token-learner")
        val results = JSONObject(c.inputStream.bufferedReader().readText()).getJSONArray("results")
        return (0 until results.length()).any { results.getJSONObject(it).getInt("id") == id }
    }

    @Test
    fun findsClassesWithFiltersHelpAndRefresh() {
        val a = openGroupClasses()
        assertTrue(host.waitUntil { titles(a).isNotEmpty() })
        // The default listing has these five titles in this order, and the full class is not among
        // them.
        assertEquals(listOf("Weekend plans", "Talking about your week", "Job interviews", "Ordering at a restaurant", "Telling stories"), titles(a))

        // "all" also lists the full class
        a.vType.setCheckedPosition(1)
        apply(a)
        assertTrue(titles(a).toString(), host.waitUntil { "Phrasal verbs" in titles(a) })

        // only a day with no class: the empty state
        val freeDay = ZonedDateTime.now(ZoneOffset.UTC).plusDays(4).dayOfWeek.value - 1
        a.vDay.checkedPositions = listOf(freeDay)
        apply(a)
        assertTrue(host.waitUntil { a.findViewById<View>(R.id.vEmptyContent).visibility == View.VISIBLE })
        // With the empty state shown, the list itself is hidden rather than left empty on screen.
        assertEquals(View.GONE, a.vClasses.visibility)

        // help and example panels open and are remembered
        assertEquals(View.VISIBLE, a.vHelpText.visibility)
        // help starts open on a new device; a tap closes it and that is remembered
        assertEquals(View.VISIBLE, a.vHelpLink.visibility)
        // Tapping the help text collapses it, which hides the link and stores false in the cache
        // manager.
        a.vHelpText.performClick()
        assertTrue(host.waitUntil { a.vHelpLink.visibility == View.GONE })
        assertFalse(Interactors.cacheManager.groupclassHelpExpanded)
        // The stored example state may already be open, so the panel is tapped only when its link
        // is hidden. This lets the test pass from either starting state.
        if (a.vExampleLink.visibility != View.VISIBLE) a.vExampleText.performClick()
        assertTrue(host.waitUntil { a.vExampleLink.visibility == View.VISIBLE })
        assertTrue(Interactors.cacheManager.groupclassExampleExpanded)
        a.vExampleLink.performClick()
        // The example link leaves the app as an intent, which AppHost records in outside.
        assertTrue(host.waitUntil { host.outside.any { it.dataString == "https://help.app.example/group-classes/example" } })

        // clear all, then pull to refresh brings the list back
        a.vFilters.findViewById<View>(R.id.vClearAll).performClick()
        apply(a)
        assertTrue(host.waitUntil { "Job interviews" in titles(a) })
        val refresher = a.findViewById<SwipeRefreshLayout>(R.id.refresher)
        // SwipeRefreshLayout keeps its listener in the private mListener field. Calling onRefresh
        // on it runs the same code a pull gesture would, without simulating touch.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresher) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
        // Five titles and a visible list show that the refresh reloaded the default listing after
        // the empty state.
        assertTrue(host.waitUntil { titles(a).size == 5 && a.vClasses.visibility == View.VISIBLE })
    }

    @Test
    fun reservesCancelsAndJoinsByTheClassState() {
        val a = openGroupClasses()
        assertTrue(host.waitUntil { titles(a).isNotEmpty() })

        val free = card(a, "Ordering at a restaurant")
        // An unreserved class offers Reserve. After the click the button text flips, and the
        // server must list id 3 as reserved.
        assertEquals("Reserve", free.button().text.toString())
        free.button().performClick()
        assertTrue(host.waitUntil { free.button().text == "Cancel class" })
        assertTrue(reservedOnServer(3))

        val booked = card(a, "Job interviews")
        assertEquals("Cancel class", booked.button().text.toString())
        booked.button().performClick()
        assertTrue(host.waitUntil { booked.button().text == "Reserve" })
        // Cancelling flips the button back, and id 2 must no longer be among the server's
        // reservations.
        assertFalse(reservedOnServer(2))

        // the class starting in five minutes is in its joining window
        val now = card(a, "Talking about your week")
        assertEquals("Join", now.button().text.toString())
        now.button().performClick()
        // Join opens the classroom outside the app, and the recorded intent's data must contain
        // group/1.
        assertTrue(host.waitUntil { host.outside.any { it.dataString?.contains("group/1") == true } })
    }

    // rules: the joining window, a full class, the monthly limit (409), an inverted time range
    @Test
    fun joinWindowFullClassLimitAndTimeRange() {
        val a = openGroupClasses()
        assertTrue(host.waitUntil { titles(a).isNotEmpty() })
        // reserved but a day away: no join yet, even after the timer has ticked
        val tick = a.adapter.field<java.util.TimerTask>("timer")
        val since = System.currentTimeMillis()
        assertTrue(host.waitUntil { tick.scheduledExecutionTime() > since })
        assertEquals("Cancel class", card(a, "Job interviews").button().text.toString())

        // learner may take 4 a month and has taken 2
        card(a, "Ordering at a restaurant").button().performClick()
        assertTrue(host.waitUntil { reservedOnServer(3) })
        card(a, "Telling stories").button().performClick()
        assertTrue(host.waitUntil { reservedOnServer(5) })
        val over = card(a, "Weekend plans")
        over.button().performClick()
        // The rejected reservation shows a toast. The card returns to an enabled Reserve button,
        // and no reservation for id 6 exists on the server.
        assertTrue(host.texts().toString(), host.shows("toast: Something went wrong. Please try again."))
        assertTrue(host.waitUntil { over.button().text == "Reserve" && over.button().isEnabled })
        assertFalse(reservedOnServer(6))

        // a full class cannot be reserved; "10:00" to "09:00" drops the time bounds
        a.vType.setCheckedPosition(1)
        // A from position of 10 and a to position of 9 make an inverted range. With the type set
        // to all, six titles are expected, one more than the default five.
        a.findViewById<Spinner>(R.id.spinner_from).setSelection(10)
        a.findViewById<Spinner>(R.id.spinner_to).setSelection(9)
        apply(a)
        assertTrue(host.waitUntil { titles(a).size == 6 })
        // The full class is listed, but its button is disabled.
        assertFalse(card(a, "Phrasal verbs").button().isEnabled)
    }
}
