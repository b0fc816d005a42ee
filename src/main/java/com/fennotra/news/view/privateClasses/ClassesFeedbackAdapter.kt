/*
 * Lists appointments in a RecyclerView, one row each with the tutor's name and photo, a localized
 * date and a cancelled marker. While the list is empty it shows three skeleton placeholder rows
 * instead. `setData` and `clear` replace the whole list and redraw every row. Tapping a row that
 * is not cancelled opens `FeedbackActivity` for that appointment with a slide animation.
 * `updateFeedback` changes the stored appointment in place without redrawing.
 */
package com.fennotra.news.view.privateClasses

import android.app.ActivityOptions
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.disableSkeleton
import com.fennotra.news.mixin.enableSkeleton
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.Appointment
import com.fennotra.news.model.UserFeedback
import java.text.DateFormat
import java.util.Calendar
import org.jetbrains.anko.sdk27.coroutines.onClick

class ClassesFeedbackAdapter : RecyclerView.Adapter<ClassesFeedbackAdapter.Holder>() {

    /**
     * Reformats the backend time string for display in the device locale, with a medium date and a
     * short time.
     */
    private val localDateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
    private var classes: List<Appointment> = emptyList()

    fun setData(classes: List<Appointment>) {
        this.classes = classes
        notifyDataSetChanged()
    }

    fun clear() {
        this.classes = ArrayList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.private_classes_feedback_item, parent, false)
        return Holder(view)
    }

    /**
     * An empty list reports three rows so the placeholders appear, which means `clear()` also
     * brings the skeleton back.
     */
    override fun getItemCount(): Int = if (classes.isEmpty()) 3 else classes.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (classes.isEmpty()) {
            (holder.itemView as ViewGroup).enableSkeleton()
            // The empty handlers replace any listener left on a recycled holder from an earlier
            // real row.
            holder.details.onClick { }
            holder.container.onClick { }
            return
        }
        (holder.itemView as ViewGroup).disableSkeleton()
        val appointment = classes[position]
        holder.name.text = appointment.tutor.name

        // Both branches set alpha, status visibility and listeners because recycled holders keep
        // whatever the previous binding set.
        if (appointment.isCancelled) {
            holder.status.visible()
            holder.details.alpha = 0.6f
            holder.container.alpha = 0.6f
            // Disable clicks for cancelled classes
            holder.details.onClick { }
            holder.container.onClick { }
        } else {
            holder.status.gone()
            holder.details.alpha = 1f
            holder.container.alpha = 1f
            // Open the feedback screen for this class
            holder.details.onClick { animateToFeedback(holder, position) }
            holder.container.onClick { animateToFeedback(holder, position) }
        }

        // `parse` throws on text it cannot read, and a null result fails at `!!`.
        val calendar = Calendar.getInstance()
        val prettyDate =
            Utility.backendDateFormat.parse(
                appointment.time
            )!!
        calendar.time = prettyDate
        holder.date.text = localDateFormat.format(calendar.time)
        // Clearing the drawable first stops a recycled row from showing the previous tutor's
        // photo.
        holder.photo.setImageDrawable(null)
        ImageInteractor.setImage(
            appointment
                .tutor.imageUrlMobile,
            holder.photo,
            isSmall = true
        )
    }

    private fun animateToFeedback(holder: Holder, position: Int) {
        val c = holder.itemView.context
        val opts = ActivityOptions.makeCustomAnimation(
            c,
            R.anim.slide_in_left,
            R.anim.slide_out_right
        ).toBundle()
        // `position` is the one captured at bind time, and `classes` is read when the click
        // happens.
        c.startActivity(FeedbackActivity.newInstance(c, classes[position]), opts)
    }

    /**
     * Only the first appointment with a matching id is changed, and no row is redrawn.
     */
    fun updateFeedback(id: String, feedback: UserFeedback) {
        classes.firstOrNull { it.id == id }?.let {
            it.userFeedback = feedback
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var container: View = itemView.findViewById(R.id.vTeacherInfo)
        var status: TextView = itemView.findViewById(R.id.vStatus)
        var photo: ImageView = itemView.findViewById(R.id.vTeacherImage)
        var name: TextView = itemView.findViewById(R.id.vTeacherName)
        var date: TextView = itemView.findViewById(R.id.vDate)
        var details: Button = itemView.findViewById(R.id.vFeedbackButton)
    }
}
