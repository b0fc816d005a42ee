/*
 * Shows a dialog whose title and message come from the arguments stored under KEY_TITLE and
 * KEY_MESSAGE. The title is set on the fragment's dialog, so the fragment has to be shown as a
 * dialog, and any click handled here dismisses it.
 */
package com.fennotra.news.view.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.fennotra.news.R
import com.fennotra.news.view.base.VoxyDialogFragment

class GenericTextDialogFragment : VoxyDialogFragment(),
		View.OnClickListener {
	init {
		// Keeps the same fragment instance when its activity is recreated on a configuration
		// change.
		retainInstance = true
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
	                          savedInstanceState: Bundle?): View? {
		val v = inflater.inflate(R.layout.text_dialogue, container)
		val title = requireArguments().getString(KEY_TITLE)
		val text = requireArguments().getString(KEY_MESSAGE)
		v.findViewById<TextView>(R.id.message)
				.text = text

		// Uses the non-null dialog, which exists only when the fragment is shown as a dialog.
		dialog!!.setTitle(title)
		return v
	}

	override fun onClick(view: View) {
		dismiss()
	}

	companion object {

		var KEY_TITLE = "KEY_TITLE"
		var KEY_MESSAGE = "KEY_MESSAGE"
	}
}
