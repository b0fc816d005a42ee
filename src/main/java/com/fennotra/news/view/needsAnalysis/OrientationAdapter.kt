/*
 * Shows a list of Orientation.VoxyFeature items as expandable cards. Holder looks up each card's
 * views once. onBindViewHolder fills in the image, tinted background, title and text, and always
 * starts a card collapsed. Card clicks go to onHolderClick, which uses openedHolder so that at
 * most one description is open.
 */
package com.fennotra.news.view.needsAnalysis

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.Orientation

import org.jetbrains.anko.sdk27.coroutines.onClick

class OrientationAdapter(
    val context: Context,
    val features: List<Orientation.VoxyFeature>,
) : RecyclerView.Adapter<OrientationAdapter.Holder>() {
    // Description view of the card that is currently expanded
    var openedHolder: View? = null

    override fun getItemCount(): Int = features.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.needs_analysis_orientation_card,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val thisFeature = features[position]
        ImageInteractor.setImage(thisFeature.imageUrl, holder.image, true, false, false, true)
        // mutate() gives this card its own drawable state, so setTint does not recolor other cards
        // that share the resource. parseColor throws if the color string is not a format it
        // accepts.
        val bg =
            AppCompatResources.getDrawable(context, R.drawable.btn_secondary_shaped)!!.mutate()
                .apply { setTint(Color.parseColor(thisFeature.color)) }
        holder.background.background = bg
        holder.title.text = thisFeature.name
        holder.description.text = thisFeature.description
        // Each bind resets the card to collapsed, so a recycled view never shows the previous
        // item's open text.
        holder.description.gone()
        holder.background.onClick { onHolderClick(holder) }
    }

    // Expands the clicked card and collapses the previously opened one
    private fun onHolderClick(holder: Holder) {
        // A collapsed card opens only after the last opened text is hidden. Clicking an open card
        // just hides it, and openedHolder keeps pointing there, so hiding it again later does
        // nothing.
        if (holder.description.visibility == View.GONE) {
            openedHolder?.gone()
            holder.description.visible()
            openedHolder = holder.description
        } else {
            holder.description.gone()
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
        val background: FrameLayout = itemView.findViewById(R.id.item_background)
        val title: TextView = itemView.findViewById(R.id.title)
        val description: TextView = itemView.findViewById(R.id.description)
    }
}
