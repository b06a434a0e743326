// Stand-in for the Umeng share SDK (not served): shares a web page by handing its title, text and
// link to the platform's app (ACTION_SEND); fails when that app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] platforms = {};
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shares to the first platform listed (the panel of one). */
    public void open() {
        SHARE_MEDIA media = platforms[0];
        listener.onStart(media);
        try {
            activity.getPackageManager().getPackageInfo(media.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(media, new IllegalStateException(media.packageName + " is not installed"));
            return;
        }
        // The thumb is never sent and the page goes as plain text, where Umeng's share SDK hands
        // WeChat a link card with title, description and thumbnail.
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(media.packageName).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, web.title)
                .putExtra(Intent.EXTRA_TEXT, web.description + "\n" + web.url);
        activity.startActivity(intent);
        // onResult comes as soon as the other app starts, not when the user finishes sharing, and
        // onCancel is never called.
        listener.onResult(media);
    }
}
