// Stand-in for UpdateAppManager (com.vector.update_app, not served by the registry): checks the
// update URL through the app's HttpManager, offers a newer version in a dialog and downloads its
// APK through the same HttpManager. Answers reach the callback on the main thread, whatever
// thread the HttpManager answers on.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

public class UpdateAppManager {
    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;

        public Builder setActivity(Activity activity) { this.activity = activity; return this; }
        public Builder setHttpManager(HttpManager httpManager) { this.httpManager = httpManager; return this; }
        public Builder setUpdateUrl(String updateUrl) { this.updateUrl = updateUrl; return this; }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }

    public void checkNewApp(final UpdateCallback callback) {
        httpManager.asyncGet(updateUrl, new HashMap<>(), new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                main.post(() -> {
                    try {
                        updateApp = callback.parseJson(result);
                    } catch (RuntimeException e) {
                        toast("Bad update information: " + e.getMessage());
                        return;
                    }
                    if (updateApp.isUpdate()) showDialogFragment();
                    else toast("No new version");
                });
            }

            @Override
            public void onError(String error) {
                main.post(() -> toast("Update check failed: " + error));
            }
        });
    }

    /** Offers the new version with what changed; Update downloads it. */
    private void showDialogFragment() {
        new AlertDialog.Builder(activity)
                .setTitle("New version " + updateApp.getNewVersion())
                .setMessage(updateApp.getUpdateLog())
                .setPositiveButton("Update", (dialog, which) -> download())
                .setNegativeButton("Later", null)
                .show();
    }

    /** Downloads the APK, named as in its URL, into the bean's target folder. */
    private void download() {
        String url = updateApp.getApkFileUrl();
        String path = updateApp.getTargetPath();
        new File(path).mkdirs();
        httpManager.download(url, path, url.substring(url.lastIndexOf('/') + 1), new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                main.post(() -> toast("Downloading version " + updateApp.getNewVersion()));
            }

            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public void onError(String error) {
                main.post(() -> toast("Download failed: " + error));
            }

            @Override
            public void onResponse(File file) {
                // The APK is only reported, never installed, whereas UpdateAppManager goes on to
                // install it after the download.
                main.post(() -> toast("Downloaded " + file.getName()));
            }
        });
    }

    private void toast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
