package com.fennotra.news.view.needsAnalysis.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.fennotra.news.model.NeedsAnalysisProgress.OptionsItem
import gr.escsoft.michaelprimez.searchablespinner.interfaces.ISpinnerSelectedView

/**
 * Options of a searchable spinner, filtered by the search text. The spinner sets no listener, so
 * the adapter reports a pick itself when the spinner asks for the picked item's view.
 */
open class SelectAdapter(
    val context: Context,
    val options: List<OptionsItem>,
    val onSelected: (OptionsItem) -> Unit
) : BaseAdapter(), Filterable, ISpinnerSelectedView {

    /**
     * Count, items and ids all read the filter's list, so a position indexes the filtered options,
     * not options.
     */
    private val filter = StringFilter(options, options) { notifyDataSetChanged() }

    override fun getFilter(): Filter = filter

    override fun getCount() = filter.options.size

    override fun getItem(position: Int): OptionsItem = filter.options[position]

    /**
     * The option's own id, so an item keeps the same id whichever subset the filter shows.
     */
    override fun getItemId(position: Int) = filter.options[position].id.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)
        view.findViewById<TextView>(android.R.id.text1).text = getItem(position).text
        return view
    }

    /**
     * The hint is set but the text stays empty, so the closed spinner shows no answer.
     */
    override fun getNoSelectionView(): View = textView("").also {
        it.findViewById<TextView>(android.R.id.text1).setHint(android.R.string.search_go)
    }

    /**
     * Picks are shown as chips by the holder, so the closed spinner goes back to its empty view.
     */
    override fun getSelectedView(position: Int): View {
        onSelected(getItem(position))
        return getNoSelectionView()
    }

    protected fun textView(text: String): View {
        // There is no parent to attach to, because this view goes to the spinner rather than into
        // a list row.
        val view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null)
        view.findViewById<TextView>(android.R.id.text1).text = text
        return view
    }
}
