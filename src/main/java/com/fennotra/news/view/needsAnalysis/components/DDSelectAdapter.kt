package com.fennotra.news.view.needsAnalysis.components

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.model.NeedsAnalysisEvent
import com.fennotra.news.model.NeedsAnalysisProgress.OptionsItem
import com.fennotra.news.model.NeedsAnalysisProgress.QuestionProgresses
import com.fennotra.news.model.NeedsAnalysisProgress.QuestionsItem

/**
 * Single choice for a searchable dropdown question: a pick replaces the saved answer, clears the
 * question's error mark and tells the screen that the user changed something. Showing the already
 * saved answer again (restoring it on bind) changes nothing.
 */
class DDSelectAdapter(
    context: Context,
    val errorContainer: FrameLayout,
    val question: QuestionsItem,
    options: List<OptionsItem>
) : SelectAdapter(context, options, { option ->
    val answer = QuestionProgresses(question.id, option.id)
    /**
     * Only a single-entry list can be equal here, so a question that holds more than one entry
     * always counts as changed.
     */
    if (question.questionProgresses != listOf(answer)) {
        question.questionProgresses.clear()
        question.questionProgresses.add(answer)
        question.isWrong = false
        errorContainer.setBackgroundColor(ContextCompat.getColor(context, android.R.color.darker_gray))
        RxBus.post(NeedsAnalysisEvent.UserChangeSth())
    }
}) {

    override fun getSelectedView(position: Int): View {
        val option = getItem(position)
        // Unlike the base class, the picked option's text stays in the closed spinner, because a
        // single choice has no chips to show it.
        onSelected(option)
        return textView(option.text)
    }
}
