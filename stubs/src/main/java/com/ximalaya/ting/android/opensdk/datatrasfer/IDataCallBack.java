// Stand-in for the Ximalaya open SDK (not served by the registry), written from the app's calls
// (com.elrono.activity.xima.*), with only the members the app uses.
package com.ximalaya.ting.android.opensdk.datatrasfer;

/** Answer of a CommonRequest call; the stand-in calls it on the main looper. */
public interface IDataCallBack<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}
