/*
 * Receives WeChat's callback: handleIntent parses the launch intent and calls onReq or onResp,
 * each of which forwards the object to WXAPIUtils and then finishes the activity.
 */
package com.quadanix.mobileapp.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.elrono.pay.WXAPIUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat opens <package>.wxapi.WXPayEntryActivity with the result of a payment; the result is
 * handed to the handlers registered in WXAPIUtils (the pending sendReqAsync) and the screen closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opened without an answer of WeChat's: nothing to hand on.
        if (!WXAPIUtils.wxapi.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the latest launch instead of the one from onCreate.
        setIntent(intent)
        WXAPIUtils.wxapi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        WXAPIUtils.handleWXAPIOnReqEvent(req)
        finish()
    }

    override fun onResp(resp: BaseResp) {
        WXAPIUtils.handleWXAPIOnRespEvent(resp)
        // Finishing after forwarding keeps this screen from staying open once the result is handed
        // on.
        finish()
    }
}
