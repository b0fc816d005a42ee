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
import com.fennotra.news.view.activities.field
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import com.fennotra.news.mixin.Interactors
import java.util.Locale

/** The learner's lesson "A new job" (unit "Work and the office": wordscramble, memorygame, quiz), opened from home. */
@RunWith(RobolectricTestRunner::class)
class LessonPlayerTest {
    /**
     * Each test builds its own host, and close() shuts it down so the next test does not inherit
     * its activities, services or data.
     */
    private val host = AppHost()

    /**
     * Captured before any test switches to Spanish, so close() can put the device locale back.
     */
    private val deviceLocale = Locale.getDefault()

    @After
    fun close() {
        // The network flag and the default locale are process-wide, so they are reset before the
        // host closes. Otherwise the next test could start offline or in Spanish.
        NetworkHelper.isOnline = true
        Locale.setDefault(deviceLocale)
        host.close()
    }

    /** Starts each step of lesson [resId] in turn, ends it with one right answer, and lets the device send the results. */
    private fun finishLesson(asa: ActivitySequenceActivity, resId: String, vararg steps: EActivityType) {
        // Steps are given in the order the lesson plays them. Each is finished with 1 correct and
        // 0 wrong, so each is stored as 1 of 1.
        steps.forEachIndexed { i, type ->
            host.startStep(asa)
            asa.finishCurrentActivity(1, 0, type)
            // Started services run on every poll so queued results get a chance to go out. Step i
            // counts as sent once the server holds i + 1 activities for the lesson.
            check(host.waitUntil { host.runStartedServices(); serverActivities(resId).size > i }) { host.texts().toString() }
        }
    }

    /** Waits for the "Next lesson" button of the lesson's result panel and returns it. */
    private fun nextLessonButton(asa: ActivitySequenceActivity): View {
        var next: View? = null
        // isShown skips a nextLesson view that is in the hierarchy but hidden, so the result panel
        // must actually be on screen.
        check(host.waitUntil { next = asa.window.decorView.all().firstOrNull { it.id == R.id.nextLesson && it.isShown }; next != null }) { host.texts().toString() }
        return next!!
    }

    private fun openLesson(): ActivitySequenceActivity {
        host.tapUnitOnHome("Work and the office")
        return host.waitFor(ActivitySequenceActivity::class.java)
    }

    /** The server's record of the activities done in lesson [resId] of the learner's units. */
    private fun serverActivities(resId: String) = host.serverGet("tracks")
        .jsonObject["tracks"]!!.jsonArray.flatMap { it.jsonObject["lessons"]!!.jsonArray }.map { it.jsonObject }
        .first { it["resource"]!!.jsonObject["_id"]!!.jsonPrimitive.content == resId }["activities"]!!.jsonArray.map { it.jsonObject }

    /**
     * The text content is parsed, so a JSON number and a numeric string give the same Int.
     * Non-numeric content throws NumberFormatException.
     */
    private fun Map<String, kotlinx.serialization.json.JsonElement>.int(k: String) = this[k]!!.jsonPrimitive.content.toInt()

    @Test
    fun playsStepsStoresAndReportsEachThenOffersTheNextLesson() {
        val asa = openLesson()
        val step1 = asa.getString(Utility.getTitleStringIdForActivityType(EActivityType.WORDSCRAMBLE))
        // Step titles on the lesson screen are numbered from 1.
        assertTrue(host.texts().toString(), host.shows("A new job") && host.shows("1. $step1"))

        assertTrue(host.startStep(asa) is WordScrambleFragment)
        // 3 correct and 1 wrong give 3 of 4 answers, which the lesson shows as 75%.
        asa.finishCurrentActivity(3, 1, EActivityType.WORDSCRAMBLE)
        val stored = AppController.get().dataHelper.getLesson("r-new-job")!!.activities
        // This is checked right after finishing, with no wait, so the device copy must be written
        // before any upload.
        assertEquals(listOf(3 to 4), stored.map { it!!.correctAnswers to it.totalAnswers })
        check(host.waitUntil { host.runStartedServices(); serverActivities("r-new-job").size == 1 })
        assertEquals(3, serverActivities("r-new-job")[0].int("correct_answers"))
        assertTrue(host.shows("75%"))

        assertTrue(host.startStep(asa) is MemoryGameFragment)
        asa.finishCurrentActivity(2, 0, EActivityType.MEMORYGAME)

        // reading comprehension: the first question runs out of strikes, the others are answered right
        val rf = host.startStep(asa) as ResourceFragment
        // The question count is read from the activity, so the quiz play follows however many
        // questions the lesson has.
        val n = asa.quizzes!!.size
        host.playQuiz(rf, n)
        check(host.waitUntil { host.runStartedServices(); serverActivities("r-new-job").size == 3 }) { host.texts().toString() }
        // Index 2 is the third activity, the quiz. Its first question was lost on strikes, so it
        // has n - 1 correct out of n.
        assertEquals(n - 1, serverActivities("r-new-job")[2].int("correct_answers"))
        assertEquals(n, serverActivities("r-new-job")[2].int("total_answers"))

        // the lesson is finished once: "Next lesson" is offered and opens the unit's following lesson
        val next = nextLessonButton(asa)
        // The lesson is recorded as finished once, not once per step.
        assertEquals(arrayListOf("r-new-job"), asa.field<ArrayList<String>>("finishedLessons"))
        next.performClick()
        val nextStep1 = asa.getString(Utility.getTitleStringIdForActivityType(EActivityType.TIMESTAMPQUIZ))
        check(host.waitUntil { host.texts().contains("A team call") && host.texts().contains("1. $nextStep1") }) { host.texts().toString() }
        // The next lesson opens in the same activity instance, not in a new screen.
        assertTrue(host.top === asa)
    }

