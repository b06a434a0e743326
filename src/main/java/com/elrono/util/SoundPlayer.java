/*
 * Plays a single audio file, taking it from the shared "appmedia" directory or first downloading
 * it there behind a loading dialog. One constructor plays a given File at once; the other stores a
 * name and waits for play(). Completion, error and prepared listeners are held in fields and
 * forwarded through wrappers, so they can be set or replaced after the player exists.
 */
package com.elrono.util;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;

import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiCallback;
import com.elrono.network.ApiException;
import com.elrono.network.ApiServiceFactory;
import com.elrono.widget.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SoundPlayer {

    private MediaPlayer mediaPlayer;
    private Context context;
    private String fileName;
    /**
     * Set by playFile() and cleared by stop(); isPlaying() checks it first, so a released player
     * is never touched.
     */
    private boolean playing = false;
    private boolean active = false;
    private Call<ResponseBody> downloadCall;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;

    /**
     * Starts playback during construction, so only the completion and error listeners, reached
     * through the wrappers, can still be set in time. context and fileName stay null.
     */
    public SoundPlayer(Activity activity, File file) {
        playFile(activity, file);
    }

    /**
     * Nothing loads until play().
     */
    public SoundPlayer(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    /**
     * Follows the same storage rules as AudioPlayer's copy: a path resolving outside the media
     * directory or any I/O failure gives null, and a failed copy deletes its partial file.
     */
    private static File saveResponseBody(ResponseBody body, String url) {
        try {
            // 准备保存的文件路径和文件名称
            File base = new File(Environment.getExternalStoragePublicDirectory("appmedia").toString());
            File dir = new File(base, url);
            if (!dir.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
                return null;
            }
            if (!dir.getParentFile().exists()) {
                dir.getParentFile().mkdirs();
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];
                body.contentLength();

                inputStream =  body.byteStream();
                outputStream = new FileOutputStream(dir);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                return dir;

            } catch (IOException e) {
                dir.delete();
                return null;
            } finally {
                // 释放资源
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The file check runs on every call, so once downloaded the clip replays from disk.
     */
    public void play() {
        downloadAndPlay(context, fileName);
    }

    /**
     * Cancels a pending download before it can start playback, then releases the player.
     */
    public void stop() {
        if (downloadCall != null) {
            downloadCall.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playing = false;
    }

    private void downloadAndPlay(final Context context, final String fileName) {
        File file = new File(Environment.getExternalStoragePublicDirectory("appmedia").toString(), fileName);
        if (file.exists()) {
            playFile(context, file);
        } else {
            // The dialog is dismissed on both outcomes; a response that cannot be saved closes it
            // without playing anything or showing an error.
            final LoadingDialog loading = LoadingDialog.showLoading(context);

            downloadCall = ApiServiceFactory.getInstance().getFilesCall(fileName);
            downloadCall.enqueue(new ApiCallback<ResponseBody>() {
                @Override
                protected void onSuccess(ResponseBody responseBody) {
                    File file = saveResponseBody(responseBody, fileName);
                    downloadCall = null;
                    loading.dismiss();
                    if (file != null) {
                        playFile(context, file);
                    }
                }

                @Override
                protected void onError(ApiException e) {
                    loading.dismiss();
                    ToastUtils.show(e);
                }
            });
        }
    }

    private void playFile(Context context, File file) {
        if (mediaPlayer != null) {
            // The previous player is released before a new one replaces it, so repeated plays hold
            // only one player.
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(context, Uri.fromFile(file));
        mediaPlayer.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        // With no error listener this returns false, which makes MediaPlayer follow the error with
        // its completion callback.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> onErrorListener != null && onErrorListener.onError(mp, what, extra));
        mediaPlayer.setOnPreparedListener(mp -> {
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
        });
        // create() prepared the player before this listener was registered, so the prepared
        // callback is invoked here by hand.
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mediaPlayer);
        }
        mediaPlayer.start();
        playing = true;
    }
    public String getFileName() {
        return fileName;
    }

    public boolean isPlaying() {
        return playing && mediaPlayer.isPlaying();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }
}
