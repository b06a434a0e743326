package com.elrono.pay.response

import androidx.annotation.Keep

/**
 * Reply of GET order/chargeAmounts: the preset recharge amounts in yuan. RechargeActivity reads
 * six slots; slot 5 equal to 0 makes the last item a free-entry field.
 */
@Keep
@Suppress("ArrayInDataClass")
data class RspOrderChargeAmounts(
        val chargeAmounts: IntArray = IntArray(0)
)
