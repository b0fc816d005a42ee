/*
 * Dialog that offers the user the first three active units from the cache manager and passes the
 * chosen unit to the shared curriculum view model for shuffling. A tap hides the unit list and
 * shows a progress view before the view model call. Any error the view model emits closes the
 * dialog.
 */
package com.fennotra.news.view.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.fennotra.news.R
import com.fennotra.news.databinding.UnitsActivateDialogBinding
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.view.base.VoxyDialogFragment
import org.jetbrains.anko.sdk27.coroutines.onClick

class ActivateUnitDialogFragment : VoxyDialogFragment() {
    lateinit var binding: UnitsActivateDialogBinding
    companion object {
        const val TAG_DIALOG = "TAG_DIALOG"
    }

    /**
     * Scoped to the host activity, so the dialog shares the view model instance with that screen.
     */
    private val viewModel: CurriculumViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UnitsActivateDialogBinding.inflate(layoutInflater)
        dialog?.setTitle(getString(R.string.notSoFast))

        binding.vCancelButton.setOnClickListener {
            dismiss()
        }
        // Indices 0, 1 and 2 are read without a size check, so at least three active units must be
        // cached.
        val units = Interactors.cacheManager.activeUnits
        with(binding) {
            vFirstUnit.text = units[0].unitTitle
            // Anko's coroutine onClick runs the handler in a coroutine, which is what lets it call
            // the suspending shuffleGoals.
            vFirstUnit.onClick {
                shuffleGoals(units[0])
            }
            vSecondUnit.text = units[1].unitTitle
            vSecondUnit.onClick {
                shuffleGoals(units[1])
            }
            vThirdUnit.text = units[2].unitTitle
            vThirdUnit.onClick {
                shuffleGoals(units[2])
            }
        }
        viewModel.error.observe(viewLifecycleOwner, Observer {
            dismiss()
        })
        return binding.root
    }

    private suspend fun shuffleGoals(unit: UnitProgress) {
        binding.vList.gone()
        binding.vProgress.visible()
        viewModel.onShuffleUnit(unit)
    }
}
