// Stand-in for the Aliyun push SDK (not served by the registry): the callback of its account calls.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
