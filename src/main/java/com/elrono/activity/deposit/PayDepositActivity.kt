/*
 * Lets the user choose how many deposits to pay for and enter a recipient address, name and phone,
 * then creates a deposit order on the server and polls it until it is paid. initView wires the
 * quantity buttons, the three edit dialogs and the pay button. The pay button calls pay only when
 * all three recipient fields are filled. pay posts the order, keeps the returned charge and starts
 * checkPayStatus, which queries the order number in that charge until the order is paid and then
 * hands the charge to PayWinActivity. num, recipient, textViews and charge are the state that
 * these steps share.
 */
package com.elrono.activity.deposit

import android.annotation.SuppressLint
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.quadanix.mobileapp.R
import com.elrono.activity.base.BaseActivity
import com.elrono.bean.Order
import com.elrono.bean.PayOrder
import com.elrono.bean.Person
import com.elrono.bean.Recipient
import com.elrono.dialog.AlertDialogs
import com.elrono.dialog.LoadingDialog
import com.elrono.fragment.UserCenterFragment
import com.elrono.network.ApiServiceFactory
import com.elrono.util.RxUtils
import com.elrono.pay.common.OrderType
import com.elrono.pay.common.PayChannel
import com.elrono.pay.common.PayPlatform
import com.elrono.widget.ToastUtils
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class PayDepositActivity : BaseActivity() {
    val URL = "https://api.example/order/payment"
    val PAY_SUCCESS = "success"
    val PAY_FAIL = "fail"
    var PAY_STATUS = PAY_FAIL
    val PAY_CANCEL = "cancel"
    val PAY_INVALID = "invalid"
    var errCount = 0
    var deposit = UserCenterFragment.deposit
    var recipient = Recipient()
    var charge: JsonObject? = null
    var loadingDialog: LoadingDialog? = null
    /**
     * Indexes 0, 1 and 2 hold the address, consignee and phone views, matching the which values of
     * showDialogView; initView fills them with the real views.
     */
    var textViews = arrayOfNulls<TextView>(3)
    var num = 1
    var payStyle = PayChannel.alipay

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_deposit
    }

    //判断是否安装了微信
    fun hasWeixin(): Boolean {
        // Scans every installed package and returns true at the first name equal to
        // "com.tencent.mm"; the return inside forEach leaves the whole function.
        val pm = packageManager
        val pinfo = pm.getInstalledPackages(0)
        (0 until pinfo.size)
                .map { pinfo[it].packageName }
                .filter { TextUtils.equals(it, "com.tencent.mm") }
                .forEach { return true }
        return false
    }

    fun pay() {
        loadingDialog = LoadingDialog.showLoadingWithMessage(activity, getString(R.string.payDepositActivity_getting_order))
        //创建订单
        val payOrder = PayOrder()
        payOrder.subject = getString(R.string.payDepositActivity_deposit_prepaid)
        payOrder.body = "body"
        payOrder.platform = PayPlatform.android.name
        payOrder.ordertype = OrderType.deposit.name
        // The price is scaled by 100 and truncated to an Int, e.g. deposit 50 and num 3 give
        // 15000.
        payOrder.amount = (deposit * num * 100).toInt()
        payOrder.numberofxx = 0
        payOrder.userid = Person.me()?.owner
        payOrder.recipient = recipient
        payOrder.mount = num.toString() + ""
        payOrder.id = Person.me()?.owner
        payOrder.person = Person.me()?.id

        //将订单包装为自定义参数
        var orderParam = PayOrder()
        orderParam.amount = payOrder.amount
        orderParam.custom_params = payOrder

        val map = HashMap<String, String?>()
        map["subject"] = payOrder.subject
        map["body"] = payOrder.body
        map["amount"] = payOrder.amount.toString()
        map["numberofxx"] = payOrder.numberofxx.toString()
        map["channel"] = "undefined"
        map["platform"] = payOrder.platform
        map["userid"] = payOrder.id
        map["ordertype"] = payOrder.ordertype
        map["mount"] = payOrder.mount
        // The loading dialog closes when the create request completes, fails or is disposed, so
        // any later polling runs without it. On success the first status query runs at once, with
        // delay 0.
        addDisposable(ApiServiceFactory.getInstance().payOrderPxxRx(orderParam)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe { loadingDialog?.dismiss() }
                .subscribe({ charge = it; checkPayStatus(0) }, ErrorAction))
    }

    // Once the order is paid, PayWinActivity opens with the charge. Unpaid, it asks again after
    // 2000 ms; a failed query is tried again twice before the error is shown.
    fun checkPayStatus(delay: Long) {
        // The order number comes from the charge returned by pay, so this must only run after
        // charge is set. Each retry or re-poll adds a new subscription.
        addDisposable(ApiServiceFactory.getInstance().queryOrder(charge?.get("order_no")?.asString)
                .compose(RxUtils.ioMainTransformer())
                .delaySubscription(delay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe({ order ->
                    if (order.status == Order.status_paid) PAY_STATUS = PAY_SUCCESS
                    // Once set to success, PAY_STATUS is never set back in this class.
                    if (PAY_STATUS == PAY_SUCCESS) {
                        startActivityWithData(PayWinActivity::class.java, charge)
                        finish()
                    } else checkPayStatus(2000)
                }, { if (++errCount < 3) checkPayStatus(2000) else ErrorAction.call(it) }))
    }


    //弹出输入框编辑收货信息
    fun showDialogView(which: Int) {
        var title = ""
        // which must be 0, 1 or 2; any other value leaves the title empty and fails when textViews
        // is indexed.
        when (which) {
            0 -> title = getString(R.string.depositDetailActivity_shipping_address)
            1 -> title = getString(R.string.depositDetailActivity_consignee)
            2 -> title = getString(R.string.phone)
        }
        // The callback updates both the visible field and the matching recipient property, so the
        // text shown and the order data stay the same.
        AlertDialogs.createInputDialog(activity, AlertDialogs.TextCallback { text ->
            textViews[which]?.text = text
            when (which) {
                0 -> recipient.address = text
                1 -> recipient.name = text
                2 -> recipient.phone = text
            }
        })
                .setTitleAndText(title, textViews[which]?.text.toString())
                .setInputType(if (which == 2) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT)
                .show()
    }

    override fun initView() {
        super.initView()
        enabledFlag = false
        textViews = arrayOf<TextView?>(findViewById<TextView>(R.id.tv_address), findViewById<TextView>(R.id.tv_user), findViewById<TextView>(R.id.tv_tel))
        findViewById<EditText>(R.id.et_num).setText(num.toString())
        // The first price uses PriceFormatter with num at 1. Later prices come from the text
        // watcher below.
        findViewById<TextView>(R.id.tv_deposit).text = PriceFormatter.format(deposit * num.toDouble(), getString(R.string.payDepositActivity_dollar))
        //减少个数，最少为1
        findViewById<TextView>(R.id.subtract).setOnClickListener {
            // The quantity never goes below 1; the watcher on et_num picks up each setText and
            // refreshes num and the price.
            if (num == 1) {
                ToastUtils.show(getString(R.string.payDepositActivity_toast_one))
            } else {
                num--
                findViewById<EditText>(R.id.et_num).setText(num.toString())
            }
        }
        findViewById<TextView>(R.id.add).setOnClickListener {
            num++
            findViewById<EditText>(R.id.et_num).setText(num.toString())
        }
        //数字变化价格变化的函数
        findViewById<EditText>(R.id.et_num).addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable) {
                // An emptied, zero or unreadable entry is skipped, so num keeps its last value while
                // the user retypes.
                if (s.length == 0) return
                val n = s.toString().toIntOrNull() ?: return
                if (n < 1) return
                num = n
                // For example, num 3 and deposit 50 show "150.0元".
                findViewById<TextView>(R.id.tv_deposit).text = (num.toDouble() * deposit).toString() + "元"
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        //dialog对话框的按钮。这个which是参与参数控制dialog要显示的文本
        findViewById<LinearLayout>(R.id.ll_address).setOnClickListener { showDialogView(0) }
        findViewById<LinearLayout>(R.id.ll_user).setOnClickListener { showDialogView(1) }
        findViewById<LinearLayout>(R.id.ll_tel).setOnClickListener { showDialogView(2) }

        //收货信息填写完整后下单
        findViewById<TextView>(R.id.tv_pay).setOnClickListener {
            // flag stays true once any field is empty, e.g. an address and a name with no phone
            // still give the toast.
            var flag = false
            for (textView in textViews) {
                if (flag || TextUtils.isEmpty(textView?.text)) {
                    flag = true
                }
            }
            if (flag) {
                ToastUtils.show(getString(R.string.payDepositActivity_toast_enter_info))
            } else {
                pay()
            }
        }
    }

}
