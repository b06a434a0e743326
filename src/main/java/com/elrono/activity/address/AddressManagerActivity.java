/*
 * Screen that only supplies the address-book layout and sets up no views of its own.
 */
package com.elrono.activity.address;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;

public class AddressManagerActivity extends BaseActivity {

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_book;
    }

}
