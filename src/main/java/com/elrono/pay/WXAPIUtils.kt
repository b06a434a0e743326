/*
 * Turns WeChat payment callbacks into an RxJava Single. The two handle functions pass each SDK
 * request or response to every handler in a shared list. sendReqAsync adds a temporary handler,
 * sends the PayReq through the lazily built wxapi, and succeeds on the first pay-type response.
 */
package com.elrono.pay

import android.util.Log
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.blankj.utilcode.util.Utils
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Single

object WXAPIUtils {

    private const val TAG = "WXAPIUtils"

    private const val WX_APP_ID = "YOUR_WX_APP_ID"

    class SendReqFailException : Exception()

    @JvmStatic
    @Synchronized
    fun unregisterIWXAPIEventHandler(handler: IWXAPIEventHandler) {
        if (list.contains(handler)) {
            list.remove(handler)
        } else {
            Log.w(TAG, "$handler IWXAPIEventHandler 没有被注册")
        }
    }

    fun handleWXAPIOnReqEvent(req: BaseReq) {
        // Loops over a copy because a handler can unregister itself during dispatch, as
        // sendReqAsync's handler does when its Single completes.
        list.toList().forEach {
            it.onReq(req)
        }
    }

    fun handleWXAPIOnRespEvent(resp: BaseResp) {
        list.toList().forEach {
            it.onResp(resp)
        }
    }

    @JvmStatic
    @Synchronized
    fun registerIWXAPIEventHandler(handler: IWXAPIEventHandler) {
        // A duplicate handler throws instead of receiving each event twice.
        if (list.contains(handler)) {
            throw IllegalStateException("$handler IWXAPIEventHandler 已经被register")
        }
        list.add(handler)
    }

    @JvmStatic
    fun sendReqAsync(payReq: PayReq): Single<BaseResp> {
        return Single.create { emitter ->
            val handler = object : IWXAPIEventHandler {
                override fun onResp(resp: BaseResp?) {
                    // Responses of other types are ignored, and the Single keeps waiting.
                    if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                        emitter.onSuccess(resp)
                    }
                }

                override fun onReq(req: BaseReq?) {

                }
            }
            registerIWXAPIEventHandler(handler)
            // The handler is registered before sending so no response is missed. Per RxJava's
            // Single.create, this cancellable runs on dispose and after onSuccess or onError,
            // which removes the handler.
            emitter.setCancellable {
                unregisterIWXAPIEventHandler(handler)
            }
            val sendReqResult = wxapi.sendReq(payReq)
            if (!sendReqResult) {
                emitter.onError(SendReqFailException())
            }
        }
    }

    @JvmStatic
    val wxapi: IWXAPI by lazy {
        val wxapi = WXAPIFactory.createWXAPI(Utils.getApp(), null)
        wxapi.registerApp(WX_APP_ID)
        wxapi
    }

    private val list = mutableListOf<IWXAPIEventHandler>()

}
