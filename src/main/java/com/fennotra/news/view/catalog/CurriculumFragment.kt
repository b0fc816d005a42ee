/*
 * Displays a curriculum from a view model shared with the host activity. The loadedCurriculum
 * observer binds the header and background image, then rebuilds the units list. The updatedUnit
 * observer passes changes to the adapter built by the most recent successful load. The error
 * observer shows a toast for network errors. The collapsing toolbar shows the title and navigation
 * icon only while the app bar is fully collapsed.
 */
package com.fennotra.news.view.catalog

import android.graphics.Color
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.fennotra.news.R
import com.fennotra.news.databinding.CurriculumFragmentBinding
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.mixin.visible
import com.fennotra.news.view.base.VoxyFragment
import org.jetbrains.anko.sdk27.coroutines.onClick
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class CurriculumFragment : VoxyFragment() {
    /**
     * Scoped to the activity, so this fragment shares one view model instance with other fragments
     * of the same activity.
     */
    private val viewModelLazy = activityViewModels<CurriculumViewModel>()
    private val viewModel: CurriculumViewModel get() = viewModelLazy.value

    private lateinit var binding: CurriculumFragmentBinding
    private lateinit var adapter: CurriculumUnitsAdapter
    /**
     * Empty until a Success result arrives, so toolbar setup that runs before then shows no title.
     */
    var title = ""

    companion object {
        fun newInstance(): CurriculumFragment = CurriculumFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CurriculumFragmentBinding.inflate(layoutInflater)
        // Runs here with an empty title and runs again from the image callback below, when title
        // already holds the curriculum name.
        initCollapsingToolbar()
        viewModel.apply {
            loadedCurriculum.observe(viewLifecycleOwner) {
                // Only Success results are handled; any other result leaves the current views as
                // they are.
                if (it is VMResult.Success) {
                    val keyData = it.data
                    title = keyData.curriculum.name
                    binding.curriculum = keyData.curriculum
                    ImageInteractor.setImage(keyData.curriculum.backgroundImage, binding.vBackground, true) {
                        initCollapsingToolbar()
                    }
                    binding.vRecycler.run {
                        layoutManager = LinearLayoutManager(requireContext())
                        // Each successful load builds a new adapter and stores it in the field
                        // that the updatedUnit observer calls.
                        this@CurriculumFragment.adapter = CurriculumUnitsAdapter(keyData.units, CurriculumUnitObject.Ability(keyData), viewModel)
                        adapter = this@CurriculumFragment.adapter
                    }
                }
            }
            error.observe(viewLifecycleOwner) {
                when(it) {
                    is CurriculumViewModel.Error.Network -> {
                        // A null or blank message falls back to the generic error string.
                        val message = if (it.error.isNullOrBlank()) getString(R.string.error_something_wrong) else it.error
                        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            updatedUnit.observe(viewLifecycleOwner) {
                adapter.notifyUnitUpdated(it)
            }
        }
        return binding.root
    }

    private fun initCollapsingToolbar() {
        binding.vCollapsing.title = title
        binding.vBackButton.onClick {
            requireActivity().onBackPressed()
        }
        binding.vToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        binding.vCollapsing.setCollapsedTitleTextColor(Color.WHITE)
        binding.vAppBar.setExpanded(true)
        // The toolbar starts hidden while the bar is expanded; the offset listener shows it once
        // the bar fully collapses.
        postDelayed(50) {
            gone(binding.vToolbar)
        }
        binding.vAppBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            var isShow = false
            // -1 means unset, so the scroll range is read once on the first offset callback.
            var scrollRange = -1
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // Offset runs from 0 (expanded) down to minus the scroll range. With a range of
                // 400, an offset of -400 sums to 0 and reveals the title. isShow makes the
                // clearing branch run once per exit, and the toolbar stays visible after that.
                if (scrollRange + verticalOffset == 0) {
                    binding.vCollapsing.title = title
                    binding.vToolbar.setNavigationIcon(R.drawable.abc_vector_test)
                    visible(binding.vToolbar)
                    isShow = true
                } else if (isShow) {
                    binding.vCollapsing.title = ""
                    binding.vToolbar.navigationIcon = null
                    isShow = false
                }
            }
        })

    }
}
