// Stand-in for the iFlytek MSC speech SDK (not served by the registry), written from the app's calls.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
