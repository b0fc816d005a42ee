package com.fennotra.news.view.units

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apphost.AppHost
import com.fennotra.news.R
import com.fennotra.news.view.activities.field
import com.fennotra.news.view.learnerHome.api
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import kotlinx.serialization.json.JsonElement

/**
 * This walks the tree depth-first, parent before children, and includes the view itself. Hidden
 * views are included too, so callers filter with isShown.
 */
internal fun View.all(): List<View> = if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)

/** Signs in as [email], waits for learner home and taps Start on the card of [unitTitle]. */
internal fun AppHost.tapUnitOnHome(unitTitle: String, email: String = "learner@example.com", password: String = "learner123") {
    signIn(email, password)
    val home = waitFor(LearnerHomeActivity::class.java)
    val list = home.findViewById<RecyclerView>(R.id.vUnitsList)
    var start: View? = null
    check(waitUntil {
        // Only cards that have a bound view holder are searched. A null adapter counts as zero
        // items, so the poll just keeps waiting.
        start = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .firstOrNull { it.findViewById<TextView>(R.id.vTitle).text == unitTitle }?.findViewById(R.id.vStartButton)
        start != null
    }) { "no card $unitTitle: ${texts()}" }
    start!!.performClick()
}

/** On the lesson screen: waits for the step card that offers Start and taps it; returns the step's fragment. */
internal fun AppHost.startStep(asa: ActivitySequenceActivity): androidx.fragment.app.Fragment {
    var button: View? = null
    check(waitUntil {
        // Only a shown Start button counts, so a hidden one left in the hierarchy is skipped.
        button = asa.window.decorView.all().firstOrNull { it.id == R.id.btn_lesson_loading_activity_start && it.isShown }
        button != null
    }) { "no step to start: ${texts()}" }
    button!!.performClick()
    var f: androidx.fragment.app.Fragment? = null
    // The step's fragment is tagged "current". It is returned only once its view exists.
    check(waitUntil { f = asa.supportFragmentManager.findFragmentByTag("current"); f?.view != null }) { "step did not open: ${texts()}" }
    return f!!
}

/** What the stand-in server answers now to [path] for the user with [token]. */
internal fun AppHost.serverGet(path: String, token: String = "seed-token-learner"): JsonElement = api(token, "GET", path)

/** Plays a reading/listening quiz: the first question runs out of strikes, the others are answered right. */
internal fun AppHost.playQuiz(rf: com.fennotra.news.view.activities.ResourceFragment, n: Int) {
    val buttons = listOf(R.id.btn_answer_1, R.id.btn_answer_2, R.id.btn_answer_3, R.id.btn_answer_4).map { rf.requireView().findViewById<android.widget.Button>(it) }
    for (q in 0 until n) {
        // Each question waits until it is current and all four buttons are enabled, so a tap is
        // not lost on the previous question.
        check(waitUntil { rf.currentQuestion == q && buttons.all { it.isEnabled } }) { "question $q: ${texts()}" }
        val answer = rf.field<String>("answer")
        // Question 0 gets exactly strikeCount wrong taps, so it is lost. Every later question gets
        // one tap on the button whose text is the answer.
        if (q == 0) repeat(rf.strikeCount) { buttons.first { it.isEnabled && it.text != answer }.performClick() }
        else buttons.first { it.text == answer }.performClick()
    }
}
