package com.quadanix.tracks.location.trackmap

import androidx.lifecycle.ViewModel

/**
 * Empty view model with no state, fetched by the map fragment.
 */
class LocationTrackMapViewModel : ViewModel()
