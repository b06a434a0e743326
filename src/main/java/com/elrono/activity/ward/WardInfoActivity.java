/*
 * Shows a ward's profile (photo, name, sex, birth date, phone, ID number, address, voice-talk
 * period and SOS setting) and lets the user edit each item. initData reads the Person passed in
 * the intent, fills the views and fetches the address from the server. A click on a row either
 * edits that item in place or opens another screen for a result. Edits made here change the shared
 * person field and then go through saveInfo, which fetches the operation password before
 * updateField sends the Person to the server and redraws the views. The caller gets the edited
 * Person back as JSON through setResultJson, or, for phone and voice edits, by passing on the
 * child screen's result intent.
 */
package com.elrono.activity.ward;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.quadanix.mobileapp.R;
import com.elrono.activity.address.AddressBookActivity;
import com.elrono.activity.base.BaseActivity;
import com.elrono.activity.manager.EditTextActivity;
import com.elrono.activity.manager.TelActivity;
import com.elrono.activity.manager.TimeSelectActivity;
import com.elrono.activity.server.SOSSettingActivity;
import com.elrono.bean.Address;
import com.elrono.bean.Person;
import com.elrono.bean.SOSConfig;
import com.elrono.bean.Sex;
import com.elrono.bean.VoiceTalkTime;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ErrorHandler;
import com.elrono.util.DateUtils;
import com.elrono.util.DataManager;
import com.elrono.util.GsonUtils;
import com.elrono.util.IdCardUtil;
import com.elrono.util.AvatarUtils;
import com.elrono.util.NameCache;
import com.elrono.util.RxUtils;
import com.elrono.util.camera.CameraProxy;
import com.elrono.network.ApiServiceFactory;
import com.elrono.widget.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.converter.gson.GsonConverterFactory;

public class WardInfoActivity extends BaseActivity {

  /**
   * Request code for the ID-number edit. It is passed to EditTextActivity.startForResult and
   * matched in onActivityResult. All request codes here must stay distinct from one another and
   * from EditTextActivity.REQUEST_CODE, because they share one switch.
   */
  public static final int REQUEST_ID_NO = 22222;
  private static final int REQUEST_TEL = 1;
  private static final int REQUEST_ADDRESS = 2;
  private static final int REQUEST_VOICE = 3;
  private static final int REQUEST_SOS = 5;
  @BindView(R.id.tv_tel)
  TextView tvTel;
  @BindView(R.id.tv_sos)
  TextView tvSos;
  @BindView(R.id.iv_icon)
  CircleImageView ivIcon;
  @BindView(R.id.tv_idNo)
  TextView tvIdNo;
  @BindView(R.id.tv_address)
  TextView tvAddress;
  @BindView(R.id.tv_sex)
  TextView tvSex;
  @BindView(R.id.tv_birth)
  TextView tvBirth;
  @BindView(R.id.tv_voice)
  TextView tvVoice;
  @BindView(R.id.tv_name)
  TextView tvName;
  /**
   * The ward being edited. Results from the phone, voice and SOS screens replace this object
   * outright, so a reference taken before those results would miss the change.
   */
  private Person person;
  private CameraProxy cameraProxy;
  private LoadingDialog loadingDialog;
  /**
   * initData makes this non-null by attaching an empty SOSConfig when the person had none. The SOS
   * result may set it back to null.
   */
  private SOSConfig sosConfig;

  private void initCamera() {
    cameraProxy = new CameraProxy(this);
    // The callback hands the chosen picture's path to uploadHeadImage.
    cameraProxy.setOutputSize(200, 200);
    cameraProxy.setCallback(this::uploadHeadImage);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_ward_info;
  }

