/*
 * Edits one contact number of a Person and returns the updated Person as the activity result. The
 * intent supplies the type, which picks the contact being edited. initData reads the person, type,
 * current number and current name from the intent, then sets the title and fills the fields. The
 * save button calls submit, which checks the input and writes it into the person. submit then gets
 * a password through NameCache.fetchPassword and passes it to save, which uploads the person and
 * finishes only after the server accepts it.
 */
package com.elrono.activity.manager;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;

import com.google.gson.internal.LinkedTreeMap;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.NameCache;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;

import java.util.Map;

public class SetTelActivity extends BaseActivity {
    /**
     * The type values also index titles, so their order must match it: 0 ward, 1 neighbor, 2
     * family, 3 friends.
     */
    public static final int TYPE_WARD = 0;
    public static final int TYPE_NEIGHBOR = 1;
    public static final int TYPE_FAMILY = 2;
    public static final int TYPE_FRIENDS = 3;

    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_name)
    EditText etName;

    //数据
    private int type = TYPE_WARD;
    private Person person;
    private String telText;
    private String nameText;
    private String[] titles;
    private String tel;

    /**
     * password is whatever NameCache.fetchPassword emits; the loading dialog closes when the
     * request ends, whether it succeeds or fails.
     */
    private void save(String password) {
        // Sends the password, the person id and the whole edited person in one update call. On
        // success the person becomes the result object before finishing, and addDisposable keeps
        // the subscription.
        final LoadingDialog loadingDialog = LoadingDialog.showLoading(this);
        addDisposable(ApiServiceFactory.getInstance().updatePersonAndGroups(password,person.getId(),person).compose(RxUtils.ioMainTransformer()).doOnUnsubscribe(loadingDialog::dismiss).subscribe(result ->{
            setResultObject(Person.class,person);
            ToastUtils.show(getString(R.string.angelAddNumActivity_toast_save));
            finish();
        },NameCache::handleError));

    }

    private void submit() {
        String etTelText = etTel.getText().toString();
        String etNameText = etName.getText().toString();
        // Only non-ward types need a name, because the ward's name field is hidden and its number
        // goes into the person's mobile rather than a map.
        if (TextUtils.isEmpty(etNameText) && type > TYPE_WARD) {
            ToastUtils.show(getString(R.string.angelAddNumActivity_toast_nickname));
            return;
        }
        if (TextUtils.isEmpty(etTelText)) {
            ToastUtils.show(getString(R.string.angelAddNumActivity_toast_input_phone));
            return;
        }
        // Each save builds a new map with one entry, name to number, and passes it to that type's
        // setter. For example, type 2 with name A and number 123 passes {A=123} to
        // setRelativesPhoneNumber.
        Map<String, String> hashMap = new LinkedTreeMap<>();
        hashMap.put(etNameText, etTelText);
        switch (type) {
            case TYPE_FAMILY:
                person.setRelativesPhoneNumber(hashMap);
                break;
            case TYPE_FRIENDS:
                person.setFriendsPhoneNumber(hashMap);
                break;
            case TYPE_NEIGHBOR:
                person.setNeigtboursPhoneNumber(hashMap);
                break;
            case TYPE_WARD:
                person.setMobile(etTelText);
                break;
        }

        // Nothing is sent until the password arrives; if fetching it fails, ErrorHandler handles
        // the error, but the person object already holds the edited values.
        NameCache.fetchPassword(person, this).subscribe(this::save, ErrorHandler::handle);
    }

    @Override
    protected void initView() {
        super.initView();
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.save));
        rightButton.setOnClickListener(v -> submit());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Focuses the number field for the ward, whose name field is hidden, and the name field
        // for the other types.
        EditText editText = type == TYPE_WARD ? etTel : etName;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();

        // Intent slots are 0 person, 1 type, 2 current number and 3 current name, the order
        // TelActivity passes them in; type must be 0 to 3 because it indexes titles.
        person = getIntentData(Person.class);
        type = getIntentData(Integer.class, 1);
        telText = getIntentData(String.class, 2);
        nameText = getIntentData(String.class, 3);
        titles = new String[]{getString(R.string.tel_ward), getString(R.string.tel_neighbor), getString(R.string.tel_family), getString(R.string.tel_friends)};
        setTitle(titles[type]);
        etName.setText(nameText);
        etTel.setText(telText);
        etName.setVisibility(type == TYPE_WARD ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_tel;
    }
}
