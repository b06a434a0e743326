/*
 * Pairs a callback type with the room id; equal fields make equal events.
 */
package app.im

/** One chat room lifecycle callback (see ChatRoomEventForwarder); id is the room's, possibly null. */
data class ChatRoomEvent(val type: ChatRoomEventType, val id: String?)

enum class ChatRoomEventType { ON_JOINED, ON_JOINING, ON_QUITED }
