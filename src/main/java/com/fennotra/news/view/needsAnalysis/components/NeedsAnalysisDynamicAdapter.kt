/*
 * Turns a list of questions into list rows, choosing a holder type for each question from its
 * widget type. getItemViewType maps a question's widget type to an id, onCreateViewHolder builds
 * the matching holder from its layout, and onBindViewHolder passes the question to that holder's
 * bind. Holders change the questions' answer lists directly, so the questions list is state shared
 * between the adapter and its rows. setErrors flags the questions named in an error list and
 * rebinds every row.
 */
package com.fennotra.news.view.needsAnalysis.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.model.ModuleErrors
import com.fennotra.news.model.NeedsAnalysisProgress

class NeedsAnalysisDynamicAdapter(val context: Context, val questions: List<NeedsAnalysisProgress.QuestionsItem>) : RecyclerView.Adapter<NeedsAnalysisDynamicAdapter.Holder>() {

    /**
     * Base for every row type; each subclass fills its views from one question in bind.
     */
    abstract class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(question: NeedsAnalysisProgress.QuestionsItem)

        /** Adds or removes the question's answer with [option], so it matches a box or chip ticked in code. */
        protected fun setProgress(question: NeedsAnalysisProgress.QuestionsItem, option: NeedsAnalysisProgress.OptionsItem, checked: Boolean) {
            // Checking an option that already has an answer, or unchecking one without an answer,
            // leaves the list unchanged, so callers can run this for every option.
            val index = question.questionProgresses.indexOfFirst { it.optionId == option.id }
            if (checked && index < 0) question.questionProgresses.add(NeedsAnalysisProgress.QuestionProgresses(question.id, option.id))
            if (!checked && index >= 0) question.questionProgresses.removeAt(index)
        }
    }


    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The holder was made for this position's view type, so its bind suits the question's
        // widget.
        holder.bind(questions[position])
    }

    override fun getItemCount(): Int {
        return questions.size
    }

    override fun getItemViewType(position: Int): Int {
        // A widget name that is no WidgetType (such as free text) makes enum throw; it gets -1,
        // which falls back to the freeform holder.
        return runCatching { questions[position].widgetType.enum.id }.getOrDefault(-1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {

        val v: Holder
        // Any view type that matches none of these ids, including -1, gets the freeform text
        // holder.
        if (viewType == NeedsAnalysisProgress.WidgetType.autocomplete_multi_select.id) {
            // This holder and SearchableDropdown also take the adapter's context.
            v = AutocompleteMultyselect(
                context,
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.dynamic_autocomplete_multi_select, parent, false)
            )
        } else if (viewType == NeedsAnalysisProgress.WidgetType.checkbox_with_multi_select_submenu.id) {
            v = CheckboxWithMultyselectSubmenu(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.dynamic_checkbox_with_multi_select_submenu, parent, false)
            )
        } else if (viewType == NeedsAnalysisProgress.WidgetType.checkbox_with_multi_checkbox_submenu.id) {
            v = CheckboxWithMultycheckboxSubmenu(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.dynamic_checkbox_with_multi_checkbox_submenu, parent, false)
            )
        } else if (viewType == NeedsAnalysisProgress.WidgetType.radio_with_icons.id) {
            v = RadioWithIcons(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.dynamic_radio_with_icons, parent, false)
            )
        } else if (viewType == NeedsAnalysisProgress.WidgetType.searchable_dropdown.id) {
            v = SearchableDropdown(
                context,
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.dynamic_searchable_dropdown, parent, false)
            )
        } else {
            v = FreeformText(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.dynamic_freeform_text, parent, false)
            )
        }

        return v
    }

    fun setErrors(errors: List<ModuleErrors.ModuleError>) {
        for (question in questions) {
            // A question is wrong when any error has its id; every question is reset, so one
            // missing from errors loses an earlier flag.
            val isWrong = errors.find { it.id == question.id } != null
            question.isWrong = isWrong
        }
        // Rebinds all rows, since any question's flag may have changed.
        notifyDataSetChanged()
    }
}
