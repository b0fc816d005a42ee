/*
 * Shows the user's booked private classes in a RecyclerView, with placeholder skeleton rows until
 * a list arrives. Callers replace the list with setData or clear, put a new booking at the top
 * with addClass, or mark a class cancelled with cancelClassWithId. Each of these changes the
 * privateClasses list and then notifies the adapter. onBindViewHolder turns one class into text,
 * visibility and click handlers on a Holder. Those handlers open the join URL, the class summary
 * screen or a cancel dialog.
 */
package com.fennotra.news.view.privateClasses

import android.app.ActivityOptions
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.disableSkeleton
import com.fennotra.news.mixin.enableSkeleton
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.isTimeToJoinClass
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.mixin.visible
import com.fennotra.news.mixin.withUTCTimezone
import com.fennotra.news.model.PrivateClass
import java.text.DateFormat
import java.util.Calendar
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.browse
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textResource

class MyClassesScheduleAdapter : RecyclerView.Adapter<MyClassesScheduleAdapter.Holder>() {
    /**
     * Formats the parsed class time in the device's default locale and time zone, as a medium date
     * with a short time.
     */
    private val localDateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
    private var privateClasses: MutableList<PrivateClass> = mutableListOf()

    /**
     * Keeps the caller's list itself, not a copy, so later calls to addClass and cancelClassWithId
     * change that same list.
     */
    fun setData(classes: MutableList<PrivateClass>) {
        privateClasses = classes
        notifyDataSetChanged()
    }

