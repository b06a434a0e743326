/*
 * Lists Alipay trade states, each with a Chinese description. Gson maps each status string to the
 * constant with the same name.
 */
package com.elrono.pay.common

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class AlipayTradeStatus(val desc: String) {
    /**
     * 交易创建，等待买家付款
     */
    @SerializedName("WAIT_BUYER_PAY") WAIT_BUYER_PAY("交易创建，等待买家付款"),
    /**
     * 未付款交易超时关闭，或支付完成后全额退款
     */
    @SerializedName("TRADE_CLOSED") TRADE_CLOSED("在指定时间段内未支付时关闭的交易；\n在交易完成全额退款成功时关闭的交易。"),
    /**
     * 交易支付成功
     */
    @SerializedName("TRADE_SUCCESS") TRADE_SUCCESS("交易成功，且可对该交易做操作，如：多级分润、退款等。"),
    /**
     * 交易结束，不可退款
     */
    @SerializedName("TRADE_FINISHED") TRADE_FINISHED("交易成功且结束，即不可再做任何操作。")
}
