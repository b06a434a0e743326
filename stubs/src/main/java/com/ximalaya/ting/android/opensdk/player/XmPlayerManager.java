// Stand-in for the Ximalaya open SDK (not served by the registry), written from the app's calls
// (com.elrono.activity.xima.*), with only the members the app uses.
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl.PlayMode;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The player, without sound: it keeps the play list, the current index, the position (ms) and
 * whether it plays. State changes at once; listeners are told afterwards, in order, on the main
 * looper. While playing, a main-looper tick every {@value #TICK_MS} ms moves the position by that
 * much and reports onPlayProgress; at the end of a sound it reports onSoundPlayComplete and goes on
 * by the play mode. Tests move time with the main looper's clock.
 * Sound order on a switch: onSoundSwitch, onBufferingStart, onBufferingStop, onSoundPrepared,
 * onPlayStart (or onError when the sound has no play URL).
 */
public class XmPlayerManager {
    /** Told once init() has connected the player. */
    public interface IConnectCallback {
        void onConnected();
    }

    public static final int TICK_MS = 1000;

    private static XmPlayerManager instance;

    private final List<IXmPlayerStatusListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Track> playList = new ArrayList<>();
    private final Map<Long, Integer> breakpoints = new HashMap<>();
    private final Runnable tick = this::tick;
    private Handler handler;
    private IConnectCallback connectCallback;
    private PlayMode playMode = PlayMode.PLAY_MODEL_LIST;
    private boolean connecting, connected, playing, released;
    private int index = -1, position;

    /**
     * The context is ignored here, unlike the SDK, where it is what the player service gets bound
     * with; one instance serves every caller until release().
     */
    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) instance = new XmPlayerManager();
        return instance;
    }

    /** Ends the player: it stops without telling anyone, and the next getInstance makes a new one. */
    public static synchronized void release() {
        XmPlayerManager m = instance;
        instance = null;
        if (m == null) return;
        m.released = true;
        m.playing = false;
        m.handler().removeCallbacksAndMessages(null);
        m.listeners.clear();
        m.connectCallback = null;
    }

    /** Connects (later, on the main looper) and then tells the IConnectCallback. */
    public void init() {
        if (connected || connecting || released) return;
        connecting = true;
        handler().post(() -> {
            if (released) return;
            connected = true;
            if (connectCallback != null) connectCallback.onConnected();
        });
    }

    public boolean isConnected() { return connected; }

    /** The SDK's own spelling. */
    public void setOnConnectedListerner(IConnectCallback callback) { connectCallback = callback; }

    public void addPlayerStatusListener(IXmPlayerStatusListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener l) { listeners.remove(l); }

    public void setPlayMode(PlayMode mode) {
        if (mode != null) playMode = mode;
    }

    /** Replaces the play list and plays the sound at startIndex from its start. */
    public void playList(List<Track> list, int startIndex) {
        if (released) return;
        if (list == null || startIndex < 0 || startIndex >= list.size()) {
            int size = list == null ? 0 : list.size();
            fail(XmPlayerException.NO_SOUND, "no sound at " + startIndex + " in a list of " + size);
            return;
        }
        saveBreakpoint();
        Track last = getCurrSound();
        index = -1;
        playList.clear();
        playList.addAll(list);
        switchTo(startIndex, last);
    }

    /** Plays on from the position (from the start after the sound completed or stopped). */
    public void play() {
        Track t = getCurrSound();
        if (released || t == null || playing) return;
        if (position >= durationMs(t)) position = 0;
        if (t.getPlayUrl() == null || t.getPlayUrl().isEmpty()) {
            fail(XmPlayerException.NO_PLAY_URL, "no play url for sound " + t.getDataId());
            return;
        }
        startPlaying();
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        stopTick();
        tell(IXmPlayerStatusListener::onPlayPause);
    }

    /** Stops and goes back to the start of the sound; the play list stays. */
    public void stop() {
        if (getCurrSound() == null) return;
        saveBreakpoint();
        playing = false;
        stopTick();
        position = 0;
        tell(IXmPlayerStatusListener::onPlayStop);
    }

    public boolean isPlaying() { return playing; }

    /** The index of the current sound in the play list, -1 before any. */
    public int getCurrentIndex() { return index; }

    public boolean hasNextSound() { return nextIndex() >= 0; }

    public boolean hasPreSound() { return preIndex() >= 0; }

    public void playNext() {
        if (!released && hasNextSound()) switchTo(nextIndex(), getCurrSound());
    }

    public void playPre() {
        if (!released && hasPreSound()) switchTo(preIndex(), getCurrSound());
    }

    /** percent in [0, 1] of the current sound's duration. */
    public void seekToByPercent(float percent) {
        Track t = getCurrSound();
        if (t != null) seekTo(Math.round(Math.max(0f, Math.min(1f, percent)) * durationMs(t)));
    }

    /** Moves the position (ms, clamped to the sound) and reports it with onPlayProgress. */
    private void seekTo(int ms) {
        Track t = getCurrSound();
        if (t == null) return;
        int duration = durationMs(t);
        position = Math.max(0, Math.min(duration, ms));
        int pos = position;
        tell(l -> l.onPlayProgress(pos, duration));
    }

    // ---- inside

    private Track getCurrSound() { return index >= 0 && index < playList.size() ? playList.get(index) : null; }

    private Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    private void tell(Consumer<IXmPlayerStatusListener> event) {
        handler().post(() -> {
            for (IXmPlayerStatusListener l : listeners) event.accept(l);
        });
    }

    private void fail(int what, String message) {
        XmPlayerException e = new XmPlayerException(what, message);
        tell(l -> l.onError(e));
    }

    private static int durationMs(Track t) { return Math.max(0, t.getDuration()) * 1000; }

    private int nextIndex() {
        if (getCurrSound() == null) return -1;
        if (index + 1 < playList.size()) return index + 1;
        return playMode == PlayMode.PLAY_MODEL_LIST_LOOP ? 0 : -1;
    }

    private int preIndex() {
        if (getCurrSound() == null) return -1;
        if (index > 0) return index - 1;
        return playMode == PlayMode.PLAY_MODEL_LIST_LOOP ? playList.size() - 1 : -1;
    }

    private void switchTo(int i, Track last) {
        saveBreakpoint();
        stopTick();
        playing = false;
        Track cur = playList.get(i);
        index = i;
        Integer saved = breakpoints.get(cur.getDataId());
        position = saved != null && XmPlayerConfig.getInstance(null).isBreakpointResume() ? saved : 0;
        tell(l -> l.onSoundSwitch(last, cur));
        tell(IXmPlayerStatusListener::onBufferingStart);
        if (cur.getPlayUrl() == null || cur.getPlayUrl().isEmpty()) {
            fail(XmPlayerException.NO_PLAY_URL, "no play url for sound " + cur.getDataId());
            return;
        }
        tell(IXmPlayerStatusListener::onBufferingStop);
        tell(IXmPlayerStatusListener::onSoundPrepared);
        startPlaying();
    }

    private void startPlaying() {
        playing = true;
        tell(IXmPlayerStatusListener::onPlayStart);
        stopTick();
        handler().postDelayed(tick, TICK_MS);
    }

    private void stopTick() { handler().removeCallbacks(tick); }

    private void tick() {
        Track t = getCurrSound();
        if (!playing || t == null) return;
        int duration = durationMs(t);
        position = Math.min(duration, position + TICK_MS);
        int pos = position;
        tell(l -> l.onPlayProgress(pos, duration));
        if (position < duration) {
            handler().postDelayed(tick, TICK_MS);
            return;
        }
        playing = false;
        breakpoints.remove(t.getDataId());
        tell(IXmPlayerStatusListener::onSoundPlayComplete);
        if (hasNextSound()) switchTo(nextIndex(), t);
        else tell(IXmPlayerStatusListener::onPlayStop);
    }

    private void saveBreakpoint() {
        Track t = getCurrSound();
        if (t != null && position > 0 && position < durationMs(t)) breakpoints.put(t.getDataId(), position);
    }
}
