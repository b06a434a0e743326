package com.elrono.activity.deposit

import android.widget.TextView
import com.google.gson.JsonObject
import com.quadanix.mobileapp.R
import com.elrono.activity.base.BaseActivity
import com.elrono.dialog.LoadingDialog
import com.elrono.network.ApiServiceFactory
import com.elrono.util.RxUtils

/**
 * Shows the result after a paid deposit order and lets the user open its details. initData reads
 * the charge JsonObject from the intent, the same object that PayDepositActivity passes on, and
 * takes its order_no as orderId. Tapping tv_get queries that order again behind a loading dialog,
 * which closes when the request ends. It then opens DepositDetailActivity with the returned Order
 * or sends the error to ErrorAction. orderId stays null until initData has read the intent.
 */
class PayWinActivity : BaseActivity() {
    var orderId: String? = null
    var charge: JsonObject? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_pay_win
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_get).setOnClickListener {
            val dialog = LoadingDialog.showLoadingWithMessage(activity, getString(R.string.payWinActivity_getting_order))
            val subscription = ApiServiceFactory.getInstance().queryOrder(orderId)
                    .compose(RxUtils.ioMainTransformer())
                    .doOnUnsubscribe { dialog.dismiss() }
                    .subscribe({ order -> startActivityWithData(DepositDetailActivity::class.java, order) }, ErrorAction)
            addDisposable(subscription)
        }
    }

    override fun initData() {
        super.initData()
        charge = getIntentData(JsonObject::class.java)
        orderId = charge?.get("order_no")?.asString
    }
}
