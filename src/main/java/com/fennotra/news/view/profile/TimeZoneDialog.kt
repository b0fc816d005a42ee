/*
 * Shows every id from TimeZone.getAvailableIDs in a plain list. A tap stores the id in
 * UserInteractor.timezoneString, sends it through VoxyApiHelper.postTimezone, passes it to the
 * listener and closes the dialog. The listener is only called if setOnDismissListener was called
 * first.
 */
package com.fennotra.news.view.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.fennotra.news.api.VoxyApiHelper
import com.fennotra.news.databinding.TimezoneDialogBinding
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.view.base.VoxyDialogFragment
import java.util.TimeZone

/**
 * Lists the time zone ids; a pick is saved for the user, posted to the server and handed to the
 * listener before the dialog closes.
 */
class TimeZoneDialog : VoxyDialogFragment() {
    /**
     * Stays null until setOnDismissListener is called, so a pick made before that is saved and
     * posted but reported to no one.
     */
    private var listener: TimeZoneSelectedListener? = null

    interface TimeZoneSelectedListener {
        fun onTimeZoneSelected(id: String?)
    }

    fun setOnDismissListener(l: TimeZoneSelectedListener) {
        listener = l
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TimezoneDialogBinding.inflate(inflater, container, false)
        // The same array backs the adapter and is indexed in the click handler, so a list position
        // always maps to the id shown on that row.
        val ids = TimeZone.getAvailableIDs()
        binding.list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, ids)
        binding.list.setOnItemClickListener { _, _, position, _ ->
            val id = ids[position]
            // The steps run in this order, and the dialog closes only after the listener has
            // returned.
            UserInteractor.timezoneString = id
            VoxyApiHelper.postTimezone(id)
            listener?.onTimeZoneSelected(id)
            dismiss()
        }
        return binding.root
    }
}
