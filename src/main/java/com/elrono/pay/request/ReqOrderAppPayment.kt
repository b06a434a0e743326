package com.elrono.pay.request

import androidx.annotation.Keep
import com.elrono.pay.common.OrderType
import com.elrono.pay.common.PayChannel
import com.elrono.pay.common.PayPlatform

/**
 * Body of POST order/appPayment (appPaymentByAlipay / appPaymentByWx). Field names follow the
 * server's order fields as PayOrder sends them. amount is in cents (the charged, discounted
 * price); numberofxx is the face amount in yuan.
 */
@Keep
data class ReqOrderAppPayment(
        val subject: String,
        val body: String,
        val amount: Int,
        val numberofxx: Int,
        val channel: PayChannel,
        val platform: PayPlatform,
        val userid: String?,
        val ordertype: OrderType,
        val imei: String?,
        val mount: String
)
