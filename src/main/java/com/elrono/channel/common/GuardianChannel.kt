package com.elrono.channel.common

import androidx.annotation.Keep

/**
 * A guardian channel (person/getAllGuardianChannels, User.guardianChannels); the list shows
 * description, add and remove send id.
 */
@Keep
data class GuardianChannel(
        val id: String? = null,
        val description: String? = null
)
