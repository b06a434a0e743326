package com.elrono.http.response

import androidx.annotation.Keep

/**
 * Reply of GET rongcloudMessage/{id}/chatSearch: the number of messages sent this month.
 */
@Keep
data class RspChatSearch(
        val count: Int = 0
)
