package com.fennotra.news.view.base

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * A holder with its own lifecycle and ViewModel store, so a row can observe LiveData and keep
 * ViewModels. It is resumed while on screen (onAppear), stopped when it leaves (onDisappear), and
 * destroyed with its ViewModels when it is recycled or its adapter leaves the list (onDestroy).
 * A destroyed holder starts a fresh lifecycle and store, ready for its next bind.
 */
abstract class LifecycleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LifecycleOwner, ViewModelStoreOwner {

    private var lifecycleRegistry = LifecycleRegistry(this)
    private var store = ViewModelStore()

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun getViewModelStore(): ViewModelStore = store

    fun onAppear() {
        // A destroyed registry can't move back up, so a holder coming back gets a fresh lifecycle
        // and store.
        if (lifecycleRegistry.currentState == Lifecycle.State.DESTROYED) {
            lifecycleRegistry = LifecycleRegistry(this)
            store = ViewModelStore()
        }
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    fun onDisappear() {
        if (lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
        }
    }

    fun onDestroy() {
        // A holder that never appeared has no lifecycle to end.
        if (lifecycleRegistry.currentState == Lifecycle.State.INITIALIZED) return
        if (lifecycleRegistry.currentState != Lifecycle.State.DESTROYED) {
            lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        }
        // The ViewModels are cleared only after the lifecycle is DESTROYED, so its observers are
        // gone first.
        store.clear()
        // The next onAppear starts from a fresh INITIALIZED lifecycle.
        lifecycleRegistry = LifecycleRegistry(this)
        store = ViewModelStore()
    }
}
