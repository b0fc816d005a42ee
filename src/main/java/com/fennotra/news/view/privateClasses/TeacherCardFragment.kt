/*
 * Renders a card for one booked private class from its arguments bundle. The card shows teacher
 * languages, name and photo, the class date and time, the duration with its credit cost, the focus
 * and the topic. The two factory methods fill the bundle, and onCreateView reads it back. Tapping
 * the teacher name opens the teacher profile, except when the card was built for a confirmation
 * screen. The isOldBooking flag chooses how the stored start time is parsed.
 */
package com.fennotra.news.view.privateClasses

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.withUTCTimezone
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.view.base.VoxyFragment
import java.text.DateFormat
import java.util.Date
import kotlinx.android.synthetic.main.private_classes_teacher_card_fragment.view.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textResource

class TeacherCardFragment : VoxyFragment() {

    private lateinit var clazz: PrivateClass  //TODO, make null safe
    private lateinit var date: Date

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.private_classes_teacher_card_fragment, container, false).apply {
            // The bundle must hold a PrivateClass under KEY_CLASS, or this cast fails.
            clazz = requireArguments().getSerializable(KEY_CLASS) as PrivateClass

            // Displaying languages
            if (clazz.teacher.languages.isBlank()) {
                // Blank languages hide the whole section instead of showing an empty label.
                vLanguagesContainer.gone()
            } else {
                vLanguages.text = clazz.teacher.languages
            }

            // Displaying teacher name
            vTeacherName.text = clazz.teacher.name
            val isOldBooking = requireArguments().getBoolean(IS_OLD_BOOKING, false)

            // Setting onClick listener
            if (!requireArguments().getBoolean(FROM_CONFIRMATION, false))
                // A missing FROM_CONFIRMATION key reads as false, so the click is enabled by
                // default.
                vTeacherName.onClick {
                    // Enabling custom animation for opening teacher profile
                    val options = ActivityOptions
                            .makeCustomAnimation(this@TeacherCardFragment.context, R.anim.slide_in_left, R.anim.slide_out_right)
                            .toBundle()

                    // REORDER_TO_FRONT brings an existing profile activity forward instead of
                    // stacking a second one. The options bundle applies the slide animations.
                    startActivity(TeacherProfileActivity.newInstance(requireActivity(), clazz.teacher).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), options)
                    Unit
                }

            // Old bookings are parsed with the plain backend format. Others use its UTC-timezone
            // variant, so the same string can produce a different instant.
            date = (if (isOldBooking)
                Utility.backendDateFormat.parse(clazz.startTime)!!
            else
                Utility.backendDateFormat.withUTCTimezone().parse(clazz.startTime)!!)

            // Displaying date and time
            val dateFormat = DateFormat.getDateInstance().format(date) // TODO automatically display day of week?
            // Date and short time are both formatted in the device's default locale and timezone.
            val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT).format(date)
            vDate.text = dateFormat
            vTime.text = timeFormat


            // Displaying session duration
            val duration = clazz.duration
            // The quotient is integer division. A duration of exactly twice lengthForOneCredit
            // gives 2 and the two-credit label. Any quotient other than 1 to 3 falls to the
            // four-credit label.
            val creditTextId =
                    when (duration / PrivateClassFilters.lengthForOneCredit) {
                        1 -> R.string.one_credit
                        2 -> R.string.two_credit
                        3 -> R.string.three_credit
                        else -> R.string.four_credit
                    }
            // Produces text such as the minutes label followed by the credit label in parentheses.
            vSession.text = "${getString(R.string.n_minutes, duration)} (${getString(creditTextId)})"

            //Display focus to review
            vFocus.textResource = clazz.focus!!.getResourceByFocus()

            // Displaying topic
            if (clazz.topic.isBlank()) {
                // A blank topic hides its container, the same way as the languages section.
                vTopicToReviewContainer.gone()
            } else {
                vTopicToReview.text = clazz.topic
            }

            // Displaying teacher image
            ImageInteractor.setImage(clazz.teacher.imageUrlMobile, vTeacherImage, animate = true)
        }
        return view
    }

    companion object {
        const val KEY_CLASS = "KEY_CLASS"
        const val IS_OLD_BOOKING = "IS_OLD_BOOKING"
        const val FROM_CONFIRMATION = "FROM_CONFIRMATION"


        /**
         * Builds a card for the normal list case, with the click-through to the profile enabled.
         */
        fun newInstance(clazz: PrivateClass,
                        isOldBooking: Boolean): TeacherCardFragment {
            return TeacherCardFragment().apply {
                arguments = bundleOf(
                        KEY_CLASS to clazz,
                        IS_OLD_BOOKING to isOldBooking,
                        FROM_CONFIRMATION to false)
            }
        }

        /**
         * Writes the flag into the caller's own bundle and then uses that bundle as the arguments.
         * If the bundle has no IS_OLD_BOOKING key, it reads as false.
         */
        fun newInstance(args: Bundle,
                        fromConfirmation: Boolean = false): TeacherCardFragment {
            return TeacherCardFragment().apply {
                args.putBoolean(FROM_CONFIRMATION, fromConfirmation)
                arguments = args
            }
        }
    }


}
