/*
 * Shows one booked private class: a teacher card fragment, a status banner, and Cancel/Join
 * buttons. The class arrives serialized in the launching Intent under KEY_CLASS. onCreate wires
 * the buttons, then setupAppointmentStatus and setupButtons render from privateClass. A
 * ClassCancelled event for the same id marks it CANCELED and renders both again.
 */
package com.fennotra.news.view.privateClasses

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fennotra.news.R
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.isTimeToJoinClass
import com.fennotra.news.mixin.withUTCTimezone
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.model.TutorEvent
import java.util.Calendar
import kotlinx.android.synthetic.main.private_classes_my_class_activity.*
import org.jetbrains.anko.browse
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * In this Activity, the user can see the teacher's details in a Fragment. They can cancel the class by using the
 * Cancel button, or join it with the Join button once it's time to join.
 */
class PrivateClassSummaryActivity : PrivateClassBaseActivity() {

    companion object {
        const val KEY_CLASS = "KEY_CLASS"
        /**
         * Builds the Intent onCreate expects, with the class stored under KEY_CLASS as a
         * Serializable extra.
         */
        fun newInstance(context: Context, clazz: PrivateClass): Intent {
            val intent = Intent(context, PrivateClassSummaryActivity::class.java)
            intent.putExtra(KEY_CLASS, clazz)
            return intent
        }
    }

    private lateinit var privateClass: PrivateClass
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.private_classes_my_class_activity)
        title = getString(R.string.class_details)
        // The cast throws if the extra is missing, so launch this screen through newInstance.
        privateClass = intent.getSerializableExtra(KEY_CLASS) as PrivateClass
        // The second argument is true unless the class was just booked.
        supportFragmentManager.beginTransaction()
                .replace(R.id.vTeacherInfoCard, TeacherCardFragment.newInstance(privateClass, !privateClass.isJustBooked)).commit()

        vCardToTransition.gone()
        // Passes credits, not minutes: a 30-minute class gives 30 / 15 = 2.
        vCancelButton.onClick {
            CancelClassDialog.newInstance(privateClass.id, privateClass.startTime, privateClass.duration / PrivateClassFilters.lengthForOneCredit, privateClass.isJustBooked).show(supportFragmentManager.beginTransaction(), "dialog")
        }
        vJoinButton.onClick {

            browse(privateClass.joinUrl)
        }
        setupAppointmentStatus()
        setupButtons()
        bus.subscribe(TutorEvent.ClassCancelled::class) {
            // Cancellations of other classes come over the same bus and are ignored.
            if (it.classId != privateClass.id) return@subscribe

            // Only the object held by this screen changes; the buttons and banner are then rebuilt
            // from it.
            privateClass.status = PrivateClass.Status.CANCELED
            setupAppointmentStatus()
            setupButtons()
        }
    }

    private fun setupAppointmentStatus() {
        vClassStatus.setText(privateClass.getStatusTextResource(this))
        vClassStatus.setBackgroundColor(privateClass.getStatusColor(this))
    }

    private fun setupButtons() {
        val calendar = Calendar.getInstance()
        val date =  if (privateClass.isJustBooked) {
            withUTCTimezone(Utility.backendDateFormat).parse(privateClass.startTime)
        }else {
            Utility.backendDateFormat.parse(privateClass.startTime)
        }
        calendar.time = date!!

        val timeToJoinTheClass = privateClass.isTimeToJoinClass()
        // Cancel shows only while the class is not cancelled and its join window has not opened;
        // once joining is possible, it disappears.
        vCancelButton.visibility = if (privateClass.isCancelled || timeToJoinTheClass) View.GONE else View.VISIBLE
        // Join needs both CONFIRMED status and an open join window. A confirmed class before its
        // window shows Cancel only; inside the window it shows Join only.
        vJoinButton.visibility = if (privateClass.status != PrivateClass.Status.CONFIRMED || !timeToJoinTheClass) View.GONE else View.VISIBLE
    }

    override fun finish() {
        // Set after super.finish so it applies to this activity's exit.
        super.finish()
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }


}
