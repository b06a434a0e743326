/*
 * Supplies a base class for fragment screens: a subclass gives a layout id, and the base inflates
 * it, binds views with ButterKnife, then calls initViews and initData once the view exists. Rx
 * work added through addSubscription, or through addMappedSubscription as RxJava 2 disposables
 * wrapped into RxJava 1 subscriptions, is gathered in one composite. That composite is cleared,
 * after ApiServiceFactory.consume(this), when the view is destroyed. The hidden flag goes into the
 * saved state and is reapplied by a show or hide transaction in onCreate after recreation.
 */
package com.elrono.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.elrono.network.ApiServiceFactory;
import com.elrono.util.GsonUtils;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.disposables.Disposable;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public abstract class BaseFragment extends Fragment {

    /**
     * getClass() runs on the concrete instance, so the tag is the subclass's simple name, not
     * BaseFragment.
     */
    protected String logTag = getClass().getSimpleName();
    /**
     * Holds subscriptions tied to the view's lifetime; clear() unsubscribes them but keeps the
     * composite usable, so a recreated view can add more.
     */
    private CompositeSubscription subscriptions = Subscriptions.from();
    /**
     * Set in each onAttach and kept so getContext can still return a context when
     * super.getContext() gives null; before the first onAttach both are null.
     */
    private Context hostContext;

    private static final String KEY_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    protected abstract int getLayoutId();

    protected void initViews(@NonNull View view) {

    }

    protected void initData() {

    }

    public void addSubscription(Subscription sub) {
        subscriptions.add(sub);
    }

    @Override
    @Nullable
    public Context getContext() {
        Context context = super.getContext();
        if (context == null) {
            return hostContext;
        }
        return context;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建后恢复 fragment 的显示/隐藏状态
        if (savedInstanceState != null) {
            // A missing key reads as false, so the fragment is shown.
            boolean isHidden = savedInstanceState.getBoolean(KEY_IS_HIDDEN);
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (isHidden) {
                    transaction.hide(this);
                } else {
                    transaction.show(this);
                }
                // commit() is queued, so the show or hide is applied when the manager runs its
                // pending transactions, not at this line.
                transaction.commit();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding right after inflation makes the annotated fields point into this view before
        // initViews runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown, so subscriptions never outlive the view they update.
        ApiServiceFactory.consume(this);
        subscriptions.clear();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate on recreation; both sides use KEY_IS_HIDDEN.
        outState.putBoolean(KEY_IS_HIDDEN, isHidden());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews comes first, so initData can fill views that are already set up.
        initViews(view);
        initData();
    }

    public void addMappedSubscription(Disposable sub) {
        subscriptions.add(RxJavaInterop.toV1Subscription(sub));
    }

    /**
     * For values (a, b) the intent carries data0 as a's JSON and data1 as b's JSON; with no values
     * it carries no extras.
     */
    public void startActivityWithData(Class<?> targetCls, Object... values) {
        Intent intent = new Intent(getActivity(), targetCls);
        for (int i = 0; i < values.length; i++) {
            intent.putExtra("data" + i, GsonUtils.getGson().toJson(values[i]));
        }
        startActivity(intent);
    }

    /**
     * Uses the same data0, data1 extras as startActivityWithData, and the result returns to this
     * fragment with requestCode.
     */
    public void startActivityWithDataForResult(int requestCode, Class<?> targetCls, Object... values) {
        Intent intent = new Intent(getActivity(), targetCls);
        for (int i = 0; i < values.length; i++) {
            intent.putExtra("data" + i, GsonUtils.getGson().toJson(values[i]));
        }
        startActivityForResult(intent, requestCode);
    }

}
