/*
 * Shows one deposit order passed in through the launching intent and lets the user ask for its
 * refund. initView reads the order, fills the four text views and wires the title bar's right
 * button: only paid or shipped orders open RefundActivity for a result, while any other status is
 * just shown as a toast. When the refund screen returns RESULT_OK, the local status becomes
 * refunding, the status line is redrawn and RESULT_OK is handed back to this screen's caller so it
 * can reload.
 */
package com.elrono.activity.deposit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.quadanix.mobileapp.R
import com.elrono.activity.base.BaseActivity
import com.elrono.activity.pay.RefundActivity
import com.elrono.bean.Order
import com.elrono.widget.ToastUtils

class DepositDetailActivity : BaseActivity() {
    var order: Order? = null
    private val tv_num by lazy { findViewById<TextView>(R.id.tv_num) }
    private val tv_status by lazy { findViewById<TextView>(R.id.tv_status) }
    private val tv_user by lazy { findViewById<TextView>(R.id.tv_user) }
    private val tv_address by lazy { findViewById<TextView>(R.id.tv_address) }

    override fun initView() {
        super.initView()
        order = getIntentData(Order::class.java)
        tv_num.text = order?.mount
        // With a null order each interpolated part prints the text null, and a status outside the
        // known five leaves the second line empty.
        tv_status.text = "¥${order?.amount?.div(100)}\n${getStatus(order?.status)}"
        tv_user.text = "${order?.recipient?.name}\n${order?.recipient?.phone}"
        tv_address.text = order?.recipient?.address

        rightButton.visibility = View.VISIBLE
        rightButton.text = getString(R.string.depositDetailActivity_refund_the_deposit)
        rightButton.setOnClickListener {
            when {
                order?.status == "paid" || order?.status == "shipped" -> startActivityForResultWithData(0, RefundActivity::class.java, order)
                else -> ToastUtils.show(getStatus(order?.status))
            }


        }
    }

    /**
     * Maps the server status string to a localized label; null and any unlisted value fall through
     * to an empty string.
     */
    private fun getStatus(status: String?): String {
        return when (status) {
            "created" -> getString(R.string.depositDetailActivity_not_paid)
            "paid" -> getString(R.string.depositDetailActivity_paid)
            "shipped" -> getString(R.string.depositDetailActivity_shipped)
            "refunding" -> getString(R.string.depositDetailActivity_refund)
            "refunded" -> getString(R.string.depositDetailActivity_refunded)
            else -> ""
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_deposit_detail
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only the in-memory copy changes; nothing here re-fetches the order, so the label
            // relies on the refund screen's RESULT_OK.
            order?.status = "refunding"
            tv_status.text = "¥${order?.amount?.div(100)}\n${getStatus(order?.status)}"
            setResult(Activity.RESULT_OK)
        }
    }
}
