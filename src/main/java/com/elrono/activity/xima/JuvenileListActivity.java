/*
 * Shows the tracks in a child's reading albums and lets the user add albums by tag or delete
 * single tracks. loadPage fetches the child, records each album's TrackPack in trackPacks by album
 * id, fetches track details from the Ximalaya SDK in batches and flattens them into one list.
 * Deleting removes the track's id from its TrackPack and sends the whole child back to the server,
 * restoring the id if that fails. The static child and the player are set in initData before the
 * first load.
 */
package com.elrono.activity.xima;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.SwipeMenuAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Person;
import com.elrono.dialog.AlertDialogs;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.AvatarUtils;
import com.elrono.util.RxUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Emitter;
import rx.Observable;

public class JuvenileListActivity extends BaseRecycleActivity {
    /**
     * Static, so it is shared by every instance; loadPage and deleteTrack both read it, and
     * loadPage replaces its reading album.
     */
    public static Person child;

    /**
     * Album id to TrackPack from the last load; deleteTrack looks up a track's album here to edit
     * its id list.
     */
    private Map<String, Person.TrackPack> trackPacks;

    private List<String> tagNames;
    private com.bigkoo.pickerview.view.OptionsPickerView<String> tagPicker;
    private XmPlayerManager player;
    /**
     * Remembered after a password entry, so later deletes by a non-main relation do not ask
     * again until a delete fails.
     */
    private String verifyCode;
    private List<String> ids;

