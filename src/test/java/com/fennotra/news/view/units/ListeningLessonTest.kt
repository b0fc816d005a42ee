/*
 * Signs in as the guide account, selects the pager page that shows "Music and free time" and
 * starts that goal's lesson. It plays two steps with one right answer each and then the listening
 * quiz through the shared startStep and playQuiz helpers. It checks the server's record of the
 * lesson's activities and that the lesson ends cleanly.
 */
package com.fennotra.news.view.units

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import apphost.AppHost
import com.fennotra.news.R
import com.fennotra.news.mixin.Vars.EActivityType
import com.fennotra.news.view.activities.ResourceFragment
import com.fennotra.news.view.activities.field
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The guide user's unit "Music and free time": lesson "A song about the weekend" ends with listening comprehension. */
@RunWith(RobolectricTestRunner::class)
class ListeningLessonTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    @Test
    fun listeningComprehensionQuizIsPlayedWithStrikesAndReported() {
        host.signIn("guide@example.com", "guide123")
        val guide = host.waitFor(GuideActivity::class.java)
        val pager = guide.findViewById<ViewPager>(R.id.pager)
        // Two goal pages are expected before the page is searched.
        check(host.waitUntil { (pager.adapter?.count ?: 0) == 2 }) { host.texts().toString() }
        // Selects each index in turn and waits up to 3000 for the unit title; first throws if
        // neither page shows it.
        val page = (0 until 2).first { i ->
            pager.currentItem = i
            host.waitUntil(3000) { host.texts().contains("Music and free time") }
        }
        // Confirms the pager stayed on the found page and its Start button is visible before
        // tapping.
        check(host.waitUntil { pager.currentItem == page && guide.findViewById<View>(R.id.btn_start_lesson).isShown }) { host.texts().toString() }
        guide.findViewById<View>(R.id.btn_start_lesson).performClick()
        val asa = host.waitFor(ActivitySequenceActivity::class.java)
        host.startStep(asa)
        asa.finishCurrentActivity(1, 0, EActivityType.AUDIO_MATCH)
        host.startStep(asa)
        asa.finishCurrentActivity(1, 0, EActivityType.MEMORYGAME)

        val rf = host.startStep(asa) as ResourceFragment
        // Reads the private flag that puts the quiz in listening mode.
        assertTrue(rf.field<Boolean>("listening"))
        // the audio service is started and bound once the app's process is in front
        check(host.waitUntil { rf.field<Any?>("mService") != null }) { "music service not bound" }
        val n = asa.quizzes!!.size
        host.playQuiz(rf, n)
        // A local function, so each call reads the server again; it picks the lesson whose
        // resource _id matches.
        fun sent() = host.serverGet("tracks", "seed-token-guide").jsonObject["tracks"]!!.jsonArray
            .flatMap { it.jsonObject["lessons"]!!.jsonArray }.map { it.jsonObject }
            .first { it["resource"]!!.jsonObject["_id"]!!.jsonPrimitive.content == "r-song-weekend" }["activities"]!!.jsonArray.map { it.jsonObject }
        // Started services are run on each poll so that queued results reach the server; three
        // records means all steps were sent.
        check(host.waitUntil { host.runStartedServices(); sent().size == 3 }) { host.texts().toString() }
        // The first question ran out of strikes, so with n = 4 the server holds 3 of 4 correct.
        assertEquals(n - 1, sent()[2]["correct_answers"]!!.jsonPrimitive.content.toInt())
        assertEquals(n, sent()[2]["total_answers"]!!.jsonPrimitive.content.toInt())
        // the lesson has ended (its resource is deleted) and the listening step is closed without a crash
        check(host.waitUntil { !rf.isAdded && host.texts().contains("Lesson complete!") }) { host.texts().toString() }
    }
}
