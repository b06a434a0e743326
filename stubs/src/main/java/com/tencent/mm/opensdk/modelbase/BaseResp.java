// Stand-in for the WeChat OpenSDK (the registry serves com.tencent.mm.opensdk:wechat-sdk-android, but
// its Dalvik-built classes fail the JVM's bytecode verifier on this host): only what the app calls.
package com.tencent.mm.opensdk.modelbase;

/** A result WeChat sends back: its command type and error code. */
public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0, ERR_COMM = -1, ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;

    public abstract int getType();
}
