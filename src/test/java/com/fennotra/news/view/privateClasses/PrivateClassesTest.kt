/*
 * Runs the private-classes screens end to end under Robolectric through an AppHost that signs in,
 * waits for activities, polls conditions, reads the visible texts and calls the server API
 * directly. Each test reaches PrivateClassesTabActivity from the drawer, a home button or a deep
 * link. It then acts on rows of the three tabs' recyclers and checks both the UI and the server's
 * JSON. The row helpers scroll each adapter position into view and poll until a matching item view
 * is bound, because lists load asynchronously. PrivateClassFilters keeps the chosen day between
 * screens and is reset before each test; bookAt13 must run before fillAndBook to reach a booked
 * class.
 */
package com.fennotra.news.view.privateClasses

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import apphost.AppHost
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.view.activities.field
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.learnerHome.api
import com.fennotra.news.view.units.GuideActivity
import com.fennotra.news.view.units.all
import com.google.android.material.chip.ChipGroup
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate
import java.time.ZoneOffset
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivateClassesTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own host, and
     * close() ends it afterwards.
     */
    private val host = AppHost()

    @Before
    fun fresh() {
        // PrivateClassFilters is reached through its class name, so without this reset the day
        // moved to by bookAt13 in one test would still be chosen in the next.
        PrivateClassFilters.reset()
    }

    @After
    fun close() = host.close()

    /** Signed in as the learner, the private classes screen opened from the drawer. */
    private fun openFromDrawer(): PrivateClassesTabActivity {
        host.signIn("learner@example.com", "learner123")
        val home = host.waitFor(LearnerHomeActivity::class.java)
        // Fires the drawer's private-classes item as if it were tapped, without opening the
        // drawer.
        home.findViewById<NavigationView>(R.id.vNavLayout).menu.performIdentifierAction(R.id.sidenav_classes_private, 0)
        return host.waitFor(PrivateClassesTabActivity::class.java)
    }

    private fun PrivateClassesTabActivity.pager() = findViewById<ViewPager>(R.id.vViewPager)
    /**
     * Tab 0 is My classes, 1 the teachers list and 2 feedback; the !! throws if the index has no
     * tab.
     */
    private fun PrivateClassesTabActivity.selectTab(i: Int) = findViewById<TabLayout>(R.id.vSlidingTabs).getTabAt(i)!!.select()
    /**
     * Takes the first attached fragment of type F; requireView throws while that fragment has no
     * view yet.
     */
    private inline fun <reified F : Fragment> PrivateClassesTabActivity.tabView(): View =
        supportFragmentManager.fragments.filterIsInstance<F>().first().requireView()
    /**
     * Any exception while reading the credits view becomes null, so a waitUntil polling this keeps
     * trying instead of failing.
     */
    private fun PrivateClassesTabActivity.credits(): String? = runCatching { vCreditsText.text.toString() }.getOrNull()

    private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
     */
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** The row of [recycler] (scrolled into view) that [match]es, once loaded. */
    private fun row(recycler: RecyclerView, match: (View) -> Boolean): View {
        var found: View? = null
        // The whole scan is repeated until a row matches; with no adapter the item count is taken
        // as 0 and the pass finds nothing.
        check(host.waitUntil {
            for (i in 0 until (recycler.adapter?.itemCount ?: 0)) {
                // Scrolling makes the RecyclerView bind the holder for that position; the short
                // inner wait gives it a layout pass to do so.
                recycler.scrollToPosition(i)
                host.waitUntil(2000) { recycler.findViewHolderForAdapterPosition(i) != null }
                // A position whose holder is still unbound after the wait is skipped on this pass
                // and tried again on the next.
                val v = recycler.findViewHolderForAdapterPosition(i)?.itemView ?: continue
                if (match(v)) { found = v; break }
            }
            found != null
        }) { "no such row; shows: ${host.texts()}" }
        // check returns only when waitUntil saw a match, so found is set here.
        return found!!
    }

    private fun classRow(tabs: PrivateClassesTabActivity, teacher: String, match: (View) -> Boolean = { true }) =
        row(tabs.tabView<MyClassesFragment>().findViewById(R.id.vClassesList)) {
            // Rows are told apart by the label built from the teacher's name; with the default
            // match the first such row is taken.
            it.text(R.id.vTeacherName) == "Private class with $teacher" && match(it)
        }

    /** Waits (up to 15 s, the server may be slow on a busy machine) until the screen, its dialog or a toast shows [text]. */
    private fun sees(text: String) = host.waitUntil { host.texts().any { it.contains(text, ignoreCase = true) } }

    /**
     * The signed-in user's token, so the direct API calls see the same account as the app.
     */
    private fun token() = Interactors.cacheManager.userToken
    /**
     * The list endpoint wraps the classes in a "results" array; the !! fails the test if that key
     * is missing.
     */
    private fun serverClasses(): List<JsonObject> =
        host.api(token(), "GET", "api/v0/private-classes").jsonObject["results"]!!.jsonArray.map { it.jsonObject }
    /**
     * For a JSON string this gives the text without quotes; a missing key or a non-primitive value
     * throws.
     */
    private fun JsonObject.str(key: String) = this[key]!!.jsonPrimitive.content

    // my scheduled classes, credits in the toolbar, join when it is time, the summary of a later class
    @Test
    fun myClassesShowsScheduleCreditsJoinAndSummary() {
        val tabs = openFromDrawer()
        // The pager holds three tabs, and the drawer entry opens on the first one, My classes.
        assertEquals(3, tabs.pager().adapter!!.count)
        assertEquals(0, tabs.pager().currentItem)
        // 8 is the learner's balance before any test changes it.
        assertTrue(host.waitUntil { tabs.credits() == "8" })

        val soon = classRow(tabs, "Anna Baker") { it.shown(R.id.vJoin) }
        assertEquals("30 minute session", soon.text(R.id.vDuration))
        assertFalse(soon.shown(R.id.vCancelButton))
        soon.findViewById<View>(R.id.vJoin).performClick()
        // The join link is not opened but collected in host.outside, where an ACTION_VIEW intent
        // to the classroom is looked for.
        assertTrue(host.waitUntil { host.outside.any { it.action == Intent.ACTION_VIEW && it.dataString!!.contains("classroom") } })

        val cancelled = classRow(tabs, "Ben Carter") { it.text(R.id.vStatus) == "Canceled" }
        // A cancelled class offers no cancel button.
        assertFalse(cancelled.shown(R.id.vCancelButton))

        // Another row of the same teacher, one that shows the details button, opens the summary of
        // that later class.
        classRow(tabs, "Ben Carter") { it.shown(R.id.vDetailsButton) }.findViewById<View>(R.id.vDetailsButton).performClick()
        val summary = host.waitFor(PrivateClassSummaryActivity::class.java)
        assertTrue(host.texts().toString(), sees("Ben Carter"))
        assertTrue(sees("Past simple"))
        // The summary of a later class offers cancelling but not joining.
        assertTrue(summary.findViewById<View>(R.id.vCancelButton).visibility == View.VISIBLE)
        assertTrue(summary.findViewById<View>(R.id.vJoinButton).visibility == View.GONE)
    }

    /** Opens the cancel dialog of a row and returns its view. */
    private fun openCancel(tabs: PrivateClassesTabActivity, teacher: String): View {
        classRow(tabs, teacher) { it.shown(R.id.vCancelButton) }
            .findViewById<View>(R.id.vCancelButton).performClick()
        var dialog: android.app.Dialog? = null
        assertTrue(host.waitUntil {
            // The dialog is looked up by its fragment tag; the safe cast yields null until the
            // fragment is added, so the poll keeps waiting.
            dialog = (tabs.supportFragmentManager.findFragmentByTag("dialog") as? CancelClassDialog)?.dialog
            dialog?.isShowing == true
        })
        // The dialog's own window holds its views, so they are looked up from its decor view and
        // not from the activity.
        return dialog!!.window!!.decorView
    }

    // cancel a booked class; the 24 h refund rule on both sides, the reason, credits and the row
    @Test
    fun cancellingRefundsOnlyMoreThan24HoursAhead() {
        val tabs = openFromDrawer()
        assertTrue(host.waitUntil { tabs.credits() == "8" })

        // Ben's class in 10 h: no refund
        var dialog = openCancel(tabs, "Ben Carter")
        assertTrue(dialog.text(R.id.vRefundText).contains("less than 24 hours"))
        val cancel = dialog.findViewById<View>(R.id.vCancelClassButton)
        // Cancelling stays disabled until a reason is chosen.
        assertFalse(cancel.isEnabled)
        dialog.findViewById<View>(R.id.vDontWantTeacherRadio).performClick()
        assertTrue(host.waitUntil { cancel.isEnabled })
        cancel.performClick()
        // One user-cancelled class exists before the test (the cancelled row of the first test),
        // so a count of 2 means this cancellation reached the server.
        assertTrue(host.waitUntil { serverClasses().count { it.str("status") == "CANCELED_USER" } == 2 })
        // No refund: the balance stays at 8 both in UserInteractor and in the toolbar.
        assertTrue(host.waitUntil { UserInteractor.credits == 8 && tabs.credits() == "8" })
        // After cancelling, the row loses both its cancel and its details buttons.
        classRow(tabs, "Ben Carter") { !it.shown(R.id.vCancelButton) && it.text(R.id.vStatus) == "Canceled" && !it.shown(R.id.vDetailsButton) }
        assertEquals(2, serverClasses().count { it.str("status") == "CANCELED_USER" && it["teacher"]!!.jsonObject.str("name") == "Ben Carter" })

        // Carla's class in 48 h (45 min = 3 credits): refunded; "Other" needs a typed reason
        dialog = openCancel(tabs, "Carla Diaz")
        assertTrue(dialog.text(R.id.vRefundText), dialog.text(R.id.vRefundText).contains("3"))
        val cancel2 = dialog.findViewById<View>(R.id.vCancelClassButton)
        dialog.findViewById<View>(R.id.vOtherButton).performClick()
        assertTrue(host.waitUntil { dialog.shown(R.id.vOtherText) })
        // Picking "Other" shows the text field and disables cancelling again until a reason is
        // typed.
        assertFalse(cancel2.isEnabled)
        dialog.findViewById<EditText>(R.id.vOtherText).setText("Travelling")
        // Enabled right after setText, with no wait, so the text change is handled synchronously.
        assertTrue(cancel2.isEnabled)
        cancel2.performClick()
        assertTrue(host.texts().toString(), sees("Your credits have been returned."))
        // The refund of 3 credits on top of 8 gives 11.
        assertTrue(host.waitUntil { UserInteractor.credits == 11 && tabs.credits() == "11" })
        val carla = serverClasses().first { it["teacher"]!!.jsonObject.str("name") == "Carla Diaz" }
        assertEquals("CANCELED_USER", carla.str("status"))
        assertEquals("Travelling", carla.str("user_cancellation_reason"))
    }

    private fun teachersList(tabs: PrivateClassesTabActivity) = tabs.tabView<TeachersListFragment>().findViewById<RecyclerView>(R.id.vRecycler)
    private fun teacherCard(tabs: PrivateClassesTabActivity, name: String) = row(teachersList(tabs)) { it.text(R.id.vTeacherName) == name }
    private fun loadedNames(tabs: PrivateClassesTabActivity): List<String> {
        val list = teachersList(tabs)
        // Waits for the pull-to-refresh spinner to stop before reading; the result is not checked,
        // so names are read either way.
        host.waitUntil { tabs.tabView<TeachersListFragment>().findViewById<View>(R.id.vRefresher).let { r -> !(r as androidx.swiperefreshlayout.widget.SwipeRefreshLayout).isRefreshing } }
        // mapNotNull drops positions whose holder was not bound in time, so the list can be
        // shorter than the item count.
        return (0 until list.adapter!!.itemCount).mapNotNull { i ->
            list.scrollToPosition(i)
            host.waitUntil(2000) { list.findViewHolderForAdapterPosition(i) != null }
            list.findViewHolderForAdapterPosition(i)?.itemView?.text(R.id.vTeacherName)
        }
    }

    // find teachers for a length, a day and a time of day
    @Test
    fun findsTeachersForLengthDayAndTimeOfDay() {
        val tabs = openFromDrawer()
        tabs.selectTab(1)
        assertTrue(host.waitUntil { tabs.pager().currentItem == 1 })
        val view = tabs.tabView<TeachersListFragment>()
        // Waits until the list has loaded at least this card before the names are read.
        teacherCard(tabs, "Carla Diaz")
        // Sorted because only the set of teachers is checked, not their order.
        assertEquals(listOf("Anna Baker", "Ben Carter", "Carla Diaz"), loadedNames(tabs).sorted())
        assertTrue(teacherCard(tabs, "Anna Baker").findViewById<ChipGroup>(R.id.vTimeGroup).childCount > 0)

        // 60 minutes, at night only: Carla gives no 60-minute classes
        view.findViewById<View>(R.id.vFilterButton).performClick()
        // 60 minutes plus the night option; the teacher without 60-minute classes should drop out.
        view.findViewById<View>(R.id.v60min).performClick()
        view.findViewById<View>(R.id.vNight).performClick()
        (view.findViewById<View>(R.id.vApply) ?: tabs.window.decorView.findViewById(R.id.vApply)).performClick()
        // The chosen-length label is read after Apply, once the filter has been taken over.
        assertTrue(host.waitUntil { view.text(R.id.vChosenLength).contains("60") })
        // The night option is labelled "Evening" in the chosen-time text.
        assertEquals("Evening", view.text(R.id.vChosenTime))
        assertTrue(host.waitUntil { loadedNames(tabs).sorted() == listOf("Anna Baker", "Ben Carter") })
        // night is 17:00-23:00 (the device and the user are on UTC): Anna at 18:00, Ben at 20:00
        assertEquals(1, teacherCard(tabs, "Anna Baker").findViewById<ChipGroup>(R.id.vTimeGroup).childCount)
    }

    // no credits: the guide (no credits) reaches booking by link and sees the notice instead of times
    @Test
    fun withoutCreditsTheCardsShowTheNoticeInsteadOfTimes() {
        host.signIn("guide@example.com", "guide123")
        host.waitFor(GuideActivity::class.java)
        val tabs = host.launch(PrivateClassesTabActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("englishapp://app/a/b/book-class")).setClass(RuntimeEnvironment.getApplication(), PrivateClassesTabActivity::class.java))
        assertTrue(host.waitUntil { tabs.pager().currentItem == 1 })
        val card = teacherCard(tabs, "Anna Baker")
        assertTrue(card.shown(R.id.vNoCredits))
        assertEquals(0, card.findViewById<ChipGroup>(R.id.vTimeGroup).childCount)
    }

    // a teacher's profile, "more", and a time chip that opens the booking
    @Test
    fun teacherProfileShowsBioAndTimesAndAChipOpensBooking() {
        val tabs = openFromDrawer()
        tabs.selectTab(1)
        // The info area of the card opens the teacher's profile.
        teacherCard(tabs, "Anna Baker").findViewById<View>(R.id.vTeacherInfo).performClick()
        val profile = host.waitFor(TeacherProfileActivity::class.java)
        assertTrue(sees("Business English"))
        assertTrue(sees("London"))
        val more = profile.findViewById<View>(R.id.vAdditionalInfoContainer)
        // The toggle is compared with the state before the tap, so the test does not depend on
        // whether "more" starts open.
        val before = more.visibility == View.VISIBLE
        profile.findViewById<View>(R.id.vMoreButton).performClick()
        assertEquals(!before, more.visibility == View.VISIBLE)

        val days = profile.findViewById<RecyclerView>(R.id.vTimesRecycler)
        // Takes the first day row that has at least one time chip.
        val day = row(days) { it.findViewById<ChipGroup>(R.id.vTimeGroup).childCount > 0 }
        day.findViewById<ChipGroup>(R.id.vTimeGroup).getChildAt(0).performClick()
        val booking = host.waitFor(BookingClassActivity::class.java)
        // The booking screen gets the teacher as a Serializable extra under KEY_TEACHER.
        assertEquals("Anna Baker", (booking.intent.getSerializableExtra(BookingClassActivity.KEY_TEACHER) as com.fennotra.news.model.Teacher).name)
    }

    /** On the list (day after tomorrow), taps [teacher]'s 13:00 UTC chip and waits for the booking screen. */
    private fun bookAt13(tabs: PrivateClassesTabActivity, teacher: String): BookingClassActivity {
        tabs.selectTab(1)
        val view = tabs.tabView<TeachersListFragment>()
        // Waits until the list has loaded before the day is moved.
        teacherCard(tabs, "Anna Baker")
        // the list opens on tomorrow (in the device's zone); the arrow moves to the day after (UTC, the learner's zone)
        repeat(3) { if (PrivateClassFilters.chosenDay < dayAfterTomorrow()) view.findViewById<View>(R.id.vDateRightButton).performClick() }
        assertEquals(dayAfterTomorrow(), PrivateClassFilters.chosenDay)
        // until that day's list is in the adapter, its placeholder rows still show the names of the day before
        var times = emptyList<String>()
        // Reads the adapter's data, not the views, so it polls until that day's times hold 13:00;
        // times keeps the last list read.
        assertTrue(host.waitUntil { times = loadedTimes(tabs, teacher); "${dayAfterTomorrow()}T13:00:00" in times })
        val card = teacherCard(tabs, teacher)
        // The chip index is the position of 13:00 among the sorted times, so chips must be in
        // ascending time order; with times 09:00 and 13:00 the chip at index 1 is tapped.
        card.findViewById<ChipGroup>(R.id.vTimeGroup).getChildAt(times.sorted().indexOf("${dayAfterTomorrow()}T13:00:00")).performClick()
        return host.waitFor(BookingClassActivity::class.java)
    }

    private fun loadedTimes(tabs: PrivateClassesTabActivity, teacher: String): List<String> {
        val adapter = teachersList(tabs).adapter as TeachersListAdapter
        // The adapter's private "teachers" list is read by reflection.
        val field = TeachersListAdapter::class.java.getDeclaredField("teachers").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(adapter) as List<com.fennotra.news.model.Teacher>).firstOrNull { it.name == teacher }?.times.orEmpty()
    }

    /**
     * Taken in UTC, the learner's zone, so it matches the day the list shows after bookAt13.
     */
    private fun dayAfterTomorrow() = LocalDate.now(ZoneOffset.UTC).plusDays(2).toString()

    /** Focus and topic, then the policy checkbox and Book. */
    private fun fillAndBook(booking: BookingClassActivity, topic: String) {
        booking.findViewById<View>(R.id.vConversation).performClick()
        booking.findViewById<EditText>(R.id.vTopicToReviewEdit).setText(topic)
        // Moves on to the step that holds the policy checkbox and the Book button.
        booking.findViewById<View>(R.id.vContinueButton).performClick()
        assertTrue(host.waitUntil { booking.findViewById<View>(R.id.vBookButton) != null })
        val book = booking.findViewById<View>(R.id.vBookButton)
        book.performClick() // policy not accepted: nothing is booked
        // Runs the main looper's pending work, so the first tap is handled before the box is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        // Checked directly, without a tap on the box.
        booking.findViewById<android.widget.CheckBox>(R.id.vReadPolicyChecker).isChecked = true
        book.performClick()
    }

    // book a class from a time chip; the new class is in My classes and the credits drop
    @Test
    fun bookingAClassAddsItToMyClassesAndSpendsCredits() {
        val tabs = openFromDrawer()
        // The number of classes before booking, to check that exactly one is added.
        val before = serverClasses().size
        val booking = bookAt13(tabs, "Ben Carter")
        fillAndBook(booking, "Job interview")
        host.waitFor(PrivateClassesTabActivity::class.java)
        // After booking the screen goes back to My classes.
        assertTrue(host.waitUntil { tabs.pager().currentItem == 0 })
        // The booking takes the balance from 8 to 6.
        assertTrue(host.waitUntil { UserInteractor.credits == 6 && tabs.credits() == "6" })
        classRow(tabs, "Ben Carter") { it.text(R.id.vStatus) == "Booked" }
        val booked = serverClasses()
        assertEquals(before + 1, booked.size)
        assertTrue(booked.any { it.str("topic") == "Job interview" && it.str("focus") == "Conversation" })
    }

    // errors: the teacher taken meanwhile (404) and the learner already busy then (409)
    @Test
    fun bookingConflictsShowTheirMessages() {
        val tabs = openFromDrawer()
        val booking = bookAt13(tabs, "Anna Baker")
        // meanwhile the learner books Anna at that time elsewhere
        host.api(token(), "POST", "appointment/schedule", form = mapOf("tutor_id" to "t-anna", "duration" to "30",
            "datetime" to "${dayAfterTomorrow()}T13:00:00", "focus" to "Conversation", "topics" to ""))
        // The topic is left empty; the earlier server booking is what decides the outcome.
        fillAndBook(booking, "")
        assertTrue(host.texts().toString(), sees("The teacher is no longer free at this time"))
        // On an error the booking screen stays open.
        assertTrue(host.top is BookingClassActivity)
        booking.finish()
        host.waitFor(PrivateClassesTabActivity::class.java)

        // Ben is free at 13:00 too, but the learner now has a class then
        val ben = bookAt13(tabs, "Ben Carter")
        fillAndBook(ben, "")
        assertTrue(host.texts().toString(), sees("You already have a class at this time"))
        assertTrue(host.top is BookingClassActivity)
    }

    private fun feedbackRows(tabs: PrivateClassesTabActivity) = tabs.tabView<ClassesFeedbackFragment>().findViewById<RecyclerView>(R.id.vRecycler)
    /**
     * The first appointment whose tutor_feedback is not JSON null; first throws if there is none.
     */
    private fun serverAppointment(): JsonObject =
        host.api(token(), "GET", "appointment/feedback").jsonObject["appointments"]!!.jsonArray.map { it.jsonObject }
            .first { it["tutor_feedback"] !is kotlinx.serialization.json.JsonNull }

    // read a teacher's feedback (marked read), rate it helpful with a comment (sent, then locked)
    @Test
    fun readingAndRatingFeedback() {
        val tabs = openFromDrawer()
        tabs.selectTab(2)
        assertTrue(host.waitUntil { tabs.pager().currentItem == 2 })
        // The feedback starts unread on the server.
        assertFalse(serverAppointment()["tutor_feedback"]!!.jsonObject["viewed"]!!.jsonPrimitive.boolean)
        // a cancelled class is labelled so, in white on a coloured background
        val cancelled = row(feedbackRows(tabs)) { it.shown(R.id.vStatus) }.findViewById<TextView>(R.id.vStatus)
        // The status label of a cancelled class reads the canceled string and has a background
        // set.
        assertEquals(tabs.getString(R.string.canceled), cancelled.text.toString())
        assertNotNull(cancelled.background)
        row(feedbackRows(tabs)) { it.text(R.id.vTeacherName).contains("Anna Baker") }.findViewById<View>(R.id.vFeedbackButton).performClick()
        val feedback = host.waitFor(FeedbackActivity::class.java)
        assertTrue(sees("Good work on past tenses"))
        assertTrue(sees("Practise describing your last trip."))
        // Opening the feedback marks it viewed on the server.
        assertTrue(host.waitUntil { serverAppointment()["tutor_feedback"]!!.jsonObject["viewed"]!!.jsonPrimitive.boolean })

        val submit = feedback.findViewById<View>(R.id.vSubmit)
        // Submitting stays disabled until a rating is picked.
        assertFalse(submit.isEnabled)
        feedback.findViewById<View>(R.id.vHelpfulRadio).performClick()
        assertTrue(host.waitUntil { submit.isEnabled })
        feedback.findViewById<EditText>(R.id.vAdditionalComment).setText("Very useful, thanks")
        submit.performClick()
        assertTrue(host.waitUntil { feedback.findViewById<View>(R.id.vFeedbackSubmitted).visibility == View.VISIBLE })
        // After submitting, the rating can no longer be changed.
        assertFalse(feedback.findViewById<View>(R.id.vHelpfulRadio).isEnabled)
        // The sent comment is shown back in the feedback text view.
        assertEquals("Very useful, thanks", feedback.findViewById<TextView>(R.id.vTeacherFeedbackText).text.toString())
        val sent = serverAppointment()["user_feedback"]!!.jsonObject
        assertTrue(sent["helpful"]!!.jsonPrimitive.boolean)
        assertEquals("Very useful, thanks", sent["comments"]!!.jsonPrimitive.content)
    }

    // ways in: home's "find a class" (tab 1) and "see schedule" (tab 0), links to each tab, the manifest routing
    @Test
    fun entriesSelectTheirTab() {
        host.signIn("learner@example.com", "learner123")
        val home = host.waitFor(LearnerHomeActivity::class.java)
        // The home's find button opens the teachers tab.
        home.findViewById<View>(R.id.vFindPrivateClassButton).performClick()
        var tabs = host.waitFor(PrivateClassesTabActivity::class.java)
        assertTrue(host.waitUntil { tabs.pager().currentItem == 1 })
        tabs.finish()
        // The see-schedule button opens My classes.
        host.waitFor(LearnerHomeActivity::class.java).findViewById<View>(R.id.vPrivateClassSeeSchedule).performClick()
        tabs = host.waitFor(PrivateClassesTabActivity::class.java)
        assertEquals(0, tabs.pager().currentItem)
        tabs.finish()
        host.waitFor(LearnerHomeActivity::class.java)

        val pm = RuntimeEnvironment.getApplication().packageManager
        for ((path, tab) in listOf("feedback" to 2, "book-class" to 1, "my-classes" to 0)) {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("englishapp://app/a/b/$path")).addCategory(Intent.CATEGORY_BROWSABLE)
            // resolveActivity checks the manifest routing: each browsable link must resolve to
            // this activity; path is the failure message.
            assertEquals(path, PrivateClassesTabActivity::class.java.name, pm.resolveActivity(link, 0)?.activityInfo?.name)
            // The link is launched with an explicit class, and its path alone picks the tab.
            tabs = host.launch(PrivateClassesTabActivity::class.java, link.setClass(RuntimeEnvironment.getApplication(), PrivateClassesTabActivity::class.java))
            assertTrue(path, host.waitUntil { tabs.pager().currentItem == tab })
            tabs.finish()
            // Waits until the finished screen is no longer on top before the next link; the result
            // is not checked.
            host.waitUntil { host.top !== tabs }
        }
    }

    // the policy link of the booking step opens the terms page in WebViewActivity
    @Test
    fun policyLinkOfTheBookingOpensTheTermsPage() {
        val booking = bookAt13(openFromDrawer(), "Ben Carter")
        // Only the focus is chosen; the topic is left empty.
        booking.findViewById<View>(R.id.vConversation).performClick()
        booking.findViewById<View>(R.id.vContinueButton).performClick()
        var box: TextView? = null
        // The policy checkbox exists only after Continue; on failure the screen's texts are shown.
        check(host.waitUntil { box = booking.findViewById(R.id.vReadPolicyChecker); box != null }) { host.texts().toString() }
        val text = box!!.text as android.text.Spanned
        // single() fails unless the checkbox text has exactly one clickable span.
        val link = text.getSpans(0, text.length, android.text.style.ClickableSpan::class.java).single()
        assertEquals("private class policy", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())
        // The span's onClick is called directly, standing for a tap on the link text.
        link.onClick(box!!)
        val page = host.waitFor(com.fennotra.news.view.WebViewActivity::class.java)
        var web: android.webkit.WebView? = null
        // The WebView is looked for anywhere in the new screen's view tree, as it may be nested.
        check(host.waitUntil { web = page.window.decorView.all().filterIsInstance<android.webkit.WebView>().firstOrNull(); web != null })
        // the learner's native language is Spanish
        assertEquals("https://www.app.example/terms?lang=es", org.robolectric.Shadows.shadowOf(web!!).lastLoadedUrl)
    }

    // after a booking is added on top, a row below it still opens its own class
    @Test
    fun afterABookingARowOpensItsOwnClass() {
        val tabs = openFromDrawer()
        // Waits until the cancelled row is loaded before booking.
        classRow(tabs, "Ben Carter") { it.text(R.id.vStatus) == "Canceled" }
        // The new booking is inserted above the existing rows, moving them down.
        fillAndBook(bookAt13(tabs, "Anna Baker"), "")
        host.waitFor(PrivateClassesTabActivity::class.java)
        classRow(tabs, "Anna Baker") { it.text(R.id.vStatus) == "Booked" }
        // The cancelled row is tapped after the rows have moved.
        classRow(tabs, "Ben Carter") { it.text(R.id.vStatus) == "Canceled" }.findViewById<View>(R.id.vTeacherInfoLayout).performClick()
        host.waitFor(PrivateClassSummaryActivity::class.java)
        // "E-mails" belongs to the cancelled row's class, so the summary is that row's own class
        // and not the one now at its old position.
        assertTrue(host.texts().toString(), sees("E-mails"))
    }

    // a cancelled class in the feedback list is marked and opens no feedback form
    @Test
    fun aCancelledClassOpensNoFeedbackForm() {
        val tabs = openFromDrawer()
        tabs.selectTab(2)
        // The cancelled class's row in the feedback list.
        val cancelled = row(feedbackRows(tabs)) { it.text(R.id.vTeacherName).contains("Ben Carter") }
        assertTrue(cancelled.shown(R.id.vStatus))
        cancelled.findViewById<View>(R.id.vFeedbackButton).performClick()
        // A poll that is true at once, just to let pending main-thread work run after the tap.
        host.waitUntil { true }
        // Still on the tabs: no feedback form was opened.
        assertTrue(host.top is PrivateClassesTabActivity)

        // pulled to refresh: the placeholder rows shown until the list is in again open nothing either, and fail in nothing
        val failures = ArrayList<Throwable>()
        val crashes = Thread.currentThread().uncaughtExceptionHandler
        // Uncaught exceptions on this thread are collected instead of crashing the test, so all of
        // them can be checked at the end.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> failures.add(e) }
        val refresher = tabs.tabView<ClassesFeedbackFragment>().findViewById<SwipeRefreshLayout>(R.id.vRefresher)
        // Calls SwipeRefreshLayout's private listener to start a refresh without a swipe gesture.
        refresher.field<SwipeRefreshLayout.OnRefreshListener>("mListener").onRefresh()
        val rows = feedbackRows(tabs)
        // Forces a measure and layout at the current size, so the rows shown during the refresh
        // become children to tap.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rows.height, View.MeasureSpec.EXACTLY))
        rows.layout(rows.left, rows.top, rows.right, rows.bottom)
        // Taps the feedback button of every row now laid out.
        for (i in 0 until rows.childCount) rows.getChildAt(i).findViewById<View>(R.id.vFeedbackButton).performClick()
        host.waitUntil { true }
        // The old handler is put back before asserting, so later failures are not collected here.
        Thread.currentThread().uncaughtExceptionHandler = crashes
        assertEquals(listOf<Throwable>(), failures)
        assertTrue(host.top is PrivateClassesTabActivity)
    }
}
