// Stand-in for the Ximalaya open SDK (not served by the registry), written from the app's calls
// (com.elrono.activity.xima.*), with only the members the app uses.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

/** One page of an album's tracks (CommonRequest.getTracks). */
public class TrackList {
    private long albumId;
    private String albumTitle;
    private int currentPage, totalPage, totalCount;
    private List<Track> tracks;

    public long getAlbumId() { return albumId; }
    public String getAlbumTitle() { return albumTitle; }
    public int getCurrentPage() { return currentPage; }
    public int getTotalPage() { return totalPage; }
    public int getTotalCount() { return totalCount; }
    public List<Track> getTracks() { return tracks; }
}