    @Override
    public int getEmptyDrawableRes() {
        emptyText.setText(getString(R.string.no_book));
        return R.drawable.data_no;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new SwipeMenuAdapter<Track>(R.layout.item_track, null) {
            @Override
            protected void convert(@NonNull ZViewHolder holder, Track item) {
                holder.setText(R.id.tv_title, item.getTrackTitle());
                holder.setText(R.id.tv_intro, item.getTrackIntro());
                // The checkbox stays invisible on every row.
                holder.setVisible(R.id.checkbox, false);
                AvatarUtils.loadAvatar(item.getCoverUrlSmall(), holder.getView(R.id.iv_image));
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.add);
        rightButton.setOnClickListener(v -> showTagPicker());
    }

    private void showTagPicker() {
        // Tag names are rebuilt on every tap, and the picker shows only after getTags succeeds; on
        // error nothing appears. Picking a tag opens AlbumListActivity for that tag.
        tagNames = new ArrayList<>();
        tagPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            startActivityForResultWithData(0, AlbumListActivity.class, tagNames.get(options1));
        }).setSubmitText(getString(R.string.next)).build();
        Map<String, String> map = new HashMap<>();
        map.put("category_id", "6");
        map.put("type", "0");
        CommonRequest.getTags(map, new IDataCallBack<TagList>() {
            @Override
            public void onSuccess(TagList tagList) {
                for (Tag tag : tagList.getTagList()) {
                    JuvenileListActivity.this.tagNames.add(tag.getTagName());
                }
                tagPicker.setNPicker(tagNames, null, null);
                tagPicker.show();
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // AlbumListActivity passes on an OK result, which triggers a full reload here.
            onRefresh();
        }
    }

    @Override
    public void onBackPressed() {
        // Releases the SDK player, set up in initData, before leaving.
        if (player != null) {
            XmPlayerManager.release();
        }
        super.onBackPressed();
    }

    @Override
    public void loadPage(int startIndex) {
        // If the child has no reading album or no albums, the filters end the chain without an
        // item, so the list is not replaced and only the doOnUnsubscribe hook finishes loading.
        addDisposable(ApiServiceFactory.getInstance().getPerson(child.getId())
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(this::onRequestFinished)
                .map(Person::getChildReadingAlbum)
                .doOnNext(readingAlbum -> child.setChildReadingAlbum(readingAlbum))
                .filter(album -> album != null)
                .map(Person.ChildReadingAlbum::getAlbums)
                .filter(albums -> albums != null)
                .filter(albums -> !albums.isEmpty())
                .flatMap(albums -> Observable.from(albums)
                        .compose(RxUtils.ioMainTransformer())
                        .doOnNext(album -> trackPacks.put(album.id, album))
                        .map(album -> album.tracks)
                        .filter(tracks -> tracks != null)
                        .filter(tracks -> !tracks.isEmpty())
                        .map(this::splitIds)
                        .flatMap(list -> Observable.from(list)
                                .compose(RxUtils.ioMainTransformer())
                                .flatMap(this::fetchTracks)
                                .map(BatchTrackList::getTracks)
                                .toSortedList((a, b) -> a.get(0).getTrackTitle().compareTo(b.get(0).getTrackTitle()))
                                .map(tracks -> {
                                    List<Track> ts = new ArrayList<>();
                                    for (List<Track> track : tracks) {
                                        ts.addAll(track);
                                    }
                                    return ts;
                                }))
                        .toSortedList((a, b) -> a.get(0).getTrackTitle().compareTo(b.get(0).getTrackTitle()))
                )
                .map(tracks -> {
                    List<Track> ts = new ArrayList<>();
                    for (List<Track> track : tracks) {
                        ts.addAll(track);
                    }
                    return ts;
                })
                .subscribe(this::setListData, this::onLoadError));
    }

    // Joins the ids into comma-separated batches of up to 200 ids each
    private List<String> splitIds(List<String> ids) {
        List<String> result = new ArrayList<>();
        int size = ids.size();
        int groupSize = 200;
        // Batch count rounds up: 450 ids give n = 2 + 1 = 3 batches of 200, 200 and 50, and an
        // empty list gives none. Each batch string keeps a trailing comma.
        int n = size / groupSize + (size % groupSize == 0 ? 0 : 1);
        for (int i = 0; i < n; i++) {
            StringBuilder b = new StringBuilder();
            for (int j = 0; j < Math.min(groupSize, ids.size() - i * groupSize); j++) {
                b.append(ids.get(i * groupSize + j));
                b.append(",");
            }
            result.add(b.toString());
        }
        return result;
    }

    @Override
    protected void initData() {
        super.initData();
        child = getIntentData(Person.class);
        // trackPacks must exist before onRefresh, since loadPage writes to it.
        trackPacks = new HashMap<>();

        player = XmPlayerManager.getInstance(this);
        // The player is initialised here so onBackPressed has something to release.
        player.init();
        onRefresh();
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // The player screen receives the tapped position and the whole loaded list.
        startActivityWithData(XmPlayerActivity.class, position, adapter.getData());
    }

    @Override
    public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        // Asks for confirmation, naming the track, before deleting.
        super.onItemChildClicked(adapter, view, position);
        Track track = (Track) adapter.getItem(position);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.prompt)
                .setMessage(String.format(getString(R.string.juvenileListActivity_alert_message), track.getTrackTitle()))
                .setPositiveButton(R.string.delete, (dialog, which) -> deleteTrack(position))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void deleteTrack(int index) {
        // A non-main relation with no remembered code is asked for a password first; the callback
        // stores it and calls deleteTrack again, which then takes the else branch. A main relation
        // proceeds with whatever verifyCode holds, possibly null.
        if (TextUtils.isEmpty(verifyCode) && !child.getPersonRelation().isMain()) {
            AlertDialogs.showPasswordDialog(activity, password -> {
                verifyCode = password;
                deleteTrack(index);
            });
        } else {
            Track track = (Track) adapter.getItem(index);
            String albumId = "" + track.getAlbum().getAlbumId();
            Person.TrackPack trackPack = trackPacks.get(albumId);
            // Ids in TrackPack.tracks are strings, so the data id is converted before the lookup.
            // The id is removed before the request, removedAt is kept for rollback, and child,
            // whose reading album was stored by loadPage, is sent whole to updatePersonAndGroups.
            int removedAt = trackPack.tracks.indexOf("" + track.getDataId());
            if (removedAt >= 0) trackPack.tracks.remove(removedAt);
            LoadingDialog loadingDialog = LoadingDialog.showLoading(this);
            // On success only the adapter row at index is removed; the loading dialog closes when
            // the subscription ends either way.
            addDisposable(ApiServiceFactory.getInstance().updatePersonAndGroups(verifyCode, child.getId(), child)
                    .compose(RxUtils.ioMainTransformer())
                    .doOnUnsubscribe(loadingDialog::dismiss)
                    .subscribe(person -> adapter.remove(index), throwable -> {
                        // A failed delete puts the id back where it was.
                        if (removedAt >= 0) {
                            trackPack.tracks.add(removedAt, "" + track.getDataId());
                        }
                        verifyCode = null;
                        ErrorHandler.handle(throwable);
                    }));
        }
    }

    /**
     * Adapts the SDK's callback request to an rx Observable for loadPage; the batch reaches the
     * chain through the emitter given to TrackListCallbackAdapter, and buffered backpressure holds
     * it until it is requested.
     */
    private Observable<BatchTrackList> fetchTracks(String ids) {
        Map<String, String> map = new HashMap<>();
        map.put("ids", ids);
        return Observable.create(e -> {
            CommonRequest.getBatchTracks(map, new TrackListCallbackAdapter(this, e));
        }, Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // Off, since loadPage ignores startIndex and loads every album's tracks at once.
        return false;
    }
}
