/*
 * Binds one teacher row in a RecyclerView list. A null teacher shows a skeleton placeholder;
 * otherwise the row gets the teacher's photo, name, languages, specialty and one chip per
 * available time. Tapping the info area or a chip logs an analytics event and opens the profile or
 * booking screen with a slide animation. Time chips are added only when the user's credits reach
 * the per-session cost.
 */
package com.fennotra.news.view.privateClasses

import android.app.ActivityOptions
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.disableSkeleton
import com.fennotra.news.mixin.enableSkeleton
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.mixin.withUTCTimezone
import com.fennotra.news.model.Teacher

import java.text.DateFormat

import org.jetbrains.anko.sdk27.coroutines.onClick

class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Rows are recycled, so every branch below resets whatever a previously bound teacher left in
     * the views.
     */
    fun bind(teacher: Teacher?) {
        if (teacher == null) {
            (itemView as ViewGroup).enableSkeleton()
        } else {
            (itemView as ViewGroup).disableSkeleton()
            // Clearing the drawable first stops the previous teacher's photo from showing while
            // the new image loads into the reused view.
            itemView.findViewById<ImageView>(R.id.vTeacherImage).setImageDrawable(null)
            ImageInteractor.setImage(teacher.imageUrlMobile, itemView.findViewById<ImageView>(R.id.vTeacherImage), isCircular = true)
            itemView.findViewById<TextView>(R.id.vTeacherName).text = teacher.name

            // A blank string such as "" or "  " hides the whole languages row, not just the text.
            itemView.findViewById<LinearLayout>(R.id.vLanguagesContainer).visibility = if (teacher.languages.isBlank()) View.GONE else View.VISIBLE
            itemView.findViewById<TextView>(R.id.vTeacherLanguages).text = teacher.languages

            itemView.findViewById<TextView>(R.id.vSpeciality).text = teacher.specialty

            // Old chips are always removed before the credit check, so rebinding never stacks
            // chips, and the group stays empty in the no-credits case.
            itemView.findViewById<ChipGroup>(R.id.vTimeGroup).removeAllViews()

            itemView.findViewById<LinearLayout>(R.id.vTeacherInfo).onClick { onTeacherClicked(teacher) }

            // With 2 credits and a session cost of 3, no chips are added and the no-credits notice
            // is shown instead.
            if (UserInteractor.credits >= PrivateClassFilters.creditsForSession) {
                itemView.findViewById<TextView>(R.id.vNoCredits).gone()
                // Times are sorted as raw strings, so their order follows the backend string
                // format.
                teacher.times.sorted().forEach { itemView.findViewById<ChipGroup>(R.id.vTimeGroup).addChip(it, teacher) }
            } else {
                itemView.findViewById<TextView>(R.id.vNoCredits).visible()
            }
        }
    }

    private fun ChipGroup.addChip(dateTime: String, teacher: Teacher) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.private_classes_teachers_chip_view, this, false)

        val chip: Chip = view.findViewById(R.id.vChip)

        val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
        // The backend string is parsed as UTC, then shown as a short time in the device's default
        // locale and timezone. A string that fails to parse throws ParseException.
        val timeString = timeFormat.format(Utility.backendDateFormat.withUTCTimezone().parse(dateTime)!!)
        chip.text = timeString

        // The booking screen receives the raw backend string, not the formatted chip text.
        chip.onClick {
            onChipClicked(teacher, dateTime)
        }

        addView(chip)
    }

    private fun onChipClicked(teacher: Teacher, dateTime: String) {
        val animationBundle = ActivityOptions.makeCustomAnimation(itemView.context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle()
        AppController.get().sendEvent("select_time_from_list")
        itemView.context.startActivity(BookingClassActivity.newInstance(itemView.context, teacher, dateTime), animationBundle)
    }

    private fun onTeacherClicked(teacher: Teacher) {
        AppController.get().sendEvent("view_teacher")
        val animationBundle = ActivityOptions.makeCustomAnimation(itemView.context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle()
        itemView.context.startActivity(TeacherProfileActivity.newInstance(itemView.context, teacher), animationBundle)
    }
}
