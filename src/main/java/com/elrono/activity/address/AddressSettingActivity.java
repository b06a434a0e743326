/*
 * Lets a user manage a person's saved LBS addresses and the person's location upload interval.
 * initData takes the person from the intent, fetches a fresh copy with loadPerson, and fills the
 * address list through onRefresh and loadPage. The seek bar converts between progress and minutes
 * with toProgress and toMinutes, and it saves the new interval through updatePerson when a drag
 * ends. Rows can be opened for editing, deleted after a confirmation, or have their LBS switch
 * flipped. Each request shows a loading dialog until its subscription ends, and an add or edit
 * that returns RESULT_OK reloads the list.
 */
package com.elrono.activity.address;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.SwipeMenuAdapter;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZSwipeHorizontalMenuLayout;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Address;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;

import rx.Subscription;

public class AddressSettingActivity extends BaseRecycleActivity {
    /**
     * Starts as the object passed in the intent and is replaced by the server copy in loadPerson.
     * Its id keys every request here, and updatePerson sends the whole object.
     */
    private Person person;
    private TextView intervalText;
    /**
     * Shared by loadPerson, which sets it from the stored interval, and the listener in initView,
     * which reads it back.
     */
    private SeekBar intervalSeekBar;
    /**
     * Created at the end of initView. loadPerson, updatePerson and updateLbsEnabled all show it,
     * so initView must have run before any of them.
     */
    private LoadingDialog loadingDialog;

    private void loadPerson() {
        loadingDialog.show();
        // doOnUnsubscribe hides the dialog whether the request succeeds, fails or is disposed.
        addDisposable(ApiServiceFactory.getInstance().getPerson(person.getId()).compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe(person -> {
                    this.person = person;
                    // setProgress fires onProgressChanged, which writes a label from the rounded
                    // minutes. The setText after it replaces that label with the exact stored
                    // value.
                    intervalSeekBar.setProgress(toProgress(this.person.getUploadInterval()));
                    intervalText.setText(getString(R.string.now) + "：" + this.person.getUploadInterval() + getString(R.string.minute));
                }, ErrorHandler::handle));
    }

    private void updatePerson() {
        loadingDialog.show();
        // Sends the whole person with its operation password, so the interval set in
        // onStopTrackingTouch is saved together with every other field.
        addDisposable(ApiServiceFactory.getInstance().updatePersonAndGroups(person.getOperationPwd(), person.getId(), person)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe(person -> ToastUtils.show(getString(R.string.addressSettingActivity_toast_lbs_updated_successfully)), ErrorHandler::handle));
    }

    // Maps an upload interval of 1..60 minutes onto the 0..100 seek bar range
    private int toProgress(int minutes) {
        // Integer division truncates, so 31 minutes gives 30 * 100 / 59 = 50; 1 gives 0 and 60
        // gives 100.
        return (minutes - 1) * 100 / 59;
    }

    /**
     * Inverse of toProgress, mapping 0..100 back onto 1..60 minutes. It rounds up, so a progress
     * truncated by toProgress maps back to the same minutes. 0 gives 1, 50 gives (2950 + 99) /
     * 100 + 1 = 31, and 100 gives 60.
     */
    private int toMinutes(int progress) {
        return (progress * 59 + 99) / 100 + 1;
    }

