/*
 * Entry screen for deposits: the title bar's right button opens the deposit order list and the pay
 * text opens PayDepositActivity, both started without passing data or expecting a result.
 */
package com.elrono.activity.deposit

import android.view.View
import android.widget.TextView
import com.quadanix.mobileapp.R
import com.elrono.activity.base.BaseActivity

class MyDepositActivity : BaseActivity() {
    override fun initView() {
        super.initView()
        rightButton.visibility = View.VISIBLE
        rightButton.text = getString(R.string.myDepositActivity_deposit_details)
        rightButton.setOnClickListener {
            startActivityWithData(DepositListActivity2::class.java)
        }
        findViewById<TextView>(R.id.tv_pay).setOnClickListener {
            startActivityWithData(PayDepositActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_deposit
    }

}
