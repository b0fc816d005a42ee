/*
 * Binds a list of skills to rows that show each skill's icon, title and score percentage, reusing
 * inflated rows through a holder kept in the row's tag. The list is held by reference, so scores
 * written into its items elsewhere show up after notifyDataSetChanged.
 */
package com.fennotra.news.view.performance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.fennotra.news.R
import com.fennotra.news.mixin.disableSkeleton
import com.fennotra.news.mixin.enableSkeleton

class SkillsMasterAdapter(var mSkillsItem: MutableList<SkillsMasterFragment.SkillsItem>) : BaseAdapter() {

    private inner class ParentViewHolder {

        var score: TextView? = null
        var title: TextView? = null
    }

    override fun getCount(): Int = mSkillsItem.size

    override fun getItem(position: Int): SkillsMasterFragment.SkillsItem = mSkillsItem[position]

    /**
     * IDs are the position times 1024, so position 3 gives 3072; they follow the position, not the
     * item's content.
     */
    override fun getItemId(position: Int): Long = position.times(1024).toLong()

    override fun hasStableIds(): Boolean = true

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view: View
        val holder: ParentViewHolder

        val parentItem = getItem(position)

        // A new row is inflated and its two text views are cached in a holder, and a recycled row
        // gets that holder back from the tag set here.
        if (convertView == null) {
            view = (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.adapter_skills_master_parent_item, parent, false)
            holder = ParentViewHolder().apply {
                title = view.findViewById(R.id.txt_skills_master_title)
                score = view.findViewById(R.id.txt_skills_master_score)
            }
            view.tag = holder

        } else {
            view = convertView
            holder = convertView.tag as ParentViewHolder
        }

        // A score of -1, the default before scores load, puts the text container into its skeleton
        // state.
        if (parentItem.mScore == -1L) {
            view.findViewById<FrameLayout>(R.id.vTextContainer).enableSkeleton()
        }
        else {
            view.findViewById<FrameLayout>(R.id.vTextContainer).disableSkeleton()
        }

        holder.title!!.text = parentItem.mSkillTitle
        holder.title!!.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(view.context, parentItem.mSkillIcon), null, null, null)
        holder.score!!.text = "${parentItem.mScore}%"
        return view
    }
}
