// Stand-in for the Ximalaya open SDK (not served by the registry), written from the app's calls
// (com.elrono.activity.xima.*), with only the members the app uses.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

/** One page of albums (CommonRequest.getAlbumList). */
public class AlbumList {
    private List<Album> albums;

    public List<Album> getAlbums() { return albums; }
}
