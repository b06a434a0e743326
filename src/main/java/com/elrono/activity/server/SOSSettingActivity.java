/*
 * Edits a person's SOS alert sound. The choices are none, a text-to-speech message or a recorded
 * voice clip. Options come from the clock_set string array: index 0 clears both sound sources,
 * index 1 opens the TTS editor, and index 2 opens the recorder. A recording is uploaded first, and
 * the returned file reference is then saved through updatePerson. A TTS result comes back as JSON
 * and is only cached locally. Every successful change sets RESULT_OK so the caller can refresh.
 * The play button plays the TTS text, a new local recording or the stored remote voice, in that
 * order of priority.
 */
package com.elrono.activity.server;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.activity.manager.TtsActivity;
import com.elrono.bean.ImageFiles;
import com.elrono.bean.Person;
import com.elrono.bean.SOSConfig;
import com.elrono.dialog.MediaPlayerDialog;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiCallback;
import com.elrono.network.ApiException;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.DataManager;
import com.elrono.util.GsonUtils;
import com.elrono.util.RxUtils;
import com.elrono.util.TtsUtil;
import com.elrono.widget.ToastUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SOSSettingActivity extends BaseActivity {
    /**
     * Request codes used to tell the two child screens' results apart in onActivityResult.
     */
    private static final int REQUEST_VOICE = 5;
    private static final int REQUEST_TTS = 6;

    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.play)
    LinearLayout ll_play;

    private TtsUtil ttsPlayer;
    /**
     * The config being edited; it is kept attached to person so that updatePerson sends it.
     */
    SOSConfig sosConfig;
    private String[] clockOptions;
    /**
     * Path of a recording made in this session; while it is null, play falls back to the stored
     * remote voice.
     */
    private String voicePath;
    private Person person;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sos_setting;
    }

    @Override
    protected void initView() {
        person = getIntentData(Person.class);
        // The launching intent must carry a Person. A missing config is replaced with an empty one
        // and attached, so later code never sees null.
        sosConfig = person.getSosConfig();
        ttsPlayer = new TtsUtil(this);
        clockOptions = getResources().getStringArray(R.array.clock_set);
        ttsPlayer.init();
        if (sosConfig == null) {
            sosConfig = new SOSConfig();
            person.setSosConfig(sosConfig);
        }
        desc.setText(sosConfig.getDesc());
        // clockOptions must already be loaded here. The play row is shown only when the
        // description differs from the first option; it is assumed hidden by default in the
        // layout.
        if (!TextUtils.equals(sosConfig.getDesc(), clockOptions[0])) {
            ll_play.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The same "RESULT" extra carries a file path for a recording and a JSON-encoded
            // SOSConfig for TTS. The result data is assumed non-null whenever the result is
            // RESULT_OK.
            String path = data.getStringExtra("RESULT");
            ll_play.setVisibility(View.VISIBLE);
            switch (requestCode) {
                case REQUEST_VOICE:
                    voicePath = path;
                    uploadVoice(voicePath);
                    break;
                case REQUEST_TTS:
                    // The parsed TTS config replaces the current config completely. It is cached
                    // locally but not sent to the server here.
                    sosConfig = GsonUtils.getGson().fromJson(path, SOSConfig.class);
                    desc.setText(sosConfig.getDesc());
                    person.setSosConfig(sosConfig);
                    DataManager.cachePerson(person);
                    setResult(RESULT_OK);
                    break;
            }
        }
    }

    private void uploadVoice(String path) {
        LoadingDialog loadingDialog = LoadingDialog.showLoading(activity);
        // The whole recorded file is sent as the request body with a multipart/form-data media
        // type.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        ApiServiceFactory.getInstance().uploadAudioAmrCall(body).enqueue(new ApiCallback<ImageFiles>() {
            @Override
            protected void onSuccess(ImageFiles imageFiles) {
                String file = imageFiles.getFile();
                // The server's file reference becomes the voice, then saveConfig pushes the
                // updated person.
                sosConfig.setVoice(file);
                desc.setText(sosConfig.getDesc());
                saveConfig();
                loadingDialog.dismiss();
            }

            @Override
            protected void onFailure(ApiException e) {
                loadingDialog.dismiss();
                ToastUtils.show(R.string.sosSettingActivity_toast_up_fail);
            }

        });
    }

    private void saveConfig() {
        // The config is attached again because onActivityResult may have replaced the sosConfig
        // object.
        person.setSosConfig(sosConfig);
        LoadingDialog loadingDialog = LoadingDialog.showLoading(this);
        addDisposable(ApiServiceFactory.getInstance().updatePerson(person.getId(), person)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe(updated -> {
                    // The local person cache is updated only after the server accepts the change.
                    DataManager.cachePerson(person);
                    setResult(RESULT_OK);
                    ToastUtils.show(R.string.angelAddNumActivity_toast_save);
                }, ErrorHandler::handle));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.setting)
    public void onClick() {
        new AlertDialog.Builder(activity).setItems(clockOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Clearing both TTS text and voice is what the "none" option means. The
                        // play row is hidden to match, and the cleared config is saved
                        // immediately.
                        sosConfig.setTtsText("");
                        sosConfig.setVoice("");
                        desc.setText(sosConfig.getDesc());
                        ll_play.setVisibility(View.GONE);
                        saveConfig();
                        break;
                    case 1:
                        // Options 1 and 2 only start child screens; their results are handled in
                        // onActivityResult.
                        startActivityForResultWithData(REQUEST_TTS, TtsActivity.class, person, true);
                        break;
                    case 2:
                        startActivityForResultWithData(REQUEST_VOICE, MediaRecorderActivity.class);
                        break;
                }
            }
        }).show();

    }

    @OnClick(R.id.play)
    public void play() {
        // Example: with empty TTS text and no recording this session, the stored remote voice is
        // played from its URL. After a recording, the local file is played instead.
        if (!TextUtils.isEmpty(sosConfig.getTtsText())) {
            ttsPlayer.speak(sosConfig.getTtsText());
        } else if (TextUtils.isEmpty(voicePath)) {
            new MediaPlayerDialog(activity).playFromUrl(sosConfig.getVoice());
        } else {
            new MediaPlayerDialog(activity).playFile(new File(voicePath));
        }
    }
}
