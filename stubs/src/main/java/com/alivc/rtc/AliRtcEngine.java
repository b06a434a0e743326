// Stand-in for AliRTC (Aliyun's voice/video call SDK with its call server; neither is served):
// one engine per process that keeps the call state in memory and carries no media. The results
// of joinChannel, leaveChannel and publish reach the event listener later on the main Looper, as
// the SDK delivers them. The other users of a channel are whoever the far side (the server
// stand-in or a test, in place of the ward's device) put there with remoteUserOnline/Offline.
package com.alivc.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AliRtcEngine {
    public enum AliRtcNetworkQuality { AlivcRtcNetworkStatusPoor, AlivcRtcNetworkStatusBad, AlivcRtcNetworkStatusBreak }

    private static AliRtcEngine instance;
    /** channel id → the remote users in it */
    private static final Map<String, Set<String>> channels = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private AliRtcEngineEventListener listener;
    private AliRtcEngineNotify notify;
    private boolean autoPublish, speakerOn;
    /** staged by configLocalAudioPublish, sent by publish */
    private boolean publishAudio = true;
    private String channel, userId;

    /**
     * The context is not used here, whereas the SDK sets itself up with it.
     */
    public static synchronized AliRtcEngine getInstance(Context context) {
        if (instance == null) instance = new AliRtcEngine();
        return instance;
    }

    /** Destroys the engine: it leaves its channel without reporting it. */
    public static synchronized void release() {
        instance = null;
    }

    /** The stand-in carries no media, so every call is audio-only. */
    public int setAudioOnlyMode(boolean audioOnly) {
        return 0;
    }

    public int setAutoPublish(boolean autoPublish, boolean autoSubscribe) {
        this.autoPublish = autoPublish;
        return 0;
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        this.listener = listener;
    }

    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
        this.notify = notify;
    }

    /**
     * The flag is only recorded, and no audio route changes, whereas the SDK switches audio
     * output.
     */
    public int enableSpeakerphone(boolean enable) {
        speakerOn = enable;
        return 0;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public boolean isInCall() {
        return channel != null;
    }

    /** Joins when the server issued complete credentials (result 0); -1 otherwise, -2 when already in a channel. */
    public int joinChannel(AliRtcAuthInfo info, String userName) {
        final int result = channel != null ? -2
                : info == null || TextUtils.isEmpty(info.getAppid()) || TextUtils.isEmpty(info.getConferenceId())
                || TextUtils.isEmpty(info.getUserId()) || TextUtils.isEmpty(info.getToken()) ? -1 : 0;
        if (result == 0) {
            channel = info.getConferenceId();
            userId = info.getUserId();
        }
        report(l -> l.onJoinChannelResult(result));
        if (result == 0 && autoPublish) publish();
        return result;
    }

    public int leaveChannel() {
        if (channel == null) return -1;
        channel = null;
        report(l -> l.onLeaveChannelResult(0));
        return 0;
    }

    public void configLocalAudioPublish(boolean enable) {
        publishAudio = enable;
    }

    public boolean isLocalAudioPublishEnabled() {
        return publishAudio;
    }

    /** Sends the staged publish setting: reported as published (with the stream id) or unpublished. */
    public int publish() {
        if (channel == null) return -1;
        final String publishId = channel + "/" + userId;
        final boolean audio = publishAudio;
        report(l -> {
            if (audio) l.onPublishResult(0, publishId);
            else l.onUnpublishResult(0);
        });
        return 0;
    }

    public String[] getOnlineRemoteUsers() {
        synchronized (AliRtcEngine.class) {
            Set<String> users = channel == null ? null : channels.get(channel);
            return users == null ? new String[0] : users.toArray(new String[0]);
        }
    }

    /** No media is carried, so there is no remote audio to turn on or off. */
    public void configRemoteAudio(String uid, boolean enable) {
    }

    /** Subscribes to an online user of the channel (0), -1 for anyone else. */
    public int subscribe(String uid) {
        for (String online : getOnlineRemoteUsers()) if (online.equals(uid)) return 0;
        return -1;
    }

    private void report(Event event) {
        final AliRtcEngineEventListener l = listener;
        if (l != null) main.post(() -> event.send(l));
    }

    private interface Event {
        void send(AliRtcEngineEventListener listener);
    }

    /** The far side: userId comes into the channel. */
    public static synchronized void remoteUserOnline(String channel, String userId) {
        channels.computeIfAbsent(channel, c -> new LinkedHashSet<>()).add(userId);
    }

    /** The far side: userId leaves the channel; the engine in that channel is notified. */
    public static synchronized void remoteUserOffline(String channel, String userId) {
        Set<String> users = channels.get(channel);
        if (users == null || !users.remove(userId)) return;
        final AliRtcEngine engine = instance;
        if (engine != null && channel.equals(engine.channel) && engine.notify != null) {
            final AliRtcEngineNotify n = engine.notify;
            engine.main.post(() -> n.onRemoteUserOffLineNotify(userId));
        }
    }
}
