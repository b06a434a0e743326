/*
 * Links MediaPlayerDialog's three view fields to views found by id under a root view and sends
 * play button clicks to its click method; unbind clears the fields and that listener.
 * Utils.findRequiredView throws at bind time when an id is missing, instead of leaving a null
 * field to fail later.
 */
package com.elrono.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobileapp.R;

public class MediaPlayerDialog_ViewBinding implements Unbinder {
  private MediaPlayerDialog target;

  private View playView;

  @UiThread
  public MediaPlayerDialog_ViewBinding(MediaPlayerDialog target) {
    // The one-argument form searches the dialog's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaPlayerDialog_ViewBinding(final MediaPlayerDialog target, View source) {
    this.target = target;

    View view;
    target.animProgress = Utils.findRequiredViewAsType(source, R.id.animProgress, "field 'animProgress'", ProgressBar.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'click'");
    target.play = Utils.castView(view, R.id.play, "field 'play'", ImageButton.class);
    playView = view;
    // DebouncingOnClickListener drops a second click arriving before it resets, so a quick double
    // tap toggles playback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaPlayerDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animProgress = null;
    target.seekBar = null;
    target.play = null;

    playView.setOnClickListener(null);
    playView = null;
  }
}
