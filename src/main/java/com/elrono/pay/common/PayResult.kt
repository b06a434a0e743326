/*
 * Maps payment result codes 0, -1 and -2 to a message and a handling note.
 */
package com.elrono.pay.common

enum class PayResult(val code: Int, val message: String, val detail: String? = null) {
    SUCCEED(0, "成功", "展示成功页面"),
    FAILED(-1, "错误", "可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。"),
    CANCEL(-2, "用户取消", "无需处理。发生场景：用户不支付了，点击取消，返回APP。")
}
