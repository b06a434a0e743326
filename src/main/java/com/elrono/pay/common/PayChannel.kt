package com.elrono.pay.common

import androidx.annotation.Keep

/**
 * Payment channel. Sent by name ("alipay", "wx"), both in ReqOrderAppPayment and as a plain
 * string (ReqQueryAppPaymentStatus, PayOrder.channel).
 */
@Keep
enum class PayChannel {
    alipay,
    wx
}
