// Stand-in for the WeChat OpenSDK (the registry serves com.tencent.mm.opensdk:wechat-sdk-android, but
// its Dalvik-built classes fail the JVM's bytecode verifier on this host): only what the app calls.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/** The result of a payment, as WXPayEntryActivity receives it. */
public class PayResp extends BaseResp {
    public String prepayId;

    @Override
    public int getType() { return ConstantsAPI.COMMAND_PAY_BY_WX; }
}
