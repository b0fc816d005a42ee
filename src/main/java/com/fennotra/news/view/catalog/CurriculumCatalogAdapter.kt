/*
 * Shows a collapsible two-level curriculum catalog: group headers (CurriculumTitle) each followed
 * by curriculum entries (CurriculumView), with children kept on screen only while their header's
 * type is expanded. updateData stores the full list in items, and onGroupToggled derives
 * shownItems from it, diffing against the previous shownItems so that only changed rows are
 * animated. While isLoading is true the adapter reports eight rows with null data, which
 * ItemViewHolder draws as gray skeleton placeholders. Tapping a header flips its expanded flag and
 * rebuilds the visible rows, and tapping an entry posts it to the view model's curriculumToLoad.
 */
package com.fennotra.news.view.catalog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.eudycontreras.boneslibrary.properties.MutableColor
import com.fennotra.news.R
import com.fennotra.news.databinding.CurriculumCatalogAdapterItemBinding
import com.fennotra.news.databinding.CurriculumCatalogHeaderItemBinding
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.disableSkeleton
import com.fennotra.news.mixin.enableSkeleton
import com.fennotra.news.model.CurriculumStatus
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Adapter that manages catalog items
 */
class CurriculumCatalogAdapter(val viewModel: CurriculumViewModel) :
    RecyclerView.Adapter<CurriculaCatalogHolder>() {

    /**
     * Complete list including children of collapsed groups; getPosition indexes into this list,
     * not into shownItems.
     */
    var items: List<CurriculumItem> = mutableListOf()

    /**
     * Rows currently on screen; getItem and notifyItemUpdated use these positions.
     */
    var shownItems: List<CurriculumItem> = mutableListOf()

    /**
     * The row count jumps between 8 and shownItems.size when this flips, so a full
     * notifyDataSetChanged is used instead of a diff, and only on a real change.
     */
    var isLoading = true
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * On group expansion toggled by expanding/collapsing respective title headings
     */
    fun onGroupToggled() {
        // Collects the types whose header is expanded, e.g. PUBLIC expanded and the other type
        // collapsed gives [PUBLIC], so only PUBLIC children survive the filter below.
        val expandedTypes = items.filterIsInstance<CurriculumTitle>().filter {
            it.expanded
        }.map { it.type }

        // Headers are always kept; every other element is cast to CurriculumView, so items may
        // only hold these two kinds.
        val itemsToShow = items.filter {
            (it is CurriculumTitle) || (it as CurriculumView).type in expandedTypes
        }

        // The diff must run before shownItems is replaced, because the old list is what it
        // compares against.
        val result = DiffUtil.calculateDiff(DiffCallback(shownItems, itemsToShow))

        shownItems = itemsToShow.toMutableList()

        // Dispatching after the assignment means any rebinds it triggers read the new shownItems.
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return if (isLoading) 8 else shownItems.size
    }

    fun getItem(position: Int): CurriculumItem? {
        // Null marks a loading placeholder for the holders.
        return if (isLoading) null else shownItems[position]
    }

    override fun getItemViewType(position: Int): Int {
        val customPosition = getItem(position)
        // Placeholders (null) share the item layout so they get an ItemViewHolder; the layout id
        // doubles as the view type.
        return if (customPosition == null || customPosition is CurriculumView) {
            R.layout.curriculum_catalog_adapter_item
        } else {
            R.layout.curriculum_catalog_header_item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurriculaCatalogHolder {
        return if (viewType == R.layout.curriculum_catalog_adapter_item) {
            onCreateChildViewHolder(parent)
        } else {
            onCreateGroupViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: CurriculaCatalogHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Creates a viewholder for group items
     */
    private fun onCreateGroupViewHolder(parent: ViewGroup): HeaderViewHolder {
        val binding: CurriculumCatalogHeaderItemBinding =
            CurriculumCatalogHeaderItemBinding.inflate(LayoutInflater.from(parent.context))
        return HeaderViewHolder(binding)
    }

    /**
     * Creates a viewholder for child items
     */
    private fun onCreateChildViewHolder(parent: ViewGroup): ItemViewHolder {
        val binding = CurriculumCatalogAdapterItemBinding.inflate(LayoutInflater.from(parent.context))
        return ItemViewHolder(binding)
    }

    /**
     * Holder that manages the title headings
     */
    inner class HeaderViewHolder(val binding: CurriculumCatalogHeaderItemBinding) :
        CurriculaCatalogHolder(binding.root) {
        private val vHeader: TextView = binding.vHeader

        override fun bind(data: CurriculumItem?) {
            // Safe only because getItemViewType routes CurriculumTitle rows to this holder.
            data as CurriculumTitle
            val string = if (data.type == Type.PUBLIC) {
                itemView.context.getString(R.string.more_courses)
            } else {
                itemView.context.getString(R.string.assigned_courses)
            }

            vHeader.text = string

            // The listener is replaced on each bind so it captures the current row; it mutates the
            // title object held in items, which onGroupToggled then reads.
            itemView.onClick {
                data.expanded = !data.expanded
                onGroupToggled()
            }
        }
    }

    // Gets the position of the curriculum in the list of items. If no curriculum found, return -1
    fun getPosition(id: Int): Int {
        // Headers fail the safe cast and are skipped; the index refers to items, so it may differ
        // from the row position in shownItems.
        items.forEachIndexed{ index, element ->
            if ((element as? CurriculumView)?.curriculum?.id == id) {
                return index
            }
        }
        return -1
    }

    /**
     * View holder that generates the view of a curriculum catalog item
     */
    inner class ItemViewHolder(val binding: CurriculumCatalogAdapterItemBinding) :
        CurriculaCatalogHolder(binding.root) {
        override fun bind(data: CurriculumItem?) {

            // Null data means isLoading is true: show a gray skeleton and bind nothing else.
            if (data == null) {
                binding.vItem.enableSkeleton().setColor(
                    MutableColor.fromColor(
                        ContextCompat.getColor(
                            binding.vItem.context,
                            R.color.voxy_gray
                        )
                    )
                )
                return
            }
            data as CurriculumView
            val curriculum = data.curriculum

            // Holders are recycled, so a former placeholder must have its skeleton turned off.
            binding.vItem.disableSkeleton()
            binding.curriculum = data

            // Clears the previous thumbnail so a recycled view does not show another curriculum's
            // image while the new one loads.
            binding.vImage.setImageDrawable(null)
            ImageInteractor.setImage(curriculum.thumbnailImage, binding.vImage)

            // COMPLETED gives green, ENROLLED the primary color, and any other status gray; the
            // icon below follows the same three cases with check, star and lock.
            val colorRes = when (curriculum.status) {
                CurriculumStatus.COMPLETED -> R.color.booking_green_50
                CurriculumStatus.ENROLLED -> R.color.primary_alpha_50
                else -> R.color.gray_50
            }

            binding.vImageCover.backgroundColorResource = colorRes

            val iconRes = when (curriculum.status) {
                CurriculumStatus.COMPLETED -> R.drawable.ic_check_solid
                CurriculumStatus.ENROLLED -> R.drawable.ic_star
                else -> R.drawable.ic_lock
            }

            binding.vImageCover.imageResource = iconRes

            // Casts the exposed LiveData to MutableLiveData; postValue allows delivery from any
            // thread.
            binding.vItem.onClick {
                (viewModel.curriculumToLoad as MutableLiveData<CurriculumView>).postValue(data)
            }
        }
    }

    inner class DiffCallback(
        private val oldList: List<CurriculumItem>,
        private val newList: List<CurriculumItem>,
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldCurriculumsItem = oldList[oldItemPosition]
            val newCurriculumsItem = newList[newItemPosition]

            // Compare the type property for group headers
            if (oldCurriculumsItem is CurriculumTitle && newCurriculumsItem is CurriculumTitle) {
                // Titles of different types fall through and end at return false.
                if (oldCurriculumsItem.type == newCurriculumsItem.type) return true
            }
            // Compare the id property for child items
            if (oldCurriculumsItem is CurriculumView && newCurriculumsItem is CurriculumView) {
                // Entries count as the same row when their curriculum ids match, even if other
                // fields changed.
                return oldCurriculumsItem.curriculum.id == newCurriculumsItem.curriculum.id
            }
            return false
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Relies on the item classes' equals to decide whether a row needs rebinding.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    /**
     * The list is stored by reference, and the diff is computed against the rows shown before.
     */
    fun updateData(data: MutableList<CurriculumItem>) {
        this.items = data
        onGroupToggled()
    }

    /* Notifies that an item in the list changed
     */
    fun notifyItemUpdated(data: CurriculumView) {
        // indexOf gives -1 when data is not among the shown items.
        val position = shownItems.indexOf(data)
        // Only rows currently shown are refreshed; an entry inside a collapsed group is skipped.
        if (position != -1) notifyItemChanged(position)
    }
}
