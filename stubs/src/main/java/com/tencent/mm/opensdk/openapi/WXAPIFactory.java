// Stand-in for the WeChat OpenSDK (the registry serves com.tencent.mm.opensdk:wechat-sdk-android, but
// its Dalvik-built classes fail the JVM's bytecode verifier on this host): only what the app calls.
// WeChat is another app: a request goes to it by an intent, and it answers by starting the
// calling app's <package>.wxapi.WXPayEntryActivity with the extras read in handleIntent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WXAPIFactory {
    private static final String WECHAT = "com.tencent.mm";
    /** Extras of WeChat's answer. */
    private static final String EXTRA_TYPE = "_wxapi_command_type", EXTRA_ERR_CODE = "_wxapi_baseresp_errcode",
            EXTRA_ERR_STR = "_wxapi_baseresp_errstr", EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";

    private WXAPIFactory() {}

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private String registered = appId;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            /** Hands a pay request to WeChat; false when WeChat is not installed or the request is not a payment. */
            @Override
            public boolean sendReq(BaseReq req) {
                // Any request other than a payment gets false here, while the WeChat OpenSDK also
                // sends other kinds, such as share and login requests.
                if (!isWXAppInstalled() || !(req instanceof PayReq)) return false;
                PayReq pay = (PayReq) req;
                // Only the app id, prepay id and sign are passed on; partnerId, nonceStr,
                // timeStamp and packageValue are never sent, whereas the OpenSDK sends every
                // PayReq field.
                Intent intent = new Intent().setClassName(WECHAT, WECHAT + ".plugin.base.stub.WXEntryActivity")
                        .putExtra(EXTRA_TYPE, pay.getType()).putExtra("_wxapi_payreq_appid", registered)
                        .putExtra(EXTRA_PREPAY_ID, pay.prepayId).putExtra("_wxapi_payreq_sign", pay.sign)
                        .putExtra("_mmessage_appPackage", context.getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            /** Reads WeChat's answer from the intent and gives it to the handler; false when there is none. */
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) return false;
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
