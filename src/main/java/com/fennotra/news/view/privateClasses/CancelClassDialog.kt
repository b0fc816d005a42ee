/*
 * Builds a full-screen dialog for cancelling a private class. The caller creates it through
 * newInstance, which stores the class id, start time, credit count and just-booked flag as
 * arguments. onCreateDialog reads those arguments and shows either a refund message or a no-refund
 * message. It then links the reason radio group to the "other" free-text field so that only one
 * kind of reason is active at a time. On confirm it sends the cancel request, stores the credit
 * balance the server returns and posts a ClassCancelled event.
 */
package com.fennotra.news.view.privateClasses

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RadioButton
import android.widget.Toast
import androidx.core.os.bundleOf
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.mixin.withUTCTimezone
import com.fennotra.news.model.TutorEvent
import com.fennotra.news.view.base.VoxyDialogFragment
import java.util.Calendar
import kotlinx.android.synthetic.main.private_classes_cancel_dialog.view.*
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.setTextResource

class CancelClassDialog: VoxyDialogFragment() {
    companion object {
        /**
         * The bundle keys set here must match the keys read back in onCreateDialog and
         * lessThen24Hours.
         */
        fun newInstance(classId: Int, startTime: String, credits: Int, isJustBooked: Boolean): CancelClassDialog {
            return CancelClassDialog().apply {
                arguments = bundleOf("ID" to classId, "startTime" to startTime, "credits" to credits, "isJustBooked" to isJustBooked)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(activity, R.layout.private_classes_cancel_dialog, null)
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        // The dialog bails out only when arguments is null; if the bundle exists but has no "ID",
        // getInt returns 0.
        val classId =
            arguments?.getInt("ID") ?: run {
                dismiss()
                return dialog
            }
        dialog.window?.attributes?.windowAnimations = R.style.Animation_Design_BottomSheetDialog
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val startTime = requireArguments().getString("startTime")!!
        val credits = requireArguments().getInt("credits")
        // The count picks the plural form and also fills its placeholder, so credits = 1 gives the
        // singular text.
        val string = resources.getQuantityString(R.plurals.credits, credits, credits)
        view.vRefundText.text =
            if (lessThen24Hours(startTime))
                getString(R.string.credits_wont_be_returned)
            else getString(R.string.credits_refund, string)

        view.vDiscardButton.onClick { dialog.dismiss() }

        view.vCancelClassButton.onClick {
            // The reason is the typed text when "other" is checked; otherwise it is the label of
            // the checked radio button.
            val reason = if (view.vOtherButton.isChecked)
                view.vOtherText.text.toString()
            else run {
                val checked = view.vRadioGroup.checkedRadioButtonId
                view.findViewById<RadioButton>(checked).text.toString()

            }
            Interactors.client.cancelPrivateClass(classId, reason)
                .executeRequest({

                    // The toast shows only when the server's balance differs from the stored one.
                    // That comparison has to run before the stored value is overwritten on the
                    // next line.
                    if (UserInteractor.credits != it!!.availableTutoringCredits)
                        Toast.makeText(requireActivity(), R.string.credits_refunded, Toast.LENGTH_LONG)
                            .show()
                    UserInteractor.credits = it.availableTutoringCredits
                    dialog.dismiss()
                    RxBus.post(TutorEvent.ClassCancelled(classId))
                })
        }
        setRadioListener(view)
        view.vOtherButton.onClick {
            // The listener is detached first because clearCheck would otherwise trigger it, hiding
            // the field just opened and unchecking "other". It is reattached at the end of this
            // handler.
            view.vRadioGroup.setOnCheckedChangeListener(null)
            view.vRadioGroup.clearCheck()
            // show the free-text reason field
            view.vOtherText.visible()
            view.vOtherText.requestFocus()
            view.vOtherButton.text = ""
            // The button is disabled when the field is blank, for example empty or just spaces.
            view.vCancelClassButton.isEnabled = !view.vOtherText.text.toString().isBlank()

            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            setRadioListener(view)

        }
        view.vOtherText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This applies the same blank-text rule on every keystroke while "other" is
                // active.
                view.vCancelClassButton.isEnabled = !view.vOtherText.text.toString().isBlank()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        return dialog
    }

    private fun lessThen24Hours(startTime: String): Boolean {
        val now = Calendar.getInstance()
        // A just-booked start time is parsed in UTC; any other start time uses the backend format
        // unchanged.
        val date =
            (if (requireArguments().getBoolean("isJustBooked")) Utility.backendDateFormat.withUTCTimezone() else Utility.backendDateFormat).parse(
                startTime
            )!!
        // 86400000 ms is 24 × 60 × 60 × 1000. A class that already started gives a negative
        // difference, which also counts as under 24 hours.
        return date.time - now.timeInMillis < 86400000
    }

    private fun setRadioListener(view: View) {
        // Choosing a listed reason resets "other" and enables the button, because a listed reason
        // is always a valid choice.
        view.vRadioGroup.onCheckedChange { _, _ ->
            // picking a listed reason hides the free-text field
            view.vOtherText.gone()
            view.vOtherButton.setTextResource(R.string.other)
            view.vOtherButton.isChecked = false
            view.vCancelClassButton.isEnabled = true
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.vOtherText.windowToken, 0)
        }
    }
}
