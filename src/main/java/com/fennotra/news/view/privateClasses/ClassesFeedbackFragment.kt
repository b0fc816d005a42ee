package com.fennotra.news.view.privateClasses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennotra.news.R
import com.fennotra.news.databinding.PrivateClassesFeedbackFragmentBinding
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.model.TutorEvent
import com.fennotra.news.view.base.VoxyFragment

/**
 * Tab 2 of PrivateClassesTabActivity: the past classes with the teacher's feedback. A row opens
 * FeedbackActivity, where the learner rates the feedback.
 */
class ClassesFeedbackFragment : VoxyFragment() {

    /**
     * The adapter lives as long as the fragment, not the view, so the bus handler in onCreate can
     * update it while no view exists.
     */
    private val adapter = ClassesFeedbackAdapter()
    private var binding: PrivateClassesFeedbackFragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A rating given on the feedback screen updates this list's copy of the appointment.
        bus.subscribe(TutorEvent.UserFeedbackUpdated::class) { adapter.updateFeedback(it.id, it.feedback) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PrivateClassesFeedbackFragmentBinding.inflate(inflater, container, false)
        this.binding = binding

        binding.vRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.vRecycler.adapter = adapter
        binding.vRefresher.setOnRefreshListener {
            // Cleared first so the old appointments do not show during the reload.
            adapter.clear()
            loadFeedback()
        }

        loadFeedback()
        return binding.root
    }

    override fun onDestroyView() {
        // Released so the fragment does not hold the destroyed view; every callback checks it for
        // null.
        binding = null
        super.onDestroyView()
    }

    private fun loadFeedback() {
        // The skeleton rows show while loading.
        binding?.let { showList(it, true) }
        executeRequest(Interactors.client.getPrivateClassFeedback(), { response ->
            val binding = binding ?: return@executeRequest
            binding.vRefresher.isRefreshing = false
            // A null response counts as no appointments, so the empty notice shows.
            val appointments = response?.appointments.orEmpty()
            adapter.setData(appointments)
            showList(binding, appointments.isNotEmpty())
        }, { _ ->
            binding?.vRefresher?.isRefreshing = false
            // A fragment that is no longer attached has no activity, so no toast is shown; the
            // skeleton rows stay until a refresh succeeds.
            activity?.let { a -> Toast.makeText(a, R.string.failedToConnect, Toast.LENGTH_SHORT).show() }
        })
    }

    /**
     * With no appointments the empty notice replaces the list, which would otherwise show its
     * skeleton rows.
     */
    private fun showList(binding: PrivateClassesFeedbackFragmentBinding, hasFeedback: Boolean) {
        binding.vRecycler.setVisible(hasFeedback)
        binding.vEmptyContent.setVisible(!hasFeedback)
    }

    companion object {
        fun newInstance(): VoxyFragment = ClassesFeedbackFragment()
    }
}
