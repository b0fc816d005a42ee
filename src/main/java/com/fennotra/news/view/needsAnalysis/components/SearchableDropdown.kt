/*
 * Binds a question to a labelled searchable spinner. The label gets a red asterisk when the
 * question is required, and the error container turns red when the question is flagged wrong. A
 * new DDSelectAdapter built from the options is attached, and then the stored answer is
 * preselected.
 */
package com.fennotra.news.view.needsAnalysis.components

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fennotra.news.R
import com.fennotra.news.model.NeedsAnalysisProgress
import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner

class SearchableDropdown(val context: Context, itemView: View) : NeedsAnalysisDynamicAdapter.Holder(itemView) {
    val text = itemView.findViewById<TextView>(R.id.text)
    val helpText = itemView.findViewById<TextView>(R.id.help_text)
    val spinner = itemView.findViewById<SearchableSpinner>(R.id.spinner)
    val requirement: TextView = itemView.findViewById(R.id.requirement)
    lateinit var adapter: DDSelectAdapter
    val errorContainer = itemView.findViewById<FrameLayout>(R.id.error_container)

    override fun bind(question: NeedsAnalysisProgress.QuestionsItem) {
        var style: SpannableString = SpannableString(question.text)
        if(question.isRequired){
            style = SpannableString(question.text+" *")
            // For "Age" the string becomes "Age *" with length 5, so the span covers index 4 to 5,
            // which is only the asterisk.
            style.setSpan(ForegroundColorSpan(Color.RED),style.length-1, style.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        text.text = style
        requirement.visibility = if (question.isRequired) View.VISIBLE else View.GONE
        // Any isWrong value other than true gives the gray background.
        if(question.isWrong==true){
            errorContainer.setBackgroundColor(Color.RED)
        }else{
            errorContainer.setBackgroundColor(ContextCompat.getColor(context,android.R.color.darker_gray))
        }
        helpText.text = question.helpText
        adapter = DDSelectAdapter(context, errorContainer,question, question.options!!)
        spinner.setAdapter(adapter)
        //select the right one
        if (question.questionProgresses.isNotEmpty()) {
            // indexOfFirst yields -1 when no option has the stored id, and that -1 is passed to
            // setSelectedItem unchanged.
            val id = question.options!!.indexOfFirst {
                it.id == question.questionProgresses.first().optionId
            }
            spinner.setSelectedItem(id)
        }
    }
}
