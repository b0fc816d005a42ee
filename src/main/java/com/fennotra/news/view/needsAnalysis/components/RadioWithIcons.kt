/*
 * Shows one needs-analysis question as a radio group with one icon-labelled button per option and
 * stores the chosen answer back into the question. bind rebuilds the group each time, addRadio
 * inflates, styles and tags every button with its option id, and onRadioClicked keeps
 * questionProgresses at a single entry before posting a change event on RxBus.
 */
package com.fennotra.news.view.needsAnalysis.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.fennotra.news.R
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.gone
import com.fennotra.news.model.NeedsAnalysisEvent
import com.fennotra.news.model.NeedsAnalysisProgress

class RadioWithIcons(itemView: View) : NeedsAnalysisDynamicAdapter.Holder(itemView) {
    val question = itemView.findViewById<TextView>(R.id.question)
    val container = itemView.findViewById<RadioGroup>(R.id.radio_container)
    /**
     * Package name used to look up option icons by name, set on every addRadio call from the
     * package of the fallback icon.
     */
    private lateinit var pkg: String

    override fun bind(question: NeedsAnalysisProgress.QuestionsItem) {
        this.question.text = question.text

        // Buttons from a previously bound question are removed before the new ones are added.
        container.removeAllViews()


        // options must be non-null and non-empty here, otherwise the !! or the index 0 throws.
        addRadio(
                container,
                question,
                question.options!![0]
        ) //first option added again as a hidden placeholder
        container.getChildAt(0).apply {
            gone()
        }
        question.options.forEach {
            addRadio(container, question, it)
        }

        //select the right one
        if (question.questionProgresses.isNotEmpty()) {

            //skip the hidden placeholder
            container.children.drop(1).find {
                // The hidden copy has the same tag as the first option, so without drop(1) a
                // stored answer for that option would check the invisible button instead of the
                // visible one.
                it.tag == question.questionProgresses[0].optionId
            }?.let { (it as? RadioButton)?.isChecked = true }
        }

    }

    private fun addRadio(groupRadio: RadioGroup, question: NeedsAnalysisProgress.QuestionsItem, option: NeedsAnalysisProgress.OptionsItem) {
        val resId = R.drawable.ic_book_reader
        pkg = groupRadio.resources.getResourcePackageName(resId)

        val inflater = groupRadio.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val radio = inflater.inflate(R.layout.radio_view, groupRadio, false) as RadioButton
        radio.text = " ${option.text}"

        // An icon name maps to a drawable name, e.g. "book-reader" becomes ic_book_reader;
        // getIdentifier returns 0 when no such drawable exists, and the default ic_book_reader
        // icon is used then.
        val icon = "ic_${option.icon.replace("-", "_")}"
        val id = groupRadio.resources.getIdentifier(icon, "drawable", pkg)
        radio.setCompoundDrawablesWithIntrinsicBounds(
                if (id != 0) id else resId,
                0, 0, 0
        )
        radio.compoundDrawableTintList = ColorStateList.valueOf(
                groupRadio.context.getColor(R.color.gray_dark)
        )
        radio.compoundDrawablePadding = 20
        radio.setOnClickListener { onRadioClicked(groupRadio, question, radio, option) }
        // This option id is what bind compares with the stored optionId to restore the selection.
        radio.tag = option.id
        groupRadio.addView(radio)
    }

    private fun onRadioClicked(groupRadio: RadioGroup, question: NeedsAnalysisProgress.QuestionsItem, radio: RadioButton, option: NeedsAnalysisProgress.OptionsItem) {
        //un-select them all:
        groupRadio.children.forEach {
            // The progress list is emptied so the question keeps only the newly clicked answer.
            question.questionProgresses.clear()
            (it as RadioButton).isChecked = false
            it.setTextColor(
                    ContextCompat.getColor(it.context, R.color.gray_medium)
            ) //change text color
            it.compoundDrawableTintList = ColorStateList.valueOf(
                    groupRadio.context.getColor(R.color.gray_medium)
            ) //change icon color

        }
        //set the clicked one:
        radio.setTextColor(Color.BLACK)
        radio.compoundDrawableTintList = ColorStateList.valueOf(
                groupRadio.context.getColor(R.color.primary)
        )
        radio.isChecked = true
        question.questionProgresses.add(NeedsAnalysisProgress.QuestionProgresses(question.id, option.id))
        RxBus.post(NeedsAnalysisEvent.UserChangeSth())
    }
}
