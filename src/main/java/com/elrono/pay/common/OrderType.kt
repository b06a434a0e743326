package com.elrono.pay.common

import androidx.annotation.Keep

/**
 * Order type, sent by name (PayOrder.ordertype, ReqOrderAppPayment.ordertype).
 * PayDetailActivity switches on the same names in the order list: "xx", "deposit", "consumption".
 */
@Keep
enum class OrderType {
    /** Device deposit (DepositActivity, PayDepositActivity). */
    deposit,
    /** xx recharge (RechargeActivity). */
    xx,
    /** Spending of xx units; only ever read back from the server (PayDetailActivity). */
    consumption
}
