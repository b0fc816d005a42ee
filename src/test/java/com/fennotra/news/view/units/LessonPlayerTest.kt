package com.fennotra.news.view.units

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import apphost.AppHost
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.Vars.EActivityType
import com.fennotra.news.view.activities.MemoryGameFragment
import com.fennotra.news.view.activities.ResourceFragment
import com.fennotra.news.view.activities.WordScrambleFragment
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import android.app.job.JobScheduler
import com.fennotra.news.datalayer.UserExperienceService
import com.fennotra.news.mixin.NetworkHelper
import com.fennotra.news.mixin.RxBusSubscriber
import com.fennotra.news.model.ExperienceJobFinished
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The learner's lesson "A new job" (unit "Work and the office": wordscramble, memorygame, quiz), opened from home. */
@RunWith(RobolectricTestRunner::class)
class LessonPlayerTest {
    private val host = AppHost()

    @After
    fun close() {
        NetworkHelper.isOnline = true
        host.close()
    }

    private fun openLesson(): ActivitySequenceActivity {
        host.tapUnitOnHome("Work and the office")
        return host.waitFor(ActivitySequenceActivity::class.java)
    }

    /** The server's record of the activities done in lesson [resId] of the learner's units. */
    private fun serverActivities(resId: String) = host.serverGet("tracks")
        .jsonObject["tracks"]!!.jsonArray.flatMap { it.jsonObject["lessons"]!!.jsonArray }.map { it.jsonObject }
        .first { it["resource"]!!.jsonObject["_id"]!!.jsonPrimitive.content == resId }["activities"]!!.jsonArray.map { it.jsonObject }

    private fun Map<String, kotlinx.serialization.json.JsonElement>.int(k: String) = this[k]!!.jsonPrimitive.content.toInt()

    @Test
    fun playsStepsStoresAndReportsEachThenOffersTheNextLesson() {
        val asa = openLesson()
        val step1 = asa.getString(Utility.getTitleStringIdForActivityType(EActivityType.WORDSCRAMBLE))
        assertTrue(host.texts().toString(), host.shows("A new job") && host.shows("1. $step1"))

        assertTrue(host.startStep(asa) is WordScrambleFragment)
        asa.finishCurrentActivity(3, 1, EActivityType.WORDSCRAMBLE)
        val stored = AppController.get().dataHelper.getLesson("r-new-job")!!.activities
        assertEquals(listOf(3 to 4), stored.map { it!!.correctAnswers to it.totalAnswers })
        check(host.waitUntil { host.runStartedServices(); serverActivities("r-new-job").size == 1 })
        assertEquals(3, serverActivities("r-new-job")[0].int("correct_answers"))
        assertTrue(host.shows("75%"))

        assertTrue(host.startStep(asa) is MemoryGameFragment)
        asa.finishCurrentActivity(2, 0, EActivityType.MEMORYGAME)

        // reading comprehension: the first question runs out of strikes, the others are answered right
        val rf = host.startStep(asa) as ResourceFragment
        val n = asa.quizzes!!.size
        host.playQuiz(rf, n)
        check(host.waitUntil { host.runStartedServices(); serverActivities("r-new-job").size == 3 }) { host.texts().toString() }
        assertEquals(n - 1, serverActivities("r-new-job")[2].int("correct_answers"))
        assertEquals(n, serverActivities("r-new-job")[2].int("total_answers"))

        // the lesson is finished once: "Next lesson" is offered
        val next = asa.findViewById<TextView>(R.id.nextLesson)
        check(host.waitUntil { next.isShown }) { host.texts().toString() }
        assertEquals(arrayListOf("r-new-job"), asa.peek<ArrayList<String>>("finishedLessons"))
    }

    @Test
    fun lessonToolsShowSummaryInstructionsWordsAndTranslator() {
        val asa = openLesson()
        val ws = host.startStep(asa)
        val menu = asa.findViewById<Toolbar>(com.premier.android.R.id.vBottomBar).menu

        menu.performIdentifierAction(R.id.menu_summary, 0)
        assertTrue(host.texts().toString(), host.shows("A short article about a new job."))
        menu.performIdentifierAction(R.id.menu_instructions, 0)
        assertTrue(host.shows((ws as WordScrambleFragment).getActivityDescription(asa)))
        menu.performIdentifierAction(R.id.menu_words_list, 0)
        assertTrue(host.texts().toString(), host.shows("look forward to"))

        menu.performIdentifierAction(R.id.menu_translate, 0)
        var translate: GoogleTranslateFragment? = null
        check(host.waitUntil { translate = asa.supportFragmentManager.fragments.filterIsInstance<GoogleTranslateFragment>().firstOrNull(); translate?.view != null })
        assertTrue(translate!!.requireView().findViewById<EditText>(R.id.inputText).isShown)
    }

    @Test
    fun stepFinishedOfflineIsQueuedAndSentWhenBackOnline() {
        val asa = openLesson()
        host.startStep(asa)
        NetworkHelper.isOnline = false
        asa.finishCurrentActivity(2, 1, EActivityType.WORDSCRAMBLE)
        host.runStartedServices()
        // kept on the device, a sync job waits for the network, nothing reached the server
        assertEquals(1, AppController.get().dataHelper.getAllUserExperience().size)
        val jobs = asa.getSystemService(JobScheduler::class.java).allPendingJobs
        assertTrue(jobs.map { it.service.className }.contains(UserExperienceService::class.java.name))
        assertEquals(0, serverActivities("r-new-job").size)

        // back online: leaving the lesson, home sends what was kept and announces the end of the sync
        var announced = false
        RxBusSubscriber().subscribe(ExperienceJobFinished::class) { announced = true }
        NetworkHelper.isOnline = true
        asa.finish()
        host.waitFor(LearnerHomeActivity::class.java)
        check(host.waitUntil { host.runStartedServices(); announced }) { host.texts().toString() }
        assertEquals(listOf(2 to 3), serverActivities("r-new-job").map { it.int("correct_answers") to it.int("total_answers") })
        assertEquals(0, AppController.get().dataHelper.getAllUserExperience().size)
    }
}
