/*
 * Displays health charts for one or several users through three parts: a pager of user avatars, a
 * day/week/month/year selector, and a list with one row per health data type. loadUsers fetches
 * the users. showUsers then builds the pager and restores the page from the static selectedIndex.
 * selectPage leads to showUserHealth, which starts loadHealthData and installs a HealthTypeAdapter
 * for that user and the selected range. The fields users, dateType and healthAdapter are shared by
 * the pager, click, print and refresh handlers. users must be set before any page is selected,
 * because those handlers index it with the pager position.
 */
package com.quadanix.health.chart.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calnenex.osdk.interfaces.SnapEcgNavigation;
import com.calnenex.osdk.interfaces.SnapEcgSdk;
import com.elrono.dialog.LoadingDialog;
import com.elrono.fragment.base.BaseFragment;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.quadanix.health.chart.data.DateRange;
import com.quadanix.health.chart.data.HealthData;
import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.chart.data.UserInfo;
import com.quadanix.health.chart.db.HealthChartDatabase;
import com.quadanix.health.chart.provider.HealthChartService;
import com.quadanix.health.chart.ui.activity.HealthDetailActivity;
import com.quadanix.health.chart.ui.activity.HealthPrintActivity;
import com.quadanix.health.chart.ui.view.EmptyLayout;

