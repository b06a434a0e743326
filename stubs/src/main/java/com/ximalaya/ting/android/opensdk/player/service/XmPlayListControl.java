// Stand-in for the Ximalaya open SDK (not served by the registry), written from the app's calls
// (com.elrono.activity.xima.*), with only the members the app uses.
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayListControl {
    public enum PlayMode {
        /** Stops after the last sound; no next at the end, no previous at the start (the stand-in's default). */
        PLAY_MODEL_LIST,
        /** Wraps around: after the last sound comes the first, so next and previous always exist. */
        PLAY_MODEL_LIST_LOOP
    }
}
