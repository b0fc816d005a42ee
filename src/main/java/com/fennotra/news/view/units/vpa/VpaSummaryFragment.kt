/*
 * Shows the VPA result summary: once the view is inflated, it observes the summary result of the
 * activity-scoped view model. On success it fills the overall and per-section scores, levels and
 * certification date. Any other result shows an error toast and finishes the host activity. The
 * next button's label depends on which follow-up view the model reports, and tapping it hands
 * control back to the model through onCloseSummary.
 */
package com.fennotra.news.view.units.vpa

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import com.fennotra.news.R
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.VpaScores
import com.fennotra.news.view.base.VoxyFragment
import java.text.DateFormat
import kotlinx.android.synthetic.main.vpa_summary_fragment.view.*
import org.jetbrains.anko.setTextResource
import org.jetbrains.anko.sdk27.coroutines.onClick

class VpaSummaryFragment : VoxyFragment() {
    /**
     * Scoped to the host activity, so any fragment of that activity asking for it gets this same
     * instance.
     */
    private val viewModel: VpaViewModel by activityViewModels()
    private lateinit var v: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Assigned before the observer is attached, so fillWithData always finds the inflated view
        // in v.
        v = inflater.inflate(R.layout.vpa_summary_fragment, container, false)
        viewModel.summary.observe(viewLifecycleOwner, { score ->
            if (score is VMResult.Success){
                // The result pairs the next view to show (first) with the score (second), so the
                // arguments are swapped here.
                fillWithData(score.data.second,score.data.first)
            }else{
                Toast.makeText(requireActivity(), R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
                // A failed summary closes the whole activity, not only this fragment.
                requireActivity().finish()
            }
        })
        return v
    }
    private fun fillWithData(data: VpaScores.VpaScore, button : VpaViewModel.VpaViewToShow){
        v.vContent.visible()
        v.vUserLevel.text = data.sectionLevels.total
        v.vUserScoreCircle.setQuantum(data.sectionQuanta.total)
        v.vUserScore.text = (data.scores.total).toString()
        v.vMaxScore.text = getString(R.string.out_of_num, data.possiblePoints)
        v.vLevelText.text = data.levelData.description
        // Parses dateCompleted with the backend pattern, then formats it in the device locale's
        // medium style; the !! throws if parsing yields null.
        v.vCertified.text = getString(R.string.certified_on, DateFormat.getDateInstance(DateFormat.MEDIUM).format(Utility.backendDateFormat.parse(data.dateCompleted)!!))

        v.vGrammarScoreCircle.setPaintColor(Color.parseColor("#01c177"))
        v.vGrammarScoreCircle.setQuantum(data.sectionQuanta.grammar)
        v.vGrammarLevel.text = data.sectionLevels.grammar

        v.vListeningScoreCircle.setPaintColor(Color.parseColor("#c146a5"))
        v.vListeningScoreCircle.setQuantum(data.sectionQuanta.listening)
        v.vListeningLevel.text = data.sectionLevels.listening

        v.vReadingScoreCircle.setPaintColor(Color.parseColor("#5a60d7"))
        v.vReadingScoreCircle.setQuantum(data.sectionQuanta.reading)
        v.vReadingLevel.text = data.sectionLevels.reading

        // No next button when the browser target is the VPA lesson itself
        if (button is VpaViewModel.VpaViewToShow.Browser && button.url == "/activities/lesson/vpa"){
            v.vNextButton.gone()
        }else{
            // A Browser target with any other url gets the continue label, Logout gets the logout
            // label, and every other kind gets the program label.
            v.vNextButton.setTextResource(
                    if (button is VpaViewModel.VpaViewToShow.Browser)
                        R.string.continueText
                    else if (button is VpaViewModel.VpaViewToShow.Logout)
                        R.string.logout else R.string.go_to_my_english_program
            )
        }
        // The listener is set even when the button is gone.
        v.vNextButton.onClick {
            viewModel.onCloseSummary()
        }
    }
    companion object {
        fun newInstance() = VpaSummaryFragment()
    }
}
