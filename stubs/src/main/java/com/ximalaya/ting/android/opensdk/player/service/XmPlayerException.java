// Stand-in for the Ximalaya open SDK (not served by the registry), written from the app's calls
// (com.elrono.activity.xima.*), with only the members the app uses.
package com.ximalaya.ting.android.opensdk.player.service;

/** A playback error, handed to IXmPlayerStatusListener.onError. */
public class XmPlayerException extends Exception {
    /** No sound at the requested place (empty list or index out of range). */
    public static final int NO_SOUND = 1;
    /** The sound has no play URL. */
    public static final int NO_PLAY_URL = 2;

    private final int what;

    public XmPlayerException(int what, String message) {
        super(message);
        this.what = what;
    }

    @Override
    public String toString() { return "XmPlayerException(" + what + "): " + getMessage(); }
}
