/*
 * Runs the account screen: it shows timezone, email, membership end and app version, and has
 * buttons for help, rating, terms, a cancellation email and logout. onCreateView inflates the
 * layout and routes every button to onClick. onActivityCreated then fills the text fields from
 * UserInteractor. Logout goes through a confirmation dialog whose positive callback sends a logout
 * request and then restarts the app at SplashActivity. A timezone picked in TimeZoneDialog returns
 * through onTimeZoneSelected.
 */
package com.fennotra.news.view.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.api.VoxyApiHelper
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.RateAppHelper
import com.fennotra.news.mixin.ToResearchMAFException
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.start.HelpActivity
import com.fennotra.news.view.start.SplashActivity
import com.fennotra.news.view.start.TermsAndConditionsActivity
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class MyAccountFragment : VoxyFragment(), View.OnClickListener, TimeZoneDialog.TimeZoneSelectedListener, VoxyMessageDialogFragment.DialogFinishedListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.my_account, container, false)

        root.findViewById<View>(R.id.timezoneButon).setOnClickListener(this)

        root.findViewById<View>(R.id.btn_rateApp).setOnClickListener(this)
        root.findViewById<View>(R.id.btn_help).setOnClickListener(this)
        root.findViewById<View>(R.id.btn_termsAndConditions).setOnClickListener(this)
        root.findViewById<View>(R.id.btn_logout).setOnClickListener(this)

        root.findViewById<View>(R.id.cancellationButton).setOnClickListener(this)

        root.findViewById<android.widget.TextView>(R.id.app_version).apply {
            // The version shown is a fixed string and is not read from the installed package.
            text = "Application version: 6.1.2 (912344853)"
        }
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // An empty stored timezone means none is set. The device default is saved and posted to
        // the server before the label below shows it.
        if (UserInteractor.timezoneString == "") {
            UserInteractor.timezoneString = TimeZone.getDefault().id
            VoxyApiHelper.postTimezone(UserInteractor.timezoneString)
        }
        requireView().findViewById<android.widget.TextView>(R.id.timezone).apply {
            text = UserInteractor.timezoneString
        }
        // Any exception in this block is recorded to Crashlytics instead of crashing. Fields not
        // reached before the failure keep their layout text.
        try {
            requireView().findViewById<android.widget.TextView>(R.id.email).apply {
                text = UserInteractor.email
            }

            // The FULL style spells out weekday and month names in the device locale.
            val formatter = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault())
            val formattedEndDate = UserInteractor.membershipEndDate
            // End dates this far in the future mark a lifetime membership
            if (formattedEndDate.after(Date(1893474000000L))) {
                requireView().findViewById<android.widget.TextView>(R.id.expiration).apply {
                    text = getString(R.string.lifetime)
                }
            } else {
                requireView().findViewById<android.widget.TextView>(R.id.expiration).apply {
                    text = formatter.format(formattedEndDate)
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchMAFException(e))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_help -> {
                startActivity(Intent(activity, HelpActivity::class.java))
            }
            R.id.btn_logout -> {
                // The dialog gets a negative button from setNegativeCTA, and the user's choice
                // returns through onDialogPositive or onDialogNegative.
                VoxyMessageDialogFragment.newInstance(
                    getString(R.string.logout_title),
                    getString(R.string.logout_text),
                    getString(R.string.logout_y)
                ).apply {
                    setListener(this@MyAccountFragment)
                    setNegativeCTA(this@MyAccountFragment.getString(R.string.logout_n))
                }.show(childFragmentManager, "")
            }
            R.id.btn_rateApp -> RateAppHelper.launchPlayStore(requireActivity())
            R.id.btn_termsAndConditions -> {
                startActivity(Intent(activity, TermsAndConditionsActivity::class.java))
            }

            R.id.cancellationButton -> {
                // The message/rfc822 type limits the chooser to mail apps. If none can take the
                // intent, the exception is logged and a toast is shown instead.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "message/rfc822"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@service.example"))
                intent.putExtra(Intent.EXTRA_SUBJECT, "Cancellation Request")
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."))
                } catch (ex: android.content.ActivityNotFoundException) {
                    FirebaseCrashlytics.getInstance().recordException(ToResearchMAFException(ex))
                    Toast.makeText(
                        activity,
                        "There are no email clients installed.", Toast.LENGTH_SHORT
                    ).show()
                }
            }
            R.id.timezoneButon -> {
                // The dialog reports the chosen zone back through onTimeZoneSelected on this
                // fragment.
                TimeZoneDialog().apply {
                    setOnDismissListener(this@MyAccountFragment)
                }.show(fragmentManager!!, "dialog")
            }
        }
    }

    /**
     * Only the on-screen label changes here; this method stores and sends nothing.
     */
    override fun onTimeZoneSelected(id: String?) {
        requireView().findViewById<android.widget.TextView>(R.id.timezone).apply {
            text = id
        }
    }

    /**
     * Called on the UI thread when the user confirms. The same logout() runs on success and on
     * failure, so the user is signed out locally even when the request fails.
     */
    override fun onDialogPositive() {
        // Local state (and with it the token the request carries) is cleared once the server has answered.
        Interactors.client.logout().executeRequest({ logout() }, { logout() })
    }

    /**
     * App state is cleared first, then SplashActivity starts with CLEAR_TASK and NEW_TASK, which
     * drops the current back stack. NEW_TASK is needed because the intent is started from the
     * application context rather than an activity.
     */
    private fun logout() {
        AppController.get().logout()
        AppController.get().apply {
            Intent(this, SplashActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also { intent ->
                this.startActivity(intent)
            }
        }
    }

    override fun onDialogNegative() {
        //Handled automatically
    }
}