import com.quadanix.mobileapp.R;
import app.health.chart.module.R2;
import health.chart.module.core.util.ChartReleaser;
import health.chart.module.core.util.ChartRenderer;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HealthFragment extends BaseFragment {
    public static final String TAG = "HealthFragment";
    public static final String ARG_ID = "id";

    /**
     * This field is static, so the last selected page outlives this fragment instance and is
     * shared by all instances. showUsers resets it to 0 when it falls outside the new user list.
     */
    private static int selectedIndex = 0;
    /**
     * Maps the four segment button ids to date type codes 0 to 3. Every lookup falls back to 1, so
     * an unknown id, or -1 when nothing is checked, acts like the week button.
     */
    private static SparseIntArray dateTypeIds = new SparseIntArray(4);

    static {
        dateTypeIds.put(R.id.day, 0);
        dateTypeIds.put(R.id.week, 1);
        dateTypeIds.put(R.id.month, 2);
        dateTypeIds.put(R.id.year, 3);
    }

    @BindView(R2.id.empty_layout)
    EmptyLayout emptyLayout;

    @BindView(R2.id.swipe_refresh)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    @BindView(R2.id.item_segment)
    RadioGroup radioGroup;

    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R2.id.pager)
    ViewPager viewPager;

    @BindView(R2.id.title)
    TextView title;

    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    // User's data
    private List<UserInfo> users;
    /**
     * The current date type code from dateTypeIds; it is given to each new HealthTypeAdapter and
     * to the print screen.
     */
    private int dateType;

    // Adapter's reference
    private HealthTypeAdapter healthAdapter;

    // This fragment's displaying mode
    private boolean singleUser;

    /**
     * On every intercepted touch, stores the RecyclerView's current adapter in the inherited
     * baseQuickAdapter field. This matters because the fragment swaps adapters whenever the user
     * or the date range changes.
     */
    private final OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            baseQuickAdapter = (BaseQuickAdapter) rv.getAdapter();
            return super.onInterceptTouchEvent(rv, e);
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The user is picked by pager position. users is the same list that backs the pager
            // adapter, so the indices line up.
            final int index = viewPager.getCurrentItem();
            UserInfo userInfo = users.get(index);
            HealthDataType dataType = (HealthDataType) adapter.getItem(position);

            // ECG opens the SDK's record list instead of the detail screen. If the SDK has no
            // navigation, the tap is ignored.
            if (dataType == HealthDataType.ECG) {
                SnapEcgNavigation navigation = SnapEcgSdk.getNavigation();
                if (null == navigation) {
                    return;
                }
                navigation.openRecordList(view.getContext(), userInfo.getId());
                return;
            }

            if (dataType != null) {
                Intent intent = new Intent(view.getContext(), HealthDetailActivity.class);
                intent.putExtra("EXTRA_PERSON", userInfo);
                intent.putExtra("EXTRA_HEALTH_DATA_TYPE", dataType);
                startActivity(intent);
            }
        }
    };

    private void initEmptyLayout() {
        emptyLayout.setErrorResources(-1, R.drawable.chart_guardian_no_a);
        // Pulling down on the empty layout reloads the users, skipping the cached first pass.
        emptyLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadUsers(false);
            }
        });
        emptyLayout.setOnLayoutClickListener(v -> {
            // The empty state hands the tap to the provider. Any other state retries the load, with
            // the cached list first.
            if (emptyLayout.getErrorState() == EmptyLayout.STATE_EMPTY) {
                HealthChartService.get().startWardAddActivity(v.getContext(), null);
            } else {
                loadUsers(true);
            }
        });
    }

    private void initViewPager() {
        if (!singleUser) {
            // With several users, five pages are kept alive on each side. Pages shrink and fade
            // with distance, and selecting a page shows that user.
            viewPager.setOffscreenPageLimit(5);
            viewPager.setPageTransformer(true, (page, position) -> {
                // For example, a centered page (position 0) stays at 1. A page half a page away
                // (0.5) is drawn at half size and half opacity, and a page a full page away (1)
                // vanishes.
                float alpha = 1 - Math.abs(position);
                page.setScaleX(alpha);
                page.setScaleY(alpha);
                page.setAlpha(alpha);
            });

            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    selectPage(i);
                }
            });
        } else {
            // With one user, the pager is hidden and that user is loaded at once. fetchUsers
            // builds the user from the arguments, with no network call.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setVisibility(View.GONE);
            loadUsers(false);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView.removeOnItemTouchListener(itemClickListener);
        ChartReleaser.release();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Whenever the fragment becomes visible, the users are reloaded, and any cached list is
        // shown before the remote one.
        if (isVisibleToUser) {
            loadUsers(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chart_fragment_health;
    }

    @Override
    protected void initViews(@NonNull View root) {
        toolbar.setNavigationIcon(null);

        Bundle args = getArguments();
        // Single-user mode depends only on whether the ARG_ID key is present; fetchUsers checks
        // its value.
        singleUser = args != null && args.containsKey(ARG_ID);

        int titleRes = singleUser ? R.string.chart_healthFragment_title_my_health : R.string.chart_healthFragment_title;
        title.setText(titleRes);

        TextView printBtn = toolbar.findViewById(R.id.btn_right);
        printBtn.setVisibility(View.VISIBLE);
        printBtn.setText(R.string.chart_healthFragment_print);
        // Opens the print screen with the user on the current page and the current dateType. It
        // does nothing before the pager has an adapter or when the index is out of range.
        printBtn.setOnClickListener((v) -> {
            final int index = viewPager.getCurrentItem();
            UserPagerAdapter userAdapter = (UserPagerAdapter) viewPager.getAdapter();
            if (null == userAdapter) {
                return;
            }
            if (index < 0 || index >= userAdapter.getCount()) {
                return;
            }
            UserInfo userInfo = userAdapter.getItem(index);
            Intent intent = new Intent(v.getContext(), HealthPrintActivity.class);
            intent.putExtra("EXTRA_PERSON", userInfo);
            intent.putExtra("EXTRA_DATE_SEL", dateType);
            startActivity(intent);
        });

        initEmptyLayout();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnItemTouchListener(itemClickListener);
        initViewPager();

        // Pulling down on the chart list reloads health data for the current user only; the user
        // list is not fetched again.
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadHealthData();
            }
        });

        radioGroup.setOnCheckedChangeListener((g, id) -> {
            // Reads the checked id back from the group and rebuilds the list for the current user
            // with the new code; for example, R.id.month gives dateType 2. No health data is
            // fetched here.
            id = g.getCheckedRadioButtonId();
            dateType = dateTypeIds.get(id, 1);

            final int index = viewPager.getCurrentItem();
            UserPagerAdapter userAdapter = (UserPagerAdapter) viewPager.getAdapter();
            if (null == userAdapter) {
                return;
            }
            if (index < 0 || index >= userAdapter.getCount()) {
                return;
            }
            UserInfo userInfo = userAdapter.getItem(index);
            healthAdapter = new HealthTypeAdapter(userInfo.getId(), dateType);
            setRecyclerAdapter(healthAdapter);
        });
        HealthChartDatabase db = HealthChartDatabase.getInstance();
        // Any change in the type status table re-sorts the rows of the current adapter. The
        // observation is tied to this fragment's lifecycle.
        db.healthTypeStatusDao().observeAll().observe(this, datas -> {
            if (null != healthAdapter) {
                healthAdapter.refresh();
            }
        });
    }

    /**
     * Returns the user-list stream for loadUsers. With ARG_ID, it emits one UserInfo built from
     * that id. Otherwise it emits the remote list, preceded by the login account's cached list
     * when hasData is true.
     */
    private Flowable<List<UserInfo>> fetchUsers(boolean hasData) {
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_ID)) {
            String id = args.getString(ARG_ID);
            // A present but null or empty id throws here, while the stream is still being built.
            // The exception therefore reaches the caller of loadUsers, not its error handler.
            if (null == id || id.isEmpty()) {
                throw new IllegalArgumentException("id must not be null");
            }
            UserInfo userInfo = new UserInfo(id);
            return Flowable.just(Collections.singletonList(userInfo));
        }

        if (hasData) {
            // Cached users of the current account first, then the remote list
            return Maybe.concat(HealthChartService.get()
                            .getLoginUser()
                            .flatMap((Function<UserInfo, SingleSource<List<UserInfo>>>) userInfo -> {
                                // If the login user or cache lookup fails, onErrorReturnItem
                                // supplies an empty list, the filter drops it, and only the remote
                                // emission remains. An error from the remote fetch still ends the
                                // stream with an error.
                                HealthChartDatabase mChartDatabase = HealthChartDatabase.getInstance();
                                return mChartDatabase.userInfoItemDao().getUserInfosSingle(userInfo.getId());
                            })
                            .onErrorReturnItem(Collections.emptyList())
                            .filter((Predicate<List<UserInfo>>) userInfos -> !userInfos.isEmpty()),
                    fetchRemoteUsers().toMaybe());
        }
        return fetchRemoteUsers().toFlowable();
    }

    /**
     * Hides the empty layout, installs a fresh pager adapter for the list, and reselects the
     * remembered page. It returns early when emptyLayout is null.
     */
    private void showUsers(@NonNull List<UserInfo> userInfos) {
        if (null == emptyLayout) {
            return;
        }
        emptyLayout.setErrorType(EmptyLayout.STATE_HIDDEN);
        UserPagerAdapter pagerAdapter = new UserPagerAdapter(userInfos);
        viewPager.setAdapter(pagerAdapter);
        int index = selectedIndex;
        int count = pagerAdapter.getCount();
        // For example, selectedIndex 3 with two users becomes 0. With no users, the pager is left
        // empty and no page or health list is selected.
        if (index < 0 || index >= count) {
            index = 0;
        }
        if (count == 0) {
            return;
        }
        viewPager.setCurrentItem(index);
        // selectPage is called directly so that the health list is rebuilt even when the current
        // item does not change.
        selectPage(index);
    }

    // for recycler view
    static class HealthTypeAdapter extends BaseQuickAdapter<HealthDataType, BaseViewHolder> {
        static final int TYPE_TEXT = 0;
        static final int TYPE_CHART = 1;
        static final int TYPE_BP = 2;
        static final int TYPE_ECG = 3;

        private String userId;
        private int dateType;

        /**
         * Lists every HealthDataType value for one user, with shown types first, and renders each
         * row according to the view type from getDefItemViewType. dateType is fixed for each
         * instance, which is why the fragment creates a new adapter when the range changes.
         */
        HealthTypeAdapter(@NonNull String userId, int dateType) {
            super(R.layout.chart_item_health_display, sortTypes(userId));
            this.userId = userId;
            this.dateType = dateType;
        }

        /**
         * Arrays.asList wraps a fresh values() array, so the list can be sorted in place. The
         * negated compare puts types shown for the user before hidden ones, and the stable sort
         * keeps enum order inside each group. For example, [A hidden, B shown, C shown] becomes
         * [B, C, A].
         */
        private static List<HealthDataType> sortTypes(String userId) {
            List<HealthDataType> types = Arrays.asList(HealthDataType.values());
            Collections.sort(types, (lt, rt) -> -Boolean.compare(lt.isShow(userId), rt.isShow(userId)));
            return types;
        }

        /**
         * Called when type statuses change. It replaces the data with a newly sorted list, so
         * types whose status changed move to their new position.
         */
        void refresh() {
            setNewData(sortTypes(userId));
        }

        @Override
        protected int getDefItemViewType(int position) {
            final HealthDataType dataType = getItem(position);
            int type;
            if (dataType == HealthDataType.ECG) {
                type = TYPE_ECG;
            } else if (dataType == HealthDataType.BP) {
                type = TYPE_BP;
            } else if (dataType != null) {
                type = TYPE_CHART;
            } else {
                type = TYPE_TEXT;
            }
            // Types hidden for this user are shown as a plain text row
            if (dataType != null && !dataType.isShow(userId)) {
                type = TYPE_TEXT;
            }
            return type;
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_CHART || viewType == TYPE_BP) {
                BaseViewHolder viewHolder = createBaseViewHolder(parent, R.layout.chart_item_chart);
                ChartRenderer.initChart(viewHolder, dateType);
                return viewHolder;
            }
            if (viewType == TYPE_ECG) {
                return createBaseViewHolder(parent, R.layout.chart_item_chart_ecg);
            }
            return super.onCreateDefViewHolder(parent, viewType);
        }

        @Override
        protected void convert(BaseViewHolder helper, HealthDataType item) {
            final int type = helper.getItemViewType();
            if (type == TYPE_TEXT) {
                helper.setText(R.id.tv_type, item.title);
                return;
            }
            if (type == TYPE_CHART || type == TYPE_BP) {
                helper.setTag(R.id.barChart, item);
                ChartRenderer.bindChart(helper, userId, item, dateType);
            }
        }
    }

    /**
     * Fetches the user list remotely. When a login user exists, it stores the list under that
     * user's id, which is the cache fetchUsers reads on the next load with hasData true. The write
     * runs before the list is emitted.
     */
    private Single<List<UserInfo>> fetchRemoteUsers() {
        return HealthChartService.get().getHealthUsers().doOnSuccess((Consumer<List<UserInfo>>) userInfos -> {
            UserInfo localUserInfo = HealthChartService.get().getLoginUserSync();
            if (null != localUserInfo) {
                HealthChartDatabase mChartDatabase = HealthChartDatabase.getInstance();
                mChartDatabase.userInfoItemDao().replaceUserInfos(localUserInfo.getId(), userInfos);
            }
        });
    }

    /**
     * Fetches health data for the user on the current page and stores it in the database on the io
     * thread before switching to the main thread. On success it only notifies the current adapter,
     * so every row rebinds; on error it prints the error. In both cases, doFinally closes the
     * loading dialog and both refresh headers. The subscription is disposed at ON_DESTROY.
     */
    private void loadHealthData() {
        final int index = viewPager.getCurrentItem();
        // Without loaded users or a valid current page, only the refresh header is closed.
        if (null == users || index < 0 || index >= users.size()) {
            ptrClassicFrameLayout.refreshComplete();
            return;
        }
        String userId = users.get(index).getId();
        DateRange dateRange = DateRange.defaultRange();
        Context context = getContext();
        Dialog progressDialog = null;
        // The loading dialog is shown only while the fragment has a context, and the user can
        // cancel it.
        if (null != context) {
            progressDialog = LoadingDialog.createLoading(context);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
        // Copied into an effectively final variable so the doFinally lambda can use it.
        Dialog finalProgressDialog = progressDialog;
        HealthChartService.get()
                .healthData(userId, dateRange)
                .subscribeOn(Schedulers.io())
                .doOnSuccess((Consumer<List<HealthData>>) HealthChartDatabase.getInstance().healthDataDao()::insertAll)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (finalProgressDialog != null) {
                        finalProgressDialog.dismiss();
                    }
                    emptyLayout.stopRefreshing();
                    ptrClassicFrameLayout.refreshComplete();
                })
                .as(AutoDispose.<List<HealthData>>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(healthDatas -> healthAdapter.notifyDataSetChanged(), Throwable::printStackTrace);
    }

    private void showUserHealth(@NonNull UserInfo userInfo) {
        // Data loading starts first, but its result is posted to the main thread. It therefore
        // arrives after the new adapter below is installed, and that adapter is the one notified.
        loadHealthData();
        int id = radioGroup.getCheckedRadioButtonId();
        dateType = dateTypeIds.get(id, 1);
        healthAdapter = new HealthTypeAdapter(userInfo.getId(), dateType);
        setRecyclerAdapter(healthAdapter);
    }

    private void setRecyclerAdapter(BaseQuickAdapter<HealthDataType, BaseViewHolder> adapter) {
        recyclerView.setAdapter(adapter);
    }

    private void selectPage(int i) {
        // Stores the page in the static index before reading users. users must already hold the
        // list that the pager is showing.
        selectedIndex = i;
        UserInfo userInfo = users.get(i);
        if (null != userInfo) {
            showUserHealth(userInfo);
        }
    }

    public void loadUsers(boolean hasData) {
        // Consecutive lists are compared as sets, so a list with the same users in another order
        // is not shown again; for example, remote [B, A] after cached [A, B] is skipped. When
        // hasData is false, the empty layout's refresh header is stopped. Any error puts the empty
        // layout in its error state.
        fetchUsers(hasData)
                .distinctUntilChanged((BiPredicate<List<UserInfo>, List<UserInfo>>) (userInfos, newUsers) -> {
                    Set<UserInfo> set1 = new HashSet<>(userInfos);
                    Set<UserInfo> set2 = new HashSet<>(newUsers);
                    return set1.equals(set2);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<List<UserInfo>>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(newUsers -> {
                    users = newUsers;
                    if (!hasData) {
                        emptyLayout.stopRefreshing();
                    }
                    showUsers(newUsers);
                }, (throwable) -> emptyLayout.setErrorType(EmptyLayout.STATE_ERROR));
    }

    /**
     * Pager adapter with one avatar-and-name page per user. Page views are cached by position for
     * the adapter's lifetime. A page that leaves and re-enters the offscreen window is therefore
     * reattached instead of inflated again.
     */
    private static class UserPagerAdapter extends PagerAdapter {
        @NonNull
        private List<UserInfo> users;
        private SparseArray<View> viewCache;

        UserPagerAdapter(@NonNull List<UserInfo> users) {
            this.users = users;
            this.viewCache = new SparseArray<>(users.size());
        }

        private View createPageView(@NonNull ViewGroup parent, int position) {
            final UserInfo userInfo = users.get(position);
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_health_spinner_item, parent, false);
            ImageView head = rootView.findViewById(R.id.head);
            TextView title = rootView.findViewById(R.id.title);
            // Tapping an avatar smooth-scrolls the pager to that page. parent is the ViewPager
            // passed to instantiateItem.
            head.setOnClickListener(v -> ((ViewPager) parent).setCurrentItem(position, true));
            HealthChartService.get().displayImage(userInfo.getPortraitUri(), head);
            title.setText(userInfo.getName());
            return rootView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; it stays in viewCache for reuse.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @NonNull
        public UserInfo getItem(int index) {
            return users.get(index);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // This is called with page Views, and View's identity equals matches no UserInfo. The
            // result is -1, which ViewPager treats as POSITION_UNCHANGED.
            return users.indexOf(object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return users.get(position).getName();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = viewCache.get(position);
            if (null == view) {
                view = createPageView(container, position);
                viewCache.put(position, view);
            }
            // A cached view that is still attached is brought to the front instead of being added
            // again, since adding a view that already has a parent throws.
            if (view.getParent() == null) {
                container.addView(view);
            } else {
                view.bringToFront();
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are their own key objects, so an identity check is enough.
            return view == object;
        }
    }
}
