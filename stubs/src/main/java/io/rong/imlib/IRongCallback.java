// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (app/im/SendMessageCallbackAdapter.kt, app/im/ChatRoomHistoryCallback.kt).
package io.rong.imlib;

import io.rong.imlib.model.Message;

import java.util.List;

public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message has been given its id and (if its type is stored) put in its conversation. */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface IChatRoomHistoryMessageCallback {
        /** timestamp: sent time of the last message handed over, to ask for the next page; 0 if none. */
        void onSuccess(List<Message> messages, long timestamp);

        void onError(RongIMClient.ErrorCode errorCode);
    }
}
