/*
 * Shows the signed-in person's deposit orders as one unpaged list and reacts to a tapped order
 * according to its status. createAdapter renders each Order row, and loadPage requests the
 * person's "deposit" orders. initView starts the first load with onRefresh. Any result of
 * RESULT_OK from a screen started from here calls onRefresh again, so the list reloads after a
 * refund flow returns successfully.
 */
package com.elrono.activity.pay

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quadanix.mobileapp.R
import com.elrono.activity.base.BaseRecycleActivity
import com.elrono.adapter.ZQuickAdapter
import com.elrono.adapter.ZViewHolder
import com.elrono.bean.Order
import com.elrono.bean.Person
import com.elrono.network.ApiServiceFactory
import com.elrono.util.AvatarUtils
import com.elrono.util.DateUtils
import com.elrono.widget.ToastUtils

class DepositListActivity : BaseRecycleActivity() {

    /**
     * Each row shows the owner's name, the amount divided by 100 with "RMB" after it, the creation
     * time as "yyyy-MM-dd HH:mm", and a status label from getStatus.
     */
    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return object : ZQuickAdapter<Order>(R.layout.item_deposit, null) {
            override fun convert(holder: ZViewHolder, order: Order) {
                holder.setText(R.id.tv_name, order.person.name)
                    .setText(R.id.tv_num, getString(R.string.depositListActivity_deposit) + order.amount.div(
                            100) + "RMB")
                    .setText(R.id.tv_time,
                            DateUtils.formatDate(order.createdAt, "yyyy-MM-dd HH:mm"))
                    .setText(R.id.tv_status, getStatus(order.status))
                val url = order.person.headImg
                AvatarUtils.loadAvatar(url, holder.getView<View>(R.id.iv_image) as ImageView)
            }
        }
    }

    override fun loadPage(page: Int) {
        // The page number is ignored, so every call sends the same request, and a missing current
        // person passes a null owner.
        loadList(ApiServiceFactory.getInstance().getUserOrders(Person.me()?.owner, null, null, "deposit"))
    }

    override fun initView() {
        super.initView()
        onRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so a RESULT_OK from any launched screen refreshes the list,
        // while a cancelled one leaves it as it is.
        if (resultCode == Activity.RESULT_OK) {
            onRefresh()
        }
    }

    /**
     * Only the four known statuses get a label; any other value gives an empty string, so the
     * status cell shows blank.
     */
    private fun getStatus(status:String):String {
        when(status){
            "created" -> return getString(R.string.depositDetailActivity_not_paid)
            "paid" -> return getString(R.string.depositDetailActivity_paid)
            "refunding" -> return getString(R.string.depositDetailActivity_refund)
            "refunded" -> return getString(R.string.depositDetailActivity_refunded)

            else-> return ""
        }
    }

    /**
     * Paging is turned off, which matches loadPage fetching the whole list in one request.
     */
    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast assumes the adapter holds only Order items, which createAdapter guarantees.
        val order = adapter.data[position] as Order
        when (order.status) {
            "created" -> {
                // An unpaid order reopens the deposit screen with a JSON string that carries the
                // imei and the amount divided by 100.
                startActivityWithData(DepositActivity::class.java,
                        "{\"imei\":\"${order.imei}\",\"deposit\":${order.amount.div(100)}}", 0, true)
            }
            "paid" -> {
                // Request code 0 lets a successful refund come back through onActivityResult and
                // reload the list.
                startActivityForResultWithData(0,
                        RefundActivity::class.java, order)
            }
            "refunding" -> {
                // Orders that are refunding or refunded only show a toast, and any other status
                // does nothing.
                ToastUtils.show(getString(R.string.depositListActivity_toast_refund))
            }
            "refunded" -> {
                ToastUtils.show(getString(R.string.depositListActivity_toast_refund_success))
            }
        }
    }

}
