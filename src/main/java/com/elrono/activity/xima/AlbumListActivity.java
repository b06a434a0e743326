/*
 * Lists albums for one tag, passed as intent data, from the Ximalaya open SDK, thirty per page
 * with load-more enabled. Tapping an album opens TrackListActivity for a result, and an OK result
 * is passed on to this activity's own caller.
 */
package com.elrono.activity.xima;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.util.AvatarUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import java.util.HashMap;
import java.util.Map;

public class AlbumListActivity extends BaseRecycleActivity {
    private String tagName;

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new ZQuickAdapter<Album>(R.layout.item_album, null) {
            @Override
            protected void convert(@NonNull ZViewHolder holder, Album item) {
                // Title and intro are trimmed before display, and the counts are shown as plain
                // numbers.
                holder.setText(R.id.tv_title, item.getAlbumTitle().trim());
                holder.setText(R.id.tv_intro, item.getAlbumIntro().trim());
                holder.setText(R.id.tv_playCount, "" + item.getPlayCount());
                holder.setText(R.id.tv_trackCount, "" + item.getIncludeTrackCount());
                AvatarUtils.loadAvatar(item.getCoverUrlSmall(), holder.getView(R.id.iv_image));
            }
        };
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        startActivityForResultWithData(0, TrackListActivity.class, item);
    }

    @Override
    public void loadPage(int startIndex) {
        // The page sent to the SDK is one more than startIndex, so startIndex 0 requests page 1;
        // every other parameter except tag_name is fixed.
        startIndex += 1;
        Log.w(className, "loadData: " + startIndex);
        Map<String, String> map = new HashMap<>();
        map.put("category_id", "6");
        map.put("type", "0");
        map.put("tag_name", tagName);
        map.put("calc_dimension", "1");
        map.put("count", "30");
        map.put("page", "" + startIndex);

        CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList albumList) {
                // One page of albums goes to setListData before onRequestFinished ends the loading
                // state; an error message is wrapped in a Throwable for onLoadError.
                setListData(albumList.getAlbums());
                onRequestFinished();
            }

            @Override
            public void onError(int code, String message) {
                onLoadError(new Throwable(message));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Propagates success so the screen that opened this list can refresh.
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // tagName must be read before onRefresh, because loadPage puts it in every request.
        tagName = getIntentData(String.class);
        setTitle(tagName);
        onRefresh();
    }
}
