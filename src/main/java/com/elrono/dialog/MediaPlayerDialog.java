/*
 * Plays an audio file in a dialog with a seek bar and a play/pause button. playFromUrl plays a
 * file already in the public directory, or shows the dialog, downloads the file through
 * ApiServiceFactory, writes it there and then plays it. playFile creates the MediaPlayer, starts
 * it and swaps the spinner for the controls. A timer task copies the playback position into the
 * seek bar from a background thread, so that task and the dismiss listener both lock the dialog
 * instance around mediaPlayer.
 */
package com.elrono.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Dialog that plays an audio file, downloading it into the public "elrono" directory first
 * when it is not there yet. Dismissing it releases everything it holds.
 */
public class MediaPlayerDialog extends Dialog {

  /**
   * A cancelled Timer rejects new tasks, so once dismiss cancels it this instance cannot start
   * playback again.
   */
  Timer progressTimer = new Timer();
  /**
   * Null until playFile runs and again after dismiss; read on the timer thread under the dialog's
   * lock.
   */
  MediaPlayer mediaPlayer;
  TimerTask progressTask;
  /**
   * Holds the download subscription so dismissing can stop it.
   */
  private CompositeSubscription subscriptions = Subscriptions.from();
  @BindView(R.id.animProgress)
  ProgressBar animProgress;
  @BindView(R.id.seek_bar)
  SeekBar seekBar;
  @BindView(R.id.play)
  ImageButton play;
  private Call<ResponseBody> downloadCall;

  public MediaPlayerDialog(Context context) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_media_player);
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    View decorView = window.getDecorView();
    // Padding on the decor view leaves 20 px at each side of the full-width window.
    decorView.setPadding(20, 0, 20, 0);
    params.gravity = Gravity.CENTER;
    window.setAttributes(params);
    // Runs after setContentView so the bound ids exist in the decor view.
    ButterKnife.bind(this);
    setOnDismissListener(dialog1 -> {
      // Unsubscribing stops a pending download, so its callbacks no longer run against a dismissed
      // dialog.
      if (subscriptions != null && !subscriptions.isUnsubscribed()) {
        subscriptions.unsubscribe();
      }
      // progressTask is set only by setupPlayer, so the timer is cancelled only when playback was
      // set up.
      if (progressTask != null) {
        progressTask.cancel();
        progressTimer.cancel();
        progressTask = null;
      }
      // Same lock as the timer task, so the task never reads a released player.
      synchronized (MediaPlayerDialog.this) {
        if (mediaPlayer != null) {
          if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
          }
          mediaPlayer.release();
          mediaPlayer = null;
        }
      }
    });
  }

  @OnClick(R.id.play)
  public void click() {
    // The play button is made visible only in setupPlayer, after mediaPlayer has been created.
    if (mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      play.setImageResource(R.drawable.ic_media_play);
    } else {
      mediaPlayer.start();
      play.setImageResource(R.drawable.ic_media_pause);
    }
  }

  // Returns null when the body could not be written to the file.
  private static File writeResponseToFile(ResponseBody body, String fileName) {
    try {
      // Same path rule as playFromUrl, so a later call finds the saved file and skips the
      // download.
      File file = new File(Environment.getExternalStoragePublicDirectory("elrono").toString(), fileName);
      if (!file.getParentFile().exists()) {
        // If the directory still cannot be made, opening the FileOutputStream below throws and the
        // method returns null.
        file.getParentFile().mkdirs();
      }
      InputStream is = null;
      OutputStream os = null;
      try {
        byte[] fileReader = new byte[4096];

        body.contentLength();

        is = body.byteStream();
        os = new FileOutputStream(file);

        // Copies in chunks of up to 4096 bytes until read returns -1; a 10000-byte body could be
        // written as 4096, 4096 and 1808.
        while (true) {
          int read = is.read(fileReader);

          if (read == -1) {
            break;
          }

          os.write(fileReader, 0, read);
        }

        os.flush();
        return file;
      } catch (IOException e) {
        // A partly written file is removed so a later playFromUrl does not find and play it.
        file.delete();
        return null;
      } finally {
        // If close throws, that IOException overrides the pending return and the outer catch
        // returns null.
        if (is != null) {
          is.close();
        }
        if (os != null) {
          os.close();
        }
      }
    } catch (IOException e) {
      return null;
    }
  }

  public void playFromUrl(String fileName) {

    File file = new File(Environment.getExternalStoragePublicDirectory("elrono").toString(), fileName);
    // A cached file plays straight away without a download step.
    if (file.exists()) {
      playFile(file);
      return;
    }
    // Shown before the download so the dialog is visible while waiting; setupPlayer later hides
    // animProgress and reveals the controls.
    show();
    subscriptions.add(ApiServiceFactory.getInstance().getFiles(fileName)
                                       .compose(RxUtils.ioMainTransformer())
                                       .subscribe(body -> {
                                         File written = writeResponseToFile(body, fileName);
                                         if (written == null) {
                                           ToastUtils.show(R.string.mediaPlayerDialog_play_fail);
                                           dismiss();
                                           return;
                                         }
                                         playFile(written);
                                       }, e -> {
                                         dismiss();
                                         ErrorHandler.handle(e);
                                       }));
  }

  public void playFile(File file) {
    // MediaPlayer.create returns an already prepared player, so start can follow directly.
    mediaPlayer = MediaPlayer.create(getContext(), Uri.fromFile(file));
    mediaPlayer.start();
    setupPlayer();
    // Needed on the cached-file path, where the dialog has not been shown yet.
    show();
  }

  private void setupPlayer() {
    seekBar.setVisibility(View.VISIBLE);
    // Seek bar units are milliseconds: max is the duration and progress the position, so a 90 s
    // clip gives max 90000.
    seekBar.setMax(mediaPlayer.getDuration());
    play.setVisibility(View.VISIBLE);
    animProgress.setVisibility(View.GONE);
    progressTask = new TimerTask() {
      @Override
      public void run() {
        // Locked so dismiss cannot release the player between the null check and
        // getCurrentPosition.
        synchronized (MediaPlayerDialog.this) {
          if (mediaPlayer != null) {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
          }
        }
      }
    };
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when the user lets go of the thumb, so the timer's setProgress calls never
        // trigger seeks.
        mediaPlayer.seekTo(seekBar.getProgress());
      }
    });
    // First run after 200 ms, then every 1 ms, so the bar closely follows the playback position.
    progressTimer.schedule(progressTask, 200, 1);
    // Reaching the end dismisses the dialog, and the dismiss listener releases the player.
    mediaPlayer.setOnCompletionListener(mp -> dismiss());
    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        ToastUtils.show(R.string.mediaPlayerDialog_play_fail);
        // Returning false makes MediaPlayer also call the completion listener, which dismisses the
        // dialog.
        return false;
      }
    });
  }

}
