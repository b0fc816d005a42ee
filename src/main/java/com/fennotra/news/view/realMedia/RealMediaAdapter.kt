/*
 * Keeps the list of ResourceHelperRx rows and redraws a row whenever that helper reports a change.
 * Changes are posted to the main thread and found by index at that moment. add subscribes to each
 * new helper before appending it. clear disposes those subscriptions and unsubscribes the helpers
 * before dropping them. Holder.bind reads loadingState once per bind. That one value sets how the
 * save area looks and whether a tap saves, deletes or does nothing.
 */
package com.fennotra.news.view.realMedia

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.databinding.RealMediaAdapterItemBinding
import com.fennotra.news.datalayer.CachedVoxyResource
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.NetworkHelper
import io.reactivex.disposables.CompositeDisposable

/**
 * The practice resources of the Real media tab: picture, title, level and the save-for-offline
 * button, whose look follows the resource's loading state.
 */
class RealMediaAdapter(private val onItemClicked: (ResourceHelperRx) -> Unit) :
    RecyclerView.Adapter<RealMediaAdapter.Holder>() {

    /**
     * A row's adapter position is its index in this list.
     */
    private val items = mutableListOf<ResourceHelperRx>()
    /**
     * Holds one redraw subscription per added helper. clear() disposes them but keeps the
     * container usable for the next add.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * notifyItemChanged must run on the main thread, so change callbacks are posted through this
     * handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(RealMediaAdapterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(items[position])
    }

    fun add(list: List<ResourceHelperRx>) {
        list.forEach { helper ->
            // A change of the cached copy (saving, saved, deleted) redraws the row; the database
            // may report it from another thread.
            subscriptions.add(helper.addSubscription {
                mainHandler.post {
                    // The index is looked up when the post runs, not when it was queued. A helper
                    // removed by clear in the meantime yields -1 and is skipped.
                    val index = items.indexOf(helper)
                    if (index != -1) notifyItemChanged(index)
                }
            })
        }
        items.addAll(list)
        // Redraws every row, including the rows that were already shown before this page was
        // appended.
        notifyDataSetChanged()
    }

    fun clear() {
        // Subscriptions are dropped before the list is emptied. A redraw still queued on the
        // handler then finds no index and does nothing.
        subscriptions.clear()
        // Each helper's own subscription is released as well as the adapter's listener on it.
        items.forEach { it.unsubscribe() }
        items.clear()
        notifyDataSetChanged()
    }

    inner class Holder(private val binding: RealMediaAdapterItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(helper: ResourceHelperRx) {
            binding.practiceResourceTitle.text = helper.title
            binding.levelName.text = helper.levelName
            binding.levelName.visibility = if (helper.levelName.isBlank()) View.GONE else View.VISIBLE
            // Clears the recycled row's picture before the new resource's picture is requested.
            binding.practiceResourceImage.setImageDrawable(null)
            helper.setPhotoUrl(binding.practiceResourceImage)

            binding.container.setOnClickListener { onItemClicked(helper) }

            // The click handler below captures this same value. A tap therefore acts on the state
            // at bind time until a change redraws and rebinds the row.
            val state = helper.loadingState
            when (state) {
                // A partly saved resource is shown and handled as saved, so tapping it deletes
                // what is cached.
                CachedVoxyResource.DOWNLOADED, CachedVoxyResource.PARTLY_DOWNLOADED -> {
                    binding.saveLayout.visibility = View.VISIBLE
                    binding.saveButton.visibility = View.VISIBLE
                    binding.saveButton.setImageResource(R.drawable.ic_downloaded_rect)
                    binding.saveProgress.visibility = View.GONE
                }
                // While saving, the progress replaces the button, and taps are ignored.
                CachedVoxyResource.DOWNLOADING -> {
                    binding.saveLayout.visibility = View.VISIBLE
                    binding.saveButton.visibility = View.GONE
                    binding.saveProgress.visibility = View.VISIBLE
                }
                else -> {
                    // Saving needs the network, so offline the button is not offered.
                    binding.saveLayout.visibility = if (NetworkHelper.isOnline()) View.VISIBLE else View.GONE
                    binding.saveButton.visibility = View.VISIBLE
                    binding.saveButton.setImageResource(R.drawable.save)
                    binding.saveProgress.visibility = View.GONE
                }
            }

            binding.saveButton.setOnClickListener {
                when (state) {
                    // No view change here; the helper's change callback triggers the redraw.
                    CachedVoxyResource.DOWNLOADED, CachedVoxyResource.PARTLY_DOWNLOADED -> helper.deleteIt()
                    CachedVoxyResource.DOWNLOADING -> {}
                    else -> {
                        // The progress is shown at once, before cacheIt reports anything. The
                        // later redraw rebinds the row from the helper's new state.
                        binding.saveButton.visibility = View.GONE
                        binding.saveProgress.visibility = View.VISIBLE
                        helper.cacheIt()
                    }
                }
            }
        }
    }
}
