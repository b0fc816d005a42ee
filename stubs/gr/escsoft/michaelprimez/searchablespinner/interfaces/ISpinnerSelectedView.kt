// Stand-in for SearchableSpinner (gr.escsoft.michaelprimez.searchablespinner.interfaces.ISpinnerSelectedView):
// implemented by the spinner's adapter to give the view shown in the closed spinner.
package gr.escsoft.michaelprimez.searchablespinner.interfaces

import android.view.View

interface ISpinnerSelectedView {
    /** The view shown while nothing is selected. */
    fun getNoSelectionView(): View

    /** The view shown for the item at [position] of the adapter once it is selected. */
    fun getSelectedView(position: Int): View
}
