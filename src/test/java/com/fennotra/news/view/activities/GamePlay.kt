package com.fennotra.news.view.activities

import android.view.View
import android.widget.Button
import apphost.AppHost
import com.fennotra.news.R
import com.fennotra.news.view.units.ActivitySequenceActivity
import com.fennotra.news.view.units.all
import com.fennotra.news.view.units.serverGet
import com.fennotra.news.view.units.tapUnitOnHome
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Reads a field of a game fragment (its state is protected/private). */
@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T {
    // Walks up the superclasses because getDeclaredField sees only the class's own fields. The
    // first class that declares the name wins.
    var c: Class<*>? = javaClass
    while (c != null) {
        // runCatching is inline, so the return leaves field() directly. NoSuchFieldException is
        // caught and the search moves to the superclass.
        runCatching { return c!!.getDeclaredField(name).apply { isAccessible = true }.get(this) as T }
        c = c.superclass
    }
    error("no field $name")
}

/** Signs in as the learner, taps Start on the home card of [unitTitle], then Start on the lesson's current step. */
fun AppHost.startLessonFromHome(unitTitle: String, step: Boolean = true): ActivitySequenceActivity {
    tapUnitOnHome(unitTitle)
    return startStep(step)
}

/** On the lesson screen: taps Start on the step card that offers it. */
fun AppHost.startStep(tap: Boolean = true): ActivitySequenceActivity {
    val asa = waitFor(ActivitySequenceActivity::class.java)
    var button: View? = null
    check(waitUntil {
        // Only a shown, enabled start button counts, because hidden ones stay in the tree.
        button = asa.window.decorView.all().firstOrNull { it.id == R.id.btn_lesson_loading_activity_start && it.isShown && it.isEnabled }
        button != null
    }) {
        // This message is built only on timeout. It gives the fragments, the visibility of each
        // start button's parents, and the stored lesson's sizes.
        val frags = asa.supportFragmentManager.fragments.map { f -> "${f.javaClass.simpleName}(added=${f.isAdded},hidden=${f.isHidden},view=${f.view?.visibility}, kids=${f.childFragmentManager.fragments.map { it.javaClass.simpleName + "/" + it.view?.visibility }})" }
        val starts = asa.window.decorView.all().filter { it.id == R.id.btn_lesson_loading_activity_start }.map { b -> generateSequence(b) { it.parent as? View }.map { it.visibility }.toList() + b.isEnabled.toString() }
        "no step to start: finishing=${asa.isFinishing} ${texts()} frags=$frags starts=$starts lesson=${com.fennotra.news.AppController.get().dataHelper.getLesson("r-new-job")?.let { it.activities.size.toString() + "/" + it.activitySequence.size }}"
    }
    // With tap = false the caller chooses the step itself, for example through nextActivity.
    if (tap) button!!.performClick()
    return asa
}

/** The game in front, once it is of type [T] and has its words. */
inline fun <reified T : VoxyActivityFragment> AppHost.game(asa: ActivitySequenceActivity): T {
    var f: T? = null
    // A non-null view means the "current" fragment has created its views, so its fields and
    // buttons can be read.
    check(waitUntil { f = asa.supportFragmentManager.findFragmentByTag("current") as? T; f?.view != null }) {
        "${T::class.simpleName} not shown: ${texts()}"
    }
    return f!!
}

/** Waits until the lesson screen is back on its step list after a game ended. */
fun AppHost.waitGameEnded(asa: ActivitySequenceActivity) =
    check(waitUntil { asa.supportFragmentManager.findFragmentByTag("current")?.isAdded != true || asa.title == asa.getString(R.string.activity_results) }) { "game did not end: ${texts()}" }

/** What the server now answers for the learner's lesson [resId]: its recorded activities (correct_answers/total_answers). */
fun AppHost.serverActivities(resId: String): List<JsonObject> {
    fun JsonObject.res() = (this["resource"] as? JsonObject)?.get("_id")?.jsonPrimitive?.content
    // first throws if the server's tracks hold no lesson with this resource id.
    val lesson = get("tracks")["tracks"]!!.jsonArray.flatMap { it.jsonObject["lessons"]!!.jsonArray }.map { it.jsonObject }.first { it.res() == resId }
    return lesson["activities"]!!.jsonArray.map { it.jsonObject }
}

/** Lets the app's sync service run until the server holds [count] results for lesson [resId]; returns them. */
fun AppHost.waitSent(resId: String, count: Int): List<JsonObject> {
    // Started services are run on each poll, because under Robolectric they do not run by
    // themselves.
    check(waitUntil { runStartedServices(); serverActivities(resId).size >= count }) { "server got ${serverActivities(resId)}" }
    return serverActivities(resId)
}

fun AppHost.get(path: String): JsonObject = serverGet(path).jsonObject

fun JsonObject.int(key: String) = this[key]!!.jsonPrimitive.content.toInt()

/** The enabled letter/word button of [buttons] whose text is [text]. */
fun List<Button>.withText(text: String) = first { it.isEnabled && it.text.toString() == text }
fun List<Button>.notText(text: String) = first { it.isEnabled && it.text.toString() != text }

/** Plays a game of answer buttons (btn_answer_1..5) asking testStrings in turn: question 0 gets one wrong tap (a strike)
 *  before the right one, question 1 wrong taps until it is lost ([wrongToLose]), the others the right answer. */
fun AppHost.playAnswerButtons(f: VoxyActivityFragment, wrongToLose: Int) {
    val ids = listOf(R.id.btn_answer_1, R.id.btn_answer_2, R.id.btn_answer_3, R.id.btn_answer_4, R.id.btn_answer_5)
    val words = f.field<ArrayList<com.fennotra.news.model.VoxyString>>("testStrings")
    for (q in words.indices) {
        val word = words[q].text
        var buttons: List<Button> = emptyList()
        check(waitUntil {
            buttons = ids.mapNotNull { f.view?.findViewById<Button>(it) }.filter { it.isShown && it.isEnabled }
            // Waits until question q is current and its right answer is on an enabled button.
            f.currentQuestion == q && buttons.any { it.text.toString() == word }
        }) { "question $q ($word) not shown: ${texts()}" }
        val wrong = buttons.filter { it.text.toString() != word }
        // On question 0 one wrong tap, then the right one in the else branch.
        if (q == 0) wrong[0].performClick()
        // On question 1 only wrong taps are made: at most wrongToLose, fewer if there are fewer
        // wrong buttons.
        if (q == 1) wrong.take(wrongToLose).forEach { it.performClick() } else buttons.withText(word!!).performClick()
    }
}
