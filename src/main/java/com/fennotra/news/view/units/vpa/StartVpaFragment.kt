/*
 * Shows a three-step lesson start screen (grammar, listening, then reading) whose containers show
 * skeleton placeholders until the activity-scoped view model publishes a successful lesson. The
 * observer registered in onCreateView passes that lesson's Vpa to fillWithData. fillWithData
 * unlocks each step only once the step before it is completed. The three start buttons all call
 * the same onStartLesson on the shared view model.
 */
package com.fennotra.news.view.units.vpa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.fennotra.news.R
import com.fennotra.news.mixin.disableSkeleton
import com.fennotra.news.mixin.enableSkeleton
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.model.Vpa
import com.fennotra.news.view.base.VoxyFragment
import kotlinx.android.synthetic.main.vpa_start_activity.view.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class StartVpaFragment : VoxyFragment() {

    /**
     * Scoped to the host activity, so this fragment reads the same lesson state as the activity's
     * other users of VpaViewModel.
     */
    internal val viewModel: VpaViewModel by activityViewModels()
    /**
     * Root view set in onCreateView and reused by fillWithData, which is only reached through the
     * observer registered after this assignment.
     */
    private lateinit var v: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.vpa_start_activity, container, false)

        // enable skeleton view
        v.vGrammarContainer.enableSkeleton()
        v.vListeningContainer.enableSkeleton()
        v.vReadingContainer.enableSkeleton()

        // Tied to the view's lifecycle, so updates stop when the view is destroyed. Any result
        // other than Success is ignored, which leaves the skeletons showing.
        viewModel.lesson.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is VMResult.Success -> fillWithData(result.data.resource.vpa)
                else -> {}
            }
        })

        return v
    }

    private fun fillWithData(data: Vpa) {

        // disable skeleton views
        v.vGrammarContainer.disableSkeleton()
        v.vListeningContainer.disableSkeleton()
        v.vReadingContainer.disableSkeleton()

        // grammar
        v.vGrammarImage.setImageResource(R.drawable.ic_grammar)
        // Grammar is the first step, so it is actionable whenever it is not completed.
        if (!data.grammar.completed) {
            (v.vGrammarImage.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_VERTICAL)
            // An offset of 0 means the step has not been started, so the plural question count is
            // shown. Otherwise progress is shown, for example an offset of 3 with 10 strings reads
            // as 3 of 10 completed. The total here is the size of grammar.strings, not
            // questionsNumber.
            v.vGrammarQuestions.text = when (data.grammar.startOffset) {
                0 -> v.resources.getQuantityString(R.plurals.num_questions, data.grammar.questionsNumber, data.grammar.questionsNumber)
                else -> getString(R.string.num_completed, data.grammar.startOffset, data.grammar.strings.size)
            }
            v.vGrammarStart.onClick{
                viewModel.onStartLesson()
            }
        } else {
            v.vGrammarDescription.gone()
            v.vGrammarStart.gone()
        }
        // listening
        v.vListeningImage.setImageResource(if (data.grammar.completed) R.drawable.ic_listening else R.drawable.ic_listening_gray)
        // Listening is actionable only when grammar is done and listening is not. Its icon stays
        // gray until grammar is completed.
        if (data.grammar.completed && !data.listening.completed) {
            (v.vListeningImage.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_VERTICAL)
            v.vListeningDescription.visible()
            v.vListeningStart.visible()
            v.vListeningStart.onClick {
                viewModel.onStartLesson()
            }
        } else {
            (v.vListeningImage.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.CENTER_VERTICAL)
            v.vListeningDescription.gone()
            v.vListeningStart.gone()
        }
        // The question text is filled even while the step is locked, so its size is visible before
        // it unlocks.
        if (!data.listening.completed) {
            val size = data.listening.questionsNumber
            v.vListeningQuestions.text = when (data.listening.startOffset) {
                0 -> v.resources.getQuantityString(R.plurals.num_questions, size, size)
                else -> getString(R.string.num_completed, data.listening.startOffset, size)
            }
        }
        // reading
        v.vReadingImage.setImageResource(if (data.listening.completed) R.drawable.ic_reading else R.drawable.ic_reading_gray)
        // Reading follows the same gating as listening, depending on listening being completed.
        if (data.listening.completed && !data.reading.completed) {
            v.vReadingDescription.visible()
            v.vReadingStart.visible()
            (v.vReadingImage.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_VERTICAL)
            v.vReadingStart.onClick {
                viewModel.onStartLesson()
            }
        } else {
            (v.vReadingImage.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.CENTER_VERTICAL)
            v.vReadingDescription.gone()
            v.vReadingStart.gone()
        }
        if (!data.reading.completed) {
            val size = data.reading.questionsNumber
            v.vReadingQuestions.text = when (data.reading.startOffset) {
                0 -> v.resources.getQuantityString(R.plurals.num_questions, size, size)
                else -> getString(R.string.num_completed, data.reading.startOffset, size)
            }
        }

    }

    companion object {

        /**
         * Takes no arguments, because all content comes from the shared view model.
         */
        fun newInstance(): StartVpaFragment {
            return StartVpaFragment()
        }
    }
}
