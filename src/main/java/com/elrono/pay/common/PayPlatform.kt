package com.elrono.pay.common

import androidx.annotation.Keep

/**
 * The client platform an order comes from, sent by name ("android").
 */
@Keep
enum class PayPlatform {
    android
}
