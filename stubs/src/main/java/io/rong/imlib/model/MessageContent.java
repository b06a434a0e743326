// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (com/elrono/bean/RemoveContactNtfMessage.java extends it). A content type is a subclass with
// @MessageTag; encode() gives its payload and a (byte[]) constructor reads it back, which is how the
// stand-in hands received contents over (see RongIMClient).
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    public MessageContent() {
    }

    /** Subclasses decode data themselves; this only marks the decoding constructor. */
    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    /** The sender's info carried with the message (see RongIM.setMessageAttachedUserInfo). */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** For the stand-in's own JSON contents: writes the attached user info under "user". */
    protected void putUserInfo(JSONObject json) throws JSONException {
        if (userInfo == null) return;
        JSONObject user = new JSONObject();
        user.put("id", userInfo.getUserId());
        user.put("name", userInfo.getName());
        if (userInfo.getPortraitUri() != null) user.put("portrait", userInfo.getPortraitUri().toString());
        json.put("user", user);
    }

    /** Reads back what putUserInfo wrote. */
    protected void readUserInfo(JSONObject json) {
        JSONObject user = json.optJSONObject("user");
        if (user == null) return;
        String portrait = user.optString("portrait", null);
        userInfo = new UserInfo(user.optString("id", null), user.optString("name", null),
                portrait == null ? null : Uri.parse(portrait));
    }
}
