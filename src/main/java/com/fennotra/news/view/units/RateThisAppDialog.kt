/*
 * Shows an alert dialog asking the user to rate the app. The title and message come from the
 * arguments set by newInstance or, after recreation, from saved state. The positive and negative
 * buttons both record the app as rated, and the positive one also calls
 * RateAppHelper.launchPlayStore. The neutral button records it as not rated.
 */
package com.fennotra.news.view.units

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle

import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.RateAppHelper
import com.fennotra.news.view.base.VoxyDialogFragment

class RateThisAppDialog : VoxyDialogFragment() {

	private var message: String? = null
	var title: String? = ""

	override fun onSaveInstanceState(outState: Bundle) {
		// The keys "title" and "mes" must match those used in newInstance and onCreate.
		outState.putString("title", title)
		outState.putString("mes", message)
		super.onSaveInstanceState(outState)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title")
			message = savedInstanceState.getString("mes")
		} else {
			message = requireArguments().getString("mes")
			title = requireArguments().getString("title")
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		return AlertDialog
			.Builder(activity, android.R.style.Theme_Material_Light_Dialog)
			.setIcon(R.drawable.appicon)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(getString(R.string.rateVoxy, getString(R.string.app_name))) { _, _ ->
				Interactors.cacheManager.setAppRated(true)
				RateAppHelper.launchPlayStore(requireActivity())
			}
			.setNeutralButton(getString(R.string.rateRemindMeLater)) { _, _ ->
				Interactors.cacheManager.setAppRated(false)
			}
			.setNegativeButton(getString(R.string.rateNo)) { _, _ ->
				Interactors.cacheManager.setAppRated(true)
			}
			.create()
	}

	companion object {


		/**
		 * Use this rather than the constructor. onCreate reads arguments with requireArguments,
		 * which throws when none are set and there is no saved state.
		 */
		fun newInstance(title: String?, message: String?): RateThisAppDialog {
			val arguments = Bundle()
			arguments.putString("title", title)
			arguments.putString("mes", message)
			val fragment = RateThisAppDialog()
			fragment.arguments = arguments
			return fragment
		}
	}
}
