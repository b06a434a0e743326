/*
 * Wraps discussion calls on the RongIMClient instance into Rx types for the RxRongIMClient facade.
 * Operations with no result become Completables completed by OperationCallbackAdapter, and lookups
 * become Singles. Nothing runs until subscription, and each subscription issues a new call.
 */
@file:JvmMultifileClass
@file:JvmName("RxRongIMClient")

package app.im

import io.reactivex.Completable
import io.reactivex.Single
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Discussion

fun getDiscussion(discussionId: String): Single<Discussion> = Single.create {
    RongIMClient.getInstance().getDiscussion(discussionId, ResultCallbackAdapter(it))
}

fun setDiscussionName(discussionId: String, name: String): Completable = Completable.create {
    RongIMClient.getInstance().setDiscussionName(discussionId, name, OperationCallbackAdapter(it))
}

fun addMemberToDiscussion(discussionId: String, userIdList: List<String>): Completable = Completable.create {
    RongIMClient.getInstance().addMemberToDiscussion(discussionId, userIdList, OperationCallbackAdapter(it))
}

/**
 * Emits a String through DiscussionCreateCallback; subscribing twice creates two discussions.
 */
fun createDiscussion(name: String, userIdList: List<String>): Single<String> = Single.create {
    RongIMClient.getInstance().createDiscussion(name, userIdList, DiscussionCreateCallback(it))
}

fun removeMemberFromDiscussion(discussionId: String, userId: String): Completable = Completable.create {
    RongIMClient.getInstance().removeMemberFromDiscussion(discussionId, userId, OperationCallbackAdapter(it))
}

fun quitDiscussion(discussionId: String): Completable = Completable.create {
    RongIMClient.getInstance().quitDiscussion(discussionId, OperationCallbackAdapter(it))
}
