/*
 * Shows the unit catalog: it builds the list and its adapter, requests the units, and fills the
 * adapter with the results. If the request fails, it shows a toast and fills the adapter with an
 * empty list. It also listens for SwipeUnit events and scrolls the list to the unit whose id they
 * carry. That id is kept in deepLinkUnitId until the units are loaded, and it is cleared once it
 * has been applied.
 */
package com.fennotra.news.view.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Toast

import androidx.fragment.app.activityViewModels

import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.model.CatalogEvent
import com.fennotra.news.model.Unit
import com.fennotra.news.view.base.VoxyFragment

class UnitCatalogFragment : VoxyFragment() {

    private lateinit var mListView: ListView
    private lateinit var adapter: UnitCatalogAdapter

    private val viewModel: CurriculumViewModel by activityViewModels()

    // For use when a unit deep link is handled
    private var deepLinkUnitId: String? = null

    companion object {
        fun newInstance() = UnitCatalogFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_catalog_goals, container, false)

        mListView = view.findViewById(com.premier.android.R.id.list)
        mListView.setEmptyView(view.findViewById(R.id.empty))

        adapter = UnitCatalogAdapter(viewModel)

        mListView.adapter = adapter

        // On success, results that are null give an empty list; any id that came in early is
        // applied only after the adapter holds the real units.
        executeRequest(Interactors.client.getUnits("True"), {
            val response = it?.results
            updateContent(response);
            selectDeepLinkUnit()
        }, {
            activity?.let {
                Toast.makeText(it, R.string.failedToConnect, Toast.LENGTH_SHORT).show()
            }
            updateContent(null);
        });

        // A deep link id that arrives after the units are in is applied at once; before, once they load.
        bus.subscribe(CatalogEvent.SwipeUnit::class) {
            deepLinkUnitId = it.id
            if (null !in adapter.units) selectDeepLinkUnit()
        }

        return view
    }

    private fun selectDeepLinkUnit() {
        if (deepLinkUnitId != null) {
            // Compares the stored string id, turned into an Int, with each unit's id and takes the
            // first row that matches.
            val selection = adapter.units.indexOfFirst { it?.id == deepLinkUnitId?.toInt() }
            mListView.setSelection(selection)
            deepLinkUnitId = null
        }
    }

    private fun updateContent(data: List<Unit>?) {
        // Null becomes an empty list, so the five skeleton slots are dropped even when loading
        // fails.
        adapter.updateGoals(data ?: emptyList())
    }

}
