/*
 * Holds the friend ids of one add-contact request.
 */
package com.elrono.http.request

import androidx.annotation.Keep

/**
 * Body of POST person/{id}/addContact: the ids added to that person's contacts. The field name
 * matches the "friendIds" maps sent to addFriends.
 */
@Keep
data class ReqAddContact(
        val friendIds: List<String>
) {
    /**
     * Lets a single id be sent as a one-element friendIds list.
     */
    constructor(friendId: String) : this(listOf(friendId))
}