    @Override
    public int getEmptyDrawableRes() {
        // Sets the empty-state text as a side effect of supplying the drawable.
        emptyText.setText(getString(R.string.no_address));
        return R.drawable.address_no;
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflating with contentLayout as root but without attaching gives each view
        // LinearLayout.LayoutParams, which the casts below rely on. contentLayout must therefore
        // be a LinearLayout.
        View view = LayoutInflater.from(this).inflate(R.layout.item_text, contentLayout, false);
        View view1 = LayoutInflater.from(this).inflate(R.layout.item_text, contentLayout, false);
        View view2 = LayoutInflater.from(this).inflate(R.layout.item_seekbar, contentLayout, false);
        intervalText = (TextView) view2.findViewById(R.id.tv_time);
        intervalSeekBar = (SeekBar) view2.findViewById(R.id.seek_bar);
        intervalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Fires for user drags and also for the setProgress in loadPerson, so the label
                // follows the thumb. Nothing is saved here.
                intervalText.setText(getString(R.string.now) + ": " + toMinutes(progress) + getString(R.string.minute));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving only when the finger lifts sends one update per drag instead of one per
                // progress step.
                person.setUploadInterval(toMinutes(seekBar.getProgress()));
                updatePerson();
            }
        });
        ((TextView) view.findViewById(R.id.tv_hint)).setText(getString(R.string.hint_fence_time));
        ((TextView) view1.findViewById(R.id.tv_hint)).setText(getString(R.string.hint_fence));

        LinearLayout.LayoutParams intervalSeekBarLayoutParams = (LinearLayout.LayoutParams) view2.getLayoutParams();
        LinearLayout.LayoutParams hintTextParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        LinearLayout.LayoutParams hintTextParams2 = (LinearLayout.LayoutParams) view1.getLayoutParams();
        // setMargins takes pixels, so each view gets a top gap of 5 px, not 5 dp.
        intervalSeekBarLayoutParams.setMargins(0, 5, 0, 0);
        hintTextParams.setMargins(0, 5, 0, 0);
        hintTextParams2.setMargins(0, 5, 0, 0);
        // Indices 1 to 3 put the views after whatever the base layout keeps at index 0, in this
        // order: fence-time hint, seek bar, fence hint.
        contentLayout.addView(view, 1);
        contentLayout.addView(view2, 2);
        contentLayout.addView(view1, 3);

        toolbar.inflateMenu(R.menu.add);
        toolbar.setOnMenuItemClickListener(item -> {
            // Passes the person id, null where onItemClicked passes the tapped address, and true.
            // Request code 0 is shared with editing, and onActivityResult treats both the same
            // way.
            startActivityForResultWithData(0, AddressAddActivity.class, new Object[]{person.getId(), null, true});
            return false;
        });
        loadingDialog = LoadingDialog.createLoading(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from the add/edit screen reloads the whole list. A cancelled return
        // changes nothing.
        if (resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        person = getIntentData(Person.class);
        // Both requests start together: loadPerson refreshes the interval while onRefresh loads
        // the addresses through loadPage.
        loadPerson();
        onRefresh();
    }

    @Override
    public ZQuickAdapter<Address> createAdapter() {
        return new SwipeMenuAdapter<Address>(R.layout.item_simple, null) {
            @Override
            protected void convert(@NonNull ZViewHolder helper, Address item) {
                // Registering the switch as a child view sends its taps to onItemChildClicked
                // instead of onItemClicked.
                helper.addOnClickListener(R.id.sc_enableLBS);
                helper.setText(R.id.title, item.getCity() + item.getAddress());
                // A radius of 0 is shown as not set rather than as 0 metres.
                if (item.getRadius() == 0) {
                    helper.setText(R.id.desc, getString(R.string.addressSettingActivity_toast_no_set));
                } else {
                    helper.setText(R.id.desc, item.getRadius() + getString(R.string.meter));
                }
                helper.setTextColor(R.id.desc, getResources().getColor(R.color.black));
                ((TextView) helper.getView(R.id.title)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location, 0, 0, 0);
                ((SwitchCompat) helper.getView(R.id.sc_enableLBS)).setChecked(item.isEnableLBS());
            }
        };
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        Address item = (Address) adapter.getItem(position);
        startActivityForResultWithData(0, AddressAddActivity.class, new Object[]{person.getId(), item, true});
    }

    @Override
    public void loadPage(int page) {
        // The page number is ignored because all addresses come in one request, which matches
        // isLoadMoreEnabled returning false.
        loadList(ApiServiceFactory.getInstance().getLbsAddresses(person.getId()));
    }

    public void updateLbsEnabled(Address address, boolean enableLBS) {
        loadingDialog.show();
        // enableLBS only chooses the toast text. The caller has already set the new flag on the
        // address being sent.
        addDisposable(ApiServiceFactory.getInstance().updateLbsAddress(address.getId(), address)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe(address1 -> ToastUtils.show(getString(enableLBS ? R.string.addressSettingActivity_toast_open : R.string.addressSettingActivity_toast_close)), ErrorHandler::handle));
    }

    @Override
    public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClicked(adapter, view, position);
        if (view.getId() == R.id.delete) {
            Address selected = (Address) adapter.getItem(position);
            // The address is quoted in the prompt so the user sees which entry will be removed.
            new AlertDialog.Builder(activity).setTitle(getString(R.string.prompt)).setMessage(getString(R.string.delete_address) + "“" + selected.getAddress() + "”")
                    .setPositiveButton(getString(R.string.delete), (dialog, which) -> {
                        // Deletion uses its own dialog instead of loadingDialog. It also calls
                        // onRequestFinished when the request ends, whichever way it ends.
                        LoadingDialog deletingDialog = LoadingDialog.showLoading(activity);
                        // The row is removed only on success, at the position captured when the
                        // delete button was tapped. Errors go to onLoadError.
                        Subscription subscription = ApiServiceFactory.getInstance().deleteLbsAddress(selected.getId())
                                .compose(RxUtils.ioMainTransformer())
                                .doOnUnsubscribe(() -> {
                                    deletingDialog.dismiss();
                                    onRequestFinished();
                                }).subscribe(
                                        address -> adapter.remove(position),
                                        this::onLoadError);
                        addDisposable(subscription);
                    })
                    .setNegativeButton(getString(R.string.cancel), null).show();
        } else if (view.getId() == R.id.sc_enableLBS) {
            Address item = (Address) adapter.getItem(position);
            // The flag is flipped locally before the request, so the toast in updateLbsEnabled
            // reports the new state.
            item.setEnableLBS(!item.isEnableLBS());
            SwitchCompat switchCompat = (SwitchCompat) view;
            ZSwipeHorizontalMenuLayout swipeHorizontalMenuLayout = (ZSwipeHorizontalMenuLayout) recyclerview.findViewHolderForAdapterPosition(position).itemView;
            // The switch is forced to match the flipped flag only when the row's swipe menu is
            // open.
            if (swipeHorizontalMenuLayout.isMenuOpen())
                switchCompat.setChecked(item.isEnableLBS());
            updateLbsEnabled(item, item.isEnableLBS());
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }
}
