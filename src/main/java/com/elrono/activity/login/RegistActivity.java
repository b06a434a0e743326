/*
 * Registration screen that collects a phone number with its country calling code, an SMS
 * verification code and a password, then creates an account and logs the user in. Field views and
 * click handlers are attached by the generated binding class, so the annotated fields and
 * `@OnClick` methods must keep matching its ids. `getCode` asks the server for a code and drives a
 * resend countdown that `onDestroy` cancels. `regist` checks the inputs in a fixed order before
 * calling the account-creation API. The calling code shown in `tvAttribution` comes from
 * `AttributionActivity` through `onActivityResult`, and it decides how the phone number is
 * formatted in both requests.
 */
package com.elrono.activity.login;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.activity.user.UserInfoActivity;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Attribution;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.CodeCountDownTimer;
import com.elrono.util.DataManager;
import com.elrono.util.RxUtils;
import com.elrono.widget.DividerDecoration;
import com.elrono.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RegistActivity extends BaseActivity {

    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tv_attribution)
    TextView tvAttribution;

    private CodeCountDownTimer codeCountdown;
    /**
     * Taken from the launching intent; account creation in `regist` runs only while this is null.
     */
    private Person person;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    protected void initView() {
        // The soft keyboard is opened for the phone field after a 400 ms delay, off the main
        // thread via `Timer`.
        person = getIntentData(Person.class);

        // 延迟打开键盘
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mobile, 2);
            }
        }, 400);
        enabledFlag = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one passed to `startActivityForResultWithData` in
        // `onAttributionSel`; the chosen calling code replaces the label text.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                tvAttribution.setText(data.getStringExtra("Attributionnum"));
            }
        }
    }

    /**
     * The clicked button is handed to the countdown, which updates it while a resend is blocked.
     */
    @OnClick(R.id.btn_code)
    public void getCode(TextView view) {
        if (TextUtils.isEmpty(mobile.getText())) {
            ToastUtils.show(getString(R.string.findPasswordActivity_toast_input_phone));
            return;
        }
        // The countdown is created once and reused, so later taps restart the same timer on the
        // same button.
        if (codeCountdown == null) {
            codeCountdown = new CodeCountDownTimer(view);
        }
        // The countdown starts before the request returns; the error branch resets it so the user
        // can ask again at once.
        codeCountdown.startCountDown();
        // For +86 the bare number is sent; any other code is prefixed, e.g. "+852" and "12345678"
        // give "+85212345678".
        String phoneNum = TextUtils.equals(tvAttribution.getText(), "+86") ?
                mobile.getText().toString() :
                tvAttribution.getText().toString() + mobile.getText().toString();
        ApiServiceFactory.getInstance().sendVerifyCodeRx(
                phoneNum, "register", "client")
                .compose(RxUtils.ioMainTransformer())
                .subscribe(resultData -> {
                }, throwable -> {
                    ErrorHandler.handle(throwable);
                    codeCountdown.reset();
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from updating the button after the activity is gone.
        CountDownTimer countdown = codeCountdown;
        if (countdown != null) {
            countdown.cancel();
        }
        super.onDestroy();
    }

    /**
     * Checks run in order and stop at the first failure with a toast: phone present, phone length,
     * code, password present, password length, agreement checkbox.
     */
    @OnClick(R.id.regist)
    public void regist() {
        if (TextUtils.isEmpty(mobile.getText())) {
            ToastUtils.show(getString(R.string.findPasswordActivity_toast_input_phone));
            return;
        }
        // Only +86 numbers get a length check (exactly 11 characters); other calling codes accept
        // any non-empty number.
        if (TextUtils.equals(tvAttribution.getText(), "+86") && mobile.getText().length() != 11) { // 判断手机号的正确性
            ToastUtils.show(getString(R.string.findPasswordActivity_toast_invalid_phone));
            return;
        }
        if (TextUtils.isEmpty(code.getText().toString())) {
            ToastUtils.show(getString(R.string.registActivity_toast_input_code));
            return;
        }
        if (TextUtils.isEmpty(password.getText())) {
            ToastUtils.show(getString(R.string.findPasswordActivity_toast_input_pw));
            return;
        }
        // A 7-character password is rejected here; 8 or more passes.
        if (password.getText().length() < 8) {
            ToastUtils.show(getString(R.string.findPasswordActivity_toast_pw8));
            return;
        }
        if (!checkbox.isChecked()) {
            ToastUtils.show(getString(R.string.registActivity_toast_agree));
            return;
        }
        // When a `Person` arrived through the intent, no request is made and the tap has no
        // further effect.
        if (person == null) {
            LoadingDialog dialog = LoadingDialog.showLoading(activity);
            // Same number formatting as in `getCode`, so the code and the account use the same
            // number string.
            String phoneNum = TextUtils.equals(tvAttribution.getText(), "+86") ?
                    mobile.getText().toString() :
                    tvAttribution.getText().toString() + mobile.getText().toString();
            ApiServiceFactory.getInstance()
                    .createClient(
                            phoneNum,
                            code.getText().toString(),
                            password.getText().toString(),
                            "",
                            "android",
                            "v2.1.3")
                    .compose(RxUtils.ioMainTransformer())
                    .doOnUnsubscribe(dialog::dismiss)
                    .subscribe(person -> {
                        // This `person` is the server's result and shadows the field; it gets the
                        // selected calling code before it is stored by `DataManager.login`.
                        person.setAttributionCode(tvAttribution.getText().toString());
                        DataManager.login(person, false);
                        startActivityWithData(UserInfoActivity.class, true);
                    }, ErrorHandler::handle);
        }
    }

    @OnClick(R.id.privacy)
    public void onClick() {
    }

    @OnClick(R.id.tv_attribution)
    public void onAttributionSel() {
        startActivityForResultWithData(1, AttributionActivity.class);
    }

    public boolean p() {
        return true;
    }

    /**
     * Alternative in-place picker: a popup list of calling codes that writes the tapped code
     * straight into `tvAttribution`.
     */
    private void showAttributionPopup() {
        PopupWindow popupWindow = new PopupWindow(this);

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setBackgroundResource(R.drawable.chart_bg_white);
        BaseQuickAdapter<Attribution, ZViewHolder> adapter = new ZQuickAdapter<Attribution>(R.layout.item_attribution, null) {
            @Override
            protected void convert(@NonNull ZViewHolder helper, Attribution item) {
                helper.setText(R.id.tv_name, item.name);
                helper.setText(R.id.tv_num, item.code);
            }
        };
        adapter.setNewData(getAttributions());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(
                this,
                0,
                1,
                getResources().getColor(R.color.line)));
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read back from the adapter's data at the tapped position, then the
                // popup closes.
                Attribution attribution = (Attribution) adapter.getData().get(position);
                tvAttribution.setText(attribution.code);
                popupWindow.dismiss();
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);

        popupWindow.setContentView(recyclerView);
        // Width is the display width less 50 px and height is half the display height, both in raw
        // pixels.
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() - 50);
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight() / 2);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(tvAttribution, Gravity.BOTTOM, 0, 10);
        // On dismiss, the window alpha is set back to fully opaque.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * Builds the list in the order shown, with one `Attribution` for each "name,+code" entry.
     */
    private List<Attribution> getAttributions() {
        List<Attribution> attributions = new ArrayList<>();
        String[] locations = new String[]{
                "中国大陆,+86",
                "台湾,+886",
                "香港,+852",
                "澳门,+853",
                "美国,+1",
                "加拿大,+1",
                "巴西,+55",
                "英国,+44",
                "法国,+33",
                "德国,+49",
                "意大利,+39",
                "乌克兰,+380",
                "俄罗斯,+7",
                "西班牙,+34",
                "韩国,+82",
                "日本,+81",
                "印度,+91",
                "马来西亚,+60",
                "新加坡,+65",
                "泰国,+66",
                "越南,+84",
                "印度尼西亚,+62",
                "澳大利亚,+61",
                "新西兰,+64"};
        for (int i = 0; i < locations.length; i++) {
            attributions.add(new Attribution(locations[i]));
        }
        return attributions;
    }

    /**
     * Sets the whole activity window's transparency; 1f means fully opaque.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }
}
