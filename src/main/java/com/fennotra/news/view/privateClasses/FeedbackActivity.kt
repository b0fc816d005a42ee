/*
 * Shows one finished private class, with the tutor's photo, name, date, length and the tutor's
 * ratings and notes, and lets the student rate the class as helpful or not, with an optional
 * comment. The Appointment arrives serialized in the Intent built by newInstance and is kept in
 * clazz for the activity's life. onCreate fills the views from it, and enableFilledUserFeedback
 * reads clazz.userFeedback to lock the form. Submitting sends the rating, stores it back into
 * clazz, makes the form read-only once the button's success animation ends, and posts an update
 * event on RxBus.
 */
package com.fennotra.news.view.privateClasses

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle

import androidx.appcompat.content.res.AppCompatResources

import com.fennotra.news.R
import com.fennotra.news.model.Appointment
import com.fennotra.news.model.TutorEvent
import com.fennotra.news.model.UserFeedback
import com.fennotra.news.mixin.ColorFilterGenerator
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible

import kotlinx.android.synthetic.main.private_classes_feedback_activity.*

import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.jetbrains.anko.sdk27.coroutines.onClick

import java.text.DateFormat
import java.util.Calendar
import java.util.Date

class FeedbackActivity : PrivateClassBaseActivity() {

    companion object {
        const val KEY_CLASS = "key_teacher"

        /**
         * Appointment is read back with getSerializableExtra, so it travels as a Serializable
         * extra.
         */
        fun newInstance(context: Context, clazz: Appointment): Intent {
            val intent = Intent(context, FeedbackActivity::class.java)
            intent.putExtra(FeedbackActivity.KEY_CLASS, clazz)
            return intent
        }
    }

    private lateinit var clazz: Appointment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.private_classes_feedback_activity)

        title = getString(R.string.class_feedback)

        // The cast throws if the activity was started without this extra.
        clazz = intent.getSerializableExtra(KEY_CLASS) as Appointment

        // Marks the feedback read when there is none yet or it is unviewed; the request's outcome
        // is not checked.
        if (clazz.tutorFeedback == null || !clazz.tutorFeedback!!.viewed) {
            Interactors.client.setFeedbackRead(clazz.id).executeRequest()
        }

        ImageInteractor.setImage(clazz.tutor.imageUrlMobile, vTeacherImage, isCircular = true)
        vTeacherName.text = clazz.tutor.name


        val timeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        val calendar = Calendar.getInstance()
        // A time string the backend format cannot parse makes this line throw.
        val backendDate: Date? = Utility.backendDateFormat.parse(clazz.time)
        calendar.time = backendDate!!
        vDate.text =  timeFormat.format(calendar.time)

        vLength.text = getString(R.string.s_minutes_session, clazz.duration.toString())

        // Any duration other than 15, 30, 45 or 60 minutes, such as 90, falls back to the
        // 60-minute icon.
        val wallpaper = AppCompatResources.getDrawable(
                this,
                when(clazz.duration) {
                    15 -> R.drawable.ic_15min
                    30 -> R.drawable.ic_30min
                    45 -> R.drawable.ic_45min
                    60 -> R.drawable.ic_60min
                    else -> R.drawable.ic_60min
                }
        )

        // Builds a color matrix from the app's primary color and a fixed opaque color, used to
        // tint the duration icon.
        val matrix = ColorFilterGenerator.getMatrixTo(
                getColor(R.color.primary),
                Color.argb(0xFF, 0x1A, 0xCB, 0xDD)
        )

        // mutate gives this drawable its own state, so the filter does not tint other uses of the
        // same resource.
        wallpaper!!.mutate().colorFilter = ColorMatrixColorFilter(matrix)
        vLength.setCompoundDrawablesWithIntrinsicBounds(wallpaper, null, null, null)

        // Animates size changes in vContainer, such as the sections hidden below.
        vContainer.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        val feedback = clazz.tutorFeedback

        if (feedback != null) {
            vGrammarFeedback.text = getStringForFeedback(feedback.grammar)
            vListeningFeedback.text = getStringForFeedback(feedback.listening)
            vPronFeedback.text = getStringForFeedback(feedback.pronunciation)
            vVocabularyFeedback.text = getStringForFeedback(feedback.vocabulary)
            vCommunFeedback.text = getStringForFeedback(feedback.fluency)

            if (feedback.freeform == null) {
                vTargetFeedbackContainer.gone()
            } else {
                vTargetFeedback.text = feedback.freeform
            }

            // The text is still set after this check, but when next is null its container is
            // already gone.
            if (feedback.next == null) {
                vNextStepContainer.gone()
            }

            vNextStep.text = feedback.next
        }

        // A non-null helpful value means a rating was already submitted, so the form is shown
        // read-only. Otherwise submit stays disabled until a radio button in the group is checked.
        if (clazz.userFeedback?.helpful != null) {
            enableFilledUserFeedback()
        } else {
            vSubmit.isEnabled = false

            vRateRadioGroup.onCheckedChange {
                _, _ ->
                vSubmit.isEnabled = true
            }

            vSubmit.onClick {
                // When vHelpfulRadio is not checked, the rating is sent as not helpful.
                val isHelpful = vHelpfulRadio.isChecked
                val comments = vAdditionalComment.text.toString()

                vSubmit.startLoading()

                executeRequest(
                        Interactors.client.submitTeacherFeedback(clazz.id, isHelpful, comments),
                        {
                            // Stored before the animation ends, because enableFilledUserFeedback
                            // dereferences userFeedback with !!.
                            clazz.userFeedback = UserFeedback(isHelpful, comments)
                            // The end action is set before loadingSuccessful so that it runs when
                            // the success animation finishes.
                            vSubmit.setAnimationEndAction {
                                enableFilledUserFeedback()
                                vFeedbackSubmitted.visible()
                            }
                            vSubmit.loadingSuccessful()

                            RxBus.post(TutorEvent.UserFeedbackUpdated(clazz.id, clazz.userFeedback!!))
                        },
                        {
                            // On failure clazz is left unchanged and the form stays editable.
                            vSubmit.loadingFailed()
                        }
                )
            }
        }

    }

    /**
     * Needs clazz.userFeedback to be non-null. When helpful is false or null, the not-helpful
     * button is checked.
     */
    fun enableFilledUserFeedback() {
        vHelpfulRadio.isEnabled = false
        vNotHelpfulRadio.isEnabled = false

        if (clazz.userFeedback!!.helpful == true) {
            vHelpfulRadio.isChecked = true
        } else {
            vNotHelpfulRadio.isChecked = true
        }

        vTeacherFeedbackEdit.gone()
        vTeacherFeedbackText.visible()

        // A blank comment, for example "  ", hides both the comment title and the comment text.
        if (clazz.userFeedback!!.comments.isBlank()) {
            vTeacherFeedbackTextTitle.gone()
            vTeacherFeedbackText.gone()
        }

        vTeacherFeedbackText.text = clazz.userFeedback!!.comments

        vSubmit.gone()
    }

    /**
     * Maps levels 0 to 3 to their own strings; any other level, such as -1 or 4, shows the level-0
     * string.
     */
    private fun getStringForFeedback(level: Int): String =
            getString(
                    when(level) {
                        0 -> R.string.feedback0
                        1 -> R.string.feedback1
                        2 -> R.string.feedback2
                        3 -> R.string.feedback3
                        else -> R.string.feedback0
                    }
            )
}
