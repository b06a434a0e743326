package com.elrono.pay.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.mm.opensdk.modelpay.PayReq

/**
 * WeChat pre-pay order from POST order/appPayment, with the parameters of the WeChat APP pay
 * call under their WeChat names.
 */
@Keep
data class RspOrderAppPaymentByWx(
        val appid: String? = null,
        val partnerid: String? = null,
        val prepayid: String? = null,
        val noncestr: String? = null,
        val timestamp: String? = null,
        @SerializedName("package")
        val packageValue: String? = null,
        val sign: String? = null
) {
    fun toWXPayReq(): PayReq = PayReq().also {
        it.appId = appid
        it.partnerId = partnerid
        it.prepayId = prepayid
        it.nonceStr = noncestr
        it.timeStamp = timestamp
        it.packageValue = packageValue
        it.sign = sign
    }
}
