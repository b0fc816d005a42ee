// Stand-in for SearchableSpinner (gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner):
// a spinner whose list opens in a dialog with a search field that filters the adapter.
package gr.escsoft.michaelprimez.searchablespinner

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import gr.escsoft.michaelprimez.searchablespinner.interfaces.ISpinnerSelectedView
import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener

/**
 * Shows the adapter's selected view (ISpinnerSelectedView) inside itself. A tap opens a dialog
 * with a search field and the adapter's list; typing filters the adapter through its Filter, and
 * picking a row selects that (filtered) position, shows its selected view, tells the
 * OnItemSelectedListener and closes the dialog.
 */
class SearchableSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var adapter: ListAdapter? = null
    private var listener: OnItemSelectedListener? = null
    private var dialog: AlertDialog? = null

    /** The selected position, -1 when nothing is selected. */
    var selectedPosition: Int = -1
        private set

    init {
        isClickable = true
        setOnClickListener { open() }
    }

    fun setAdapter(adapter: ListAdapter) {
        this.adapter = adapter
        selectedPosition = -1
        showSelection()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    /** Shows [position] as selected without telling the listener; a position outside the adapter clears the selection. */
    fun setSelectedItem(position: Int) {
        val count = adapter?.count ?: 0
        selectedPosition = if (position in 0 until count) position else -1
        showSelection()
    }

    private fun showSelection(): View? {
        removeAllViews()
        val selectedView = adapter as? ISpinnerSelectedView ?: return null
        val view = if (selectedPosition >= 0) {
            selectedView.getSelectedView(selectedPosition)
        } else {
            selectedView.getNoSelectionView()
        }
        (view.parent as? ViewGroup)?.removeView(view)
        addView(view)
        return view
    }

    private fun open() {
        val adapter = adapter ?: return
        val search = EditText(context)
        search.setSingleLine()
        search.hint = context.getString(android.R.string.search_go)
        val list = ListView(context)
        list.adapter = adapter
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                (adapter as? Filterable)?.filter?.filter(s)
            }
        })
        list.setOnItemClickListener { _, _, position, id ->
            selectedPosition = position
            val view = showSelection()
            dialog?.dismiss()
            listener?.onItemSelected(view, position, id)
        }
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.addView(search, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        content.addView(list, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        dialog = AlertDialog.Builder(context)
            .setView(content)
            .setOnDismissListener {
                // the next opening starts with the full list again
                (adapter as? Filterable)?.filter?.filter(null)
                if (selectedPosition < 0) listener?.onNothingSelected()
            }
            .show()
    }
}