  /**
   * Redraws every row from person except address and SOS, which are set elsewhere. A null sex or a
   * null voice period clears that row's text.
   */
  private void refreshView() {
    AvatarUtils.loadAvatar(person.getHeadImg(), ivIcon);
    tvName.setText(person.getName());
    Sex sex = person.getSex();
    tvSex.setText(sex == null ? null : sex.toString());
    tvBirth.setText(DateUtils.formatDate(person.getBirthDay(), "yyyy-MM-dd"));
    tvTel.setText(person.getMobile());
    tvIdNo.setText(person.getIdNo());
    VoiceTalkTime voiceTalkTime = person.getVoiceTalkTime();
    if (voiceTalkTime != null) {
      // For a start of 08:00 and an end of 20:00, the text is 08:00~20:00.
      tvVoice.setText(String.format("%s~%s", voiceTalkTime.getStart(), voiceTalkTime.getEnd()));
    }
    else {
      tvVoice.setText(null);
    }
  }

  @OnClick({
      R.id.ll_icon, R.id.ll_name, R.id.ll_sex, R.id.ll_birth, R.id.ll_idNo, R.id.ll_tel,
      R.id.ll_address, R.id.ll_voice, R.id.ll_sos
  })
  public void onViewClicked(View view) {
    Calendar instance;
    // Each row id in the @OnClick list needs a case here; an id with no case does nothing.
    switch (view.getId()) {
      case R.id.ll_icon:
        cameraProxy.showChooser();
        break;
      case R.id.ll_name:

        EditTextActivity.start(this,
            getString(R.string.useradddetailactivity_name),
            getString(R.string.userInfoActivity_toast_name),
            tvName.getText().toString());
        break;
      case R.id.ll_sex:
        new AlertDialog.Builder(activity)
            .setItems(
                new String[]
                    { getString(R.string.userInfoActivity_man),
                        getString(R.string.userInfoActivity_woman) },
                (dialog, which) -> {
                  // Item 0 is the first string, man, so an index of 0 maps to male and any other
                  // index to female. The choice is saved at once.
                  person.setSex(which == 0 ? Sex.male : Sex.female);
                  saveInfo();
                }).show();
        break;
      case R.id.ll_birth:
        instance = Calendar.getInstance();
        Date birthDay = person.getBirthDay();
        // With no stored birth date, the picker starts at the current time.
        if (birthDay != null) instance.setTime(birthDay);
        showBirthPicker(instance);
        break;
      case R.id.ll_idNo:
        // The ID number comes back to onActivityResult under REQUEST_ID_NO, where it is validated
        // before it is saved.
        EditTextActivity.startForResult(this,
            getString(R.string.useradddetailactivity_idNo),
            getString(R.string.useradddetailactivity_idNo_hint),
            tvIdNo.getText().toString(),
            18,
            REQUEST_ID_NO);
        break;
      case R.id.ll_tel:
        // The whole Person goes to TelActivity, and onActivityResult reads an updated Person back
        // rather than a string.
        startActivityForResultWithData(REQUEST_TEL, TelActivity.class, new
            Object[] { person });
        break;
      case R.id.ll_address:
        // Only the id is passed here. The result carries a display string for the address row.
        startActivityForResultWithData(REQUEST_ADDRESS, AddressBookActivity.class, new
            Object[] { person.getId() });
        break;
      case R.id.ll_voice:
        startActivityForResultWithData(REQUEST_VOICE, TimeSelectActivity.class, new
            Object[] { person });
        break;
      case R.id.ll_sos:
        // The SOS result is handled only when it comes back OK with no intent. In that case the
        // person is reloaded from DataManager's cache.
        startActivityForResultWithData(REQUEST_SOS, SOSSettingActivity.class, new
            Object[] { person });
        break;
    }
  }

  /**
   * Gets the operation password through NameCache first, then sends the update with it; the
   * loading dialog shown here stays up until updateField's request unsubscribes, or the password
   * lookup fails.
   */
  private void saveInfo() {
    loadingDialog.show();
    addDisposable(NameCache.fetchPassword(person, this)
        .subscribe(this::updateField, throwable -> {
          loadingDialog.dismiss();
          ErrorHandler.handle(throwable);
        }));
  }

