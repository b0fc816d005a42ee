/*
 * Walks the needs-analysis flow for a seeded user whose sign-in starts at orientation: the module
 * pages of the tab activity, the personalizing screen and the plan overview, ending on the learner
 * home. UI actions go through click and pick, which perform the view's action and then call a
 * wait. Questions are located by adapter position in the RecyclerView of the resumed module
 * fragment. Results are checked on screen and by fetching progress 501 from the server with the
 * needs user's seed token and matching raw JSON substrings. One test edits server state first, so
 * sign-in goes straight to the plan.
 */
package com.fennotra.news.view.needsAnalysis

import android.graphics.drawable.ColorDrawable
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import apphost.AppHost
import com.fennotra.news.R
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class NeedsAnalysisTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    /** Asks the server as the needs-analysis user (seed token). */
    private fun api(method: String, path: String, body: String? = null): String {
        val c = URL(host.server.baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Token seed-token-needs")
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c.inputStream.bufferedReader().readText()
    }

    /**
     * The checks below match exact substrings of this JSON, so they depend on the server's key
     * order and compact output.
     */
    private fun progress() = api("GET", "api/v0/needs-analysis-progresses/501")

    private fun click(v: View) {
        v.performClick()
        // The condition holds at once, so this wait returns after its first check, and its result
        // is not used.
        host.waitUntil { true }
    }

    private fun startQuestionnaire(): NeedsAnalysisTabActivity {
        host.signIn("needs@example.com", "needs123")
        val orientation = host.waitFor(NeedsAnalysisOrientationActivity::class.java)
        assertTrue(host.texts().toString(), host.shows("Welcome, Nora!"))
        assertTrue(host.shows("See what the app offers you."))
        assertTrue(host.texts().toString(), host.shows("Group classes"))
        // The orientation list must show four items before Start is pressed.
        assertEquals(4, orientation.findViewById<RecyclerView>(R.id.orientation_recycler).adapter!!.itemCount)
        // Start on orientation must mark progress 601 complete on the server and open the
        // questionnaire tabs.
        click(orientation.findViewById(R.id.start))
        return host.waitFor(NeedsAnalysisTabActivity::class.java)
    }

    @Test
    fun orientationStartCompletesModuleOneAndOpensTheQuestionnaire() {
        startQuestionnaire()
        assertTrue(progress().contains("\"id\":601,\"is_complete\":true"))
        assertTrue(host.shows("Your goals"))
        assertTrue(host.shows("What is your main goal?"))
    }

    @Test
    fun orientationLoadFailureToastsAndCloses() {
        host.signIn("needs@example.com", "needs123")
        host.waitFor(NeedsAnalysisOrientationActivity::class.java)
        // a stale progress id the server no longer knows
        UserInteractor.naProgressId = 999
        // A fresh orientation activity reads the unknown id and fails to load. It must show the
        // connection toast and then finish itself.
        val again = host.launch(NeedsAnalysisOrientationActivity::class.java)
        assertTrue(host.texts().toString(), host.shows("Could not connect"))
        assertTrue(host.waitUntil { again.isFinishing || again.isDestroyed })
    }

    /** The holder view of question [i] on the page in front. */
    private fun question(tab: NeedsAnalysisTabActivity, i: Int): View {
        var view: View? = null
        check(host.waitUntil {
            // Only a resumed module fragment counts. Polls until its recycler has a holder at
            // position i, so rows that are not laid out are never returned.
            val page = tab.supportFragmentManager.fragments.filterIsInstance<NeedsAnalysisModuleFragment>().firstOrNull { it.isResumed }
            view = page?.view?.findViewById<RecyclerView>(R.id.recycler)?.findViewHolderForAdapterPosition(i)?.itemView
            view != null
        }) { "no question $i" }
        return view!!
    }

    private fun pick(spinnerHolder: View, text: String) {
        click(spinnerHolder.findViewById(R.id.spinner))
        // The spinner's choices appear in the latest dialog. The list is found by
        // android.R.id.list, or else as the first ListView in the dialog's view tree.
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(android.R.id.list)
            ?: (ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup).let { find(it, ListView::class.java)!! }
        // Rows are made with getView outside the list, so every item is compared, not only visible
        // ones. The index is that of the first row whose text1 equals [text].
        val i = (0 until list.adapter.count).first { list.adapter.getView(it, null, list).findViewById<TextView>(android.R.id.text1).text == text }
        list.performItemClick(list.adapter.getView(i, null, list), i, list.adapter.getItemId(i))
        host.waitUntil { true }
    }

    private fun <T : View> find(root: View, cls: Class<T>): T? {
        // Searches depth-first, checking the root before its children, and returns the first match
        // or null.
        if (cls.isInstance(root)) return cls.cast(root)
        if (root is ViewGroup) root.children.forEach { c -> find(c, cls)?.let { return it } }
        return null
    }

    private fun withText(root: View, text: String): View {
        fun walk(v: View): View? {
            // Text is trimmed before comparing, so labels with surrounding spaces still match. A
            // missing text throws IllegalStateException naming it.
            if (v is TextView && v.text.trim() == text) return v
            if (v is ViewGroup) v.children.forEach { c -> walk(c)?.let { return it } }
            return null
        }
        return checkNotNull(walk(root)) { "no \"$text\"" }
    }

    @Test
    fun answersEveryWidgetModuleByModuleAndOpensPersonalizing() {
        val tab = startQuestionnaire()

        // Next with the required questions left empty: the error shows and the page stays
        click(tab.findViewById(R.id.start))
        assertTrue(host.shows("This question is required."))
        assertEquals(Color.RED, (question(tab, 1).findViewById<View>(R.id.error_container).background as ColorDrawable).color)

        // module 2: radio with icons, searchable dropdown
        click(withText(question(tab, 0), "Travel"))
        pick(question(tab, 1), "Health care")
        // Answering both required questions hides the error text.
        assertEquals(View.GONE, tab.findViewById<View>(R.id.error_text).visibility)
        click(tab.findViewById(R.id.start))
        assertTrue(host.shows("Your interests"))
        // Moving on must store module 2's answers, with the dropdown choice appearing on the
        // server as this question/option pair.
        assertTrue(progress().contains("\"question_id\":11,\"option_id\":112"))

        // module 3: checkbox + chips, checkbox + sub-checkboxes, autocomplete chips, free text
        click(question(tab, 0).findViewById(R.id.checker))
        click(withText(question(tab, 0), "Listening"))
        // all but the first ticked: the first ("select all") is ticked and answered too
        click(withText(question(tab, 0), "Reading"))
        click(withText(question(tab, 0), "Grammar"))
        click(question(tab, 1).findViewById(R.id.checker))
        // Ticking question 1's checker reveals its sub-checkboxes, which are waited for before
        // they are clicked.
        assertTrue(host.waitUntil { question(tab, 1).findViewById<View>(R.id.subcheckers).visibility == View.VISIBLE })
        click(withText(question(tab, 1).findViewById(R.id.subcheckers), "Phone calls"))
        click(withText(question(tab, 1).findViewById(R.id.subcheckers), "E-mails"))
        pick(question(tab, 2), "Music")
        // The autocomplete choice is shown as a chip whose label ends in a remove mark.
        assertTrue(host.shows("Music | x"))
        question(tab, 3).findViewById<EditText>(R.id.text).setText("I work nights")
        click(tab.findViewById(R.id.start))

        // The last Next opens personalizing. By then every module 3 answer, including the free
        // text, must be on the server, and the plan overview follows.
        host.waitFor(PersonalizingActivity::class.java)
        val answers = progress()
        for (a in listOf("\"question_id\":12,\"option_id\":122", "\"question_id\":21,\"option_id\":212",
                "\"question_id\":22,\"option_id\":222", "\"question_id\":21,\"option_id\":211", "\"question_id\":22,\"option_id\":221", "\"question_id\":23,\"option_id\":232", "\"text\":\"I work nights\""))
            assertTrue(a, answers.contains(a))
        host.waitFor(NeedsAnalysisOverviewActivity::class.java)
    }

    @Test
    fun personalizedPlanShowsLevelUnitsHoursAndStartEntersTheApp() {
        // the questionnaire was answered on an earlier visit; only the plan is left
        for ((mp, module) in listOf(601 to 1, 602 to 2, 603 to 3)) api("PUT", "api/v0/module-progresses/$mp", "{\"module\":{\"id\":$module}}")
        host.signIn("needs@example.com", "needs123")
        host.waitFor(PersonalizingActivity::class.java)
        val plan = host.waitFor(NeedsAnalysisOverviewActivity::class.java)
        assertTrue(host.shows("YOUR PERSONAL PLAN"))
        assertTrue(host.shows("High beginner"))
        // Hours are shown with one decimal.
        assertEquals("2.0", plan.findViewById<TextView>(R.id.hours_text).text.toString())
        assertTrue(plan.findViewById<LinearLayout>(R.id.recommendations_container).childCount > 0)
        // No assigned card is shown for this user.
        assertEquals(View.GONE, plan.findViewById<View>(R.id.assigned_card).visibility)

        click(plan.findViewById(R.id.start))
        host.waitFor(LearnerHomeActivity::class.java)
        // Entering the app clears the stored progress id, and progress 604 must then be complete
        // on the server.
        assertNull(UserInteractor.naProgressId)
        assertTrue(progress().contains("\"id\":604,\"is_complete\":true"))
    }
}
