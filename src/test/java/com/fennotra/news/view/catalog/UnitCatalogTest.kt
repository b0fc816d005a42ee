/*
 * Drives the catalog screen under Robolectric the way a learner reaches it: sign in, tap the
 * catalog button on home, then check the three tabs, unit and course links, unit activation,
 * course enrolment, and starting, retaking and exploring course units. Rows are found by their
 * text. unitRow asks the unit ListView's adapter for every row view. row creates and binds a fresh
 * view holder for each RecyclerView position and flushes its data binding through bound, so rows
 * that are off screen can still be searched. Server state is set up or read back over HTTP with
 * the learner's seeded token, through the local api helper or host.api, so each test compares the
 * screen with what the server holds.
 */
package com.fennotra.news.view.catalog

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import apphost.AppHost
import apphost.texts
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.datalayer.CachedVoxyResource
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.learnerHome.api
import com.fennotra.news.mixin.Vars.EActivityType
import com.fennotra.news.view.activities.ResourceFragment
import com.fennotra.news.view.realMedia.RealMediaFragment
import com.fennotra.news.view.units.ActivitySequenceActivity
import com.fennotra.news.view.units.playQuiz
import com.fennotra.news.view.units.startStep
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class UnitCatalogTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    private fun openCatalog(): UnitCatalogActivity {
        // Home has to be on top before the catalog button can be found on it, so each test reaches
        // the catalog through the same sign-in and home path.
        host.signIn("learner@example.com", "learner123")
        host.waitFor(LearnerHomeActivity::class.java).findViewById<View>(R.id.vCatalogButton).performClick()
        return host.waitFor(UnitCatalogActivity::class.java)
    }

    /** The unit list's row for [name], drawn by the app's own adapter. */
    private fun unitRow(a: UnitCatalogActivity, name: String): View {
        // The row is lateinit because it is only assigned inside the waitUntil lambda. If the wait
        // gives up, check throws with the unit's name, so row is never read while unset.
        lateinit var row: View
        check(host.waitUntil {
            // The fragment and its list are looked up again on every try, since they may not exist
            // yet on the first ones. Each adapter position is drawn with getView and no recycled
            // view, and the first row whose texts contain the name is used.
            val list = a.supportFragmentManager.fragments.filterIsInstance<UnitCatalogFragment>().first()
                .requireView().findViewById<ListView>(com.premier.android.R.id.list)
            (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
                .firstOrNull { name in texts(it) }?.also { row = it } != null
        }) { "no unit $name" }
        return row
    }

    /** The course list's (or a course's unit list's) row holding [text]. */
    private fun row(rv: RecyclerView, text: String): RecyclerView.ViewHolder? {
        // The adapter's holder type is not known here. The cast lets createViewHolder and
        // bindViewHolder take the generic holder.
        @Suppress("UNCHECKED_CAST") val ad = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A new holder is made and bound for each position instead of being taken from the
        // RecyclerView, so rows not yet laid out are searched too. The result is null when no row
        // holds the text, and callers retry on that.
        return (0 until ad.itemCount).map { i -> ad.createViewHolder(rv, ad.getItemViewType(i)).also { ad.bindViewHolder(it, i); bound(it) } }
            .firstOrNull { h -> texts(h.itemView).any { it.contains(text) } }
    }

    /** Rows drawn off screen: their data binding runs now rather than on the next frame. */
    private fun bound(h: RecyclerView.ViewHolder) =
        androidx.databinding.DataBindingUtil.getBinding<androidx.databinding.ViewDataBinding>(h.itemView)?.executePendingBindings()

    /**
     * This finds the courses tab's list through the first CurriculumCatalogFragment. requireView
     * throws if that fragment's view has not been made yet.
     */
    private fun coursesList(a: UnitCatalogActivity): RecyclerView =
        a.supportFragmentManager.fragments.filterIsInstance<CurriculumCatalogFragment>().first()
            .requireView().findViewById(R.id.vCurriculumList)

    private fun openCourse(a: UnitCatalogActivity, name: String): CurriculumFragment {
        // Page index 2 is the Courses tab, in the order checked by the first test: Real media,
        // Units, Courses.
        a.findViewById<ViewPager>(R.id.vViewPager).currentItem = 2
        var h: RecyclerView.ViewHolder? = null
        // Retries until the courses list has a row for the name, and keeps the holder so its item
        // can be tapped.
        check(host.waitUntil { row(coursesList(a), name).also { h = it } != null }) { "no course $name" }
        h!!.itemView.findViewById<View>(R.id.vItem).performClick()
        lateinit var f: CurriculumFragment
        // The wait also needs the CurriculumFragment's view and a matching title, so a fragment
        // still being created, or one showing another course, is not returned.
        check(host.waitUntil {
            a.supportFragmentManager.fragments.filterIsInstance<CurriculumFragment>().firstOrNull()
                ?.takeIf { it.view != null && it.title == name }?.also { f = it } != null
        }) { "course $name did not open: ${host.texts()}" }
        return f
    }

    /**
     * Calls the test server directly with the learner's token, outside the app. When form is
     * given, it is written as a url-encoded body with the given method.
     */
    private fun api(path: String, method: String = "GET", form: String? = null): String {
        val c = URL(host.server.baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Token seed-token-learner")
        if (form != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        // For a status of 400 or more, the body is read from the error stream, because
        // HttpURLConnection's input stream throws there. A refusal's body is returned as text
        // instead.
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
    }

    private fun activeUnitIds(): Set<Int> {
        // Only each active progress's unit_id is kept. As a set, the order in which the server
        // lists them does not matter.
        val results = JSONObject(api("api/v0/users/101/unit-progresses?active=true")).getJSONArray("results")
        return (0 until results.length()).map { results.getJSONObject(it).getInt("unit_id") }.toSet()
    }

    @Test
    fun catalogHasThreeTabsAndACourseLinkOpensTheCourse() {
        val a = openCatalog()
        val pager = a.findViewById<ViewPager>(R.id.vViewPager)
        // This tab order fixes the page indices used in the rest of the file.
        assertEquals(listOf("Real media", "Units", "Courses"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
        // unitRow throws if the unit list never shows this unit, so the call also works as an
        // assertion.
        unitRow(a, "Food and cooking")

        // a course link whose id is not a number opens the courses tab and no course
        val bad = Intent(Intent.ACTION_VIEW, Uri.parse("englishapp://app/x/catalog/courses/travel")).setClass(a, UnitCatalogActivity::class.java)
        // The link's last path segment is not a number, yet the Courses tab is still selected. The
        // next link, with id 2, must also open that course's page, titled Travel English.
        assertEquals(2, host.launch(UnitCatalogActivity::class.java, bad).findViewById<ViewPager>(R.id.vViewPager).currentItem)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("englishapp://app/x/catalog/courses/2"))
            .setClass(a, UnitCatalogActivity::class.java)
        val linked = host.launch(UnitCatalogActivity::class.java, link)
        assertEquals(2, linked.findViewById<ViewPager>(R.id.vViewPager).currentItem)
        assertTrue(host.texts().toString(), host.waitUntil {
            linked.supportFragmentManager.fragments.filterIsInstance<CurriculumFragment>().any { it.title == "Travel English" }
        })
    }

    // a unit link selects the Units tab and brings the unit into view, once the list is in
    @Test
    fun unitLinkBringsTheUnitIntoView() {
        val a = openCatalog()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("englishapp://app/x/catalog/units/6")).setClass(a, UnitCatalogActivity::class.java)
        val linked = host.launch(UnitCatalogActivity::class.java, link)
        // The list is found once. The wait then needs unit 6 within the visible positions, so it
        // passes only when the list has scrolled the unit into view, not merely when it has
        // loaded.
        val list = linked.supportFragmentManager.fragments.filterIsInstance<UnitCatalogFragment>().first()
            .requireView().findViewById<ListView>(com.premier.android.R.id.list)
        assertTrue(host.waitUntil {
            (list.firstVisiblePosition..list.lastVisiblePosition).any { (list.adapter.getItem(it) as com.fennotra.news.model.Unit?)?.id == 6 }
        })
    }

    @Test
    fun activatesAUnitThenWithThreeActiveReplacesOne() {
        val a = openCatalog()
        // Activating a unit starts its lesson screen at once, and the server then reports units 1,
        // 2 and 3 active.
        unitRow(a, "Food and cooking").findViewById<View>(R.id.btn_skill_units_catalog_activate).performClick()
        host.waitFor(ActivitySequenceActivity::class.java)
        assertEquals(setOf(1, 2, 3), activeUnitIds())
        // Finishing the lesson screen goes back to the catalog, and the test goes on using the
        // same catalog activity.
        host.top.finish()
        host.waitFor(UnitCatalogActivity::class.java)

        unitRow(a, "Music and free time").findViewById<View>(R.id.btn_skill_units_catalog_activate).performClick()
        // With three units active, tapping a fourth opens a dialog that lists the active ones.
        // Seeing this title shows the dialog is up before it is looked up by its tag.
        assertTrue(host.texts().toString(), host.shows("Work and the office"))
        val dialog = a.supportFragmentManager.findFragmentByTag("TAG_DIALOG") as ActivateUnitDialogFragment
        dialog.binding.vFirstUnit.performClick()
        host.waitFor(ActivitySequenceActivity::class.java)
        // The set changes from 1, 2, 3 to 2, 3, 4: the unit picked as the dialog's first choice is
        // dropped and the tapped unit is added.
        assertEquals(setOf(2, 3, 4), activeUnitIds())
    }

    // error path: the server refuses the unit, as three became active since the list came in; the loading ends and nothing starts
    @Test
    fun aUnitTheServerRefusesEndsTheLoadingAndStartsNothing() {
        val a = openCatalog()
        // The button is taken from the list as it was loaded, before the server changes.
        val music = unitRow(a, "Music and free time").findViewById<View>(R.id.btn_skill_units_catalog_activate)
        // Activating unit 3 directly on the server brings the active count to three without the
        // screen knowing, so the request from the later tap is refused.
        host.api("seed-token-learner", "POST", "api/v0/units/3/unit-progresses/", json = "{}")
        music.performClick()
        val model = ViewModelProvider(a)[CurriculumViewModel::class.java]
        // The view model's loading flag returning to false shows that the refused request ended
        // the loading state.
        assertTrue(host.waitUntil { model.loading.value == false })
        assertEquals(setOf(1, 2, 3), activeUnitIds())
        // The active units are unchanged and the catalog is still on top, so no lesson screen was
        // opened.
        assertTrue(host.top is UnitCatalogActivity)
    }

    @Test
    fun coursesListAssignedAndMoreWithStatusIcons() {
        val a = openCatalog()
        a.findViewById<ViewPager>(R.id.vViewPager).currentItem = 2
        val rv = coursesList(a)
        assertTrue(host.waitUntil { row(rv, "Travel English") != null })
        // Every position is bound into a fresh holder, so that headers and course rows off screen
        // are included. Their texts are gathered to check both section titles and course names.
        val shown = (0 until rv.adapter!!.itemCount).flatMap { i ->
            rv.adapter!!.createViewHolder(rv, rv.adapter!!.getItemViewType(i)).also {
                @Suppress("UNCHECKED_CAST") (rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(it, i)
                bound(it)
            }.let { texts(it.itemView) }
        }
        assertTrue(shown.toString(), shown.containsAll(listOf("Assigned courses", "More courses", "Business English", "Exam preparation")))
        // createdFromResId, from Robolectric's drawable shadow, tells which drawable resource the
        // cover ImageView was given.
        val icon = { name: String ->
            org.robolectric.Shadows.shadowOf(row(rv, name)!!.itemView.findViewById<android.widget.ImageView>(R.id.vImageCover).drawable).createdFromResId
        }
        // The icon depends on the course's status: a star for Business English and a lock for
        // Travel English.
        assertEquals(R.drawable.ic_star, icon("Business English"))
        assertEquals(R.drawable.ic_lock, icon("Travel English"))
    }

    @Test
    fun viewsACourseAndEnrolls() {
        val a = openCatalog()
        val f = openCourse(a, "Travel English")
        val rv = f.requireView().findViewById<RecyclerView>(R.id.vRecycler)
        // the course's unit stays locked until the enrolment
        val start = { row(rv, "Travel plans")!!.itemView.findViewById<View>(R.id.vStartButton) }
        assertFalse(start().isEnabled)
        row(rv, "Enroll")!!.itemView.findViewById<View>(R.id.vEnrollButton).performClick()
        // The course record is polled on the server until its JSON text holds the enrolled status.
        assertTrue(host.waitUntil { JSONObject(api("api/v0/curricula/2")).toString().contains("\"status\":\"enrolled\"") })
        assertTrue(host.waitUntil { start().isEnabled })
        // Once enrolled, the unit's button is enabled and labelled Start.
        assertEquals("Start", (start() as TextView).text.toString())
    }

    // error path: the server refuses (409) and the screen says why
    @Test
    fun enrollRefusedShowsTheServersMessage() {
        val a = openCatalog()
        val f = openCourse(a, "Travel English")
        // The enrolment is made on the server after the course screen has loaded, so the app's own
        // enroll tap gets the 409 refusal.
        api("api/v0/curriculum-progresses", "POST", "curriculum=2")
        val rv = f.requireView().findViewById<RecyclerView>(R.id.vRecycler)
        val enroll = row(rv, "Enroll")!!.itemView.findViewById<View>(R.id.vEnrollButton)
        enroll.performClick()
        assertTrue(host.texts().toString(), host.shows("toast: You are already enrolled in this course"))
        // offline, the request fails with the generic message; after each failure enroll can be tapped again
        val course = (ViewModelProvider(a)[CurriculumViewModel::class.java].loadedCurriculum.value as VMResult.Success).data
        // With the server stopped, every request fails to connect, and the app then shows the
        // generic error string.
        host.server.stop()
        repeat(2) {
            assertTrue(host.waitUntil { course.isLoading.get() == false })
            // Toasts are counted before each tap so that the wait sees a new toast and not the one
            // from the round before.
            val toasts = ShadowToast.shownToastCount()
            enroll.performClick()
            assertTrue(host.waitUntil { ShadowToast.shownToastCount() > toasts })
            assertEquals(a.getString(R.string.error_something_wrong), ShadowToast.getTextOfLatestToast())
        }
    }

    // a second course unit tapped while the first is still being made active is ignored: the first one starts
    @Test
    fun aUnitTappedWhileAnotherIsActivatingLeavesTheFirstToStart() {
        // "Business calls" was begun, so it can be started too
        val trackId = JSONObject(api("api/v0/units/8/unit-progresses")).getJSONArray("results").getJSONObject(0).getString("track_id")
        // The track id comes from unit 8's progress. Posting its first activity of lesson offset 0
        // as completed is what makes the unit begun.
        host.api("seed-token-learner", "POST", "activity/complete", json = """{"track_id":"$trackId","lesson_offset":0,"activity_offset":0,"correct_answers":1,"total_answers":1}""")
        val a = openCatalog()
        val rv = openCourse(a, "Business English").requireView().findViewById<RecyclerView>(R.id.vRecycler)
        val first = row(rv, "Business basics")!!.itemView.findViewById<View>(R.id.vStartButton)
        val second = row(rv, "Business calls")!!.itemView.findViewById<View>(R.id.vStartButton)
        assertTrue(second.isEnabled)
        first.performClick()
        // Both taps happen without any wait, so the second lands while the first unit is still
        // being activated. The lesson screen's goal extra then names the unit that actually
        // started.
        second.performClick()
        assertEquals("Business basics", host.waitFor(ActivitySequenceActivity::class.java).intent.getStringExtra("goal"))
    }

    @Test
    fun startsACourseUnitAndMarksPassedLessonsOnReturn() {
        val a = openCatalog()
        val f = openCourse(a, "Business English")
        val rv = f.requireView().findViewById<RecyclerView>(R.id.vRecycler)
        row(rv, "Business basics")!!.itemView.findViewById<View>(R.id.vStartButton).performClick()
        val lesson = host.waitFor(ActivitySequenceActivity::class.java)
        // Starting a course unit activates it on the server, so unit id 7 joins the active set.
        assertTrue(7 in activeUnitIds())
        // the unit's next lesson, "A new job", is played through on the app's own lesson screen
        host.startStep(lesson)
        // Each step is started and then finished with its answer counts and type, in the lesson's
        // order: word scramble, then memory game.
        lesson.finishCurrentActivity(3, 1, EActivityType.WORDSCRAMBLE)
        host.startStep(lesson)
        lesson.finishCurrentActivity(2, 0, EActivityType.MEMORYGAME)
        // playQuiz answers every quiz question. The next-lesson control becoming visible shows the
        // lesson was completed.
        host.playQuiz(host.startStep(lesson) as ResourceFragment, lesson.quizzes!!.size)
        check(host.waitUntil { lesson.findViewById<TextView>(R.id.nextLesson).isShown }) { host.texts().toString() }
        lesson.finish()
        host.waitFor(UnitCatalogActivity::class.java)
        // the system hands the lesson screen's result back to the catalog (the host does not)
        shadowOf(a).receiveResult(lesson.intent, shadowOf(lesson).resultCode, shadowOf(lesson).resultIntent)
        assertTrue(host.waitUntil {
            val container = row(rv, "Business basics")?.itemView?.findViewById<ViewGroup>(R.id.vLessonsContainer) ?: return@waitUntil false
            // The row is bound afresh on every try. A passed lesson is marked by a compound
            // drawable on its lesson number, looked for in the container's child at index 1.
            container.childCount > 1 && container.getChildAt(1).findViewById<TextView>(R.id.vLessonNumber).compoundDrawables.any { it != null }
        })
    }

    // the unit's next lesson was saved for offline use from Real media before; the unit still starts
    @Test
    fun startsACourseUnitWhoseLessonWasSavedFromRealMedia() {
        val a = openCatalog()
        val media = a.supportFragmentManager.fragments.filterIsInstance<RealMediaFragment>().first()
            .requireView().findViewById<RecyclerView>(R.id.vExploreList)
        var saved: RecyclerView.ViewHolder? = null
        check(host.waitUntil { row(media, "A new job").also { saved = it } != null }) { "no real media A new job" }
        saved!!.itemView.findViewById<View>(R.id.save_button).performClick()
        // Saving stores a CachedVoxyResource with the lesson's id in the app's Realm. The wait
        // ends once it can be read back.
        assertTrue(host.waitUntil { AppController.get().realm.where(CachedVoxyResource::class.java).equalTo("id", "r-new-job").findFirst() != null })

        val f = openCourse(a, "Business English")
        row(f.requireView().findViewById(R.id.vRecycler), "Business basics")!!.itemView.findViewById<View>(R.id.vStartButton).performClick()
        val lesson = host.waitFor(ActivitySequenceActivity::class.java)
        assertTrue(host.texts().toString(), host.shows("A new job"))
        // The saved lesson is shown, and the lesson screen is started for this course unit, not
        // for the Real media item.
        assertEquals("Business basics", lesson.intent.getStringExtra("goal"))
    }

    // a finished course unit is retaken from its first lesson
    @Test
    fun retakesAFinishedCourseUnitFromItsFirstLesson() {
        val token = "seed-token-learner"
        val trackId = JSONObject(api("api/v0/units/7/unit-progresses")).getJSONArray("results").getJSONObject(0).getString("track_id")
        for (step in 0 until 3) {
            // The three activities of lesson offset 1 on unit 7's track are completed on the
            // server.
            host.api(token, "POST", "activity/complete", json = """{"track_id":"$trackId","lesson_offset":1,"activity_offset":$step,"correct_answers":1,"total_answers":1}""")
        }
        // its test passed: both questions right, the last one completes it
        for (key in listOf("w-deliver", "w-rarely")) host.api(token, "POST", "track/$trackId/test/answer", form = mapOf("string_key" to key, "correct" to "1", "complete" to "${key == "w-rarely"}"))
        val a = openCatalog()
        val f = openCourse(a, "Business English")
        val retake = row(f.requireView().findViewById(R.id.vRecycler), "Business basics")!!.itemView.findViewById<View>(R.id.vRetakeButton)
        // The retake button shows only because the unit was finished on the server beforehand.
        assertEquals(View.VISIBLE, retake.visibility)
        retake.performClick()
        host.waitFor(ActivitySequenceActivity::class.java)
        assertTrue(host.texts().toString(), host.shows("An office day"))
        val unit = JSONObject(api("api/v0/units/7/unit-progresses")).getJSONArray("results").getJSONObject(0)
        assertTrue(unit.getBoolean("active"))
        // On the server, retaking makes the unit active again and resets its completed lesson
        // count to 0.
        assertEquals(0, unit.getInt("completed_lessons_count"))
    }

    @Test
    fun exploresAFinishedLessonOfACourseUnit() {
        val a = openCatalog()
        val f = openCourse(a, "Business English")
        val rv = f.requireView().findViewById<RecyclerView>(R.id.vRecycler)
        // The lessons button expands the unit's lesson list inside its own row.
        row(rv, "Business basics")!!.itemView.findViewById<View>(R.id.vLessonsButton).performClick()
        var done: TextView? = null
        check(host.waitUntil {
            // Only a finished lesson's title gets a click listener, so the first title that has
            // one is the lesson to explore.
            val c = row(rv, "Business basics")!!.itemView.findViewById<ViewGroup>(R.id.vLessonsContainer)
            (0 until c.childCount).map { c.getChildAt(it).findViewById<TextView>(R.id.vLessonText) }.firstOrNull { it.hasOnClickListeners() }.also { done = it } != null
        }) { "no finished lesson shown" }
        done!!.performClick()
        val explore = host.waitFor(ActivitySequenceActivity::class.java)
        // Exploring opens the lesson screen with the explore flag set and Explore as its goal.
        assertTrue(explore.intent.getBooleanExtra("explore", false))
        assertEquals("Explore", explore.intent.getStringExtra("goal"))
    }
}
