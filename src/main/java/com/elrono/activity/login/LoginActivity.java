/*
 * Runs the login form. initView finds the two fields, wires the login, register and reset links,
 * and shows the "extra" message if one came. login checks the fields, shows a loading dialog and
 * calls clientAuth; on success it posts LoginStatus and hands the person to DataManager.
 */
package com.elrono.activity.login;

import android.text.TextUtils;
import android.widget.EditText;

import com.quadanix.mobileapp.R;
import com.elrono.LoginStatus;
import com.elrono.activity.base.BaseActivity;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.DataManager;
import com.elrono.util.NetworkUtils;
import com.elrono.widget.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Login with the mobile number and the password. On success the session is stored and the main
 * screen opens; links lead to registration and to resetting the password. The extra "extra" is a
 * message to show, passed when the user was logged out.
 */
public class LoginActivity extends BaseActivity {

    EditText mobile;
    EditText password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(v -> login());
        findViewById(R.id.regist).setOnClickListener(v -> startActivityWithData(RegistActivity.class));
        // false marks a reset, not a change, so FindPasswordActivity shows its plain title.
        findViewById(R.id.forget).setOnClickListener(v -> startActivityWithData(FindPasswordActivity.class, false));
        String message = getIntent().getStringExtra("extra");
        // A missing or empty extra shows no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }

    void login() {
        // Only emptiness is checked here, unlike the length checks in FindPasswordActivity.submit.
        if (TextUtils.isEmpty(mobile.getText())) {
            ToastUtils.show(getString(R.string.findPasswordActivity_toast_input_phone));
            return;
        }
        if (TextUtils.isEmpty(password.getText())) {
            ToastUtils.show(getString(R.string.findPasswordActivity_toast_input_pw));
            return;
        }
        LoadingDialog dialog = LoadingDialog.showLoading(activity);
        // observeOn brings the reply and any error to the main thread, where the event post and
        // the UI work run; doFinally dismisses the dialog after success, error or disposal.
        addDisposable(ApiServiceFactory.getInstance()
                .clientAuth(mobile.getText().toString(), password.getText().toString(), "",
                        "android", NetworkUtils.getVersionName())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(dialog::dismiss)
                .subscribe(person -> {
                    // The open screens (this one among them) close before the main screen opens.
                    EventBus.getDefault().post(LoginStatus.login);
                    DataManager.login(person, true);
                }, ErrorHandler::handle));
    }
}
