// Stand-in for the WeChat OpenSDK (the registry serves com.tencent.mm.opensdk:wechat-sdk-android, but
// its Dalvik-built classes fail the JVM's bytecode verifier on this host): only what the app calls.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
