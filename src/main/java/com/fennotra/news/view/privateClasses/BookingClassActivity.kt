/*
 * Runs a two-step booking flow for a private class with one teacher at one date-time. onCreate
 * reads the teacher from the launching intent and shows the focus-selection fragment.
 * onFocusContinueClicked then puts the confirmation fragment in the same container, built from the
 * chosen focus and topic, the shared chosen length, the date-time extra and the teacher. The two
 * intent extras are written by newInstance and read here, so onCreate must run before
 * onFocusContinueClicked.
 */
package com.fennotra.news.view.privateClasses

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.fennotra.news.R
import com.fennotra.news.model.ClassFocus
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.model.Teacher

class BookingClassActivity: PrivateClassBaseActivity() {
    private lateinit var teacher: Teacher
    private var topic: String? = null
    private var focus: ClassFocus? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.private_classes_booking_activity)
        title = getString(R.string.book_your_class)

        // The cast only succeeds if the intent carries a Teacher under KEY_TEACHER, as newInstance
        // puts it.
        teacher = intent.getSerializableExtra(KEY_TEACHER) as Teacher

        // The container holds one step at a time, because each step replaces the previous
        // fragment.
        supportFragmentManager.beginTransaction()
                .replace(R.id.vBookingContainer, BookingClassFocusFragment.newInstance())
                .commit()
    }

    fun onFocusContinueClicked(f: ClassFocus, topic: String) {
        sendEvent("submit_details")

        // Both values are kept on the activity as well as being passed into the new class.
        this.focus = f
        this.topic = topic
        // The class starts as PENDING with progress 0, and its length comes from
        // PrivateClassFilters.chosenLength. The date-time extra must be present, or the !! throws.
        supportFragmentManager
                .beginTransaction()
                .replace(
                        R.id.vBookingContainer,
                        BookingClassConfirmationFragment.newInstance(
                            PrivateClass(
                                    PrivateClass.Status.PENDING,
                                    null,
                                    null,
                                    PrivateClassFilters.chosenLength,
                                    topic,
                                    intent.getStringExtra(KEY_DATE_TIME)!!,
                                    0,
                                    teacher).apply { focus = f }
                        )
                )
                .commit()
    }

    override fun finish() {
        super.finish()
        // This is called after super.finish() so it sets the animation used when this activity
        // closes.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    companion object {
        const val KEY_TEACHER = "key_teacher"
        const val KEY_DATE_TIME = "key_date_time"

        /**
         * Callers should build the intent here so the extra keys match what onCreate and
         * onFocusContinueClicked read.
         */
        fun newInstance(context: Context, teacher: Teacher, dateTime: String): Intent =
                Intent(context, BookingClassActivity::class.java)
                        .apply {
                            putExtra(KEY_TEACHER, teacher)
                            putExtra(KEY_DATE_TIME, dateTime)
                        }
    }
}
