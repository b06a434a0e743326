package com.quadanix.tracks.location.trackmap

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class LocationTrackViewModelFactory(private val id: String, private val date: String) : ViewModelProvider.Factory {
    /**
     * Creates a new instance of the given `Model` class.
     *
     * @param modelClass a `Class` whose instance is requested
     * @param <T>        The type parameter for the ViewModel.
     * @return a newly created ViewModel
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches supertypes, so asking for ViewModel itself returns a
        // LocationTrackListViewModel.
        if (modelClass.isAssignableFrom(LocationTrackListViewModel::class.java)) {
            return LocationTrackListViewModel(id, date) as T
        }
        // Any other requested class fails here instead of returning null.
        throw IllegalArgumentException("not support " + modelClass.name)
    }
}
