/*
 * Plays audio clips stored as files under the public "appmedia" storage directory through one
 * shared instance, downloading missing clips from the file service first. The url string serves as
 * both the download key and the file path relative to that directory. play() starts a MediaPlayer
 * for a stored file, or records the url as pending and calls downloadAudio(). The download's
 * success callback plays the clip if it is still pending, then calls setPlaylist() again, so
 * missing playlist entries are fetched one after another. While a clip plays, a Timer reports
 * progress every 300 ms, and when the clip ends playback moves on to the next non-null playlist
 * entry.
 */
package com.elrono.util;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;

import com.elrono.MyApp;
import com.elrono.network.ApiCallback;
import com.elrono.network.ApiException;
import com.elrono.network.ApiServiceFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AudioPlayer {

    /**
     * Created on the first getInstance() call and never cleared, so after release() the same
     * object is used again.
     */
    private static AudioPlayer instance;
    public MediaPlayer mediaPlayer;
    private Call<ResponseBody> downloadCall;
    /**
     * Set only when a DownloadListener was registered at download start, so isDownloading()
     * reports false for downloads started without one.
     */
    private String downloadingUrl = null;
    private DownloadListener listener;
    private ProgressListener progressListener;
    /**
     * Holds the url of the latest play() request that had to wait for a download; the download's
     * success callback starts playback only if its url still matches this.
     */
    private String pendingUrl = null;
    private String playingUrl = null;
    /**
     * Held by reference, not copied; it is null after release(), which stops the completion
     * handler from advancing.
     */
    private List<String> playlist = new ArrayList<>();
    private Timer progressTimer = null;
    private TimerTask progressTask = null;
    private boolean paused = false;

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Stops playback and cancels any autoplay of a pending download without releasing the player;
     * the url argument is not consulted and the result is always true.
     */
    public boolean stopForUrl(String url) {
        pendingUrl = null;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        playingUrl = null;
        return true;
    }

    public void downloadAudio(final String url) {
        // At most one download is tracked, because any call still stored here is cancelled first.
        if (downloadCall != null) {
            downloadCall.cancel();
        }
        if (listener != null) {
            listener.onDownloadStart(url);
            downloadingUrl = url;
        }

        downloadCall = ApiServiceFactory.getInstance().getFilesCall(url);
        downloadCall.enqueue(new ApiCallback<ResponseBody>() {
            @Override
            protected void onSuccess(ResponseBody responseBody) {
                // A failed save is routed to onError(), so the listener hears onDownloadFailed and
                // the download fields are cleared.
                if (saveResponseBody(responseBody, url) == null) {
                    onError(new ApiException());
                    return;
                }
                // Playback starts only if this url is still the latest waiting play() request,
                // since stopForUrl() or a later play() clears or replaces pendingUrl.
                if (url.equals(pendingUrl)) {
                    play(pendingUrl);
                }
                if (listener != null) {
                    listener.onDownloadComplete(url);
                }
                downloadCall = null;
                downloadingUrl = null;
                // Rescanning the playlist starts the next missing entry: with a, b and c all
                // absent, finishing a starts b, and finishing b starts c.
                setPlaylist(playlist);
            }

            @Override
            protected void onError(ApiException e) {
                downloadCall = null;
                downloadingUrl = null;
                if (listener != null) {
                    listener.onDownloadFailed(url, e);
                }
            }
        });
    }

    public boolean isDownloaded(String title) {
        File file = new File(Environment.getExternalStoragePublicDirectory("appmedia").toString(), title);
        return file.exists();
    }

    public boolean isDownloading(String audioUrl) {
        return downloadingUrl != null && downloadingUrl.equals(audioUrl);
    }

    /**
     * Returns false while paused, because the player must be actively playing as well as match the
     * stored url.
     */
    public boolean isPlayingUrl(String url) {
        return url.equals(playingUrl) && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            paused = true;
            mediaPlayer.pause();
        }
    }

    /**
     * Stops without releasing and leaves pendingUrl alone, so a download still waiting can start
     * playback when it finishes; always returns true.
     */
    public boolean stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        playingUrl = null;
        return true;
    }

    public void resume() {
        if (mediaPlayer != null && paused) {
            paused = false;
            mediaPlayer.start();
        }
    }

    /**
     * Acts as a toggle for the clip already playing: a second play() with the same url tears the
     * player down and returns without restarting. A different stored url replaces the current
     * clip, and a url not on disk is queued for download.
     */
    public void play(String url) {
        if (url == null) {
            return;
        }
        pendingUrl = null;
        if (isDownloaded(url)) {
            File file = new File(Environment.getExternalStoragePublicDirectory("appmedia").toString(), url);
            if (mediaPlayer != null) {
                // Stop and release happen under the lock the progress task uses, so that task
                // never reads a player while it is being released.
                synchronized (this) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (progressTimer != null) {
                    progressTask.cancel();
                    progressTimer.cancel();
                    progressTimer = null;
                }
                // The replaced clip is reported as complete even though it was cut short.
                if (progressListener != null && playingUrl != null) {
                    progressListener.onPlayComplete(playingUrl);
                }
                // These early returns happen only when a previous player existed; with no player,
                // a stored url always starts.
                if (url.equals(playingUrl)) {
                    playingUrl = null;
                    return;
                }
                else if (url.equals(downloadingUrl)) {
                    return;
                }
            }

            // MediaPlayer.create() returns an already prepared player, so start() can follow
            // without waiting for preparation.
            mediaPlayer = MediaPlayer.create(MyApp.getInstance(), Uri.fromFile(file));

            // When a clip ends, it is reported complete and the first non-null entry after it in
            // the playlist plays. With [a, null, b], finishing a skips the null and plays b, while
            // finishing b, or a clip not in the list, plays nothing.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (progressTimer != null) {
                        progressTimer.cancel();
                    }
                    if (progressListener != null) {
                        progressListener.onPlayComplete(url);
                    }
                    playingUrl = null;
                    if (playlist == null) return;
                    // continue with the next non-null entry after this one in the playlist
                    for (int i = 0; i < playlist.size(); i++) {
                        String item = playlist.get(i);
                        if (url.equals(item)) {
                            for (i++; i < playlist.size(); i++) {
                                item = playlist.get(i);
                                if (item != null) {
                                    play(item);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            });
            mediaPlayer.setScreenOnWhilePlaying(true);
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            // A new Timer is created for each clip. Its task runs at once and then every 300 ms on
            // the timer's thread, passing on position and duration in milliseconds as MediaPlayer
            // gives them.
            progressTimer = new Timer();
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (AudioPlayer.this) {
                        if (progressListener != null && mediaPlayer != null) {
                            progressListener.onProgress(url, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                        }
                    }
                }
            };
            progressTimer.schedule(progressTask, 0, 300);

            if (progressListener != null) {
                progressListener.onPlayStart(url);
            }
            mediaPlayer.start();
            playingUrl = url;
        }
        else {
            pendingUrl = url;
            downloadAudio(url);
        }
    }

    /**
     * Only the first entry not yet on disk is downloaded; the success callback calls this again,
     * so entries are fetched one at a time. A null list becomes an empty one, which is how the
     * callback copes after release() cleared the playlist.
     */
    public void setPlaylist(List<String> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        playlist = list;
        for (String item : playlist) {
            if (!isDownloaded(item)) {
                downloadAudio(item);
                break;
            }
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    private static File saveResponseBody(ResponseBody body, String url) {
        try {
            // 准备保存的文件路径和文件名称
            File base = new File(Environment.getExternalStoragePublicDirectory("appmedia").toString());
            File dir = new File(base, url);
            // Rejects names that resolve outside the media directory, such as one beginning with
            // ../. The trailing separator keeps a sibling directory that shares the prefix from
            // matching.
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
                // A copy that fails midway deletes the partial file, so isDownloaded() does not
                // count it.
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

    public void onPlaybackComplete(String url) {

    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Detaches the download listener, cancels the download, and drops the playlist so completion
     * stops advancing. The player is released under the progress task's lock; the instance stays
     * usable and the next play() creates a new player.
     */
    public void release() {
        listener = null;
        if (downloadCall != null) {
            downloadCall.cancel();
        }
        playlist = null;
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    public interface DownloadListener {
        void onDownloadStart(String url);
        void onDownloadFailed(String url, ApiException e);
        void onDownloadComplete(String url);
    }

    /**
     * onProgress receives position and duration in milliseconds about every 300 ms; onPlayComplete
     * fires both at a clip's natural end and when play() replaces a running player.
     */
    public interface ProgressListener {
        void onPlayStart(String url);
        void onProgress(String url, long progress, long total);
        void onPlayComplete(String url);
    }
}
