/*
 * Gives typed access to the Alipay result map; each property is null when its key is absent.
 */
package com.elrono.pay

data class AlipayResult(val resultMap: Map<String,String>) {
    // 同步返回的错误信息
    val memo: String?
        get() = resultMap["memo"]

    // 同步返回的结果
    val result : String?
        get() = resultMap["result"]

    // 同步返回码
    val resultStatus : String?
        get() = resultMap["resultStatus"]
}
