/*
 * Filters a question's options by typed text. performFiltering, which Android's Filter runs off
 * the UI thread, always matches against the untouched backupOptions. publishResults then replaces
 * options and calls onUpdate so the owner can redraw.
 */
package com.fennotra.news.view.needsAnalysis.components

import android.text.TextUtils
import android.widget.Filter
import com.fennotra.news.model.NeedsAnalysisProgress
import java.util.Locale

class StringFilter(val backupOptions: List<NeedsAnalysisProgress.OptionsItem>, var options: List<NeedsAnalysisProgress.OptionsItem>, val onUpdate: () -> Unit) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()

        // If there's nothing to filter on, return the original data for your list
        if (TextUtils.isEmpty(constraint)) {
            results.values = backupOptions
            results.count = backupOptions.size
        } else {
            val filterList = ArrayList<NeedsAnalysisProgress.OptionsItem>()
            for(itemsObj in backupOptions){
                // The match is a case-insensitive substring test in the default locale, so "ber"
                // keeps "Berlin".
                if (itemsObj.text.toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault()))) {
                    filterList.add(itemsObj)
                }
            }
            results.values = filterList
            results.count = filterList.size
        }
        return results
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        // Both branches of performFiltering store a list in values, so this cast holds.
        options = results.values as List<NeedsAnalysisProgress.OptionsItem>
        onUpdate()
    }
}
