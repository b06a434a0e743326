// Stand-in for the Ximalaya open SDK (not served by the registry), written from the app's calls
// (com.elrono.activity.xima.*), with only the members the app uses.
package com.ximalaya.ting.android.opensdk.model.album;

/** An album; built by CommonRequest from the catalogue with Gson, and Gson round-trips it through intents. */
public class Album {
    private long id, playCount, includeTrackCount;
    private String albumTitle, albumIntro, coverUrlSmall, coverUrlLarge;

    public long getId() { return id; }
    public String getAlbumTitle() { return albumTitle; }
    public String getAlbumIntro() { return albumIntro; }
    public long getPlayCount() { return playCount; }
    /** Computed from the catalogue: the number of tracks in the album. */
    public long getIncludeTrackCount() { return includeTrackCount; }
    public String getCoverUrlSmall() { return coverUrlSmall; }
    public String getCoverUrlLarge() { return coverUrlLarge; }
}
