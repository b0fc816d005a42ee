/*
 * Shows group class cards in a RecyclerView and marks reserved classes as joinable once the
 * current UTC time falls in their joining window. The caller schedules the task that createTimer
 * returns and ends it with stopTimer. Each tick scans the shared classes list, which add, clean
 * and the holders' callback also change.
 */
package com.fennotra.news.view.groupclass

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.model.GroupClass
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.TimerTask

class GroupClassAdapter(val context: GroupClassActivity) :
    RecyclerView.Adapter<Holder>() {
    private var classes: MutableList<GroupClass> = mutableListOf()
    private var timer: TimerTask? = null
    /**
     * This only builds the task and does not schedule it. A second call replaces the stored
     * reference, so stopTimer then cancels only the newest task.
     */
    fun createTimer(): TimerTask {
        timer = object : TimerTask() { override fun run() {
            timerTik() } }
        return timer!!
    }

    fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Runs on the timer's thread. The flags are set there, and only the refresh is posted to the
     * UI thread. Classes that are already joinable and still inside their window trigger a refresh
     * on every tick, and canJoin is never reset here.
     */
    fun timerTik() {
        val changedDataIndexes = classes.filter { it.reserved }.filter { isTime(it) }
        if (changedDataIndexes.isNotEmpty()) {
            changedDataIndexes.forEach { it.canJoin = true }
            context.runOnUiThread {
                notifyDataSetChanged()
            }

        }
    }


    /**
     * Returns true only when now is strictly after the start and strictly before the end. The T
     * and Z are stripped from both window strings so they fit the pattern. A parse failure or an
     * API level below O gives false.
     */
    private fun isTime(groupClass: GroupClass): Boolean {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val now = ZonedDateTime.now(ZoneId.of("UTC"))
                val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(
                    ZoneId.of("UTC")
                )
                val startTime = ZonedDateTime.parse(
                    groupClass.startOfJoiningWindow.replace("T", " ").replace("Z", ""), formatter
                )
                val endTime = ZonedDateTime.parse(
                    groupClass.endOfJoiningWindow.replace("T", " ").replace("Z", ""), formatter
                )
                now.isAfter(startTime) && now.isBefore(endTime)
            } else false
        } catch (t: Throwable) {
            false
        }

    }

    // Placeholder cards are shown while there are no classes yet
    override fun getItemCount() = if (classes.isEmpty()) 4 else classes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LayoutInflater.from(parent.context).inflate(R.layout.group_class_card, parent, false)!!.let {
            Holder(
                it,
                ::updateObject
            )
        }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(if (classes.isEmpty()) null else classes[position])
    }

    fun add(classes: List<GroupClass>) {
        this.classes.addAll(classes)
        notifyDataSetChanged()
    }

    fun clean() {
        classes.clear()
        notifyDataSetChanged()
    }

    val isEmpty get() = classes.isEmpty()

    /**
     * Holder callback that swaps the first item equal to from. It does nothing if that item is
     * absent and does not refresh the list.
     */
    private fun updateObject(from: GroupClass, to: GroupClass) {
        classes.indexOf(from).takeIf { it != -1 }?.let { classes[it] = to }
    }
}
