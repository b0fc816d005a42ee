/*
 * Shows a list of class focus radio options, a continue button and a topic field, and passes the
 * chosen focus and typed topic to the hosting BookingClassActivity. The button becomes enabled and
 * recolored when the radio selection changes. A click maps the checked radio id to a ClassFocus
 * value and then calls the activity.
 */
package com.fennotra.news.view.privateClasses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fennotra.news.R
import com.fennotra.news.model.ClassFocus
import com.fennotra.news.view.base.VoxyFragment
import kotlinx.android.synthetic.main.private_classes_booking_class_focus_fragment.view.*
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.jetbrains.anko.sdk27.coroutines.onClick

class BookingClassFocusFragment: VoxyFragment() {

    companion object {
        fun newInstance(): BookingClassFocusFragment {
            return BookingClassFocusFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return with(inflater.inflate(R.layout.private_classes_booking_class_focus_fragment, container,false)) {

            // Any checked change enables the button and sets its color; this listener never
            // disables it again.
            vRadioGroup.onCheckedChange{group, index ->
                vContinueButton.isEnabled =  true
                vContinueButton.backgroundColorResource = R.color.primary
            }

            vContinueButton.onClick {

                // Any id outside the five listed, such as -1 when no button is checked, yields
                // null.
                val classFocus = when(vRadioGroup.checkedRadioButtonId) {
                    R.id.vFluency -> ClassFocus.FLUENCY
                    R.id.vConversation -> ClassFocus.CONVERSATION
                    R.id.vWriting -> ClassFocus.WRITING
                    R.id.vGrammar -> ClassFocus.GRAMMAR
                    R.id.vRolePlay -> ClassFocus.ROLEPLAY
                    else -> null
                }
                // If the focus is null, the click does nothing. The cast throws ClassCastException
                // if the host activity is not a BookingClassActivity.
                classFocus?.let { classFoc ->
                    val topicToReview = vTopicToReviewEdit.text.toString()
                    (activity as BookingClassActivity).onFocusContinueClicked(
                        classFoc,
                        topicToReview
                    )
                }
            }

            // Returns the inflated root view, which with() exposes as this.
            this
        }
    }
}
