/*
 * Edits a text to be spoken and can read it aloud through TtsUtil. On save it either stores the
 * text in the Person's SOS settings on the server or hands it straight back to the caller.
 * initData reads the person and the mode flag, fills the field in SOS mode and starts the speech
 * helper. The speak and save buttons both read the current field text.
 */
package com.elrono.activity.manager;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.bean.Person;
import com.elrono.bean.SOSConfig;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.GsonUtils;
import com.elrono.util.RxUtils;
import com.elrono.util.TtsUtil;

public class TtsActivity extends BaseActivity {
    @BindView(R.id.tv_text)
    EditText tvText;

    private TtsUtil ttsHelper;

    //数据
    private Person person;
    private SOSConfig sosConfig;

    //为true时编辑SOS配置的TTS文本，否则把文本作为结果返回
    private Boolean isSosMode;

    private void saveText(String text) {
        if (isSosMode) {
            // In SOS mode the voice is set to an empty string before the text is stored. The whole
            // person is then uploaded without a password step, and on success the config, as JSON,
            // becomes the result.
            sosConfig.setVoice("");
            sosConfig.setTtsText(text);
            final LoadingDialog loadingDialog = LoadingDialog.showLoading(this);
            addDisposable(ApiServiceFactory.getInstance().updatePerson(person.getId(), person)
                    .compose(RxUtils.ioMainTransformer())
                    .doOnUnsubscribe(loadingDialog::dismiss)
                    .subscribe(result ->{
                        setResultJson(GsonUtils.getGson().toJson(sosConfig));
                        finish();
                    },ErrorHandler::handle));
        } else {
            // Outside SOS mode nothing is uploaded; the text goes back under the extra key RESULT
            // with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("RESULT", text);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    protected void initData() {
        super.initData();
        this.person = getIntentData(Person.class);

        // Intent slot 1 holds the mode flag; in SOS mode the person must carry an SOS config,
        // whose text fills the field.
        isSosMode = getIntentData(Boolean.class, 1);
        if (isSosMode) {
            sosConfig = person.getSosConfig();
            tvText.setText(sosConfig.getTtsText());
        }
        ttsHelper = new TtsUtil(this);
        ttsHelper.init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tts;
    }

    @OnClick({R.id.tv_speak, R.id.tv_save})
    public void onViewClicked(View view) {
        String text = tvText.getText().toString();
        switch (view.getId()) {
            case R.id.tv_speak:
                ttsHelper.speak(text);
                break;
            case R.id.tv_save:
                saveText(text);
                break;
        }
    }
}
