/*
 * Shows the current user's order history as a paged list with load-more, twenty rows per request.
 * loadPage asks the server for a page of orders for the current person's owner. The adapter turns
 * each Order into a row whose label, amount text and channel text depend on the order type.
 * onResume refreshes the list each time the screen comes back.
 */
package com.elrono.activity.pay;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Order;
import com.elrono.bean.Person;
import com.elrono.network.ApiServiceFactory;

import java.text.SimpleDateFormat;

public class PayDetailActivity extends BaseRecycleActivity {
    /**
     * One formatter is shared by every row and gives minute precision, with no seconds.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Kept as a string because the request method takes both the page size and the page number as
     * text.
     */
    private String pageSize = "20";

    @Override
    public BaseQuickAdapter createAdapter() {
        ZQuickAdapter<Order> adapter = new ZQuickAdapter<Order>(R.layout.item_pay_detail, null) {

            @Override
            protected void convert(@NonNull ZViewHolder holder, Order item) {
                holder.setText(R.id.tv_time, dateFormat.format(item.getCreatedAt()));
                holder.setTextColor(R.id.tv_num, Color.GREEN);
                // The amount text is green by default and red only for consumption rows. Order
                // types other than these three get the time and colour set and their other text
                // cleared.
                switch (item.getOrdertype()) {
                    case "xx":
                        // Orders paid by "system" show the event text in the amount slot instead
                        // of a money figure.
                        if (TextUtils.equals("system", item.getPaymentdevice())) {
                            holder.setText(R.id.tv_quadanix, String.format(getString(R.string.pay_xx_num1), item.getNumberofxx()));
                            holder.setText(R.id.tv_num, item.getEvent());
                            holder.setText(R.id.tv_style, getString(R.string.depositActivity_pay_system));
                        } else {
                            holder.setText(R.id.tv_quadanix, String.format(getString(R.string.pay_xx_num), item.getNumberofxx()));
                            // Amounts are stored in cents and divided as a float, so 1990 shows as
                            // +19.9RMB.
                            holder.setText(R.id.tv_num, "+" + item.getAmount() / 100F + "RMB");
                            // Any channel other than "alipay" gets the second channel label.
                            holder.setText(R.id.tv_style, getString(TextUtils.equals("alipay", item.getPaymentchannel()) ?
                                    R.string.depositActivity_pay_zhifubao : R.string.depositActivity_pay_weixin));
                        }
                        break;
                    case "deposit":
                        holder.setText(R.id.tv_quadanix, getString(R.string.pay_deposit));
                        holder.setText(R.id.tv_num, "+" + item.getAmount() / 100F + "RMB");
                        holder.setText(R.id.tv_style, getString(TextUtils.equals("alipay", item.getPaymentchannel()) ?
                                R.string.depositActivity_pay_zhifubao : R.string.depositActivity_pay_weixin));

                        break;
                    case "consumption":
                        holder.setTextColor(R.id.tv_num, Color.RED);
                        holder.setText(R.id.tv_quadanix, String.format(getString(R.string.pay_consumption), item.getNumberofxx()));
                        // Consumption rows show a count of units rather than money, prefixed with
                        // a minus sign.
                        holder.setText(R.id.tv_num, "-" + item.getNumberofxx() + getString(R.string.payDetailActivity_unit_xx));
                        holder.setText(R.id.tv_style, getString(R.string.payDetailActivity_xx_service_charge));

                        break;
                    default:
                        // Recycled row holders may still carry another order's text, so every
                        // field is reset here.
                        holder.setText(R.id.tv_quadanix, "");
                        holder.setText(R.id.tv_num, "");
                        holder.setText(R.id.tv_style, "");
                        break;
                }
            }
        };
        return adapter;
    }

    @Override
    public int getEmptyDrawableRes() {
        // Sets the empty-state text as a side effect before returning the drawable.
        emptyText.setText(getString(R.string.no_pay));
        return R.drawable.no_paydetail;
    }

    @Override
    public void loadPage(int i) {
        // The list counts pages from zero while the request counts from one, so index 0 asks for
        // page "1". The last argument is passed as null.
        loadList(ApiServiceFactory.getInstance().getUserOrders(Person.me().getOwner(),pageSize,(i+1)+"",null));
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls onRefresh on every resume, including the first, so the list reloads whenever the
        // screen is shown again.
        onRefresh();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }
}
