// Stand-in for AliRTC (Aliyun's voice/video call SDK, not served by the registry): results of the
// engine's own calls, delivered on the main thread.
package com.alivc.rtc;

public interface AliRtcEngineEventListener {
    void onJoinChannelResult(int result);

    void onLeaveChannelResult(int result);

    /**
     * The engine here never calls this, whereas the SDK reports changes in link quality.
     */
    void onNetworkQualityChanged(AliRtcEngine.AliRtcNetworkQuality quality);

    void onPublishResult(int result, String publishId);

    void onUnpublishResult(int result);
}
