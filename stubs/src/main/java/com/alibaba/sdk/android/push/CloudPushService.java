// Stand-in for the Aliyun push SDK (not served by the registry): binds this device to an account,
// in process; the push server itself can't be had, so the server stand-in hands a push for the bound
// account to push(), which delivers it to the app's MessageReceiver as the SDK would.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class CloudPushService {
    private volatile String account;
    private volatile Context context;

    /**
     * onSuccess is called at once on the caller's thread, whereas the SDK registers with its push
     * server and reports back asynchronously.
     */
    public void register(Context context, CommonCallback callback) {
        this.context = context.getApplicationContext();
        callback.onSuccess(context.getPackageName());
    }

    /** Delivers a push (built with MessageReceiver's builders) when it is for the bound account. */
    public boolean push(String account, Intent push) {
        Context c = context;
        if (c == null || account == null || !account.equals(this.account)) {
            return false;
        }
        Intent intent = new Intent(push).setPackage(c.getPackageName());
        new Handler(Looper.getMainLooper()).post(() -> c.sendBroadcast(intent));
        return true;
    }

    public void bindAccount(String account, CommonCallback callback) {
        if (account == null || account.isEmpty()) {
            callback.onFailed("-1", "empty account");
            return;
        }
        this.account = account;
        callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        String old = account;
        account = null;
        callback.onSuccess(old);
    }
}
