// Stand-in for the WeChat OpenSDK (the registry serves com.tencent.mm.opensdk:wechat-sdk-android, but
// its Dalvik-built classes fail the JVM's bytecode verifier on this host): only what the app calls.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

/** The APP payment request, with the server's pre-pay parameters. */
public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;

    @Override
    public int getType() { return ConstantsAPI.COMMAND_PAY_BY_WX; }
}
