package com.elrono.pay.response

import androidx.annotation.Keep
import com.elrono.pay.common.AlipayTradeStatus

/**
 * Reply of POST order/queryAppPaymentStatus.
 */
@Keep
data class RspQueryAppPaymentStatus(
        val tradeStatus: AlipayTradeStatus? = null
)
