/*
 * Edits the signed-in user's profile on a clone of Person.me() and sends it to the server. In
 * normal mode each edit (name, sex, birthday, avatar) calls autoSave, which runs submitProfile at
 * once. In register mode, chosen by a true intent value, saving waits for the complete button,
 * back navigation is blocked, and a successful save opens MainActivity. submitProfile uploads the
 * avatar first when it differs from the value tagged on the image view, then saveUser stores the
 * server's copy with Person.save. bindPerson redraws the fields from the working copy and fetches
 * the guardian-channel count separately.
 */
package com.elrono.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.activity.MainActivity;
import com.elrono.activity.base.BaseActivity;
import com.elrono.activity.login.FindPasswordActivity;
import com.elrono.activity.manager.EditTextActivity;
import com.elrono.activity.pay.RechargeActivity;
import com.elrono.bean.Person;
import com.elrono.bean.Sex;
import com.elrono.channel.ui.GuardianChannelsActivity;
import com.elrono.dialog.LoadingDialog;
import com.elrono.EventTypes.CloseMode;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.AvatarUtils;
import com.elrono.util.DateUtils;
import com.elrono.util.camera.CameraProxy;
import com.elrono.widget.ToastUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.birth)
    TextView birth;
    @BindView(R.id.password)
    TextView password;
    @BindView(R.id.quadanix)
    TextView quadanix;
    @BindView(R.id.guardian_channel)
    TextView guardianChannel;


    /**
     * Working copy; edits land here and reach Person.me() only through a successful save.
     */
    private Person person;
    private CameraProxy cameraProxy;

    /**
     * Request code for the recharge screen.
     */
    private final int rechargeRequestCode = 111;

    /**
     * Null from the intent is replaced by false in initView.
     */
    Boolean isRegisterMode = false;
    @BindView(R.id._password)
    View passwordLayout;

    @BindView(R.id._guardian_channel)
    View guardianChannelLayout;

    private void bindPerson() {
        AvatarUtils.loadAvatar(person.getHeadImg(), image);
        // The tag records the avatar value last drawn from the profile; submitProfile compares
        // against it to spot a newly picked local photo.
        image.setTag(R.id.image, person.getHeadImg());
        // In register mode the name text is not filled from the profile.
        if (!isRegisterMode) {
            name.setText(person.getName());
        }

        // A missing sex shows as empty text.
        sex.setText(person.getSex() == null ? "" : person.getSex().toString());
        birth.setText(DateUtils.formatDate(person.getBirthDay(), "yyyy-MM-dd"));
        quadanix.setText(String.valueOf(person.getUserxx()));

        // A separate server request supplies the guardian-channel count; errors are ignored and
        // leave the text unchanged.
        ApiServiceFactory.getInstance()
                .getCurrentUser()
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindUntilDestroy())
                .subscribe((user, err) -> {
                    if (user != null) {
                        guardianChannel.setText(String.valueOf(user.getGuardianChannels().size()));
                    }
                });
    }


    /**
     * Example: after a photo pick, headImg holds a local file path while the tag still holds the
     * earlier value, so they differ and the upload runs first; after a name edit they match and
     * the profile is saved directly. A null headImg also goes straight to saving.
     */
    public void submitProfile() {
        final LoadingDialog loading = LoadingDialog.showLoading(activity);
        if (person.getHeadImg() == null || person.getHeadImg().equals(image.getTag(R.id.image))) {
            saveUser(loading);
        } else {
            uploadAvatarAndSave(loading, person.getHeadImg());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        // Cloning keeps unsaved edits out of the shared profile, which failure paths later read
        // back to restore the avatar.
        person = Person.me().clone();
        isRegisterMode = getIntentData(Boolean.class);
        if (isRegisterMode == null) {
            isRegisterMode = false;
        }
        enabledFlag = !isRegisterMode;
        if (isRegisterMode) {
            passwordLayout.setVisibility(View.GONE);
            // Without a navigation icon or handler, and with onBackPressed blocked, the user
            // cannot leave register mode before completing.
            toolbar.setNavigationIcon(null);
            toolbar.setNavigationOnClickListener(null);
            rightButton.setText(R.string.complete);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(view -> {
                // Name and sex are required before the first save in register mode.
                if (TextUtils.isEmpty(person.getName())) {
                    ToastUtils.show(R.string.userInfoActivity_toast_name);
                    return;
                }
                if (person.getSex() == null) {
                    ToastUtils.show(R.string.userInfoActivity_toast_sex);
                    return;
                }
                submitProfile();
            });
        }
        bindPerson();

        cameraProxy = new CameraProxy(this);
        // Picked photos are requested at 200 by 200.
        cameraProxy.setOutputSize(200, 200);
        cameraProxy.setCallback(path -> {
            // The local file is shown at once; setting headImg to the path makes it differ from
            // the tag, so autoSave uploads it.
            AvatarUtils.loadAvatar("file://" + path, image);
            person.setHeadImg(path);
            autoSave();
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera proxy sees every result first and acts only on its own requests.
        cameraProxy.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == rechargeRequestCode) {

            } else if (requestCode == EditTextActivity.REQUEST_CODE) {
                // The edit screen returns the new name under the "RESULT" extra.
                String result = data.getStringExtra("RESULT");
                name.setText(result);
                person.setName(result);
                autoSave();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed in register mode.
        if (isRegisterMode) return;
        super.onBackPressed();
    }

    @OnClick({R.id._name,
            R.id._sex,
            R.id._birth,
            R.id._password,
            R.id._quadanix,
            R.id._guardian_channel,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id._name:
                EditTextActivity.start(this,
                        getString(R.string.useradddetailactivity_name),
                        getString(R.string.userInfoActivity_toast_name),
                        isRegisterMode ? null : person.getName());
                break;

            case R.id._sex:
                // Index 0 maps to male and 1 to female; autoSave runs after the choice.
                new AlertDialog.Builder(activity).setItems(new String[]{getString(R.string.userInfoActivity_man), getString(R.string.userInfoActivity_woman)}, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            sex.setText(R.string.userInfoActivity_man);
                            sex.setTag(Sex.male);
                            person.setSex(Sex.male);
                            break;
                        case 1:
                            sex.setText(R.string.userInfoActivity_woman);
                            sex.setTag(Sex.female);
                            person.setSex(Sex.female);
                            break;
                    }
                    autoSave();
                }).show();
                break;

            case R.id._birth:
                Calendar calendar = Calendar.getInstance();
                // The picker opens on the saved birthday, or on today when none is set.
                Date date = person.getBirthDay();
                if (date != null) {
                    calendar.setTime(date);
                }
                showBirthPicker(calendar);
                break;

            case R.id._quadanix:
                startActivityForResultWithData(rechargeRequestCode, RechargeActivity.class);
                break;

            case R.id._guardian_channel:
                startActivityWithData(GuardianChannelsActivity.class);
                break;
            case R.id._password:
                // The password screen is opened with true as its data.
                startActivityWithData(FindPasswordActivity.class, true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void parserEvent(CloseMode e) {
        finish();
    }


    @OnClick(R.id.head)
    public void pickPhoto() {
        cameraProxy.showChooser();
    }

    public void autoSave() {
        // Register mode defers all saving to the complete button.
        if (isRegisterMode) return;
        submitProfile();
    }

    private void showBirthPicker(@NonNull Calendar selectedDate) {
        Calendar startDate = Calendar.getInstance();
        // Lenient Calendar treats day 0 as the last day of the previous month, so the range opens
        // just before 1900.
        startDate.set(1900, 0, 0, 0, 0, 0);
        Calendar endDate = Calendar.getInstance();
        // The range ends now; a later birthday is clamped to now before being preselected.
        if (selectedDate.after(endDate)) {
            selectedDate.setTime(endDate.getTime());
        }
        //时间选择器
        new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> {//选中事件回调
            // Only year, month and day columns are shown; the chosen date is stored, shown and
            // auto-saved.
            person.setBirthDay(date);
            birth.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
            autoSave();
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setTextColorCenter(Color.DKGRAY)
                .setContentTextSize(20)
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .build()
                .show();
    }

    public void saveUser(final LoadingDialog loading) {
        // doFinally dismisses the loading dialog on success and on error.
        ApiServiceFactory.getInstance()
                .updatePersonRx(person.getId(), person)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(loading::dismiss)
                .as(bindUntilDestroy())
                .subscribe(saved -> {
                    // The server's returned person becomes the stored profile; the screen is then
                    // redrawn from the working copy.
                    Person.save(saved);
                    bindPerson();
                    if (isRegisterMode) {
                        startActivityWithData(MainActivity.class);
                        finish();
                    }
                }, err -> {
                    // On error the working copy is redrawn unchanged and the error is passed to
                    // the shared handler.
                    bindPerson();
                    ErrorHandler.handle(err);
                });
    }


    /**
     * 上传头像
     */
    public void uploadAvatarAndSave(final LoadingDialog loading, String path) {
        // The image file is sent as the request body with a multipart/form-data media type.
        RequestBody fbody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        ApiServiceFactory.getInstance()
                .uploadAvatarImage(fbody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindUntilDestroy())
                .subscribe(files -> {
                    String headImg = files.getFile();
                    // An empty file name counts as failure: the avatar reverts to the stored
                    // profile's and the dialog is closed here, since saveUser will not run.
                    if (TextUtils.isEmpty(headImg)) {
                        loading.dismiss();
                        person.setHeadImg(Person.me().getHeadImg());
                        bindPerson();
                        ToastUtils.show(R.string.groupAddActivity_up_fail);
                    } else {
                        // Updating the tag to the server path keeps a later submit from uploading
                        // again; saveUser then persists the profile and closes the dialog.
                        person.setHeadImg(headImg);
                        image.setTag(R.id.image, headImg);
                        saveUser(loading);
                    }
                }, err -> {
                    // Upload errors revert the avatar the same way as an empty result.
                    loading.dismiss();
                    person.setHeadImg(Person.me().getHeadImg());
                    bindPerson();
                    ErrorHandler.handle(err);
                });
    }
}
