/*
 * Shows the user's saved addresses in a swipe-menu list and keeps a "city-address" string for the
 * default one, which is handed back to the caller as JSON when the user leaves with Back. initData
 * reads the user id from the intent and starts the first load, and loadPage fetches the whole list
 * in one call because paging is off. Adding an address or tapping a row opens AddressAddActivity
 * for a result, and a RESULT_OK reply reloads the list. The swipe menu offers delete, after a
 * confirm dialog, and set-default; each request shows a loading dialog while it runs.
 */
package com.elrono.activity.address;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.SwipeMenuAdapter;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Address;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;

public class AddressBookActivity extends BaseRecycleActivity {

    /**
     * City-address text of the default row: city "Pudong" with address "1 Road" gives "Pudong-1
     * Road". It starts empty, is filled in as rows are bound, and is cleared when the default row
     * is deleted.
     */
    private String defaultAddress;
    /**
     * Owner of the listed addresses; it comes from the intent, and the screen closes at once if it
     * is missing.
     */
    private String userId;

    @Override
    public int getEmptyDrawableRes() {
        // The empty-state label is set here as a side effect, so the text and the picture change
        // together.
        emptyText.setText(getString(R.string.no_address_ward));
        return R.drawable.no_address_ward;
    }

    @Override
    public void loadPage(int currentPage) {
        // currentPage is ignored because the whole list comes back in one request, which matches
        // isLoadMoreEnabled returning false.
        loadList(ApiServiceFactory.getInstance().getAddresses(userId));
    }

    @Override
    protected void initView() {
        super.initView();
        rightButton.setText(getString(R.string.add));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(view -> {
            // Passing only the user id opens the form for a new address. Request code 0 is also
            // used for editing, which is fine because onActivityResult checks only the result
            // code.
            startActivityForResultWithData(0, AddressAddActivity.class, new Object[]{userId});
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful add, edit or save in the form reloads the whole list; a cancelled form
        // leaves it as is.
        if (resultCode == RESULT_OK)
            onRefresh();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller gets
        // the default address text, or an empty string when no default row was seen.
        setResultJson(defaultAddress);
        super.onBackPressed();
    }

    @Override
    protected void initData() {
        super.initData();
        userId = getIntentData(String.class);
        if (userId == null) {
            finish();
            return;
        }

        // Reset before the first load so the value only reflects rows bound from now on.
        defaultAddress = "";

        onRefresh();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public ZQuickAdapter<Address> createAdapter() {
        return new SwipeMenuAdapter<Address>(R.layout.item_address_, null) {
            @Override
            protected void convert(@NonNull ZViewHolder holder, Address address) {
                holder.setText(R.id.tv_city, address.getCity());
                holder.setText(R.id.tv_address, address.getAddress());
                holder.setVisible(R.id.tv_def, address.isDefault());
                // A non-default row leaves the value alone, so the last default row bound wins;
                // only rows that have been bound are looked at.
                defaultAddress = address.isDefault() ? address.getCity() + "-" + address.getAddress() : defaultAddress;
            }

            @Override
            protected ZViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
                ZViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
                // The extra action goes into the right-hand swipe menu of the item layout.
                LinearLayout linearLayout = holder.convertView.findViewById(R.id.smMenuViewRight);
                TextView tvSetting = new TextView(mContext);
                tvSetting.setGravity(Gravity.CENTER);
                tvSetting.setText(getString(R.string.addressBookActivity_set_default_address));
                tvSetting.setTextSize(18);
                tvSetting.setTextColor(Color.WHITE);
                tvSetting.setBackgroundColor(0xFFC8C8C8);
                // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height, so the button is as
                // tall as the row.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-2, -1);
                tvSetting.setPadding(10, 0, 10, 0);
                tvSetting.setLayoutParams(param);
                // onItemChildClicked switches on this id to tell set-default apart from delete.
                tvSetting.setId(R.id.setting);
                // Index 0 places it before the menu's existing children.
                linearLayout.addView(tvSetting, 0);
                holder.addOnClickListener(R.id.setting);
                return holder;
            }

        };
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        Address address = (Address) adapter.getItem(position);
        // Passing the address as well as the user id opens the form on that row's data.
        startActivityForResultWithData(0, AddressAddActivity.class, new Object[]{userId, address});
    }

    @Override
    public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClicked(adapter, view, position);
        Address address = (Address) adapter.getItem(position);
        // The dialog is shown before the switch, so each branch must dismiss it. The delete path
        // does this through the dialog's negative button, cancel, or the end of its request; the
        // set-default path does it when its request ends.
        LoadingDialog dialog = LoadingDialog.showLoading(activity);
        switch (view.getId()) {
            case R.id.delete:
                new AlertDialog.Builder(activity)
                        .setTitle(getString(R.string.prompt))
                        .setMessage(getString(R.string.delete_address) + "“" + address.getAddress() + "”")
                        .setPositiveButton(getString(R.string.sure), (dialog2, which) -> {
                            // doOnUnsubscribe closes the loading dialog and tells the base list
                            // the request is done, whether the request succeeded or failed.
                            addDisposable(ApiServiceFactory.getInstance().deleteAddress(address.getId())
                                    .compose(RxUtils.ioMainTransformer())
                                    .doOnUnsubscribe(() -> {
                                        dialog.dismiss();
                                        onRequestFinished();
                                    })
                                    .subscribe(address1 -> {
                                        // The row is removed locally by its position instead of
                                        // reloading the list.
                                        adapter.remove(position);
                                        // After the default row is deleted, there is no default
                                        // left to hand back.
                                        if (address.isDefault())
                                            defaultAddress = "";
                                    }, ErrorHandler::handle));
                        })
                        .setNegativeButton(getString(R.string.cancel), (dialog2, which) -> dialog.dismiss())
                        .setOnCancelListener(dialog2 -> dialog.dismiss())
                        .show();
                break;
            case R.id.setting:
                // The flag is set on the local object before the update is sent. The list is
                // reloaded on success so the server's choice of default row is shown.
                address.setDefault(true);
                addDisposable(ApiServiceFactory.getInstance().updateAddress(address.getId(), address)
                        .compose(RxUtils.ioMainTransformer())
                        .doOnUnsubscribe(dialog::dismiss)
                        .subscribe(address1 -> {
                            ToastUtils.show(getString(R.string.addressBookActivity_toast_set_success));
                            onRefresh();
                        }, ErrorHandler::handle));
                break;
        }
    }
}
