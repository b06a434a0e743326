/*
 * Each enum constant pairs a numeric result code with a short message and a longer description,
 * written in Chinese. The codes cover success, errors from setting tags, aliases and phone
 * numbers, and registration or connection failures. No lookup by number is defined here, so a
 * caller that needs to turn an Int into a constant has to search values() itself.
 */
package com.elrono.broadcast

/**
 * Both message and description default to null, so a caller must handle a missing text. Nothing
 * enforces unique codes; each value listed below is distinct.
 */
enum class ErrorCode(val code: Int, val message: String? = null, val description: String?=null) {

    /**
     * Zero is the only non-error code; every other constant describes a failure.
     */
    CODE_SUCCESS(0, "成功","成功"),

    /**
     * set操作返回的错误。调用tag，alias api返回
     */
    CODE_6001(6001, "无效的设置", "3.0.7 \b以前的旧接口设置 tag/alias 不应参数都为 null，3.0.7 开始的新 tag/alias 接口报此错误码表示 tag/alias 参数不能为空"),

    CODE_6002(6002, "设置超时", "建议重试，一般出现在网络不佳、初始化尚未完成时。"),

    CODE_6003(6003, "alias 字符串不合法", "有效的别名、标签组成：字母（区分大小写）、数字、下划线、汉字、特殊字符( 2.1.6 支持)@ !#$&*+=.|"),

    /**
     * The limit counts bytes, not characters. For example, 13 Chinese characters take 39 bytes and
     * fit, but a 14th character brings the total to 42 and exceeds 40.
     */
    CODE_6004(6004, "alias 超长。最多 40 个字节", "中文 UTF-8 是 3 个字节"),

    CODE_6005(6005, "某一个 tag 字符串不合法", "有效的别名、标签组成：字母（区分大小写）、数字、下划线、汉字、特殊字符( 2.1.6 支持)@ !#$&*+=.|"),

    CODE_6006(6006, "某一个 tag 超长。一个 tag 最多 40个字节", "中文 UTF-8 是 3 个字节"),

    CODE_6007(6007, "tags 数量超出限制。最多 1000 个", "这是一台设备的限制。一个应用全局的标签数量无限制。"),

    CODE_6008(6008, "tag 超出总长度限制", "3.0.7 版本中新增 tag/alias 接口最长度最多 5000 字节，tag/alias 老接口总长度最多 7000 字节"),

    CODE_6009(6009, "未知错误", "由于权限问题，导致的 PushService 启动异常，客户端日志中将有详细的报错信息，可据此排查。"),

    CODE_6011(6011, "短时间内操作过于频繁", "10s 内设置 tag 或 alias 大于 10 次，或 10s 内设置手机号码大于 3 次"),

    CODE_6012(6012, "在 JPush 服务 stop 状态下设置了 tag 或 alias 或手机号码", "3.0.0 版本新增的错误码，调了 stopPush 必须调用 resumePush 恢复服务后方可调用其他的 API，开发者可根据这个错误码的信息做相关处理或者提示。"),

    CODE_6013(6013, "用户设备时间轴异常", "3.0.6 版本新增的错误码。设备本地时间轴异常变化影响了设置频率。"),

    CODE_6014(6014, "服务器繁忙,建议重试", "3.0.7 版本新增的错误码"),

    CODE_6015(6015, "appkey 在黑名单中 ", "3.0.7 版本新增，该 appkey 在黑名单中，请联系\b support 解除"),

    CODE_6016(6016, "无效用户", "3.0.7 版本新增的错误码"),

    CODE_6017(6017, "无效请求", "3.0.7 版本新增的错误码"),

    CODE_6018(6018, "Tags 过多", "3.0.7 版本新增，该设备设置的 tag 数超过 1000 个，建议先清除部分 tag"),

    CODE_6019(6019, "查询请求已过期 ", "3.0.7 版本新增的错误码"),

    CODE_6020(6020, "tag/alias 操作暂停", "3.0.7 版本新增的错误码，建议过一段时间再设置"),

    CODE_6021(6021, "tags 操作正在进行中，暂时不能进行其他 tags 操作", "3.0.7 版本新增的错误码，多次调用 tag 相关的 API，请在获取到上一次调用回调后再做下一次操作；在未取到回调的情况下，等待 20 秒后再做下一次操作。"),

    CODE_6022(6022, "alias 操作正在进行中，暂时不能进行其他 alias 操作", "3.0.7 版本新增的错误码，多次调用 alias 相关的 API，请在获取到上一次调用回调后再做下一次操作；在未取到回调的情况下，等待 20 秒后再做下一次操作。"),

    CODE_6023(6023, "手机号码不合法 ", "3.1.1 版本新增的错误码；只能以 “+” 或者 数字开头；后面的内容只能包含 “-” 和 数字。"),

    CODE_6024(6024, "服务器内部错误", "3.1.1 版本新增的错误码；服务器内部错误，过一段时间再重试。"),

    CODE_6025(6025, "手机号码太长 ", "3.1.1 版本新增的错误码；手机号码过长，目前极光检测手机号码的最大长度为 20。"),

    CODE_6026(6026, "数据包体过大", "3.1.5 版本新增的错误码；数据包体过大，目前极光支持的数据通信包体最大为 8128。"),

    /**
     * A minus sign cannot appear in an identifier, so a doubled underscore marks a negative code:
     * CODE__997 carries -997.
     */
    CODE__997(-997, "注册失败/登录失败", "（一般是由于没有网络造成的）如果确保设备网络正常，还是一直遇到此问题，则还有另外一个原因：JPush 服务器端拒绝注册。而这个的原因一般是：你当前 App 的 Android 包名以及 AppKey，与你在 Portal 上注册的应用的 Android 包名与 AppKey 不相同。"),

    CODE_1005(1005, "包名和 AppKey 不匹配", "请检查客户端配置的包名与官网对应 Appkey 应用下配置的包名是否一致"),

    CODE_1008(1008, "AppKey 非法 ", "请到官网检查此应用信息中的 appkey，确认无误"),

    CODE_1009(1009, "当前的 appkey 下没有创建 Android 应用；你所使用的 SDK 版本低于 1.8.2。", "请到官网检查此应用的应用详情；更新应用中集成的极光 SDK 至最新。"),

    CODE__996(-996, "网络连接断开", "如果确保设备网络正常，可能是由于包名不正确，服务器强制断开客户端的连接。"),

    /**
     * This is the only constant whose description is explicitly null, so code that reads
     * description must allow for it.
     */
    CODE__994(-994, "网络连接超时", null),
}
