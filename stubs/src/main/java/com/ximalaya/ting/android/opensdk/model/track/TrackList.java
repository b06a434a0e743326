// Stand-in for the Ximalaya open SDK (not served by the registry), written from the app's calls
// (com.elrono.activity.xima.*), with only the members the app uses.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

/** One page of an album's tracks (CommonRequest.getTracks). */
public class TrackList {
    private List<Track> tracks;

    public List<Track> getTracks() { return tracks; }
}
