// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls: one member listed in a ChatRoomInfo (app/im/ChatRoomKt.kt getChatRoomInfo).
package io.rong.imlib.model;

public class ChatRoomMemberInfo {
    private final String userId;
    private final long joinTime;

    public ChatRoomMemberInfo(String userId, long joinTime) {
        this.userId = userId;
        this.joinTime = joinTime;
    }

    public String getUserId() {
        return userId;
    }

    public long getJoinTime() {
        return joinTime;
    }
}
