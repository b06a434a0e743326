/*
 * Lists the current user's wards, fetched as one Person whose unGuardians are sorted by device
 * type and split into sections, with a header before each run of wards that share a device-type
 * tag. Each item row gets a swipe menu: rows for a main relation offer delete-and-reset and
 * unbind, and other rows offer only unbind. Tapping a row opens WardDetailActivity for a result,
 * and selectedIndex, set on that tap, tells onActivityResult which row to replace. Unbinding
 * clears cached data and reloads the whole list, while deleting removes just the row once the
 * request succeeds.
 */
package com.elrono.activity.ward;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.quadanix.mobileapp.R;
import com.elrono.EventTypes;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.BaseSwipeMenuAdapter;
import com.elrono.adapter.ZSwipeHorizontalMenuLayout;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.BaseSectionEntity;
import com.elrono.bean.Device;
import com.elrono.bean.DeviceType;
import com.elrono.bean.Person;
import com.elrono.bean.RelationShip;
import com.elrono.dialog.AlertDialogs;
import com.elrono.dialog.LoadingDialog;
import com.elrono.extensions.AutoDisposeKt;
import com.elrono.http.retrofit.ApiResponseKt;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.AvatarUtils;
import com.elrono.util.DateUtils;
import com.elrono.util.DataManager;
import com.elrono.util.RxUtils;
import com.elrono.util.StringUtils;
import com.elrono.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WardListActivity extends BaseRecycleActivity {
    /**
     * Starts true so the first onResume always refreshes; after that, a resume refreshes only when
     * DataManager has no cached person for userId.
     */
    private boolean needReload = true;
    /**
     * Id of Person.me(), set in initData; loadPage, onResume and the remove requests all read it.
     */
    private String userId;

    /**
     * Adapter position of the row last opened in WardDetailActivity; onActivityResult writes the
     * returned Person back at this index.
     */
    private int selectedIndex;

    @Override
    public int getEmptyDrawableRes() {
        // Sets the empty-state text as a side effect, so the message is in place whenever the base
        // class asks for the empty drawable.
        emptyText.setText(getString(R.string.no_ward));
        return R.drawable.chart_guardian_no;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        // Section adapter where item_guardian rows carry a Person and item_guardian_header_layout
        // rows are the headers built in onDataLoaded; it starts with no data until setListData.
        return new BaseSectionQuickAdapter<BaseSectionEntity<Person>, ZViewHolder>(R.layout.item_guardian, R.layout.item_guardian_header_layout, null) {
            // Replace the library's default item type so onCreateDefViewHolder can wire different
            // buttons for main and non-main relations.
            private static final int ITEM_TYPE_MAIN = 1;
            private static final int ITEM_TYPE_GUARDIAN = 2;

            @Override
            protected int getDefItemViewType(int position) {
                int type = super.getDefItemViewType(position);
                // 1092 is the section header view type
                if (type != 1092) {
                    SectionEntity entity = getItem(position);
                    if (entity != null) {
                        Person person = (Person) entity.t;
                        RelationShip relation = person.getPersonRelation();
                        // A missing relation counts as non-main, so such rows get the guardian
                        // type and only the unbind button.
                        boolean isMain = relation != null && relation.isMain();
                        type = isMain ? ITEM_TYPE_MAIN : ITEM_TYPE_GUARDIAN;
                    }
                }
                return type;
            }

            @Override
            protected View getItemView(int layoutResId, ViewGroup parent) {
                // Only item rows are wrapped with the reset/delete swipe menu and headers are
                // inflated plainly, which is why onItemClicked and onItemChildClicked can find a
                // ZSwipeHorizontalMenuLayout around item rows.
                if (layoutResId == mLayoutResId) {
                    return BaseSwipeMenuAdapter.inflateItemWithMenu(layoutResId, R.layout.item_reset_or_delete, parent, WardListActivity.this);
                }
                return super.getItemView(layoutResId, parent);
            }

            @Override
            protected ZViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
                ZViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
                // Listeners are attached once per holder by view type, and RecyclerView reuses
                // holders only within their type, so a guardian row never regains the delete
                // button.
                if (viewType == ITEM_TYPE_MAIN) {
                    holder.addOnClickListener(R.id.delete);
                    holder.addOnClickListener(R.id.unbind);
                } else if (viewType == ITEM_TYPE_GUARDIAN) {
                    // setGone with false hides the view, leaving guardian rows with unbind alone.
                    holder.setGone(R.id.delete, false);
                    holder.addOnClickListener(R.id.unbind);
                }
                return holder;
            }

            @Override
            protected void convert(ZViewHolder helper, BaseSectionEntity<Person> item) {
                Person person = item.t;
                helper.setText(R.id.name, person.getName())
                        .setText(R.id.age, DateUtils.getAge(person.getBirthDay()))
                        .setText(R.id.relation, person.getPersonRelation() != null ? person.getPersonRelation().getRelationship() : null);
                AvatarUtils.loadAvatar(person.getHeadImg(), helper.getView(R.id.image));
                person.toUserInfo();
                helper.setGone(R.id.tv_mode, false);
                Device device = person.getDevice();
                // tv_type is made visible, filled, then hidden again when there is no device type,
                // so a missing device or type leaves no empty label.
                helper.setGone(R.id.tv_type, true);
                DeviceType deviceType = device != null ? device.getType() : null;
                helper.setText(R.id.tv_type, deviceType != null ? deviceType.getTag() : null);
                helper.setGone(R.id.tv_type, deviceType != null);
            }

            @Override
            protected void convertHead(ZViewHolder helper, BaseSectionEntity<Person> item) {
                // Headers carry no title; only the background colour marks the gap between groups.
                helper.itemView.setBackgroundColor(ContextCompat.getColor(WardListActivity.this, R.color.background));
            }

            @Override
            public void onViewRecycled(@NonNull ZViewHolder holder) {
                super.onViewRecycled(holder);
                // Hides tv_mode when the holder is recycled, matching convert, so a reused row
                // starts without it.
                View modeView = holder.getView(R.id.tv_mode);
                if (modeView != null) modeView.setVisibility(View.GONE);
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar.inflateMenu(R.menu.add_pupillus);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_add));
        // Returning false lets the toolbar continue its default handling of the item.
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.add_pupillus:
                    startActivityWithData(WardAddActivity.class);
                    break;
                case R.id.invite_pupillus:
                    AlertDialogs.createTextInputDialog(WardListActivity.this,
                            phone -> {
                                // A valid number opens the SMS app addressed to it with the
                                // invitation text as body; an invalid one re-runs the invite menu
                                // action, which reopens the input dialog, and shows a toast.
                                if (StringUtils.isPhoneNumber(phone)) {
                                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phone));
                                    smsIntent.putExtra("sms_body", getString(R.string.wardListActivity_url));
                                    startActivity(smsIntent);
                                } else {
                                    toolbar.getMenu().performIdentifierAction(R.id.invite_pupillus, 0);
                                    ToastUtils.show(R.string.wardListActivity_toast_tel);
                                }
                            }, false, getString(R.string.wardListActivity_send_sms))
                            .setTitleAndText(getString(R.string.wardListActivity_input_tel), "")
                            .show();
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    @Override
    public void loadPage(int startIndex) {
        // startIndex is ignored: load-more is off and one getPerson call returns every ward at
        // once, delivered to onDataLoaded.
        loadData(ApiServiceFactory.getInstance().getPerson(userId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result is read as the edited Person and written
        // into the row at selectedIndex; only that row is redrawn, with no reload.
        if (resultCode == RESULT_OK) {
            Person person = getResultData(data, Person.class);
            BaseSectionEntity entity = (BaseSectionEntity) adapter.getItem(selectedIndex);
            entity.t = person;
            adapter.notifyItemChanged(selectedIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (DataManager.getCachedPerson(userId) == null || needReload) {
            // Clearing the flag before onRefresh keeps later resumes from reloading unless the
            // cache is missing.
            needReload = false;
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void parserEvent(EventTypes.ShiftMode shiftMode) {
        // A ShiftMode event on the EventBus reloads the list on the main thread.
        onRefresh();
    }

    @Override
    protected void initData() {
        super.initData();
        // Must be set before loadPage runs, since every request here sends userId.
        userId = Person.me().getId();
    }

    @Override
    public <T> void onDataLoaded(T t) {
        super.onDataLoaded(t);
        Person mainPerson = (Person) t;
        // Caching the loaded person is what lets onResume skip later reloads.
        DataManager.cachePersonWithGuardians(mainPerson);
        List<Person> unGuardians = mainPerson.getUnGuardians();
        // A null list is replaced by an empty one and stored back, so the loop below yields only
        // the leading header.
        if (unGuardians == null) mainPerson.setUnGuardians(unGuardians = new ArrayList<>());
        // Sort order: wards without a device first, then those whose device has no type, then by
        // DeviceType's own compareTo; equal types end up adjacent, which the grouping loop relies
        // on.
        Collections.sort(unGuardians, (person1, person2) -> {
            Device device1 = person1.getDevice();
            Device device2 = person2.getDevice();
            if (device1 == null || device2 == null) {
                if (device1 == null && device2 == null) return 0;
                return device1 == null ? -1 : 1;
            }
            DeviceType deviceType1 = device1.getType();
            DeviceType deviceType2 = device2.getType();
            if (deviceType1 == null && deviceType2 == null) return 0;
            if (deviceType1 == null || deviceType2 == null)
                return deviceType1 == null ? -1 : 1;
            return deviceType1.compareTo(deviceType2);
        });
        List<BaseSectionEntity> entityList = new ArrayList<>();
        // The list always opens with a header. lastType starts null, so leading wards with no type
        // join that header and each change of tag adds a new one; tags null, null, A, A, B become
        // H, p1, p2, H, p3, p4, H, p5.
        entityList.add(new BaseSectionEntity<Person>(true, ""));
        String lastType = null;
        for (Person person : unGuardians) {
            BaseSectionEntity<Person> entity = new BaseSectionEntity<>(person);
            Device device = person.getDevice();
            DeviceType deviceType = device != null ? device.getType() : null;
            String type = deviceType != null ? deviceType.getTag() : null;
            if (TextUtils.equals(lastType, type)) {
                entityList.add(entity);
            } else {
                entityList.add(new BaseSectionEntity<Person>(true, ""));
                entityList.add(entity);
            }
            lastType = type;
        }
        setListData(entityList);
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // When the tapped row's swipe menu is open, the first tap only closes it and does not open
        // the detail screen.
        if (view instanceof ZSwipeHorizontalMenuLayout) {
            ZSwipeHorizontalMenuLayout menuLayout = (ZSwipeHorizontalMenuLayout) view;
            if (menuLayout.isMenuOpen()) {
                menuLayout.closeMenu();
                return;
            }
        }
        BaseSectionEntity entity = (BaseSectionEntity) this.adapter.getItem(position);
        Person person = (Person) entity.t;
        // Stored before launch so onActivityResult knows which row to update.
        selectedIndex = position;
        startActivityForResultWithData(0, WardDetailActivity.class, person);
    }

    /**
     * Closes the swipe menu of the row whose button was tapped, reached as the button's
     * grandparent, then routes delete to the delete-or-reset dialog and unbind to the unbind
     * dialog.
     */
    @Override
    public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        ((ZSwipeHorizontalMenuLayout) view.getParent().getParent()).closeMenu();
        int id = view.getId();
        if (id == R.id.delete) {
            showDeleteOrResetAlert(position);
        } else if (id == R.id.unbind) {
            showUnbindAlert(position);
        }
    }

    private void showDeleteOrResetAlert(int position) {
        BaseSectionEntity entity = (BaseSectionEntity) adapter.getItem(position);
        Person person = (Person) entity.t;
        String guardianId = person.getId();
        RelationShip relationShip = person.getPersonRelation();
        // A missing relation is treated as non-main, choosing the guardian message and
        // removeGuardianRx.
        boolean isMain = relationShip != null && relationShip.isMain();
        new AlertDialog.Builder(this)
                .setTitle(R.string.alert)
                .setMessage(getString(isMain ?
                        R.string.guardianManagerActivity_alert_message2 :
                        R.string.guardianManagerActivity_alert_message3))
                .setPositiveButton(R.string.delete_and_reset, (dialog, which) -> {
                    // Main relation: removeAndReset on the ward; otherwise removeGuardianRx drops
                    // the link between this ward and userId.
                    if (isMain) {
                        deleteItemAfter(position, ApiServiceFactory.getInstance().removeAndReset(guardianId));
                    } else {
                        deleteItemAfter(position, ApiServiceFactory.getInstance().removeGuardianRx(guardianId, userId));
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Runs the request off the main thread and delivers on it, disposed with the activity; on
     * success only the row at position is removed, and failures go through showError and are
     * otherwise just printed.
     */
    private void deleteItemAfter(int position, io.reactivex.Observable<ResponseBody> request) {
        request
                .compose(ApiResponseKt.showError())
                .compose(RxUtils.ioMainObservableTransformer())
                .as(AutoDisposeKt.autoDisposable(this))
                .subscribe(responseBody -> adapter.remove(position), Throwable::printStackTrace);
    }

    private void showUnbindAlert(int position) {
        BaseSectionEntity entity = (BaseSectionEntity) adapter.getItem(position);
        Person person = (Person) entity.t;
        String guardianId = person.getId();
        new AlertDialog.Builder(this)
                .setTitle(R.string.prompt)
                .setMessage(String.format(getString(R.string.guardianManagerActivity_alert_message), person.getName()))
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    RelationShip relationShip = person.getPersonRelation();
                    // With no relation neither branch runs, so confirming sends no request.
                    if (relationShip != null && relationShip.isMain()) {
                        // Main relation removes the device with a null password; other relations
                        // use removeGuardianRx as in the delete dialog.
                        unbindAfter(person, ApiServiceFactory.getInstance().removeDeviceWithPassword(null, guardianId));
                    } else if (relationShip != null && !relationShip.isMain()) {
                        unbindAfter(person, ApiServiceFactory.getInstance().removeGuardianRx(guardianId, userId));
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    private void unbindAfter(Person person, io.reactivex.Observable<ResponseBody> request) {
        // The loading dialog is dismissed in doFinally, so it closes on success, error or disposal
        // alike.
        LoadingDialog dialog = LoadingDialog.showLoading(activity);
        request
                .compose(ApiResponseKt.showError())
                .compose(RxUtils.ioMainObservableTransformer())
                .doFinally(dialog::dismiss)
                .as(bindUntilDestroy())
                .subscribe(responseBody -> {
                    onRequestFinished();
                    // After a successful unbind, the user's cached person and this ward's main
                    // flag are cleared, then the list is reloaded from the server instead of
                    // edited in place.
                    DataManager.removeCachedPerson(Person.me());
                    DataManager.putMainFlag(person.getId(), false);
                    loadPage(0);
                }, ErrorHandler::handle);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // Off, since loadPage fetches everything in one call.
        return false;
    }
}