  private void updateField(String password) {
    loadingDialog.show();
    ApiServiceFactory.getInstance()
        .updatePersonAndGroups(password, person.getId(), person)
        .compose(RxUtils.ioMainTransformer())
        .doOnUnsubscribe(loadingDialog::dismiss)
        .subscribe(person -> {
          // The lambda parameter shadows the field, so refreshView and the JSON below use the
          // locally edited person, not the server's reply.
          refreshView();
          setResultJson(GsonUtils.getGson().toJson(this.person));
        }, NameCache::handleError);
  }

  @Override
  protected void initData() {
    super.initData();
    person = getIntentData(Person.class);
    sosConfig = person.getSosConfig();
    // Attaching a fresh SOSConfig keeps the SOS row and the code below free of null checks until
    // an SOS result replaces it.
    if (sosConfig == null) {
      sosConfig = new SOSConfig();
      person.setSosConfig(sosConfig);
    }
    tvSos.setText(sosConfig.getDesc());

    loadingDialog = LoadingDialog.createLoading(this);
    initCamera();
    refreshView();
    // The address row is filled only from this server call, not from the intent's Person.
    loadAddress();
  }

  private void loadAddress() {
    // Replies with no address are filtered out, so they neither reach the cache nor touch the row.
    // Only a reply that has an address is cached through DataManager.cachePerson and then shown.
    addDisposable(ApiServiceFactory.getInstance()
        .getPersonInfo(person.getId())
        .compose(RxUtils.ioMainTransformer())
        .filter(p -> p.getAddress() != null)
        .doOnNext(DataManager::cachePerson)
        .subscribe(person -> {
          Address address = person.getAddress();
          if (address != null) {
            // City and address are joined with a hyphen, so a city Foo and an address 1 Main St
            // give Foo-1 Main St.
            tvAddress.setText(String.format("%s-%s", address.getCity(), address.getAddress()));
          }
          else {
            tvAddress.setText(null);
          }
        }, ErrorHandler::handle));
  }

