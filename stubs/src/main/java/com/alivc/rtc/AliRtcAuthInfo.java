// Stand-in for AliRTC (Aliyun's voice/video call SDK, not served by the registry): the join
// credentials the call server issues for one user of one channel.
package com.alivc.rtc;

public class AliRtcAuthInfo {
    private String appid, conferenceId, userId, nonce, token;
    private long timestamp;
    private String[] gslb;

    public void setAppid(String appid) { this.appid = appid; }
    public void setConferenceId(String conferenceId) { this.conferenceId = conferenceId; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setNonce(String nonce) { this.nonce = nonce; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setToken(String token) { this.token = token; }
    public void setGslb(String[] gslb) { this.gslb = gslb; }

    public String getAppid() { return appid; }
    public String getConferenceId() { return conferenceId; }
    public String getUserId() { return userId; }
    public String getToken() { return token; }
}
