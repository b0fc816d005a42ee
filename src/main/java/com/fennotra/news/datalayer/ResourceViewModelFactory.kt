/*
 * Builds a ResourceViewModel bound to the resource id given at construction, and rejects any other
 * requested ViewModel class.
 */
package com.fennotra.news.datalayer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates the ResourceViewModel of one resource.
 */
class ResourceViewModelFactory(private val resourceId: String) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype, such as ViewModel itself.
        if (modelClass.isAssignableFrom(ResourceViewModel::class.java)) {
            return ResourceViewModel(resourceId) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
