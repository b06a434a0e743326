// Stand-in for the Ximalaya open SDK (not served by the registry), written from the app's calls
// (com.elrono.activity.xima.*), with only the members the app uses.
package com.ximalaya.ting.android.opensdk.model.tag;

import java.util.List;

/** A category's tags (CommonRequest.getTags). */
public class TagList {
    private List<Tag> tagList;

    public List<Tag> getTagList() { return tagList; }
}
