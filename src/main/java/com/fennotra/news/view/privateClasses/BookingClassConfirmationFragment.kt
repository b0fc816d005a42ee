/*
 * Shows the booking summary for the PrivateClass passed in its arguments and embeds a teacher card
 * for it. It sends the booking only after the tutor-policy checkbox is ticked. onCreateView stores
 * the class and its parsed start date, and the book button's handler reads them in
 * bookPrivateClass. That call shows a loading screen and sends the booking request. On success it
 * updates credits, finishes the host activity with RESULT_OK and posts the confirmed appointment
 * on RxBus. On failure it maps the error code to a toast.
 */
package com.fennotra.news.view.privateClasses

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.core.os.bundleOf

import com.google.android.material.checkbox.MaterialCheckBox
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.withUTCTimezone
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.model.TutorEvent
import com.fennotra.news.view.WebViewActivity
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.custom.LoadingView

import java.util.Date

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.jetbrains.anko.sdk27.coroutines.onClick

class BookingClassConfirmationFragment: VoxyFragment() {
    private lateinit var clazz: PrivateClass
    private lateinit var vLoading: LoadingView
    private lateinit var date: Date

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.private_classes_booking_confirmation_fragment, container, false)

        vLoading = root.findViewById(R.id.vLoading)

        val checkBox = root.findViewById<MaterialCheckBox>(R.id.vReadPolicyChecker)
        // The checkbox label contains a ClickableSpan, and LinkMovementMethod is what lets taps
        // reach that span.
        checkBox.text = setTermsTextView()
        checkBox.movementMethod = LinkMovementMethod.getInstance()
        // Booking is only possible once the policy has been accepted
        checkBox.onCheckedChange{ _, isChecked ->
            root.findViewById<Button>(R.id.vBookButton).isEnabled = isChecked
            // The button's enabled state and colour both follow the checkbox: primary when ticked,
            // primary_alpha_30 when not.
            root.findViewById<Button>(R.id.vBookButton)
                    .backgroundColorResource =
                            if (isChecked) { R.color.primary }
                            else {R.color.primary_alpha_30}
        }

        // The whole arguments bundle, including KEY_CLASS, goes to the teacher card. The safe
        // calls skip this if fragmentManager is null.
        requireArguments().let {
            fragmentManager?.beginTransaction()?.replace(
                    R.id.vTeacherInfoCard,
                    TeacherCardFragment.newInstance(it, true))?.commit()
        }

        // Reads the class stored under KEY_CLASS by newInstance.
        clazz = requireArguments().getSerializable("KEY_CLASS") as PrivateClass

        // startTime must be in the backend format and is read as UTC. bookPrivateClass formats
        // this date back with the same format and timezone.
        date = Utility.backendDateFormat
                .withUTCTimezone()
                .parse(clazz.startTime)!!

        root.findViewById<Button>(R.id.vBookButton).onClick {
            sendEvent("confirm_booking")

            // This repeats the checkbox rule inside the handler, so a booking is never sent while
            // the checkbox is unticked.
            if (checkBox.isChecked) {

                val teacherId = clazz.teacher.tutorId
                val duration = clazz.duration
                // The activity sets focus on the class before creating this fragment. A class
                // without it makes the !! throw.
                val focus = clazz.focus!!.focusString
                val topic = clazz.topic

                bookPrivateClass(teacherId, duration, focus, topic)
            }
        }



        return root
    }


    /**
     * The loading screen is hidden only on the error path, because on success the host activity is
     * finished.
     */
    private fun bookPrivateClass(teacherId: String, duration: Int, focus: String, topic: String) {
        val datetime = Utility.backendDateFormat
                .withUTCTimezone()
                .format(date)

        vLoading.showLoadingScreen()
        executeRequest(Interactors.client.bookTutoringAppointment(teacherId, duration, datetime, focus, topic), { response ->
            UserInteractor.setCredits(response!!.prefs!!.availableTutoringCredits)
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
            val appointment = response.appointment!!
            // The appointment posted on RxBus is marked CONFIRMED and given the focus from the
            // local class.
            appointment.status = PrivateClass.Status.CONFIRMED
            appointment.focus = clazz.focus
            RxBus.post(TutorEvent.NewClassBooked(appointment))

        }, { code ->
            vLoading.hideLoadingScreen {
                // Example: code 404 shows schedulingConflict, 409 shows studentSchedulingConflict,
                // and any other code shows the generic error.
                when(code) {
                    404 -> Toast.makeText(requireActivity(), R.string.schedulingConflict, Toast.LENGTH_LONG).show()
                    409 -> Toast.makeText(requireActivity(), R.string.studentSchedulingConflict, Toast.LENGTH_LONG).show()
                    else -> Toast.makeText(
                        requireActivity(),
                        R.string.error_something_wrong,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }

    private fun setTermsTextView(): SpannableStringBuilder {
        val terms = SpannableStringBuilder(resources.getString(R.string.ihaveread))
        terms.append(" ")

        val termsOfUse =
                object : ClickableSpan() {
                    override fun onClick(p0: View) {
                        sendEvent("read_policy")

                        // Opens WebViewActivity with the terms-of-use title, using request code 0.
                        requireActivity().startActivityFromFragment(
                                this@BookingClassConfirmationFragment,
                                WebViewActivity.newInstance(requireActivity(), getString(R.string.terms_of_use)),
                                0)

                    }
                }
        // from marks where the policy text starts. For example, if the first part plus the space
        // is 11 characters, both spans cover positions 11 up to the end.
        val from = terms.length
        terms.append(resources.getString(R.string.tutorPolicy))
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps any text appended later outside the span.
        terms.setSpan(termsOfUse, from, terms.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        terms.setSpan(ForegroundColorSpan(requireActivity().getColor(R.color.primary)), from, terms.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return terms

    }

    companion object {
        fun newInstance(clazz: PrivateClass): BookingClassConfirmationFragment =
                BookingClassConfirmationFragment().apply {
                    arguments = bundleOf("KEY_CLASS" to clazz)
                }
    }
}
