package com.elrono.pay.response

import androidx.annotation.Keep

/**
 * Alipay pre-pay order from POST order/appPayment: orderStr goes to PayTask.payV2, orderNo to the
 * status query.
 */
@Keep
data class RspOrderAppPaymentByAlipay(
        val orderStr: String = "",
        val orderNo: String = ""
)
