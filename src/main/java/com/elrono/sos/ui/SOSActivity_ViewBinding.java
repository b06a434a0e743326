/*
 * Connects SOSActivity's layout views to its fields and routes three clicks and the speaker switch
 * to its handler methods, and unbind undoes both. The constructor looks each view up by id under
 * the given root, failing when a required view is missing or has the wrong type. The four views
 * that carry listeners are also kept in this object so unbind can detach them after it clears the
 * activity's fields.
 */
package com.elrono.sos.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.quadanix.mobileapp.R;
import com.elrono.widget.WaveformView;

public class SOSActivity_ViewBinding implements Unbinder {
  private SOSActivity target;

  /**
   * These four views are kept here because unbind has nulled the activity's fields by the time it
   * removes their listeners.
   */
  private View closeSosView;

  private View joinSosView;

  private View hangUpView;

  private View isHFView;

  @UiThread
  public SOSActivity_ViewBinding(SOSActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SOSActivity_ViewBinding(final SOSActivity target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end, "field 'endTime'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.close_sos, "field 'btnStopSOS' and method 'stopSOS'");
    target.btnStopSOS = view;
    closeSosView = view;
    // The debouncing listener drops a click that follows too closely after another, so a double
    // tap runs stopSOS just once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stopSOS(v);
      }
    });
    target.voiceWave = Utils.findRequiredViewAsType(source, R.id.wave, "field 'voiceWave'", WaveformView.class);
    view = Utils.findRequiredView(source, R.id.join_sos, "field 'btnAccept' and method 'joinSos'");
    target.btnAccept = view;
    joinSosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.joinSos();
      }
    });
    view = Utils.findRequiredView(source, R.id.rc_voip_call_hang_up, "field 'btnHangUp' and method 'closeRecord'");
    target.btnHangUp = view;
    hangUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeRecord(v);
      }
    });
    // The view is looked up as a plain View and then cast to SwitchCompat. Its listener fires on
    // every change of state, including setChecked calls from code, and each one reaches setHF.
    view = Utils.findRequiredView(source, R.id.isHF, "field 'isHF' and method 'setHF'");
    target.isHF = Utils.castView(view, R.id.isHF, "field 'isHF'", SwitchCompat.class);
    isHFView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.setHF(isChecked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SOSActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.head = null;
    target.startTime = null;
    target.endTime = null;
    target.address = null;
    target.mapView = null;
    target.btnStopSOS = null;
    target.voiceWave = null;
    target.btnAccept = null;
    target.btnHangUp = null;
    target.isHF = null;

    // The listeners are removed from the saved views so the views no longer hold the handlers that
    // reach the activity.
    closeSosView.setOnClickListener(null);
    closeSosView = null;
    joinSosView.setOnClickListener(null);
    joinSosView = null;
    hangUpView.setOnClickListener(null);
    hangUpView = null;
    ((CompoundButton) isHFView).setOnCheckedChangeListener(null);
    isHFView = null;
  }
}
