// Stand-in for the Ximalaya open SDK (not served by the registry), written from the app's calls
// (com.elrono.activity.xima.*), with only the members the app uses.
package com.ximalaya.ting.android.opensdk.model.tag;

public class Tag {
    private String tagName;

    public String getTagName() { return tagName; }
}
