/*
 * Lists the current user's deposit orders and opens DepositDetailActivity for a tapped one.
 * Loading is a single request with load-more disabled, and the page index passed to loadPage is
 * not used, so every load asks for the same full list. initData triggers the first load via
 * onRefresh, and a RESULT_OK from the detail screen reloads again to pick up a changed status.
 */
package com.elrono.activity.deposit

import android.app.Activity
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quadanix.mobileapp.R
import com.elrono.activity.base.BaseRecycleActivity
import com.elrono.adapter.ZQuickAdapter
import com.elrono.adapter.ZViewHolder
import com.elrono.bean.Order
import com.elrono.bean.Person
import com.elrono.network.ApiServiceFactory

class DepositListActivity2 : BaseRecycleActivity() {
    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return object : ZQuickAdapter<Order>(R.layout.item_deposit2, null) {
            override fun convert(holder: ZViewHolder, order: Order) {
                holder.setText(R.id.tv_name, "${getString(R.string.depositDetailActivity_consignee)}：${order.recipient?.name}")
                holder.setText(R.id.tv_num, "${getString(R.string.depositDetailActivity_number_of_devices)}：${order.mount}")
                // Shows amount divided by 100, the same scale the detail screen uses for its ¥
                // line.
                holder.setText(R.id.tv_deposit, "${order.amount / 100}")

            }
        }
    }

    override fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The raw list item is sent as intent data; the detail screen reads it back with
        // getIntentData(Order::class.java).
        startActivityForResultWithData(0, DepositDetailActivity::class.java, adapter.data[position])
    }

    override fun loadPage(i: Int) {
        // Owner comes from Person.me(), which can be null; the type filter deposit limits results
        // to deposit orders.
        loadList(ApiServiceFactory.getInstance().getUserOrders(Person.me()?.owner, null, null, "deposit"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            onRefresh()
        }
    }

    override fun initData() {
        super.initData()
        onRefresh()
    }
}
