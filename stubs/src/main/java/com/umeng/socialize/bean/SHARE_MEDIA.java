// Stand-in for the Umeng share SDK (com.umeng.umsdk share-core/share-wx, not served): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm");

    /** The package of the platform's app. */
    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}
