/*
 * Builds an alert dialog whose title, body and positive label come from the arguments Bundle that
 * newInstance fills. The optional negative button label and the listener are plain fields set
 * after construction, so they must be set before onCreateDialog runs. Every button press goes to
 * onClick, which reports to the listener and then dismisses the dialog.
 */
package com.fennotra.news.view.profile

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.fennotra.news.R
import com.fennotra.news.view.base.VoxyDialogFragment
import org.jetbrains.anko.textColorResource

class VoxyMessageDialogFragment : VoxyDialogFragment(), DialogInterface.OnClickListener {
    private var listener: DialogFinishedListener? = null

    var title: String? = null
    private var negativeCTA: String? = null

    interface DialogFinishedListener {
        /**
         * Is on UI thread
         */
        fun onDialogPositive()
        fun onDialogNegative()
    }

    fun setListener(_listener: DialogFinishedListener?) {
        listener = _listener
    }

    /**
     * Any button other than positive reports onDialogNegative. With no listener set, the dialog
     * just dismisses.
     */
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        this.listener?.also { l ->
            if (i == DialogInterface.BUTTON_POSITIVE)
                l.onDialogPositive()
            else
                l.onDialogNegative()
        }
        dismiss()
    }

    fun setNegativeCTA(negativeCallToAction: String?) {
        negativeCTA = negativeCallToAction
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.VoxyDialog)

        val cta = requireArguments().getString("cta")
        // A title passed as null is stored as a null value, so this default turns it into an empty
        // title.
        this.title = requireArguments().getString("title", "")
        val body = requireArguments().getString("body")

        val builder = AlertDialog.Builder(
            activity,
            android.R.style.Theme_Material_Light_Dialog
        )
            .setIcon(R.drawable.appicon)
            .setTitle(title)
            .setPositiveButton(cta, this)

        // A null body leaves the dialog without a message, and a null negativeCTA leaves it
        // without a negative button.
        body?.also { builder.setMessage(body) }
        negativeCTA?.also { builder.setNegativeButton(it, this) }

        val dialog = builder.create()
        // The buttons exist only once the dialog is shown, so their text color is set from this
        // listener.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).apply {
                textColorResource = R.color.primary
            }
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                textColorResource = R.color.primary
            }
        }
        return dialog
    }

    companion object {
        /**
         * The values go into arguments so the dialog can rebuild its text in onCreateDialog.
         */
        fun newInstance(title: String?, body: String?, cta: String?): VoxyMessageDialogFragment =
            VoxyMessageDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("body", body)
                    putString("cta", cta)
                }
            }
    }
}
