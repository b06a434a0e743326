/*
 * Runs the password reset form. initView reads the mode flag, finds the three fields and wires the
 * code and submit buttons. getCode checks the number, starts the countdown and asks the server for
 * an SMS code; submit validates every field before calling resetPassword. The countdown is created
 * lazily, shared by later taps and cancelled in onDestroy.
 */
package com.elrono.activity.login;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiCallback;
import com.elrono.network.ApiException;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.CodeCountDownTimer;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;

/**
 * Sets a new password with an SMS code sent to the mobile number. data0 is true when a logged-in
 * user changes the password from the profile.
 */
public class FindPasswordActivity extends BaseActivity {

    EditText mobile;
    EditText code;
    EditText password;
    /**
     * Null until the first code tap with a number; from then on it is bound to that button and
     * reused.
     */
    private CodeCountDownTimer codeCountdown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void initView() {
        // Null when no data was passed; Boolean.TRUE.equals treats that like false, so the reset
        // title shows, as it does for LoginActivity's false.
        Boolean change = getIntentData(Boolean.class);
        setTitle(Boolean.TRUE.equals(change) ? R.string.findPasswordActivity_title_change : R.string.findPasswordActivity_title);
        mobile = findViewById(R.id.mobile);
        code = findViewById(R.id.code);
        password = findViewById(R.id.password);
        findViewById(R.id.btn_code).setOnClickListener(v -> getCode((TextView) v));
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    void getCode(TextView view) {
        // Only emptiness is checked before sending, not the 11-character rule that submit applies.
        if (TextUtils.isEmpty(mobile.getText())) {
            ToastUtils.show(getString(R.string.findPasswordActivity_toast_input_phone));
            return;
        }
        if (codeCountdown == null) {
            codeCountdown = new CodeCountDownTimer(view);
        }
        // Started without waiting for the reply; on failure it is reset, and on success it keeps
        // running.
        codeCountdown.startCountDown();
        addDisposable(ApiServiceFactory.getInstance()
                .sendVerifyCodeRx(mobile.getText().toString(), "resetPassword", "client")
                .compose(RxUtils.ioMainTransformer())
                .subscribe(resultData -> {
                }, throwable -> {
                    ErrorHandler.handle(throwable);
                    codeCountdown.reset();
                }));
    }

    void submit() {
        if (TextUtils.isEmpty(mobile.getText())) {
            ToastUtils.show(getString(R.string.findPasswordActivity_toast_input_phone));
            return;
        }
        // Only the character count is checked: "1380013800", ten characters, gets the
        // invalid-number toast, while any 11 characters pass.
        if (mobile.getText().length() != 11) {
            ToastUtils.show(getString(R.string.findPasswordActivity_toast_invalid_phone));
            return;
        }
        if (TextUtils.isEmpty(code.getText())) {
            ToastUtils.show(getString(R.string.registActivity_toast_input_code));
            return;
        }
        if (TextUtils.isEmpty(password.getText())) {
            ToastUtils.show(getString(R.string.findPasswordActivity_toast_input_pw));
            return;
        }
        // Eight characters is the minimum: "abc1234" is rejected and "abc12345" passes.
        if (password.getText().length() < 8) {
            ToastUtils.show(getString(R.string.findPasswordActivity_toast_pw8));
            return;
        }
        // Shown before the request and dismissed in both callbacks below.
        LoadingDialog dialog = LoadingDialog.showLoading(activity);
        ApiServiceFactory.getInstance()
                .resetPassword(mobile.getText().toString(), code.getText().toString(),
                        password.getText().toString(), "client")
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        dialog.dismiss();
                        ToastUtils.show(R.string.findPasswordActivity_toast_done);
                        // Only success closes the screen; after an error the entered text stays
                        // for another try.
                        finish();
                    }

                    @Override
                    protected void onError(ApiException error) {
                        dialog.dismiss();
                        ToastUtils.show(error);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever requested.
        if (codeCountdown != null) {
            codeCountdown.cancel();
        }
        super.onDestroy();
    }
}
