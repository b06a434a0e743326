/*
 * Service tab that shows the current user's guarded persons (getUnGuardians) as swipeable pages,
 * with six shortcut buttons that open screens for the selected person. loadGuardians takes the
 * person from DataManager's cache or fetches it from the API. bindGuardians then builds one page
 * per guarded person and restores the last selected index kept in MyApp.startedCount.
 * onPageChanged stores that index and, for devices of type Z, hides the clock, holiday and wifi
 * shortcuts and reorders the Flow helper so the remaining buttons come first. Loading is triggered
 * when the tab becomes visible, on pull-to-refresh and by tapping the empty or error layout.
 */
package com.elrono.fragment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.quadanix.mobileapp.R;
import com.elrono.MyApp;
import com.elrono.activity.address.AddressSettingActivity;
import com.elrono.activity.server.ClockActivity;
import com.elrono.activity.server.HolidayActivity;
import com.elrono.activity.server.LocationWatchActivity;
import com.elrono.activity.server.SOSHistoryActivity;
import com.elrono.activity.server.WifiConnectActivity;
import com.elrono.activity.ward.WardAddActivity;
import com.elrono.adapter.ViewListPagerAdapter;
import com.elrono.bean.Device;
import com.elrono.bean.DeviceType;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.fragment.base.BaseFragment;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.AvatarUtils;
import com.elrono.util.DataManager;
import com.blankj.utilcode.util.LogUtils;
import com.quadanix.health.chart.ui.view.EmptyLayout;
import com.elrono.widget.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServiceFragment extends BaseFragment {

    /**
     * Flow order for type Z devices: the three hidden shortcuts come last, because INVISIBLE views
     * still take their slot, so the visible three are laid out first.
     */
    private static final int[] MINIMAL_FLOW_IDS = {R.id.sos, R.id.location, R.id.fence, R.id.clock, R.id.holiday, R.id.wifi};
    /**
     * Flow order for every other device type, including a missing device.
     */
    private static final int[] FULL_FLOW_IDS = {R.id.clock, R.id.holiday, R.id.sos, R.id.location, R.id.fence, R.id.wifi};
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.clock)
    TextView clock;
    @BindView(R.id.holiday)
    TextView holiday;
    @BindView(R.id.sos)
    TextView sos;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.fence)
    TextView fence;
    @BindView(R.id.wifi)
    TextView wifi;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.action_flow)
    Flow flow;
    /**
     * Rebuilt on each successful bind with one inflated view per guarded person, in list order, so
     * a pager index equals a list index.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Set only when the bound person has at least one guarded person; getSelectedPerson reads it
     * without a null check.
     */
    private Person currentPerson;
    /**
     * The six shortcut TextViews, in the order the loop in initViews resizes their icons.
     */
    private TextView[] shortcutViews;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //使用伪懒加载，在可视化状态下才进行数据刷新，非可视状态不进行刷新
        // The pager sets the first page visible before the fragment is attached; initViews loads it then.
        if (isVisibleToUser && getActivity() != null) {
            loadGuardians(true);
        }
    }

    @Override
    protected void initViews(@NonNull View rootView) {
        title.setText(R.string.serviceFragment_title);
        toolbar.setNavigationIcon(null);
        emptyLayout.setErrorImage(R.drawable.chart_guardian_no_a);
        // Pull-to-refresh always bypasses the cache; loadGuardians stops the refresh indicator in
        // its success branch.
        emptyLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadGuardians(false);
            }
        });
        // Keeps up to three pages on each side of the current one attached, so neighbouring pages
        // stay built while the transform runs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                onPageChanged(i);
            }
        });
        viewPager.setPageTransformer(true, (page, position) -> {
            //position        ：page相对于当前的屏幕的偏移量
            //1到-1的原因：前负后正-1到0（自己的左边）0到1(自己的右边)
            LogUtils.d(position + String.valueOf(page));
            // Scale and alpha fall linearly with distance: position 0 gives 1, a page half a
            // screen away gives 0.5, and pages at ±1 shrink to 0.
            float r = 1F - Math.abs(position);
            page.setScaleX(r);
            page.setScaleY(r);
            page.setAlpha(r);
        });
        // In the empty state a tap opens the add screen; in any other state, such as an error, it
        // retries starting from the cache.
        emptyLayout.setOnLayoutClickListener(v -> {
            if (emptyLayout.getErrorState() == EmptyLayout.STATE_EMPTY) startActivityWithData(WardAddActivity.class);
            else loadGuardians(true);
        });
        shortcutViews = new TextView[]{clock, holiday, sos, location, fence, wifi};
        for (int i = 0; i < 6; i++) {
            TextView textView = shortcutViews[i];
            // The top drawable (index 1) gets a square side of three times the ten dimension in
            // pixels; a shortcut without a top drawable would throw NullPointerException at
            // setBounds.
            final int width = (int) (getResources().getDimension(R.dimen.ten) * 3f);
            final Drawable d = textView.getCompoundDrawables()[1];
            d.setBounds(0, 0, width, width);
            textView.setCompoundDrawables(null, d, null, null);
        }
        // Loads here when already visible, because a visibility hint that arrives before
        // attachment skips the load.
        if (getUserVisibleHint()) loadGuardians(true);
    }

    /**
     * Maps the pager's current item to the same index in the guarded list; returns null only when
     * that list is null.
     */
    private Person getSelectedPerson() {
        List<Person> guardians = currentPerson.getUnGuardians();
        return guardians != null ? guardians.get(viewPager.getCurrentItem()) : null;
    }

    private void onPageChanged(int index) {
        // Keeping the index in a process-wide static lets the next bind reopen the same page.
        MyApp.startedCount = index;
        final Person person = getSelectedPerson();
        final Device device = person != null ? person.getDevice() : null;
        final DeviceType deviceType = device != null ? device.getType() : null;
        // A null person, device or type counts as not Z, so all six shortcuts are shown.
        if (deviceType == DeviceType.Z) {
            clock.setVisibility(View.INVISIBLE);
            holiday.setVisibility(View.INVISIBLE);
            wifi.setVisibility(View.INVISIBLE);
            // Comparing first avoids a relayout on every swipe when the order is already correct.
            if (!Arrays.equals(flow.getReferencedIds(), MINIMAL_FLOW_IDS)) {
                flow.setReferencedIds(MINIMAL_FLOW_IDS);
                flow.requestLayout();
            }
        } else {
            clock.setVisibility(View.VISIBLE);
            holiday.setVisibility(View.VISIBLE);
            wifi.setVisibility(View.VISIBLE);
            if (!Arrays.equals(flow.getReferencedIds(), FULL_FLOW_IDS)) {
                flow.setReferencedIds(FULL_FLOW_IDS);
                flow.requestLayout();
            }
        }
    }

    private void bindGuardians(@NonNull Person person) {
        // Views are nulled on unbind, so a result that arrives after that is ignored.
        if (emptyLayout == null) return;
        List<Person> guardians = person.getUnGuardians();
        // A null list is replaced with an empty one and stored back on the person, so later reads
        // see an empty list instead of null.
        boolean shouldChange = guardians == null;
        if (shouldChange) {
            guardians = new ArrayList<>();
            person.setUnGuardians(guardians);
        }
        // An empty list shows the empty state and leaves the previous currentPerson and pages in
        // place.
        if (guardians.isEmpty()) {
            emptyLayout.setErrorType(EmptyLayout.STATE_EMPTY);
            emptyLayout.setErrorMessage(getString(R.string.serviceFragment_empty));
            return;
        }
        currentPerson = person;
        emptyLayout.setErrorType(EmptyLayout.STATE_HIDDEN);
        pageViews = new ArrayList<>(guardians.size());
        for (int i = 0; i < guardians.size(); i++) {
            final Person gp = guardians.get(i);
            final View itemView = View.inflate(getActivity(), R.layout.service_spinner_item, null);

            final ImageView headView = itemView.findViewById(R.id.head);
            AvatarUtils.loadAvatar(gp.getHeadImg(), headView);
            ((TextView) itemView.findViewById(R.id.title)).setText(gp.getName());
            final int index = i;
            // Tapping an avatar scrolls its page to the centre; index is a final copy of i for the
            // lambda.
            headView.setOnClickListener(v -> viewPager.setCurrentItem(index, true));
            pageViews.add(itemView);
        }
        viewPager.setAdapter(new ViewListPagerAdapter(pageViews));
        // setCurrentItem clamps an index past the last page, e.g. a stored 4 with 3 pages shows
        // page 2; getSelectedPerson reads the clamped pager item, while onPageChanged stores the
        // unclamped value.
        final int selectIndex = MyApp.startedCount;
        viewPager.setCurrentItem(selectIndex);
        // Called directly because onPageSelected is not dispatched when the item equals the
        // pager's current one, and the shortcuts still need updating.
        onPageChanged(selectIndex);
    }

    /**
     * 刷新守护人列表
     */
    public void loadGuardians(final boolean fromCache) {
        // With fromCache, a cached person is bound synchronously with no dialog or request; a
        // cache miss falls through to the network.
        if (fromCache) {
            final Person person = DataManager.findCachedPerson(Person.me());
            if (person != null) {
                bindGuardians(person);
                return;
            }
        }
        final LoadingDialog dialog = LoadingDialog.showLoading(getActivity());
        // The person is cached with its guarded persons on the io thread before delivery. The
        // dialog closes on success, error or disposal, and AutoDispose stops delivery once the
        // fragment reaches ON_DESTROY.
        ApiServiceFactory.getInstance().getPersonRx(Person.me().getId())
                .doOnSuccess(DataManager::cachePersonWithGuardians)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(dialog::dismiss)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(person -> {
                    // Only onRefreshBegin calls with fromCache false, so the indicator is stopped
                    // only on that path.
                    if (!fromCache) emptyLayout.stopRefreshing();
                    bindGuardians(person);
                }, ErrorHandler::handle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @OnClick({R.id.clock, R.id.holiday, R.id.sos, R.id.location, R.id.fence, R.id.wifi})
    public void onClick(View view) {
        // With no selected person or an empty id, a toast is shown and no screen opens.
        final Person p = getSelectedPerson();
        if (p == null || TextUtils.isEmpty(p.getId())) {
            ToastUtils.show("error");
            return;
        }
        // Each shortcut id opens its own screen, passing the selected person as data.
        switch (view.getId()) {
            case R.id.clock:
                startActivityWithData(ClockActivity.class, p);
                break;
            case R.id.holiday:
                startActivityWithData(HolidayActivity.class, p);
                break;
            case R.id.sos:
                startActivityWithData(SOSHistoryActivity.class, p);
                break;
            case R.id.location:
                startActivityWithData(LocationWatchActivity.class, p);
                break;
            case R.id.fence:
                startActivityWithData(AddressSettingActivity.class, p);
                break;
            case R.id.wifi:
                startActivityWithData(WifiConnectActivity.class, p);
                break;
            default:
                break;
        }
    }
}
