/*
 * Exposes connect as a Single via ConnectSingle; logout and disconnect call the client directly.
 */
@file:JvmMultifileClass
@file:JvmName("RxRongIMClient")

package app.im

import io.reactivex.Single
import io.rong.imlib.RongIMClient

fun connect(token: String): Single<String> = ConnectSingle(token)

fun logout() = RongIMClient.getInstance().logout()

fun disconnect() = RongIMClient.getInstance().disconnect()
