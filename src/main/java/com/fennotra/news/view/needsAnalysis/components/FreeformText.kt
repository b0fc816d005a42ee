package com.fennotra.news.view.needsAnalysis.components

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fennotra.news.R
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.model.NeedsAnalysisEvent
import com.fennotra.news.model.NeedsAnalysisProgress.QuestionProgresses
import com.fennotra.news.model.NeedsAnalysisProgress.QuestionsItem

/**
 * View holder for a question answered with free text; the text is kept as the question's only
 * progress entry.
 */
class FreeformText(itemView: View) : NeedsAnalysisDynamicAdapter.Holder(itemView) {
    val requirement = itemView.findViewById<TextView>(R.id.requirement)
    val text = itemView.findViewById<EditText>(R.id.text)
    private var watcher: TextWatcher? = null

    override fun bind(question: QuestionsItem) {
        requirement.visibility = if (question.isRequired) View.VISIBLE else View.GONE
        // The layout has no label, so the question is shown as the hint.
        text.hint = question.text
        // The holder is reused, so the previous question's watcher goes before the text is set.
        watcher?.let { text.removeTextChangedListener(it) }
        // The old watcher is removed before this and the new one is added after it, so restoring
        // the saved text neither clears it nor posts a change event.
        text.setText(question.questionProgresses.firstOrNull()?.text.orEmpty())
        watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs on every keystroke: the entry is replaced each time, and an event is posted
            // even when the text was only cleared.
            override fun afterTextChanged(s: Editable?) {
                question.questionProgresses.clear()
                // Text that is empty or only spaces leaves the question with no progress entry.
                if (!s.isNullOrBlank()) question.questionProgresses.add(QuestionProgresses(question.id, text = s.toString()))
                RxBus.post(NeedsAnalysisEvent.UserChangeSth())
            }
        }
        text.addTextChangedListener(watcher)
    }
}
