/*
 * Binds the service order screen's four text views and its status button into the activity and
 * sends status-button clicks, debounced, to onViewClicked. unbind clears every bound field and
 * detaches the listener, and throws if it is called twice.
 */
package com.elrono.activity.server;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class ServiceOrderActivity_ViewBinding implements Unbinder {

    private ServiceOrderActivity activity;
    private View statusView;

    @UiThread
    public ServiceOrderActivity_ViewBinding(ServiceOrderActivity activity) {
        // Uses the decor view as the lookup root, so the activity's layout must already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ServiceOrderActivity_ViewBinding(final ServiceOrderActivity activity, View source) {
        this.activity = activity;

        activity.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
        activity.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        activity.tvProvider = Utils.findRequiredViewAsType(source, R.id.tv_provider, "field 'tvProvider'", TextView.class);
        activity.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // The status button is looked up once, used both as the btnStatus field and as the click
        // target.
        View status = Utils.findRequiredView(source, R.id.btn_status, "field 'btnStatus' and method 'onViewClicked'");
        activity.btnStatus = Utils.castView(status, R.id.btn_status, "field 'btnStatus'", Button.class);
        this.statusView = status;
        status.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceOrderActivity target = activity;
        // A null target means unbind already ran; a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        activity = null;

        target.tvUser = null;
        target.tvContent = null;
        target.tvProvider = null;
        target.tvTime = null;
        target.btnStatus = null;

        // Detaching the listener drops the anonymous class's reference to the activity.
        statusView.setOnClickListener(null);
        statusView = null;

    }
}
