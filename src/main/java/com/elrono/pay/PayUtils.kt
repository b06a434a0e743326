/*
 * Lets the user pick Alipay or WeChat Pay in a bottom sheet, orders a payment from the backend and
 * hands it to the chosen SDK. A click in the sheet built by showPaymentChannels goes through
 * onePay to payByAlipay or payByWx. The shared channels list, set by enableChannels, can hide the
 * WeChat entry, so it must be set before the sheet is shown. Both pay paths dispose their
 * subscription when the activity is destroyed, and a confirmed payment sends the
 * ACTION_RECHARGE_SUCCESSFUL local broadcast.
 */
package com.elrono.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.quadanix.mobileapp.R
import com.elrono.dialog.LoadingDialog
import com.elrono.network.ApiServiceFactory
import com.elrono.network.ErrorHandler
import com.elrono.pay.common.AlipayTradeStatus
import com.elrono.pay.common.PayChannel
import com.elrono.pay.request.ReqOrderAppPayment
import com.elrono.pay.request.ReqQueryAppPaymentStatus
import com.elrono.pay.response.RspOrderAppPaymentByAlipay
import com.elrono.pay.response.RspQueryAppPaymentStatus
import com.elrono.widget.ToastUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object PayUtils {

    private const val TAG = "PayUtils"

    /**
     * Channels allowed by enableChannels; empty means no restriction, and only the WeChat item is
     * checked against it.
     */
    private val channels = arrayListOf<PayChannel>()

    /**
     * 此处进行单项支付处理
     * 根据参数中的支付渠道,转到相应的支付平台进行充值
     *
     * @param activity
     * @param payment 充值订单项
     */
    @SuppressLint("CheckResult")
    private fun onePay(activity: AppCompatActivity, payment:ReqOrderAppPayment) {
        Log.w(TAG,"onePay: ")
        // 转到微信或支付宝支付请求
        when (payment.channel) {
            PayChannel.alipay -> {
                payByAlipay(activity, payment)
            }
            PayChannel.wx -> {
                payByWx(activity, payment)
            }
        }
    }

    /**
     * @method 微信支付
     *
     * @param activity
     * @param payment
     */
    private fun payByWx(activity: AppCompatActivity, payment: ReqOrderAppPayment) {
        // Requests a WeChat prepay order, then continues with the response from
        // WXAPIUtils.sendReqAsync, whose errCode is checked below.
        ApiServiceFactory.getInstance()
                .appPaymentByWx(payment)
                .flatMap {
                    WXAPIUtils.sendReqAsync(it.toWXPayReq())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))) //  当页面不同存在时,直接销毁Subscriber
                .subscribe({
                    // ERR_OK toasts and broadcasts so listeners can refresh; cancel and common
                    // errors only toast; any other code shows a generic message.
                    when (it.errCode) {
                        BaseResp.ErrCode.ERR_OK -> {
                            ToastUtils.show(R.string.payWinActivity_pay_successful)
                            // 充值成功, 添加刷新的广播通知
                            val intent = Intent(ACTION_RECHARGE_SUCCESSFUL)
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
                        }
                        BaseResp.ErrCode.ERR_USER_CANCEL -> {
                            ToastUtils.show(R.string.payDepositActivity_toast_pay_cancell)
                        }
                        BaseResp.ErrCode.ERR_COMM -> {
                            ToastUtils.show(R.string.payDepositActivity_toast_pay_failure)
                        }
                        else -> ToastUtils.show("发生了其他错误")
                    }
                }, {
                    ErrorHandler.handle(it)
                })

    }

    /**
     * @method 支付宝支付
     * 1. 显示loading
     * 2. 网络请求支付宝预支付订单
     * 3. 收到预支付订单，隐藏Loading
     * 4. 唤起支付宝支付页面
     * 5. 根据支付结果发送广播并显示Toast
     */
    @SuppressLint("CheckResult")
    private fun payByAlipay(activity: AppCompatActivity, payment: ReqOrderAppPayment) {
        // Created on the calling thread, which is main here because onePay runs from a click
        // listener.
        val loading = LoadingDialog.createLoading(activity)
        // The lower subscribeOn(main) runs doOnSubscribe, and so loading.show, on the main thread,
        // while the upper subscribeOn(io) moves the network request itself to io.
        ApiServiceFactory.getInstance()
                .appPaymentByAlipay(payment)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    loading.show()
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // Runs once the prepay request succeeds, fails or is disposed; the following
                    // observeOn only schedules, so the dialog closes before the Alipay page opens.
                    loading.dismiss()
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    // The result is the backend payment status, not the SDK result.
                    activity.payAndQueryAlipay(it)
                }
                // 处理查询支付状态的结果
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe({
                    // Only TRADE_SUCCESS toasts here; the broadcast was already sent for SDK code
                    // 9000, and other statuses stay silent.
                    if (it.tradeStatus === AlipayTradeStatus.TRADE_SUCCESS) {
                        ToastUtils.show(R.string.payWinActivity_pay_successful)
                    }
                }, {
                    ErrorHandler.handle(it)
                })
    }

    /**
     * @method 支付宝支付相关方法
     * @param alipay 预支付订单
     * @return RspQueryAppPaymentStatus
     *
     * 1. 正在进行支付时,支付宝sdk会唤起支付宝页面,等待回调
     * 2. 支付完成后发送查询支付结果请求
     */
    @SuppressLint("CheckResult")
    private fun Activity.payAndQueryAlipay(alipay:RspOrderAppPaymentByAlipay): Single<RspQueryAppPaymentStatus> {
        // Launches the Alipay SDK, reacts to its result code, then queries the backend for the
        // order status whenever payV2 succeeds, whatever its code.
        return payV2(alipay.orderStr)
                // The toasts below need the main thread; payV2 answers on io.
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // Example: 9000 broadcasts without a toast and 6001 toasts the cancel message,
                    // both returning before the memo step; any other code shows memo if it is
                    // non-empty.
                    when (it.resultStatus) {
                        /* 支付成功 */
                        "9000" -> {
                            // 支付成功后,发送广播
                            val intent = Intent(ACTION_RECHARGE_SUCCESSFUL)
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                            return@doOnSuccess
                        }
                        /* 中途取消支付 */
                        "6001" -> {
                            ToastUtils.show(R.string.payDepositActivity_toast_pay_cancell)
                            return@doOnSuccess
                        }
                    }
                    val memo = it.memo
                    if (memo != null && memo.isNotEmpty()) {
                        ToastUtils.show(memo)
                    }
                }
                .flatMap {
                // The query uses the order number from the prepay response and the alipay
                // channel's enum name as a string.
                ApiServiceFactory.getInstance().queryAppPaymentStatus(
                    ReqQueryAppPaymentStatus(
                        orderNo = alipay.orderNo,
                        channel = PayChannel.alipay.name
                    )
                )
            }
    }

    @JvmStatic
    fun showPaymentChannels(context: AppCompatActivity, orderAppPayment: ReqOrderAppPayment) {
        // Items are looked up after setContentView; a null lookup is skipped by the null-safe
        // calls below.
        val dialog = BottomSheetDialog(context)
        dialog.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            setContentView(R.layout.pay_dialog_switch_pay)
        }
        val alipayItem = dialog.findViewById<View>(R.id.pay_alipay_item)
        val weixinItem = dialog.findViewById<View>(R.id.pay_weixin_item)

        // WeChat is hidden when its app is not installed.
        if (weixinItem != null && !WXAPIUtils.wxapi.isWXAppInstalled) {
            weixinItem.visibility = View.GONE
        }

        // Also hidden when channels is restricted and lacks wx; Alipay is never hidden.
        if (weixinItem != null && channels.isNotEmpty() && !channels.contains(PayChannel.wx)) {
            weixinItem.visibility = View.GONE
        }

        alipayItem?.setOnClickListener {
            dialog.dismiss()
            // Each click closes the sheet and pays a copy of the order with the channel set,
            // leaving the caller's object unchanged.
            onePay(context, orderAppPayment.copy(channel = PayChannel.alipay))
        }

        weixinItem?.setOnClickListener {
            dialog.dismiss()
            onePay(context, orderAppPayment.copy(channel = PayChannel.wx))
        }
        dialog.show()
    }

    @JvmStatic
    fun enableChannels(vararg channel: PayChannel) {
        // Replaces the allowed set rather than adding to it; calling with no arguments removes the
        // restriction.
        channels.clear()
        channels.addAll(channel)
    }

    /**
     * Action of the local broadcast sent after a successful WeChat or Alipay payment.
     */
    const val ACTION_RECHARGE_SUCCESSFUL = "com.quadanix.mobileapp.action.Recharge.successful"
}
