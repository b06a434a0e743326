// Stand-in for AliRTC (Aliyun's voice/video call SDK, not served by the registry): what the other
// users of the channel do, delivered on the main thread.
package com.alivc.rtc;

public interface AliRtcEngineNotify {
    void onRemoteUserOffLineNotify(String userId);
}
