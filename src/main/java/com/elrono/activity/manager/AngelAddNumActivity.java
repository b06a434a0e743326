/*
 * Edits one entry of a person's whitelist of name and number pairs: it either adds a new entry or
 * changes an existing one chosen by index. initData takes the person and an optional index from
 * the intent and points whitelist at the entry inside that person's list, so writing to whitelist
 * changes the person object directly. Saving checks both fields, fetches a token through
 * NameCache, writes the fields, uploads the whole person, and returns it as the result before
 * closing.
 */
package com.elrono.activity.manager;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.NameCache;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;

import java.util.ArrayList;

public class AngelAddNumActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_tel)
    EditText etTel;

    private Person person;
    /**
     * The entry being edited; it is the same object held in the person's whitelist list.
     */
    private Person.Whitelist whitelist;
    /**
     * Index of the entry to edit, read from the second intent item; null means a new entry is
     * being added.
     */
    private Integer position;
    private String token;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_tel;
    }

    @Override
    protected void initView() {
        super.initView();
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.save));
        rightButton.setOnClickListener(v -> validateAndSave());
    }

    @Override
    protected void initData() {
        super.initData();
        this.person = getIntentData(Person.class);
        this.position = getIntentData(Integer.class, 1);
        // With no index, a fresh empty entry is appended to the list before any input, so the
        // later save uploads it with whatever fields the user entered.
        if (position == null) {
            this.whitelist = new Person.Whitelist();

            Person.AngelPhoneNumber angelPhoneNumber = person.getAngelPhoneNumber();
            // If the person has no number holder, or its list is null, a new holder with an empty
            // list is attached first, so the add below never hits null.
            if (angelPhoneNumber == null || angelPhoneNumber.getWhitelist() == null) {
                ArrayList<Person.Whitelist> whitelistList = new ArrayList<>();
                angelPhoneNumber = new Person.AngelPhoneNumber();
                angelPhoneNumber.setWhitelist(whitelistList);
                person.setAngelPhoneNumber(angelPhoneNumber);
            }
            angelPhoneNumber.getWhitelist().add(whitelist);
        } else {
            // The index must be valid for the existing list, or get throws
            // IndexOutOfBoundsException.
            this.whitelist = person.getAngelPhoneNumber().getWhitelist().get(this.position);
            etName.setText(whitelist.name);
            etTel.setText(whitelist.number);
        }

    }

    /**
     * 校验并保存 白名单
     */
    private void validateAndSave() {
        String name = etName.getText().toString();
        String number = etTel.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so a name made only of spaces
        // passes this check.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getString(R.string.angelAddNumActivity_toast_nickname));
            return;
        }

        if (TextUtils.isEmpty(number)) {
            ToastUtils.show(getString(R.string.angelAddNumActivity_toast_input_phone));
            return;
        }

        addDisposable(NameCache.fetchPassword(person, this)
                .subscribe(token -> {
                    // The fields are written only after fetchPassword succeeds, so on error the entry
                    // keeps its old values.
                    whitelist.name = name;
                    whitelist.number = number;

                    saveNumber(token);
                }, NameCache::handleError));

    }

    /**
     * 保存号码
     */
    private void saveNumber(String token) {
        LoadingDialog dialog = LoadingDialog.showLoading(this);
        // doOnUnsubscribe dismisses the loading dialog whether the upload succeeds or fails; on
        // failure the screen stays open.
        ApiServiceFactory.getInstance()
                .updatePersonAndGroups(token, person.getId(), person)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(dialog::dismiss)
                .subscribe(r -> {
                    ToastUtils.show(getString(R.string.angelAddNumActivity_toast_save));
                    // The updated person goes back to the caller, which AngelNumberActivity reads
                    // in onActivityResult to refresh its list.
                    setResultObject(Person.class, person);
                    finish();
                }, NameCache::handleError);
    }
}
