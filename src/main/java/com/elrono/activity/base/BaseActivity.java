/*
 * Abstract base for the app's screens. onCreate inflates the subclass layout from getLayoutId, can
 * stack a toolbar on top of it inside a vertical LinearLayout, binds views with ButterKnife, then
 * calls initView and initData in that order and records the activity in ActivityStack. While the
 * screen is resumed, a local broadcast receiver turns three action strings into dialogs, keeping
 * the last dialog and action so a repeated broadcast re-shows rather than rebuilds. Helpers pass
 * objects between screens as Gson JSON in extras named "data0", "data1" and so on, and "RESULT".
 * RxJava 1 subscriptions and RxJava 2 disposables share one CompositeSubscription that onDestroy
 * unsubscribes, along with leaving EventBus and ActivityStack.
 */
package com.elrono.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.quadanix.mobileapp.R;
import com.elrono.activity.pay.DepositActivity;
import com.elrono.activity.pay.RechargeActivity;
import com.elrono.LoginStatus;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.ActivityStack;
import com.elrono.util.DataManager;
import com.elrono.util.GsonUtils;
import com.elrono.util.RxUtils;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this near the end of onCreate; the receiver's dialogs use it as their context, so it
     * is null before then.
     */
    protected Activity activity;

    /**
     * The toolbar, title and right button are only set when isToolbarEnabled returns true;
     * otherwise they stay null.
     */
    @Nullable
    protected Toolbar toolbar;

    @Nullable
    protected TextView titleView;
    @Nullable
    protected TextView rightButton;
    /**
     * Vertical wrapper holding the toolbar at index 0 and the subclass layout below it. It is also
     * passed as the parent when inflating dialog and empty views, with attach set to false, so
     * their layout params resolve without attaching them.
     */
    @Nullable
    protected LinearLayout contentLayout;
    /**
     * After finishing, dismisses the popup window if one is showing; the null check covers the
     * case where none was created.
     */
    @Override
    public void finish() {
        super.finish();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Last dialog built by the receiver, kept so a repeated broadcast can show it again instead of
     * building a new one.
     */
    @Nullable
    private AlertDialog dialog;
    /**
     * Holds every subscription added through addDisposable; onDestroy unsubscribes the whole
     * composite.
     */
    protected CompositeSubscription disposables = Subscriptions.from();
    private PopupWindow popupWindow;
    /**
     * Action of the previously handled broadcast, compared with the next one to decide whether to
     * reuse dialog.
     */
    private String lastAction;
    protected boolean enabledFlag = true;
    /**
     * Turns the three local broadcast actions registered in onResume into dialogs on this
     * activity. If the action equals lastAction and a dialog exists, that dialog is shown again if
     * hidden; otherwise a new dialog replaces the field. Example: two "healthalarm" broadcasts in
     * a row build one dialog, and the second only re-shows it, even if its "alert" text differs.
     */
    class ActionReceiver extends BroadcastReceiver {
        private String action;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (TextUtils.equals(action, lastAction) && dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                switch (action) {
                    case "quadanix.smallapple.action.healthalarm":
                        // The message comes from the "alert" extra; both buttons only close the
                        // dialog.
                        dialog = new AlertDialog.Builder(activity)
                                .setTitle(getString(R.string.base_health_warning))
                                .setMessage(intent.getStringExtra("alert"))
                                .setPositiveButton(getString(R.string.sure), (dialog, which) -> {

                                })
                                .setNegativeButton(getString(R.string.cancel), null)
                                .create();

                        dialog.show();
                        break;
                    case "com.quadanix.mobileapp.quadanix.no":
                        dialog = new AlertDialog.Builder(activity)
                                .setMessage(getString(R.string.base_xx_warning))
                                .setPositiveButton(getString(R.string.base_xx_sure), (d, w) -> {
                                    // The positive button opens RechargeActivity with no extras.
                                    startActivityWithData(RechargeActivity.class);
                                })
                                .setNegativeButton(getString(R.string.cancel), null)
                                .create();

                        dialog.show();
                        break;
                    case "com.quadanix.mobileapp.quadanix.deposit_no":
                        // Clearing action makes lastAction null at the end, so the same-action
                        // branch above never catches deposit broadcasts; reuse is decided by the
                        // JSON tag check below instead.
                        action = null;
                        String json = intent.getStringExtra("data");
                        // Re-show the existing dialog if it was built for the same data
                        if (dialog != null) {
                            // The go button carries the raw JSON as its tag, so a dialog built for
                            // identical data is found by comparing tags; the other dialogs have no
                            // such view, the lookup returns null and a new dialog is built.
                            View v = dialog.findViewById(R.id.tv_go);
                            if (v != null && TextUtils.equals((String) v.getTag(), json)) {
                                if (!dialog.isShowing()) {
                                    dialog.show();
                                }
                                // Returning here leaves lastAction unchanged.
                                return;
                            }
                        }
                        try {
                            // Malformed JSON is caught below: the stack trace is printed, the
                            // previous dialog stays in the field, and lastAction becomes null.
                            JSONObject data = new JSONObject(json);
                            View view = LayoutInflater.from(activity).inflate(R.layout.item_dialog, contentLayout, false);
                            ((TextView) view.findViewById(R.id.tv_name)).setText(data.optString("nickname"));
                            View go = view.findViewById(R.id.tv_go);
                            go.setTag(json);
                            // The button appears only when DataManager.isMain accepts the
                            // "person" value.
                            go.setVisibility(DataManager.isMain(data.optString("person")) ? View.VISIBLE : View.GONE);
                            go.setOnClickListener(v -> {
                                // The JSON string, 0 and true become data0 to data2, each
                                // serialized again by Gson, so DepositActivity receives the JSON
                                // text encoded as a JSON string.
                                startActivityWithData(DepositActivity.class, json, 0, true);
                                dialog.dismiss();
                            });
                            dialog = new AlertDialog.Builder(activity)
                                    .setView(view)
                                    .create();

                            dialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
            // Recorded for every action except deposit_no, which was cleared to null above, and
            // the early return.
            lastAction = action;
        }
    }

    private int marginStart = 4, marginEnd = 4;

    protected void setMargins(int start, int end) {
        marginStart = start;
        marginEnd = end;
    }

    private BaseActivity.ActionReceiver receiver;
    /**
     * Simple name of the runtime subclass; BaseRecycleActivity uses it as its log tag.
     */
    public final String className = getClass().getSimpleName();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass returning true skips everything below, so no layout, receiver or EventBus
        // registration is set up.
        if (shouldInterceptCreate(savedInstanceState)) {
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            // Any exception from registration is swallowed so creation continues; once registered,
            // parserEvent finishes this screen on each LoginStatus event.
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
        // Inflated with no parent, so the root's XML layout params only take effect once it is
        // added to a parent.
        View view = View.inflate(this, getLayoutId(), null);
        if (isToolbarEnabled()) {
            toolbar = (Toolbar) View.inflate(this, R.layout.view_action_bar, null);
            titleView = toolbar.findViewById(R.id.title);
            titleView.setText(getTitle());
            rightButton = toolbar.findViewById(R.id.btn_right);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
            // A vertical LinearLayout root is reused and the toolbar is inserted at its top; any
            // other root is wrapped in a new vertical LinearLayout. Example: a FrameLayout root
            // ends up as the second child, under the toolbar.
            if (view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.VERTICAL) {
                contentLayout = (LinearLayout) view;
            } else {
                contentLayout = new LinearLayout(this);
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                contentLayout.addView(view);
            }
            contentLayout.addView(toolbar, 0);
            view = contentLayout;
        }
        setContentView(view);
        // Binding must follow setContentView so ButterKnife finds the views in the window;
        // initView and initData run after it so subclasses can use the bound fields.
        ButterKnife.bind(this);
        activity = this;
        // The receiver is created here but only registered in onResume.
        receiver = new BaseActivity.ActionReceiver();
        initView();
        initData();
        ActivityStack.getInstance().addActivity(this);
    }

    /**
     * Subclasses return false for a screen without the toolbar; titleView then stays null and
     * setTitle only updates the window title.
     */
    public boolean isToolbarEnabled() {
        return true;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    protected void initData() {

    }

    protected void initView() {

    }

    /**
     * Hook checked right after super.onCreate; returning true aborts the base setup.
     */
    protected boolean shouldInterceptCreate(Bundle savedInstanceState) {
        return false;
    }

    /**
     * Layout resource inflated in onCreate; it must contain every view the subclass binds with
     * ButterKnife.
     */
    protected abstract int getLayoutId();

    /**
     * Mirrors the title into the toolbar's text view when a toolbar exists.
     */
    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy: this activity is handed to
        // ApiServiceFactory.consume, then EventBus, the subscription composite and the
        // ActivityStack entry are released in that order.
        ApiServiceFactory.consume(this);
        EventBus.getDefault().unregister(this);
        RxUtils.unsubscribe(disposables);
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item finishes this screen; other items fall through to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so broadcast dialogs appear only while the
        // screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("quadanix.smallapple.action.healthalarm");
        filter.addAction("com.quadanix.mobileapp.quadanix.no");
        filter.addAction("com.quadanix.mobileapp.quadanix.deposit_no");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Any LoginStatus posted on the default EventBus finishes this screen on the main thread,
     * whatever the event holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void parserEvent(LoginStatus loginStatusEvent) {
        finish();
    }

    /**
     * Stores the JSON under "RESULT" with RESULT_OK; getResultData reads that key back in the
     * caller.
     */
    public void setResultJson(String json) {
        Intent data = new Intent();
        data.putExtra("RESULT", json);
        setResult(Activity.RESULT_OK, data);
    }

    /**
     * Each argument is serialized with Gson under "data" plus its position. Example: (A.class,
     * user, 5) puts user's JSON at "data0" and "5" at "data1"; the getIntentData methods read them
     * back by the same index.
     */
    public void startActivityWithData(Class tClass, Object... data) {
        Intent intent = new Intent(this, tClass);
        for (int i = 0; i < data.length; i++) {
            intent.putExtra("data" + i, GsonUtils.getGson().toJson(data[i]));
        }
        startActivity(intent);
    }

    protected void addDisposable(Subscription disposable) {
        disposables.add(disposable);
    }

    /**
     * Uses the same extras layout as startActivityWithData, but launches for a result under
     * requestCode.
     */
    public void startActivityForResultWithData(int requestCode, Class tClass, Object... data) {
        Intent intent = new Intent(this, tClass);
        for (int i = 0; i < data.length; i++) {
            intent.putExtra("data" + i, GsonUtils.getGson().toJson(data[i]));
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Reads only "data0"; returns null when it is absent, otherwise Gson's parse into tClass.
     */
    public <T> T getIntentData(Class<T> tClass) {
        String json = getIntent().getStringExtra("data0");
        if (json == null) {
            return null;
        }
        return GsonUtils.getGson().fromJson(json, tClass);
    }

    /**
     * Scope that ends at the given lifecycle event of this activity; bindUntilEvent and
     * getDestroyScope build on it.
     */
    protected ScopeProvider getLifecycleProvider(Lifecycle.Event event) {
        return AndroidLifecycleScopeProvider.from(this, event);
    }

    /**
     * Converter for as(...) that disposes the stream when the chosen event occurs.
     */
    protected <T> AutoDisposeConverter<T> bindUntilEvent(Lifecycle.Event event) {
        return AutoDispose.autoDisposable(getLifecycleProvider(event));
    }

    protected <T> AutoDisposeConverter<T> bindUntilDestroy() {
        return bindUntilEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * The index picks the extra, so index 2 reads "data2"; returns null when that extra was not
     * set.
     */
    public <T> T getIntentData(Class<T> tClass, int index) {
        String json = getIntent().getStringExtra("data" + index);
        if (json == null) {
            return null;
        }
        return GsonUtils.getGson().fromJson(json, tClass);
    }

    /**
     * Type overload for generic targets such as lists, which a Class cannot describe.
     */
    public <T> T getIntentData(Type type, int index) {
        String json = getIntent().getStringExtra("data" + index);
        if (json == null) {
            return null;
        }
        return GsonUtils.getGson().fromJson(json, type);
    }

    /**
     * Reads the "RESULT" extra written by setResultJson; data must be non-null because
     * getStringExtra is called on it.
     */
    public <T> T getResultData(Intent data, Class<T> tClass) {
        String json = data.getStringExtra("RESULT");
        if (json == null) {
            return null;
        }
        return GsonUtils.getGson().fromJson(json, tClass);
    }

    /**
     * Serializes object as type tClass and stores it through setResultJson.
     */
    public void setResultObject(Class tClass, Object object) {
        setResultJson(GsonUtils.getGson().toJson(object, tClass));
    }

    protected ScopeProvider getDestroyScope() {
        return getLifecycleProvider(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * RxJava 2 disposables are wrapped as RxJava 1 subscriptions so both kinds share one composite
     * and are cleared together.
     */
    protected void addDisposable(Disposable disposable) {
        disposables.add(RxJavaInterop.toV1Subscription(disposable));
    }
}
