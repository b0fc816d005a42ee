/*
 * Shows one question as a checkbox row whose ticked state reveals a group of option chips, and
 * keeps the question's questionProgresses list matched to what the user picks. bind fills the
 * texts, rebuilds one chip per option, wires the checkbox and then restores its state from the
 * saved answers. Each chip click goes through onChipClicked, which adds or removes that option's
 * answer and treats the first option as a select-all chip. Changes are posted on RxBus so other
 * code can relayout and note that the user edited something.
 */
package com.fennotra.news.view.needsAnalysis.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.NeedsAnalysisEvent
import com.fennotra.news.model.NeedsAnalysisProgress
import org.jetbrains.anko.sdk27.coroutines.onClick

class CheckboxWithMultyselectSubmenu(itemView: View) : NeedsAnalysisDynamicAdapter.Holder(itemView) {
    val image: ImageView = itemView.findViewById(R.id.image)
    val checker: CheckBox = itemView.findViewById(R.id.checker)
    val text: TextView = itemView.findViewById(R.id.text)
    val helpText: TextView = itemView.findViewById(R.id.help_text)
    val chips: ChipGroup = itemView.findViewById(R.id.chips)
    private val requirement: TextView = itemView.findViewById(R.id.requirement)

    override fun bind(question: NeedsAnalysisProgress.QuestionsItem) {

        ImageInteractor.setImage(question.imageUrl, image, isThumbnail = true)

        text.text = question.text
        helpText.text = question.helpText


        // The holder is reused for other questions, so chips from an earlier bind are removed
        // first; options must not be null or this throws.
        chips.removeAllViews()
        question.options!!.forEach { option ->
            addChip(chips, question, option)
        }

        requirement.visibility = if (question.isRequired) View.VISIBLE else View.GONE

        // Tapping the image flips the checkbox, which runs the listener below just as a direct tap
        // would.
        image.onClick {
            checker.isChecked = !checker.isChecked
        }
        // Set before the state is restored at the end of bind, so a flip during restore runs this
        // listener for the current question, not one from an earlier bind.
        checker.setOnCheckedChangeListener { buttonView, isChecked ->

            if (isChecked) {
                visible(helpText)
                visible(chips)
            } else {
                // Chips unchecked in code fire no click handler, so the answers are dropped by
                // clearing the list directly.
                chips.children.forEach {
                    it as Chip
                    it.isChecked = false
                }
                gone(helpText)
                gone(chips)
                question.questionProgresses.clear()
            }

            RxBus.post(NeedsAnalysisEvent.ContentSizeChanged())
            RxBus.post(NeedsAnalysisEvent.UserChangeSth())
        }

        // Any saved answer means the box starts ticked.
        if (question.questionProgresses.isNotEmpty()) {
            checker.isChecked = true
        } else {
            checker.isChecked = false
        }

    }


    private fun addChip(chipGroup: ChipGroup, question: NeedsAnalysisProgress.QuestionsItem, option: NeedsAnalysisProgress.OptionsItem) {

        val inflater: LayoutInflater = chipGroup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.chip_view, chipGroup, false)

        val chip = view.findViewById<Chip>(R.id.chip)
        chip.chipCornerRadius = 9F
        chip.text = option.text
        chip.onClick {
            onChipClicked(chipGroup, chip, question, option)
        }
        // A chip starts checked when its option already has an answer in the list.
        val isChecked = question.questionProgresses.find { it.optionId == option.id } != null
        if (isChecked) {
            chip.isChecked = true
        }
        chipGroup.addView(view)
    }


    private fun onChipClicked(chipGroup: ChipGroup, chip: Chip, question: NeedsAnalysisProgress.QuestionsItem, option: NeedsAnalysisProgress.OptionsItem) {

        // The chip's isChecked value decides whether this option's answer is removed or added.
        if (!chip.isChecked) {
            question.questionProgresses.indexOfFirst { it.optionId == option.id }.let {
                if (it != -1) {
                    question.questionProgresses.removeAt(it)
                }
            }
        } else {
            question.questionProgresses.add(NeedsAnalysisProgress.QuestionProgresses(question.id, option.id))
        }

        // Setting isChecked programmatically does not run the click handler, so cascaded chips
        // update questionProgresses here.
        if (option == question.options!![0]) {

            // The first option acts as select-all: every chip copies its state and every option's
            // answer is set to match.
            chipGroup.children.forEach {
                it as Chip
                it.isChecked = chip.isChecked
            }
            question.options!!.forEach { setProgress(question, it, chip.isChecked) }
        }

        if (chip.isChecked) {
            // Example: with 4 chips and chips 2 to 4 checked, n = 3 reaches 4 - 1, so the first
            // chip is checked; setProgress skips an answer that already exists.
            var n = 0
            chipGroup.children.forEach {
                if ((it as Chip).isChecked) {
                    n++
                }
            }
            //at least all chips but one checked -> check the first chip
            if (n >= chipGroup.children.count() - 1) {
                val first = chipGroup.children.elementAt(0) as Chip
                first.isChecked = true
                setProgress(question, question.options!![0], true)
            }
        } else {
            // Example: with all 4 chips checked, unchecking chip 3 gives n = 1, below 3, so the
            // first chip is unchecked; unchecking the first chip itself leaves n = 4 and changes
            // nothing.
            var n = 0
            chipGroup.children.forEach {
                if (!(it as Chip).isChecked) {
                    n++
                }
            }
            //fewer than all chips but one unchecked -> uncheck the first chip
            if (n < chipGroup.children.count() - 1) {

                val first = chipGroup.children.elementAt(0) as Chip
                first.isChecked = false
                setProgress(question, question.options!![0], false)
            }
        }
        // No size event is posted here, since chip clicks leave the group's visibility unchanged.
        RxBus.post(NeedsAnalysisEvent.UserChangeSth())

    }
}
