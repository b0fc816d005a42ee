/*
 * Shows a scrollable catalog of curricula from a view model shared across the activity. View
 * creation binds the layout, attaches an adapter backed by the same view model, then observes two
 * results. The full curricula list is flattened into title rows and entries, and a single loaded
 * curriculum is passed to the adapter as an item update. Any result other than the handled ones
 * leaves the list unchanged.
 */
package com.fennotra.news.view.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennotra.news.databinding.CurriculumCatalogFragmentBinding
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.view.base.VoxyFragment

class CurriculumCatalogFragment : VoxyFragment() {

    /**
     * Scoped to the activity, so other fragments in it get this same instance and its data.
     */
    private val viewModel: CurriculumViewModel by activityViewModels()

    private lateinit var binding: CurriculumCatalogFragmentBinding

    private lateinit var curriculumCatalogAdapter: CurriculumCatalogAdapter


    companion object {
        fun newInstance() = CurriculumCatalogFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CurriculumCatalogFragmentBinding.inflate(layoutInflater)
        binding.viewModel = viewModel

        curriculumCatalogAdapter = CurriculumCatalogAdapter(viewModel)
        binding.vCurriculumList.adapter = curriculumCatalogAdapter
        binding.vCurriculumList.layoutManager = LinearLayoutManager(requireContext())

        // Observing with the view's lifecycle stops callbacks once the view is destroyed.
        viewModel.curricula.observe(viewLifecycleOwner) { result ->
            if (result is VMResult.Loading) {
                curriculumCatalogAdapter.updateData(ArrayList())
            } else if (result is VMResult.Success) {
                val curriculumItems: ArrayList<CurriculumItem> = ArrayList()

                // Each course contributes a title row followed by its curriculum entries
                for (currCourse in result.data) {
                    // Two courses with 3 and 2 entries yield 7 rows: title, 3 entries, title, 2
                    // entries.
                    curriculumItems.add(CurriculumTitle(currCourse.type))
                    curriculumItems.addAll(currCourse.curriculum)
                }
                // The flag is cleared before the data is handed over, so the adapter no longer
                // treats the list as loading.
                curriculumCatalogAdapter.isLoading = false
                curriculumCatalogAdapter.updateData(curriculumItems)
            }
        }

        viewModel.loadedCurriculum.observe(viewLifecycleOwner) { result ->
            if (result is VMResult.Success) {
                curriculumCatalogAdapter.notifyItemUpdated(result.data)
            }
        }

        return binding.root
    }
}
