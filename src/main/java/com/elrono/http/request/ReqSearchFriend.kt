package com.elrono.http.request

import androidx.annotation.Keep

/**
 * Body of POST person/searchFriend, the JSON form of searchFriendsByRole's fields. Gson leaves a
 * null userRole or onlyUser out.
 */
@Keep
data class ReqSearchFriend(
        val input: String,
        val userRole: String?,
        val onlyUser: Boolean?
)
