/*
 * Shows a multi-select question as a searchable spinner of options, with each picked option shown
 * as a removable chip in a ChipGroup. bind fills the views, builds a SelectAdapter whose callback
 * goes to onSelected, and rebuilds the chips from the question's saved questionProgresses. Picking
 * an option adds a progress entry and a chip, and clicking a chip removes both. questionProgresses
 * is changed in place, and each change is announced on RxBus.
 */
package com.fennotra.news.view.needsAnalysis.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.model.NeedsAnalysisEvent
import com.fennotra.news.model.NeedsAnalysisProgress.OptionsItem
import com.fennotra.news.model.NeedsAnalysisProgress.QuestionProgresses
import com.fennotra.news.model.NeedsAnalysisProgress.QuestionsItem
import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner
import org.jetbrains.anko.find
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.sdk27.coroutines.onClick

class AutocompleteMultyselect(
    val context: Context,
    itemView: View
) : NeedsAnalysisDynamicAdapter.Holder(itemView) {

    val text = itemView.find<TextView>(R.id.text)
    val image = itemView.find<ImageView>(R.id.image)
    val helpText = itemView.find<TextView>(R.id.help_text)
    val spinner = itemView.find<SearchableSpinner>(R.id.spinner)
    val requirement = itemView.find<TextView>(R.id.requirement)
    val chipContainer = itemView.find<ChipGroup>(R.id.chip_group)
    /**
     * Replaced on every bind, so it always serves the question bound last.
     */
    lateinit var adapter: SelectAdapter

    override fun bind(question: QuestionsItem) {
        ImageInteractor.setImage(question.imageUrl, image, false, false, false, true)
        text.text = question.text
        helpText.text = question.helpText
        requirement.visibility = if (question.isRequired) View.VISIBLE else View.GONE

        // The lambda captures this question, so picks go to whichever question was bound last.
        // question.options must not be null, or the !! throws.
        adapter =
            SelectAdapter(context, question.options!!) {
                onSelected(question, it)
            }

        spinner.setAdapter(adapter)
        // Restore chips for the already saved answers; chips of the question this holder showed
        // before go first.
        chipContainer.removeAllViews()
        (0 until question.questionProgresses.size).forEach { i ->
            val option = question.options!!.first { it.id == question.questionProgresses[i].optionId }
            add(chipContainer, question, option)
        }
    }

    private fun onSelected(item: QuestionsItem, option: OptionsItem) {
        // The answer is recorded before its chip is added.
        // An option already picked (it has its chip) is not recorded twice.
        if (item.questionProgresses.none { it.optionId == option.id }) item.questionProgresses.add(QuestionProgresses(item.id, option.id))
        add(chipContainer, item, option)
        RxBus.post(NeedsAnalysisEvent.UserChangeSth())
    }

    private fun add(
        chipGroup: ChipGroup,
        item: QuestionsItem,
        option: OptionsItem
    ) {
        // Posted even when the chip already exists and nothing is added.
        RxBus.post(NeedsAnalysisEvent.ContentSizeChanged())
        // An option gets at most one chip
        if (chipGroup.children.any{ it.tag == option.id }) return
        val chip = Chip(chipGroup.context)
        // For example, an option with text "Sports" shows as "Sports | x". The whole chip acts as
        // the remove button.
        chip.text = "${option.text} | x"
        // The tag holds the option id so the duplicate check in add can find this option's chip.
        chip.tag = option.id
        chip.isClickable = true
        chip.isCheckable = false
        chip.textColorResource = R.color.secondary
        chip.chipBackgroundColor = ColorStateList.valueOf(Color.WHITE)

        chip.onClick {
            onChipClicked(chipGroup, chip, item, option)
        }
        chipGroup.addView(chip)
    }

    private fun onChipClicked(
        chipGroup: ChipGroup,
        chip: Chip,
        item: QuestionsItem,
        option: OptionsItem
    ) {
        chipGroup.removeView(chip)
        // Removes only the first progress entry for this option. The chip view is removed before
        // the list entry.
        item.questionProgresses.removeAt(item.questionProgresses.indexOfFirst { it.optionId == option.id })
        RxBus.post(NeedsAnalysisEvent.ContentSizeChanged())
        RxBus.post(NeedsAnalysisEvent.UserChangeSth())
    }
}