    @Test
    fun rateTheAppOnEveryFourthFinishedLessonThenTheUnitsTestFollowsItsLastLesson() {
        val asa = openLesson()
        // The title takes the app name as its format argument, so it is built the same way the app
        // builds it.
        val rateTitle = asa.getString(R.string.rateVoxyTitle, asa.getString(R.string.app_name))
        // Starting at 2 makes this lesson the third finished and the following lesson the fourth.
        Interactors.cacheManager.finishedLessons = 2 // two lessons finished earlier on this device
        finishLesson(asa, "r-new-job", EActivityType.WORDSCRAMBLE, EActivityType.MEMORYGAME, EActivityType.READING_COMPREHENSION)
        nextLessonButton(asa).performClick()
        // the third finished lesson: no prompt
        assertFalse(host.texts().contains(rateTitle))
        // No prompt at three, but the counter still goes up.
        assertEquals(3, Interactors.cacheManager.finishedLessons)

        check(host.waitUntil { host.texts().contains("A team call") }) { host.texts().toString() }
        finishLesson(asa, "r-team-call", EActivityType.TIMESTAMPQUIZ, EActivityType.VOCABQUIZ, EActivityType.SENTENCE_MIX)
        // the fourth: the prompt shows and the count starts again; "Rate" opens the store page, the app counts as rated
        assertTrue(host.texts().toString(), host.shows(rateTitle))
        // On the fourth lesson the counter goes back to 0 instead of reaching 4.
        assertEquals(0, Interactors.cacheManager.finishedLessons)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // host.outside collects intents that leave the app. "Rate" must send one with a market
        // details URI.
        check(host.waitUntil { host.outside.any { it.data?.toString()?.startsWith("market://details?id=") == true } }) { host.outside.toString() }
        assertTrue(Interactors.cacheManager.isAppRated)

        // that was the unit's last lesson: "Next lesson" opens the unit's achievement test
        nextLessonButton(asa).performClick()
        host.waitFor(AchievementTestActivity::class.java)
    }

    @Test
    fun noRatePromptOnceTheAppIsRated() {
        val asa = openLesson()
        // Rated is set and the counter is at 3. Without the flag this lesson would be the fourth
        // and would bring up the prompt.
        Interactors.cacheManager.setAppRated(true)
        Interactors.cacheManager.finishedLessons = 3
        finishLesson(asa, "r-new-job", EActivityType.WORDSCRAMBLE, EActivityType.MEMORYGAME, EActivityType.READING_COMPREHENSION)
        nextLessonButton(asa)
        assertFalse(host.texts().contains(asa.getString(R.string.rateVoxyTitle, asa.getString(R.string.app_name))))
        // Once the app is rated, the counter is not advanced either, so it stays at 3.
        assertEquals(3, Interactors.cacheManager.finishedLessons)
    }