    fun clear() {
        // A fresh empty list makes getItemCount fall back to the skeleton rows.
        privateClasses = mutableListOf()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.private_classes_my_schedule_item,
            parent,
            false
        )
        return Holder(view)
    }

    // While there is no data, three skeleton placeholder rows are shown
    override fun getItemCount(): Int = if (privateClasses.isEmpty()) 3 else privateClasses.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Skeleton rows have no class behind them. The empty click handlers replace any listener
        // left on a recycled row, so a tap does nothing.
        if (privateClasses.isEmpty()) {
            (holder.itemView as ViewGroup).enableSkeleton()
            holder.container.onClick { }
            holder.details.onClick { }
            return
        }
        (holder.itemView as ViewGroup).disableSkeleton()

        val pc = privateClasses[position]
        holder.name.text = holder.name.context.getString(R.string.private_class_with, pc.teacher.name)
        val calendar: Calendar = Calendar.getInstance()
        // Freshly booked classes carry a start time in UTC
        val classDate = if (pc.isJustBooked) {
            Utility.backendDateFormat.withUTCTimezone().parse(pc.startTime)
        } else {
            Utility.backendDateFormat.parse(pc.startTime)
        }
        // Both branches use the same backend pattern and differ only in time zone. The calendar
        // only carries this instant to localDateFormat further down.
        calendar.time = classDate!!

        // Join is offered only for confirmed classes that isTimeToJoinClass reports as inside the
        // join window.
        holder.joinButton.visibility = if (pc.status == PrivateClass.Status.CONFIRMED && pc.isTimeToJoinClass()) View.VISIBLE else View.GONE

        if (pc.isCancelled) {
            holder.cancel.gone()
            holder.details.gone()
            holder.container.alpha = 0.6f
        } else {
            // Once joining is possible, the cancel and details buttons are hidden in favour of the
            // join button.
            val timeToJoinClass: Boolean = pc.isTimeToJoinClass()
            holder.cancel.apply {
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setVisible(!timeToJoinClass, true)
            }
            holder.details.setVisible(!timeToJoinClass)
            holder.container.alpha = 1f
        }

        // Handlers are set on every bind, so a recycled row never keeps a listener for the class
        // it showed before.
        holder.joinButton.onClick {
            holder.joinButton.context.browse(pc.joinUrl)
        }

        // bindingAdapterPosition is read when the click happens, so a row that moved after
        // addClass still opens the class it now shows.
        holder.container.onClick {
            animateToClassSummary(holder, holder.bindingAdapterPosition)
        }
        holder.details.onClick {
            animateToClassSummary(holder, holder.bindingAdapterPosition)
        }

        holder.date.text = localDateFormat.format(calendar.time)
        // minute_session is used as a format string, with the duration filled in.
        holder.duration.text = AppController.get().getString(R.string.minute_session).format(pc.duration)

        holder.status.visible()
        // Cancelled is checked first, so a class that is both cancelled and just booked shows the
        // cancelled label.
        if (pc.isCancelled) {
            holder.status.textResource = R.string.canceled
            holder.status.backgroundColorResource = R.color.btn_incorrect_default
        } else if (pc.isJustBooked) {
            holder.status.textResource = R.string.class_booked
            holder.status.backgroundColorResource = R.color.booking_green
        } else {
            holder.status.gone()
        }

        holder.cancel.onClick {
            // Cancelled rows hide this button, and this guard ignores a click that reaches it
            // anyway.
            if (pc.isCancelled) return@onClick

            // Duration is passed as a count of 15-minute slots
            val cancelDialog = CancelClassDialog.newInstance(
                pc.id,
                pc.startTime,
                pc.duration / PrivateClassFilters.lengthForOneCredit,
                pc.isJustBooked
            )
            // The cast needs the row's context to be a PrivateClassesTabActivity and throws in any
            // other host.
            cancelDialog.show((holder.itemView.context as PrivateClassesTabActivity).supportFragmentManager.beginTransaction(), "dialog")
        }

        // Clearing the image first stops a recycled row from showing the previous teacher's photo
        // while the new one loads.
        holder.photo.setImageDrawable(null)
        ImageInteractor.setImage(
            pc.teacher.imageUrlMobile,
            holder.photo,
            centerCrop = true
        )
    }

    private fun animateToClassSummary(holder: Holder, position: Int) {
        val context = holder.itemView.context
        val options = ActivityOptions.makeCustomAnimation(
            context,
            R.anim.slide_in_left,
            R.anim.slide_out_right
        ).toBundle()
        context.startActivity(PrivateClassSummaryActivity.newInstance(context, privateClasses[position]), options)
    }

    class Holder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var container: View = itemView.findViewById(R.id.vTeacherInfoLayout)
        var status: TextView = itemView.findViewById(R.id.vStatus)
        var joinButton: Button = itemView.findViewById(R.id.vJoin)
        var photo: ImageView = itemView.findViewById(R.id.vTeacherImage)
        var name: TextView = itemView.findViewById(R.id.vTeacherName)
        var date: TextView = itemView.findViewById(R.id.vDate)
        var duration: TextView = itemView.findViewById(R.id.vDuration)
        var details: Button = itemView.findViewById(R.id.vDetailsButton)
        var cancel: Button = itemView.findViewById(R.id.vCancelButton)
    }

    /**
     * Marking the class as just booked makes its start time parse as UTC and gives it the booked
     * label.
     */
    fun addClass(clazz: PrivateClass) {
        clazz.isJustBooked = true
        privateClasses.add(0, clazz)
        // An empty list was showing three skeleton rows, so a single insert would not match the
        // real count change. For example, the count is 3 before and 1 after, so a full refresh is
        // used instead.
        if (privateClasses.size > 1) {
            notifyItemInserted(0)
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * Searches in order for the first class with this id. An unknown id leaves the list and the
     * view unchanged.
     */
    fun cancelClassWithId(classId: Int) {
        var index = -1
        var i = 0
        for(clazz in privateClasses) {
            if (clazz.id == classId) {
                index = i
                break
            }
            i++
        }
        if (index == -1) return

        // Only the status changes. The row keeps its place and is rebound.
        privateClasses[index].status = PrivateClass.Status.CANCELED
        notifyItemChanged(index)
    }

}
