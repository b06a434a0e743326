/*
 * Wraps the Alipay SDK payV2 call in a Single that runs on the io scheduler.
 */
package com.elrono.pay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

@JvmOverloads
fun Activity.payV2(orderStr:String, isShowPayLoading:Boolean = true):Single<AlipayResult> {
    return Single.create<AlipayResult> { emitter ->
        try {
            // Wraps the raw result map; exceptions from PayTask go to onError.
            emitter.onSuccess(AlipayResult(PayTask(this@payV2).payV2(orderStr, isShowPayLoading)))
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }.subscribeOn(Schedulers.io())
}
