/*
 * Plays the track list handed over by the caller, starting at the handed index, through the
 * XmPlayerManager singleton. initData shows a loading dialog, registers playerStatusListener, and
 * starts playback at once if the player is connected or from the connect callback after init. The
 * listener then drives the screen: the play icon, time labels and seek bar from progress; title,
 * cover and arrow icons on each switch; and dismissal of the loading dialog once a sound is
 * prepared or buffering stops. The three buttons step back, toggle and step forward, and releasing
 * the seek bar seeks by percent while playing. Back stops the player, while onDestroy only
 * detaches the listener.
 */
package com.elrono.activity.xima;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.dialog.LoadingDialog;
import com.elrono.util.AvatarUtils;
import com.elrono.util.TimeFormatter;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.List;

public class XmPlayerActivity extends BaseActivity {
    /**
     * Bound by XmPlayerActivity_ViewBinding, which also wires the left, play and right views to
     * onViewClicked.
     */
    @BindView(R.id.iv_image)
    ImageView ivImgae;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    private XmPlayerManager playerManager;
    private List<Track> tracks;
    /**
     * Changed on button presses and taken from the player in onSoundSwitch, which reads it for the
     * title and cover.
     */
    private int currentIndex;
    private LoadingDialog loadingDialog;

    /**
     * Registered in initData and removed in onBackPressed and onDestroy. Several callbacks only
     * log; the others update the views or the loading dialog.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            Log.w(XmPlayerActivity.this.className, "onPlayStart: ");
            // While playing, the button shows ic_suspend; after a pause it shows ic_play again.
            ivPlay.setImageResource(R.drawable.ic_suspend);
        }

        @Override
        public void onPlayPause() {
            Log.w(XmPlayerActivity.this.className, "onPlayPause: ");
            ivPlay.setImageResource(R.drawable.ic_play);
        }

        @Override
        public void onPlayStop() {
            Log.w(XmPlayerActivity.this.className, "onPlayStop: ");
        }

        @Override
        public void onSoundPlayComplete() {
            Log.w(XmPlayerActivity.this.className, "onSoundPlayComplete: ");
        }

        @Override
        public void onSoundPrepared() {
            dismissLoadingDialog();
            Log.w(XmPlayerActivity.this.className, "onSoundPrepared: ");
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            Log.w(XmPlayerActivity.this.className, "onSoundSwitch: ");
            // The dialog opened on each switch is closed again by onSoundPrepared or
            // onBufferingStop.
            loadingDialog.show();
            // Syncs the local currentIndex with the player, so automatic advances are shown too.
            currentIndex = playerManager.getCurrentIndex();
            setTitle(tracks.get(currentIndex).getTrackTitle());
            AvatarUtils.loadAvatar(tracks.get(currentIndex).getCoverUrlLarge(), ivImgae);
            // Arrow icons are picked from whether the player reports a next or previous sound, as
            // in startPlayback.
            ivRight.setImageResource(playerManager.hasNextSound() ? R.drawable.ic_right : R.drawable.ic_right01);
            ivLeft.setImageResource(playerManager.hasPreSound() ? R.drawable.ic_left01 : R.drawable.ic_left);
        }

        @Override
        public void onBufferingStart() {
            Log.w(XmPlayerActivity.this.className, "onBufferingStart: ");
        }

        @Override
        public void onBufferingStop() {
            Log.w(XmPlayerActivity.this.className, "onBufferingStop: ");
            dismissLoadingDialog();
        }

        @Override
        public void onBufferProgress(int position) {
            Log.w(XmPlayerActivity.this.className, "onBufferProgress: ");
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            Log.w(XmPlayerActivity.this.className, "onPlayProgress: ");
            tvEnd.setText(TimeFormatter.format(duration));
            tvStart.setText(TimeFormatter.format(currPos));
            // Progress is a percentage: currPos 30000 of duration 120000 gives 30000*100/120000 =
            // 25. A duration of 0 makes the float division NaN or infinite, which the int cast
            // turns into 0 or Integer.MAX_VALUE.
            seekBar.setProgress((int) ((float) (currPos * 100) / duration));
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            Log.w(XmPlayerActivity.this.className, "onError: " + exception);
            return false;
        }
    };

    /**
     * Runs once the player is connected, either directly from initData or from the connect
     * callback. It turns off breakpoint resume, sets list-loop mode, hands the whole list to the
     * player starting at currentIndex, and then sets the arrow icons for that start position.
     */
    private void startPlayback() {
        XmPlayerConfig.getInstance(XmPlayerActivity.this).setBreakpointResume(false);
        playerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
        playerManager.playList(tracks, currentIndex);
        ivRight.setImageResource(playerManager.hasNextSound() ? R.drawable.ic_right : R.drawable.ic_right01);
        ivLeft.setImageResource(playerManager.hasPreSound() ? R.drawable.ic_left01 : R.drawable.ic_left);
    }

    /**
     * Guarded so that calls made before the dialog exists, or after it has closed, do nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xmplayer;
    }

    @Override
    public void onBackPressed() {
        // Back stops the player as well as detaching the listener, whereas onDestroy only detaches
        // it.
        if (playerManager != null) {
            playerManager.removePlayerStatusListener(playerStatusListener);
            playerManager.stop();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Detaching keeps the singleton player from calling into this activity's views after it is
        // destroyed.
        if (playerManager != null) {
            playerManager.removePlayerStatusListener(playerStatusListener);
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_left, R.id.iv_play, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                if (playerManager.hasPreSound()) {
                    // The index is decremented with playPre; in list-loop mode the first track's
                    // previous is the last.
                    currentIndex = (currentIndex - 1 + tracks.size()) % tracks.size();
                    playerManager.playPre();
                }
                break;
            case R.id.iv_play:
                // Toggles between pause and play according to the player's own state.
                if (playerManager.isPlaying()) {
                    playerManager.pause();
                } else {
                    playerManager.play();
                }
                break;
            case R.id.iv_right:
                if (playerManager.hasNextSound()) {
                    // Steps forward with wraparound; for example, index 4 of 5 tracks becomes 0.
                    // onSoundSwitch then overwrites it with the player's index.
                    currentIndex = (currentIndex + 1) % tracks.size();
                    playerManager.playNext();
                }
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The start index is read as an Integer, and the list is read from position 1 with a
        // TypeToken so that its generic type is kept.
        currentIndex = getIntentData(Integer.class);
        tracks = (List<Track>) getIntentData(new TypeToken<List<Track>>() {
        }.getType(), 1);
        // Shown at once and closed by onSoundPrepared or onBufferingStop.
        loadingDialog = LoadingDialog.showLoading(activity);
        playerManager = XmPlayerManager.getInstance(this);
        playerManager.addPlayerStatusListener(playerStatusListener);
        // The connect listener is set before init so that the first connection starts playback; an
        // already connected player starts at once.
        playerManager.setOnConnectedListerner(() -> startPlayback());
        if (playerManager.isConnected()) {
            startPlayback();
        } else {
            playerManager.init();
        }
        // Title and cover are set here too, so they show before the first onSoundSwitch.
        setTitle(tracks.get(currentIndex).getTrackTitle());
        AvatarUtils.loadAvatar(tracks.get(currentIndex).getCoverUrlLarge(), ivImgae);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only while playing, by progress over max: progress 50 of max 100 seeks to
                // 0.5.
                if (playerManager.isPlaying()) {
                    playerManager.seekToByPercent((float) seekBar.getProgress() / seekBar.getMax());
                }
            }
        });
    }
}
