// Stand-in for the Ximalaya open SDK (not served by the registry), written from the app's calls
// (com.elrono.activity.xima.*), with only the members the app uses.
package com.ximalaya.ting.android.opensdk.model;

/** Something the player can play; the app only passes these through IXmPlayerStatusListener.onSoundSwitch. */
public class PlayableModel {
    private long dataId;

    public long getDataId() { return dataId; }
}
