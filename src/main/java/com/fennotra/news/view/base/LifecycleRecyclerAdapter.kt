package com.fennotra.news.view.base

import androidx.recyclerview.widget.RecyclerView

/**
 * Drives the lifecycle of its LifecycleViewHolders: resumed when attached to the window, stopped
 * when detached, destroyed when recycled or when the adapter is taken off its RecyclerView.
 */
abstract class LifecycleRecyclerAdapter<VH : LifecycleViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * Holders attached at some point and not recycled since; they are destroyed when the adapter
     * leaves its list.
     */
    private val liveHolders = mutableSetOf<VH>()

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        liveHolders.add(holder)
        holder.onAppear()
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        // A detached holder can be attached again without a new bind, so it only stops and stays
        // in the set.
        holder.onDisappear()
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        liveHolders.remove(holder)
        holder.onDestroy()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        liveHolders.forEach { it.onDestroy() }
        liveHolders.clear()
    }
}