  public void uploadHeadImage(String picturePath) {
    // The picture file is sent as the whole request body, with a multipart/form-data media type.
    RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"),
        new File(picturePath));
    loadingDialog.show();
    addDisposable(ApiServiceFactory.getInstance()
        .uploadImageRx(fileBody)
        .compose(RxUtils.ioMainTransformer())
        .doOnUnsubscribe(loadingDialog::dismiss)
        .subscribe(files -> {
          String file = files.getFile();
          // An empty file name in the reply counts as a failed upload: a toast is shown and person
          // is left unchanged.
          if (TextUtils.isEmpty(file)) {
            ToastUtils.show(R.string.groupAddActivity_up_fail);
          }
          else {
            // The returned file becomes the new head image. saveInfo then stores it, and
            // refreshView reloads the avatar.
            person.setHeadImg(file);
            saveInfo();
          }
        }, ErrorHandler::handle));
  }

  private void showBirthPicker(Calendar date) {
    Calendar endTime = Calendar.getInstance();
    endTime.set(1900, 0, 0, 0, 0, 0);
    Calendar toDate = Calendar.getInstance();
    // A start date later than now is pulled back to now, so the initial date never lies past the
    // picker's upper bound.
    if (date.after(toDate)) date.setTime(toDate.getTime());

    // Date-only picker limited to 1900 .. today
    new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (selectedDate, pickerView) -> {
      person.setBirthDay(selectedDate);
      saveInfo();
    })
        .setType(new boolean[]
            { true, true, true, false, false, false })
        .setLabel("", "", "", "", "", "")
        .setTextColorCenter(0xFF444444)
        .setContentTextSize(20)
        .setRangDate(endTime, toDate)
        .setDate(date)
        .build()
        .show();
  }

  @Override
  public void onBackPressed() {
    // Back just finishes the activity, and whatever result was set earlier is what the caller
    // receives.
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is passed to the camera helper first, so the helper's own request codes must
    // not clash with the ones handled below.
    cameraProxy.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (data != null) {
        // Read for every request, but used only by the ID, address and name cases.
        String stringResult = data.getStringExtra("RESULT");
        switch (requestCode) {
          case REQUEST_ID_NO:
            boolean isFiveBit = IdCardUtil.isIdCard15(stringResult);
            boolean isEightBit = IdCardUtil.isIdCard18(stringResult);
            if (isFiveBit || isEightBit) {
              tvIdNo.setText(stringResult);
              person.setIdNo(stringResult);
              // Birth date and sex are derived from the ID number
              // An 18-digit number holds yyyyMMdd at indices 6 to 13, e.g. "19900101" gives 1
              // January 1990; a 15-digit one holds yyMMdd at indices 6 to 11, of the 1900s.
              String birthday = isFiveBit ? "19" + stringResult.substring(6, 12) : stringResult.substring(6, 14);
              Date birthdayDate = TimeUtils.string2Date(birthday, "yyyyMMdd");
              person.setBirthDay(birthdayDate);
              tvBirth.setText(TimeUtils.date2String(birthdayDate, "yyyy-MM-dd"));
              // The sex digit is the last one of a 15-digit number (index 14) and the seventeenth
              // of an 18-digit number (index 16). An odd digit means male, so 3 gives male and 4
              // gives female.
              int sex = Integer.parseInt(
                  isFiveBit ? stringResult.substring(14, 15) : stringResult.substring(16, 17));
              person.setSex(sex % 2 != 0 ? Sex.male : Sex.female);
              Sex sexValue = person.getSex();
              tvSex.setText(sexValue != null ? sexValue.toString() : null);
              saveInfo();
            }
            else if (TextUtils.isEmpty(stringResult)) {
              person.setIdNo(null);
              tvIdNo.setText(null);
              saveInfo();
            }
            else {
              // Any other non-empty input is rejected with a toast, and nothing is changed or
              // saved.
              com.blankj.utilcode.util.ToastUtils.showShort("您输入的身份证号不符合规范");
            }
            break;
          case REQUEST_TEL:
            // person is replaced with the returned copy, and the same intent is passed on to this
            // screen's caller; nothing is saved from here.
            person = getResultData(data, Person.class);
            tvTel.setText(person.getMobile());
            setResult(Activity.RESULT_OK, data);
            break;
          case REQUEST_ADDRESS:
            // Only the row text changes; neither person nor the server is updated here.
            tvAddress.setText(stringResult);
            break;
          case REQUEST_VOICE:
            person = getResultData(data, Person.class);
            VoiceTalkTime voiceTalkTime = person.getVoiceTalkTime();
            if (voiceTalkTime != null) {
              tvVoice.setText(String.format("%s-%s", voiceTalkTime.getStart(), voiceTalkTime.getEnd
                  ()));
            }
            else {
              tvVoice.setText(null);
            }
            setResult(Activity.RESULT_OK, data);
            break;
          case EditTextActivity.REQUEST_CODE:
            // name edited in EditTextActivity
            tvName.setText(stringResult);
            person.setName(stringResult);
            saveInfo();
            break;
        }
      }
      else {
        switch (requestCode) {
          case REQUEST_SOS:
            // This result carries no data, so the updated person is taken from DataManager's cache
            // rather than from the intent.
            person = DataManager.findCachedPerson(person);
            sosConfig = person.getSosConfig();
            if (sosConfig != null) {
              Log.w(className, "onActivityResult: " + sosConfig.getDesc());
              tvSos.setText(sosConfig.getDesc());
            }
            else {
              tvSos.setText(null);
            }
            setResult(Activity.RESULT_OK);
            break;
        }
      }
    }
  }
}
