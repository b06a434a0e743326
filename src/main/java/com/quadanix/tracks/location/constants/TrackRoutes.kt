/*
 * ARouter paths for the track screens and the argument keys passed between them. The list and map
 * paths nest under their parent screen's path.
 */
package com.quadanix.tracks.location.constants

object TrackRoutes {
    const val PATH_TRACKS = "/locationTrack/tracks"
    const val PATH_TRACKS_LIST = "/locationTrack/tracks/list"
    const val PATH_TRACKS_MAP = "/locationTrack/tracks/map"
    const val PATH_TRACK_DATES = "/locationTrack/trackDates"

    const val PATH_TRACK_DATES_LIST = "/locationTrack/trackDates/list"

    const val EXTRA_ID = "extra_id"
    const val EXTRA_DATE = "extra_date"
}
