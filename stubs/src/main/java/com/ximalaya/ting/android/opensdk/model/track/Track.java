// Stand-in for the Ximalaya open SDK (not served by the registry), written from the app's calls
// (com.elrono.activity.xima.*), with only the members the app uses.
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/** A track; built by CommonRequest from the catalogue with Gson, and Gson round-trips it through intents. */
public class Track extends PlayableModel {
    private String trackTitle, trackIntro, coverUrlSmall, coverUrlLarge, playUrl;
    /** In seconds. */
    private int duration;
    private AlbumRef album;

    public String getTrackTitle() { return trackTitle; }
    public String getTrackIntro() { return trackIntro; }
    public String getCoverUrlSmall() { return coverUrlSmall; }
    public String getCoverUrlLarge() { return coverUrlLarge; }
    public String getPlayUrl() { return playUrl; }
    public int getDuration() { return duration; }
    public AlbumRef getAlbum() { return album; }

    /** The album a track belongs to. */
    public static class AlbumRef {
        private long albumId;

        public long getAlbumId() { return albumId; }
    }
}
