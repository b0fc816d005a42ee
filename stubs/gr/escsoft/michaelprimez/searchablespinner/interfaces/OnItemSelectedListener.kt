// Stand-in for SearchableSpinner (gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener):
// told when the user picks an item.
package gr.escsoft.michaelprimez.searchablespinner.interfaces

import android.view.View

interface OnItemSelectedListener {
    fun onItemSelected(view: View?, position: Int, id: Long)

    fun onNothingSelected()
}
