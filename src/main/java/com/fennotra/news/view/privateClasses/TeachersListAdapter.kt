/*
 * Feeds teacher cards to a RecyclerView from a private list. set replaces the whole list and clear
 * empties it, and each then redraws every row.
 */
package com.fennotra.news.view.privateClasses

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fennotra.news.R
import com.fennotra.news.model.Teacher

class TeachersListAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<Holder>() {
    override fun getItemCount(): Int {
        // With no teachers the adapter still reports five rows, and onBindViewHolder binds each of
        // them with null.
        return if (teachers.isEmpty()) 5 else teachers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.private_classes_teachers_card, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(if (teachers.isEmpty()) null else teachers[position])
    }

    fun set(classes: List<Teacher>) {
        teachers.clear()
        teachers.addAll(classes)
        notifyDataSetChanged()
    }

    fun clear() {
        teachers.clear()
        notifyDataSetChanged()
    }

    fun isEmpty(): Boolean {
        return teachers.isEmpty()
    }

    private val teachers = ArrayList<Teacher>()
}
