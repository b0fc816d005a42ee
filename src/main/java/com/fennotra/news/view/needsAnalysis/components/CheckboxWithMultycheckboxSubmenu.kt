/*
 * Binds one needs-analysis question as a main checkbox that, when ticked, reveals a list of option
 * checkboxes whose ticks are mirrored into the question's questionProgresses list. bind rebuilds
 * the option views and wires the listeners. A change of the main checkbox posts
 * ContentSizeWillChange, then onCheckChanged runs shortly after to show or hide the options and
 * post ContentSizeChanged. Option clicks go through onCheckerClicked, which keeps the first option
 * in step with the others as a "select all" entry and posts UserChangeSth.
 */
package com.fennotra.news.view.needsAnalysis.components

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.NeedsAnalysisEvent
import com.fennotra.news.model.NeedsAnalysisProgress
import org.jetbrains.anko.sdk27.coroutines.onClick

class CheckboxWithMultycheckboxSubmenu(itemView: View) : NeedsAnalysisDynamicAdapter.Holder(itemView) {
    private val image = itemView.findViewById<ImageView>(R.id.image)
    val checker = itemView.findViewById<CheckBox>(R.id.checker)
    val text = itemView.findViewById<TextView>(R.id.text)
    val helpText = itemView.findViewById<TextView>(R.id.help_text)
    val subcheckers = itemView.findViewById<LinearLayout>(R.id.subcheckers)
    private val requirement = itemView.findViewById<TextView>(R.id.requirement)

    override fun bind(question: NeedsAnalysisProgress.QuestionsItem) {
        ImageInteractor.setImage(question.imageUrl, image, needCache = true)
        text.text = question.text
        helpText.text = question.helpText

        // Each bind adds one view per option, so clearing first keeps repeated binds from stacking
        // up old options.
        subcheckers.removeAllViews()
        question.options!!.forEach { addSubchecker(subcheckers, question, it) }
        requirement.visibility = if (question.isRequired) View.VISIBLE else View.GONE

        image.onClick { checker.isChecked = !checker.isChecked }
        checker.setOnCheckedChangeListener { _, b ->
            RxBus.post(NeedsAnalysisEvent.ContentSizeWillChange())
            // applied with a short delay after ContentSizeWillChange is posted
            checker.postDelayed({ onCheckChanged(b, question) }, 10)
        }

        // if question were answer
        if (question.questionProgresses.isNotEmpty()) {
            // This runs after the listener is attached, so a change of state goes through
            // onCheckChanged and shows or hides the options to match the saved answers. Setting
            // the same state as before fires no listener.
            checker.isChecked = true
        } else {
            checker.isChecked = false
        }
    }

    internal fun onCheckChanged(b: Boolean, question: NeedsAnalysisProgress.QuestionsItem) {
        if (b) {
            helpText.visible()
            subcheckers.visible()
            if (helpText.text!!.isBlank()) {
                text.gravity = Gravity.BOTTOM
            }
        } else {
            // Setting isChecked from code does not fire an option's onClick, so onCheckerClicked
            // does not run here; the progress list is cleared directly to match.
            subcheckers.children.forEach { (it as CheckBox).isChecked = false }
            question.questionProgresses.clear()
            helpText.gone()
            subcheckers.gone()
            text.gravity = Gravity.CENTER_VERTICAL
        }

        RxBus.post(NeedsAnalysisEvent.ContentSizeChanged())
        RxBus.post(NeedsAnalysisEvent.UserChangeSth())
    }



    private fun addSubchecker(item: LinearLayout, question: NeedsAnalysisProgress.QuestionsItem, option: NeedsAnalysisProgress.OptionsItem) {
        val inflater = item.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val checker = inflater.inflate(R.layout.checker_view, item, false) as CheckBox
        val subChecker = checker.findViewById<CheckBox>(R.id.subchecker)
        subChecker.text = option.text
        subChecker.onClick { onCheckerClicked(item, subChecker, question, option) }
        // Options that already have a saved progress entry start ticked.
        if( question.questionProgresses.any { it.optionId == option.id  } ) {
            subChecker.isChecked = true
        }
        item.addView(checker)
    }

    /**
     * onClick runs after the CheckBox has toggled itself, so check.isChecked already holds the new
     * state.
     */
    private fun onCheckerClicked(item: LinearLayout, check: CheckBox, question: NeedsAnalysisProgress.QuestionsItem, option: NeedsAnalysisProgress.OptionsItem) {
        if (!check.isChecked) {
            val index = question.questionProgresses.indexOfFirst { it.optionId == option.id }
            if (index >= 0) question.questionProgresses.removeAt(index)
        } else {
            question.questionProgresses.add(NeedsAnalysisProgress.QuestionProgresses(question.id, option.id))
        }

        // The first option acts as "select all": ticking or clearing it sets every subchecker to
        // the same state, and every option's progress entry is added or removed to match.
        if (option == question.options!![0]) {
            item.children.forEach { (it as CheckBox).isChecked = check.isChecked }
            question.options!!.forEach { setProgress(question, it, check.isChecked) }
        } else {
            if (check.isChecked) {
                // With four children (select-all plus three options), ticking the third of the
                // three options gives a checked count of 3, which is at least 4 - 1, so the
                // select-all box is ticked too.
                if (item.children.count { (it as CheckBox).isChecked } >= item.children.count() - 1) {
                    item.children.first().let { (it as CheckBox).isChecked = true }
                    setProgress(question, question.options!![0], true)
                }
            } else {
                // With all four checked, clearing one option gives 1 unchecked, which is below 3,
                // so select-all is cleared.
                if (item.children.count { !(it as CheckBox).isChecked } < item.children.count() - 1) {
                    item.children.first().let { (it as CheckBox).isChecked = false }
                    setProgress(question, question.options!![0], false)
                }
            }
        }

        RxBus.post(NeedsAnalysisEvent.UserChangeSth())
    }

}
