package com.fennotra.news.view.privateClasses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennotra.news.R
import com.fennotra.news.databinding.PrivateClassesMyScheduleFragmentBinding
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.model.TutorEvent
import com.fennotra.news.view.base.VoxyFragment

/**
 * Tab 0 of PrivateClassesTabActivity: the user's scheduled private classes. A row opens the class
 * summary, and Join shows up when it is time for the class. The adapter's Cancel button casts its
 * context to PrivateClassesTabActivity, so this fragment must stay hosted there.
 */
class MyClassesFragment : VoxyFragment() {

    private val adapter = MyClassesScheduleAdapter()
    private var binding: PrivateClassesMyScheduleFragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribed for the fragment's whole life, so a class booked on the booking screen
        // reaches the list while this tab is in the background.
        bus.subscribe(TutorEvent.NewClassBooked::class) {
            adapter.addClass(it.appointment)
            // A booked class makes the list non-empty, so the empty notice goes away if a view
            // exists.
            binding?.let { b -> showList(b, true) }
        }
        bus.subscribe(TutorEvent.ClassCancelled::class) { adapter.cancelClassWithId(it.classId) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PrivateClassesMyScheduleFragmentBinding.inflate(inflater, container, false)
        this.binding = binding

        binding.vClassesList.layoutManager = LinearLayoutManager(requireContext())
        binding.vClassesList.adapter = adapter

        // This also casts the host activity, and it throws outside PrivateClassesTabActivity.
        binding.vBookPrivateClassButton.setOnClickListener {
            (activity as PrivateClassesTabActivity).selectBookingPrivateClass()
        }
        binding.vRefresher.setOnRefreshListener {
            // Cleared first so the old classes do not show during the reload.
            adapter.clear()
            loadClasses()
        }

        loadClasses()
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun loadClasses() {
        // The skeleton rows show while loading.
        binding?.let { showList(it, true) }
        executeRequest({ Interactors.client.getPrivateClasses() }, { response ->
            val binding = binding ?: return@executeRequest
            binding.vRefresher.isRefreshing = false
            val classes = response.results
            // A new mutable list, separate from the response's own list.
            adapter.setData(classes.toMutableList())
            showList(binding, classes.isNotEmpty())
        }, { _ ->
            binding?.vRefresher?.isRefreshing = false
            // The skeleton rows stay until a refresh succeeds.
            activity?.let { a -> Toast.makeText(a, R.string.failedToConnect, Toast.LENGTH_SHORT).show() }
        })
    }

    /**
     * With no classes the empty notice (with its Book button) replaces the list, which would
     * otherwise show its skeleton rows.
     */
    private fun showList(binding: PrivateClassesMyScheduleFragmentBinding, hasClasses: Boolean) {
        binding.vClassesList.setVisible(hasClasses)
        binding.vEmptyContent.setVisible(!hasClasses)
    }

    companion object {
        fun newInstance(): VoxyFragment = MyClassesFragment()
    }
}
