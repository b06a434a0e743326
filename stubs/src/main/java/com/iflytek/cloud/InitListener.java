// Stand-in for the iFlytek MSC speech SDK (a cloud speech service, not served by the registry),
// written from the app's calls (com.elrono.util.TtsUtil).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
