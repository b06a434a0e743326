/*
 * Lists one album's tracks page by page, hiding any whose id is already stored for the person held
 * in JuvenileListActivity.child, and saves the tracks the user ticks. initData must run first: it
 * creates the tick set, finds or adds the person's TrackPack for this album, makes that pack's
 * tracks list trackIds and then starts loading through loadPage. Ticks go through
 * onItemChildClicked into checkedItems. The save button reads those bits against the adapter data,
 * adds the ids to trackIds and sends the whole person with updatePersonAndGroups. Tapping a row
 * opens XmPlayerActivity on the loaded list.
 */
package com.elrono.activity.xima;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Person;
import com.elrono.dialog.AlertDialogs;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.AvatarUtils;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackListActivity extends BaseRecycleActivity {
    private Album album;
    /**
     * Bit i set means row i of the adapter data is ticked; onItemChildClicked flips it, convert
     * reads it for the checkbox and saveSelectedTracks collects the ticked rows.
     */
    private BitSet checkedItems;
    private Person person;
    /**
     * Value typed into the password dialog and sent as the first argument of
     * updatePersonAndGroups; it is reset to null when the update fails, so the next save asks
     * again.
     */
    private String selectedId;
    /**
     * String ids of the tracks already in this album's pack; loadPage hides them and a save
     * appends the newly ticked ones.
     */
    private List<String> trackIds;

    @Override
    protected void initView() {
        super.initView();

        rightButton.setText(R.string.save);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(view -> saveSelectedTracks());
    }

    /**
     * Collects the ids of ticked rows, stops with a toast when none are ticked, and otherwise
     * either asks for the password first or sends the update. For example, with rows 0 and 2
     * ticked over tracks with ids 11, 12 and 13, the list is "11", "13".
     */
    private void saveSelectedTracks() {
        List<Track> tracks = adapter.getData();
        List<String> selectedTracks = new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++) {
            if (checkedItems.get(i)) {//取出已选中的声音
                // Appending "" turns the numeric id into the same string form that loadPage
                // compares against trackIds.
                selectedTracks.add(tracks.get(i).getDataId() + "");
            }
        }

        if (selectedTracks.isEmpty()) {
            ToastUtils.show(R.string.trackListActivity_toast_voice);
            return;
        }

        // The password is asked only for a person whose relation is not main, and only while
        // selectedId is empty. The callback stores the entry and reruns this method, so an empty
        // entry leads straight back to the dialog.
        if (TextUtils.isEmpty(selectedId) && !person.getPersonRelation().isMain()) {
            AlertDialogs.showPasswordDialog(activity, password -> {
                selectedId = password;
                saveSelectedTracks();
            });
        } else {
            // trackIds is the same list held by the album's TrackPack inside person, so adding here
            // changes the person that updatePersonAndGroups sends.
            trackIds.addAll(selectedTracks);
            // The dialog is dismissed in doOnUnsubscribe, so it closes after success and failure
            // alike.
            LoadingDialog loadingDialog = LoadingDialog.showLoading(this);
            addDisposable(ApiServiceFactory.getInstance()
                    .updatePersonAndGroups(selectedId, person.getId(), person)
                    .compose(RxUtils.ioMainTransformer())
                    .doOnUnsubscribe(loadingDialog::dismiss)
                    .subscribe(result -> {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }, throwable -> {
                        // Takes the just-added ids back out of the shared pack, so a later retry
                        // does not add them twice.
                        trackIds.removeAll(selectedTracks);
                        selectedId = null;
                        ErrorHandler.handle(throwable);
                    }));
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new ZQuickAdapter<Track>(R.layout.item_track, null) {
            @Override
            protected void convert(@NonNull ZViewHolder holder, Track item) {
                holder.setText(R.id.tv_title, item.getTrackTitle())
                        .setText(R.id.tv_intro, item.getTrackIntro())
                        .setChecked(R.id.checkbox, checkedItems.get(holder.getAdapterPosition()))
                        .addOnClickListener(R.id.checkbox);

                AvatarUtils.loadAvatar(item.getCoverUrlSmall(), (ImageView) holder.getView(R.id.iv_image));
            }
        };
    }

    @Override
    public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClicked(adapter, view, position);
        // Flips the tick for that row; for example, an unset bit 3 becomes set and a set one is
        // cleared.
        checkedItems.set(position, !checkedItems.get(position));
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Hands the tapped position and the whole loaded list to the player, which reads them as
        // its start index and its track list.
        startActivityWithData(XmPlayerActivity.class, position, adapter.getData());
    }

    @Override
    public void loadPage(int page) {
        // The page argument counts from 0 but is sent counting from 1, so page 0 requests page "1"
        // of 30 tracks in ascending order.
        Map<String, String> map = new HashMap<>();
        map.put("album_id", album.getId() + "");
        map.put("sort", "asc");
        map.put("page", (page + 1) + "");
        map.put("count", 30 + "");
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList object) {
                List<Track> mTracks = new ArrayList<>();
                // Keeps only tracks whose id is not in trackIds; once isContain is set it stays
                // true for the remaining ids. With trackIds ["7"] and a page of tracks 7 and 8,
                // only 8 is listed, so a shown page can hold fewer than 30 rows.
                for (Track track : object.getTracks()) {
                    boolean isContain = false;
                    for (String id : trackIds) {
                        if (isContain || TextUtils.equals(id, "" + track.getDataId())) {
                            isContain = true;
                        }
                    }
                    if (!isContain) {
                        mTracks.add(track);
                    }
                }

                setListData(mTracks);
                onRequestFinished();
            }

            @Override
            public void onError(int code, String message) {
                // Only the message reaches onLoadError; the error code is dropped.
                onLoadError(new Throwable(message));
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        checkedItems = new BitSet();
        album = getIntentData(Album.class);
        // The person is the object held in the static field, not a copy, so the pack edits below
        // and the ids added on save change that same object.
        person = JuvenileListActivity.child;
        Person.ChildReadingAlbum childReadingAlbum = person.getChildReadingAlbum();
        if (childReadingAlbum != null && childReadingAlbum.getAlbums() != null
                && !childReadingAlbum.getAlbums().isEmpty()) {
            List<Person.TrackPack> albums = childReadingAlbum.getAlbums();
            int size = albums.size();
            // Searches for the pack whose id is this album's id as a string and shares its tracks
            // list; reaching the last pack without a match appends a new empty pack. With packs
            // "1" and "2" and album 3, i = 1 fails to match and pack "3" is added, and the loop
            // then stops because size was read before the append.
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(albums.get(i).id, album.getId() + "")) {
                    trackIds = albums.get(i).tracks;
                    break;
                }

                if (i == albums.size() - 1) {
                    trackIds = new ArrayList<>();
                    Person.TrackPack trackPack = new Person.TrackPack();
                    trackPack.id = album.getId() + "";
                    trackPack.tracks = trackIds;
                    albums.add(trackPack);
                }
            }
        } else {
            // The person has no reading album or no packs yet, so the album is given a single
            // empty pack for this album.
            if (childReadingAlbum == null) {
                childReadingAlbum = new Person.ChildReadingAlbum();
            }
            List<Person.TrackPack> albumList = new ArrayList<>();
            Person.TrackPack trackPack = new Person.TrackPack();
            trackIds = new ArrayList<>();
            trackPack.tracks = trackIds;
            trackPack.id = album.getId() + "";
            albumList.add(trackPack);
            childReadingAlbum.setAlbums(albumList);
            person.setChildReadingAlbum(childReadingAlbum);
        }
        setTitle(album.getAlbumTitle());
        // Loading starts last because loadPage relies on album and trackIds being set above.
        onRefresh();
    }

}