    // a lesson finished offline and opened again: "Yes" clears its progress and plays it from the start
    @Test
    fun aLessonFinishedOfflineStartsAgainOnYes() {
        val asa = openLesson()
        // Two steps are sent online, and the last one is finished offline, so the lesson ends with
        // its final result only on the device.
        finishLesson(asa, "r-new-job", EActivityType.WORDSCRAMBLE, EActivityType.MEMORYGAME)
        NetworkHelper.isOnline = false
        host.startStep(asa)
        asa.finishCurrentActivity(1, 0, EActivityType.READING_COMPREHENSION)
        // The same lesson is reopened with the unit title, the unit id taken from the first
        // launch's intent, and the lesson's resource id.
        val again = host.launch(ActivitySequenceActivity::class.java,
            ActivitySequenceActivity.newInstant(asa, "Work and the office", asa.intent.getStringExtra("id")!!, "r-new-job"))
        check(host.waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }) { host.texts().toString() }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // "Yes" brings back the first step's loading screen, the fragment tagged "loading".
        assertTrue(host.waitUntil { again.supportFragmentManager.findFragmentByTag("loading")?.view != null })
    }

    @Test
    fun lessonToolsShowSummaryInstructionsWordsAndTranslator() {
        val asa = openLesson()
        val ws = host.startStep(asa)
        // The bottom bar's id comes from a library module's R, not the app's.
        val menu = asa.findViewById<Toolbar>(com.premier.android.R.id.vBottomBar).menu
        val panes = listOf(R.id.menu_summary, R.id.menu_instructions, R.id.menu_words_list, R.id.menu_translate)
        // Pane order is summary, instructions, words list, translate. On the word scramble all
        // four are enabled.
        assertEquals(listOf(true, true, true, true), panes.map { menu.findItem(it).isEnabled })

        menu.performIdentifierAction(R.id.menu_summary, 0)
        assertTrue(host.texts().toString(), host.shows("A short article about a new job."))
        menu.performIdentifierAction(R.id.menu_instructions, 0)
        assertTrue(host.shows((ws as WordScrambleFragment).getActivityDescription(asa)))
        menu.performIdentifierAction(R.id.menu_words_list, 0)
        assertTrue(host.texts().toString(), host.shows("look forward to"))

        // translate on a Spanish device: the word typed goes to the server's translator and its answer is shown
        Locale.setDefault(Locale("es", "ES"))
        // The locale is switched to es-ES just before, so "meeting" is expected back as "reunión".
        menu.performIdentifierAction(R.id.menu_translate, 0)
        var translate: GoogleTranslateFragment? = null
        // The translate pane is a fragment added after the menu action, so it is polled until its
        // view exists.
        check(host.waitUntil { translate = asa.supportFragmentManager.fragments.filterIsInstance<GoogleTranslateFragment>().firstOrNull(); translate?.view != null })
        val input = translate!!.requireView().findViewById<EditText>(R.id.inputText)
        assertTrue(input.isShown)
        input.setText("meeting")
        translate!!.requireView().findViewById<View>(R.id.translate).performClick()
        val result = translate!!.requireView().findViewById<TextView>(R.id.translatedText)
        check(host.waitUntil { result.text.toString() == "reunión" }) { "translated: '${result.text}' ${host.texts()}" }
        // The locale is reset here, not only in close(), so the rest of this test runs under the
        // device locale.
        Locale.setDefault(deviceLocale)

        // the memory game greys out the panes its settings disable: word list and translate
        asa.finishCurrentActivity(3, 1, EActivityType.WORDSCRAMBLE)
        assertTrue(host.startStep(asa) is MemoryGameFragment)
        // The memory game disables the words list and translate panes only.
        assertEquals(listOf(true, true, false, false), panes.map { menu.findItem(it).isEnabled })

        // reading: each word of the lesson is a link in the article; tapping one opens the word list at that word
        asa.finishCurrentActivity(2, 0, EActivityType.MEMORYGAME)
        val rf = host.startStep(asa) as ResourceFragment
        // The reading step enables all four panes again, so the enabled state follows each step
        // and does not carry over.
        assertEquals(listOf(true, true, true, true), panes.map { menu.findItem(it).isEnabled })
        val web = rf.requireView().findViewById<WebView>(R.id.lessonWebview)
        var page = ""
        // The article is loaded with loadDataWithBaseURL, and the shadow keeps the data of the
        // last such call.
        check(host.waitUntil { page = shadowOf(web).lastLoadDataWithBaseURL?.data ?: ""; page.isNotEmpty() })
        assertTrue(page, page.contains("<a href=\"string:deliver\" class=\"word\">deliver</a>"))
        // Word links use the "string:" scheme with the word after the colon. The web view client
        // takes them instead of navigating.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "string:deliver")
        assertTrue(host.texts().toString(), host.shows("to take something to a person or place"))
    }

    @Test
    fun stepFinishedOfflineIsQueuedAndSentWhenBackOnline() {
        val asa = openLesson()
        host.startStep(asa)
        NetworkHelper.isOnline = false
        // 2 correct and 1 wrong later reach the server as 2 of 3.
        asa.finishCurrentActivity(2, 1, EActivityType.WORDSCRAMBLE)
        // Services are run once while offline to show that they send nothing without the network.
        host.runStartedServices()
        // kept on the device, a sync job waits for the network, nothing reached the server
        assertEquals(1, AppController.get().dataHelper.getAllUserExperience().size)
        val jobs = asa.getSystemService(JobScheduler::class.java).allPendingJobs
        // The pending job must be the one backed by UserExperienceService.
        assertTrue(jobs.map { it.service.className }.contains(UserExperienceService::class.java.name))
        assertEquals(0, serverActivities("r-new-job").size)

        // back online: leaving the lesson, home sends what was kept and announces the end of the sync
        var announced = false
        // The subscription is made before going back online so the event cannot be missed.
        RxBusSubscriber().subscribe(ExperienceJobFinished::class) { announced = true }
        NetworkHelper.isOnline = true
        asa.finish()
        host.waitFor(LearnerHomeActivity::class.java)
        check(host.waitUntil { host.runStartedServices(); announced }) { host.texts().toString() }
        assertEquals(listOf(2 to 3), serverActivities("r-new-job").map { it.int("correct_answers") to it.int("total_answers") })
        // After a successful sync the device queue is empty.
        assertEquals(0, AppController.get().dataHelper.getAllUserExperience().size)
    }
}
