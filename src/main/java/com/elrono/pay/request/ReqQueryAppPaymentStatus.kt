package com.elrono.pay.request

import androidx.annotation.Keep

/**
 * Body of POST order/queryAppPaymentStatus. channel is the PayChannel name, e.g. "alipay".
 */
@Keep
data class ReqQueryAppPaymentStatus(
        val orderNo: String,
        val channel: String
)
