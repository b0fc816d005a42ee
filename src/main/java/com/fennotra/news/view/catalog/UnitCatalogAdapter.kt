/*
 * Feeds a list of units to a ListView and draws each row either as a skeleton placeholder or as a
 * filled card with a category, a description, a thumbnail and an activate button. The list starts
 * as five null slots, so skeletons show until updateGoals swaps in the loaded units and calls
 * notifyDataSetChanged. A tap on a row's button is passed to the shared view model's
 * onStartUnitClicked with that row's unit.
 */
package com.fennotra.news.view.catalog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.disableSkeleton
import com.fennotra.news.mixin.enableSkeleton
import com.fennotra.news.model.Unit

import org.jetbrains.anko.sdk27.coroutines.onClick

class UnitCatalogAdapter(val viewModel: CurriculumViewModel) : BaseAdapter() {
    /**
     * Holds the views of one row; a new holder is made and filled by findViewById on every getView
     * call rather than being kept on the row view.
     */
    private class ParentViewHolder {
        var iconContainer: FrameLayout? = null
        var icon: ImageView? = null
        var category: TextView? = null
        var description: TextView? = null
        var activate: Button? = null
        var contentContainer: ViewGroup? = null
    }

    // Five empty slots shown as skeleton placeholders until the units are loaded
    var units: List<Unit?> = arrayOfNulls<Unit>(5).toList()

    /**
     * Replaces the whole list; an empty list makes getCount return zero, so no rows are drawn.
     */
    fun updateGoals(units: List<Unit>) {
        this.units = units
        notifyDataSetChanged()
    }

    override fun getCount(): Int = units.size

    override fun getItem(position: Int): Unit? = units[position]

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, oldConvertView: View?, parent: ViewGroup): View {
        val holder = ParentViewHolder()
        val convertView = if (oldConvertView == null) {
            val layoutInflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            layoutInflater.inflate(R.layout.adapter_unit_catalog_parent_item, parent, false)
        } else {
            oldConvertView
        }
        holder.apply {
            icon = convertView.findViewById(R.id.img_skill_units_catalog_icon)
            iconContainer = convertView.findViewById(R.id.img_skill_units_catalog_icon_container)
            category = convertView.findViewById(R.id.txt_skill_units_catalog_category)
            description = convertView.findViewById(R.id.txt_skill_units_catalog_description)
            activate = convertView.findViewById(R.id.btn_skill_units_catalog_activate)
            contentContainer = convertView.findViewById(R.id.adaptar_unit_catalog_linear_layout_child)
        }

        val goal = getItem(position)

        // A null entry means the units are not loaded yet: the icon container is skeletonised with
        // the icon as its bone, and the text and button area is skeletonised as a whole.
        if (goal == null) {
            holder.iconContainer!!.enableSkeleton(bonesIds = listOf(R.id.img_skill_units_catalog_icon))
            holder.contentContainer!!.enableSkeleton()
        } else {
            // Filled rows may reuse a view that was shown as a skeleton, so the skeleton is
            // switched off on both containers first.
            holder.iconContainer!!.disableSkeleton()
            holder.contentContainer!!.disableSkeleton()

            holder.activate!!.apply {
                // Re-enable button since recycled views might be disabled
                isEnabled = true
                setTextColor(ContextCompat.getColor(context, R.color.primary))
                // The label reflects isActive, but the click below is still forwarded whether or
                // not the unit is active.
                val text = if (goal.isActive) R.string.activated else R.string.activateGoal
                setText(text)
                // The listener is set again on each bind, so a reused button calls back with the
                // unit of the row it now shows.
                onClick { viewModel.onStartUnitClicked(goal) }
            }

            holder.category!!.setText(goal.displayName)
            holder.description!!.setText(goal.description)

            val thumbnailImgUrl = goal.thumbnailImage
            ImageInteractor.setImage(thumbnailImgUrl, holder.icon!!, applyScaledSize = false, applyCenterCrop = true)
        }

        return convertView
    }
}
