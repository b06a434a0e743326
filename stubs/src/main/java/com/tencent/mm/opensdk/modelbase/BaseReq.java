// Stand-in for the WeChat OpenSDK (the registry serves com.tencent.mm.opensdk:wechat-sdk-android, but
// its Dalvik-built classes fail the JVM's bytecode verifier on this host): only what the app calls.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
