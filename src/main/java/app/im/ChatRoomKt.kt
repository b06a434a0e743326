/*
 * Wraps chat room calls on the RongIMClient instance in Rx types, and together with the connection
 * and discussion functions these compile into one Java class, RxRongIMClient, of static methods.
 * Join, quit and other result-less operations become Completables driven by
 * OperationCallbackAdapter, while lookups become Singles. Nothing is called until subscription, so
 * each subscriber triggers its own call.
 */
@file:JvmMultifileClass
@file:JvmName("RxRongIMClient")

package app.im

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.ChatRoomInfo
import io.rong.imlib.model.Message

fun joinChatRoom(chatRoomId: String, defMessageCount: Int): Completable = Completable.create {
    RongIMClient.getInstance().joinChatRoom(chatRoomId, defMessageCount, OperationCallbackAdapter(it))
}

fun joinExistChatRoom(chatRoomId: String, defMessageCount: Int): Completable = Completable.create {
    RongIMClient.getInstance().joinExistChatRoom(chatRoomId, defMessageCount, OperationCallbackAdapter(it))
}

fun quitChatRoom(chatRoomId: String): Completable = Completable.create {
    RongIMClient.getInstance().quitChatRoom(chatRoomId, OperationCallbackAdapter(it))
}

fun getChatRoomInfo(chatRoomId: String, defMemberCount: Int, order: ChatRoomInfo.ChatRoomMemberOrder): Single<ChatRoomInfo> = Single.create {
    RongIMClient.getInstance().getChatRoomInfo(chatRoomId, defMemberCount, order, ResultCallbackAdapter(it))
}

fun getChatroomHistoryMessages(targetId: String, recordTime: Long, count: Int, order: RongIMClient.TimestampOrder): Single<List<Message>> = Single.create {
    RongIMClient.getInstance().getChatroomHistoryMessages(targetId, recordTime, count, order, ChatRoomHistoryCallback(it))
}

/**
 * The stream never completes by itself; disposing it runs ChatRoomListenerCanceller, which clears
 * the listener.
 */
fun setChatRoomActionListener(): Observable<ChatRoomEvent> = Observable.create(ChatRoomEventSubscriber)
