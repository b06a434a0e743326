// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (app/im/ChatRoomKt.kt getChatRoomInfo).
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomInfo {

    /** Which members getChatRoomInfo lists first: the earliest joined (ASC) or the latest (DESC). */
    public enum ChatRoomMemberOrder {
        RC_CHAT_ROOM_MEMBER_ASC, RC_CHAT_ROOM_MEMBER_DESC
    }

    private final String chatRoomId;
    private final int totalMemberCount;
    private final ChatRoomMemberOrder memberOrder;
    private final List<ChatRoomMemberInfo> memberInfo;

    public ChatRoomInfo(String chatRoomId, int totalMemberCount, ChatRoomMemberOrder memberOrder,
                        List<ChatRoomMemberInfo> memberInfo) {
        this.chatRoomId = chatRoomId;
        this.totalMemberCount = totalMemberCount;
        this.memberOrder = memberOrder;
        this.memberInfo = new ArrayList<>(memberInfo);
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public int getTotalMemberCount() {
        return totalMemberCount;
    }

    public ChatRoomMemberOrder getMemberOrder() {
        return memberOrder;
    }

    public List<ChatRoomMemberInfo> getMemberInfo() {
        return new ArrayList<>(memberInfo);
    }
}
