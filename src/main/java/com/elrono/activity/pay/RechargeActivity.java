/*
 * Lets the current user pick a recharge amount and shows the price after a tiered discount before
 * handing the order to PayUtils. The choice comes from five preset buttons and a sixth button that
 * is either a preset or a free-entry field. initView loads the locally saved discount tiers, then
 * requests the preset amounts and a progress panel. When usage is enabled it also requests fresh
 * discount tiers and a message count. Every selection path ends in updateAmount, which sets
 * amountYuan and the discounted payCents that submit sends. The activity is its own handler
 * callback, used for the delayed keyboard and a debounced check of the typed amount.
 */
package com.elrono.activity.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.bean.Discount;
import com.elrono.bean.Person;
import com.elrono.http.retrofit.ApiResponseKt;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.pay.PayUtils;
import com.elrono.pay.common.OrderJjsjCheck;
import com.elrono.pay.common.OrderType;
import com.elrono.pay.common.PayChannel;
import com.elrono.pay.common.PayPlatform;
import com.elrono.pay.request.ReqOrderAppPayment;
import com.elrono.util.AppConfig;
import com.elrono.widget.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RechargeActivity extends BaseActivity implements Handler.Callback {

    @BindView(R.id.pay_discount)
    TextView payDiscount;
    @BindView(R.id.pay_num)
    TextView payNum;
    @BindView(R.id.pay_1)
    TextView pay1;
    @BindView(R.id.pay_2)
    TextView pay2;
    @BindView(R.id.pay_3)
    TextView pay3;
    @BindView(R.id.pay_4)
    TextView pay4;
    @BindView(R.id.pay_5)
    TextView pay5;
    @BindView(R.id.pay_other)
    TextView payOther;
    @BindView(R.id.pay_other_edit)
    EditText payOtherNum;
    @BindView(R.id.pay_submit)
    TextView paySubmit;
    @BindView(R.id.pay_orig)
    TextView payOrig;
    @BindView(R.id.message_count)
    TextView tvMessageCount;
    @BindView(R.id.ll_jjsj)
    View llJjsj;
    @BindView(R.id.pb_jjsj)
    ProgressBar progressBar;
    @BindView(R.id.tv_pb)
    TextView tvPb;
    @BindView(R.id.tv_jjsj)
    TextView tvJjsj;

    private static final String SUCCESS = "success";
    private static final String FAIL = "fail";
    private static final String CANCEL = "cancel";
    private static final String INVALID = "invalid";

    private static final int MSG_SHOW_KEYBOARD = 0;
    private static final int MSG_CHECK_AMOUNT = 1;

    /**
     * Chosen amount in whole yuan before any discount, sent with the order alongside payCents.
     */
    private int amountYuan;
    /**
     * Price after discount, in cents. Zero means nothing is selected and blocks submit.
     */
    private int payCents;
    private TextView selectedView; // 收费金额选择框中 当前被选中的一项
    private TextView[] amountViews; // 收费金额选择框
    /**
     * Server-provided preset amounts in button order. Index 5 belongs to the sixth button, where
     * zero means free entry.
     */
    private int[] chargeAmounts;
    private Person person;
    private InputMethodManager inputMethodManager;
    /**
     * Paired by index with discountRates. getDiscountRate uses the first threshold, in list order,
     * that is not below the amount.
     */
    private List<Double> discountThresholds;
    private List<Double> discountRates;
    /**
     * Only the first opening of the free-entry field waits before showing the keyboard.
     */
    private boolean needsFocusDelay = true;
    /**
     * True while the free-entry field is shown. The text watcher schedules checks only while it is
     * set.
     */
    private boolean otherInputActive = false;

    private Handler handler = new Handler(this);

    /**
     * Rebuilds both lists from scratch on each call, so repeated loads do not stack duplicate
     * tiers. Only keys starting with "charge.discount." count, and the rest of the key is the
     * threshold in yuan. "max" becomes Double.MAX_VALUE, so it catches every larger amount. For
     * example, with "charge.discount.100"=95 and "charge.discount.max"=90, 50 yuan pays 0.95 of
     * the price and 200 yuan pays 0.9.
     */
    private void loadDiscounts() {
        discountThresholds = new ArrayList<>();
        discountRates = new ArrayList<>();
        Discount discount = Discount.discount(RechargeActivity.this);
        // With no saved discount both lists stay empty, and getDiscountRate then returns 1 for
        // every amount.
        if (discount == null) return;
        for (Discount.Result result : discount.getResult()) {
            String value = result.getValue();
            String key = result.getKey();
            if (key == null || value == null || !key.startsWith("charge.discount.")) continue;
            key = key.substring(16); // "charge.discount.X" -> "X"
            boolean isMax = TextUtils.equals(key, "max");
            discountThresholds.add(isMax ? Double.MAX_VALUE : Double.parseDouble(key));
            discountRates.add(Double.parseDouble(value));
        }
    }

    /**
     * Runs only when usage is enabled, so otherwise the discount refresh inside it is skipped and
     * the saved tiers stay in use. A fresh discount is saved first and then read back through
     * loadDiscounts. Both requests are tied to the activity's lifetime.
     */
    private void loadMessageCount() {
        ApiServiceFactory.getInstance().getChargeDiscount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ApiResponseKt.showError())
                .as(bindUntilDestroy())
                .subscribe(
                        discount -> {
                            Discount.save(this, discount);
                            loadDiscounts();
                        },
                        Throwable::printStackTrace);
        ApiServiceFactory.getInstance().chatSearchRongcloud(this.person.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ApiResponseKt.showError())
                .as(bindUntilDestroy())
                .subscribe(
                        rspChatSearch -> {
                            int count = rspChatSearch.getCount();
                            tvMessageCount.setText(String.format(Locale.getDefault(), "\u60a8\u672c\u6708\u5171\u53d1\u9001%d\u6761\u6d88\u606f", count));
                        },
                        Throwable::printStackTrace);
    }

    /**
     * Each of the six buttons takes the value at its own index, so the server list needs at least
     * six entries. A zero sixth value switches that button's text to the free-entry label.
     */
    private void loadChargeAmounts() {
        ApiServiceFactory.getInstance().getChargeAmountsRx()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindUntilDestroy())
                .subscribe(
                        chargeAmounts -> {
                            Log.w(className, "setChargeAmountsUI: " + chargeAmounts);
                            this.chargeAmounts = chargeAmounts.getChargeAmounts();
                            for (int i = 0; i < amountViews.length; i++)
                                amountViews[i].setText(
                                        String.format(getString(R.string.pay_text), this.chargeAmounts[i]));
                            if (this.chargeAmounts[5] == 0) {
                                payOther.setText(R.string.rechargeActivity_pay_other);
                            }
                        },
                        ErrorHandler::handle);
    }

    /**
     * The progress panel is shown only when the server marks the check as enabled. Errors go to
     * the shared error handler.
     */
    private void loadJjsjCheck() {
        ApiServiceFactory.getInstance().getOrderJjsjCheck()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindUntilDestroy())
                .subscribe(this::showJjsjProgress, ErrorHandler::handle);
    }

    /**
     * The same string fills the first two arguments. The discounted cents and the undiscounted
     * yuan are sent together, with the alipay channel and order type xx.
     */
    private void startAlipayRecharge() {
        String body = getString(R.string.rechargeActivity_xx_pay);
        PayUtils.showPaymentChannels(
                this,
                new ReqOrderAppPayment(
                        body,
                        body,
                        payCents,
                        amountYuan,
                        PayChannel.alipay,
                        PayPlatform.android,
                        person.getOwner(),
                        OrderType.xx,
                        null,
                        ""
                        ));
    }

    /**
     * Blanks the texts and payCents first, so an amount of zero leaves nothing shown and submit
     * stays blocked. For example, 200 yuan at rate 0.9 gives Math.round(18000.0) = 18000 cents,
     * shown as 180.0 with a fixed suffix. The discount text is built from 9.0, the rate times ten.
     */
    private void updateAmount(int payYuan) {
        payNum.setText(""); // Avoid UI displaying invalid data
        payOrig.setText("");
        payCents = 0;
        amountYuan = payYuan;
        if (payYuan == 0) return;
        double discountRate = getDiscountRate(payYuan);
        payCents = (int) Math.round(payYuan * discountRate * 100);
        payNum.setText(String.format("%s\u5143", payCents / 100.0));
        payOrig.setText(String.format(getString(R.string.pay_original_price), payYuan));
        String discountText = String.format(getString(R.string.pay_discount), discountRate * 10);
        payDiscount.setText(discountText);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_KEYBOARD:
                payOtherNum.requestFocus();
                inputMethodManager.showSoftInput(payOtherNum, InputMethodManager.SHOW_FORCED);
                break;
            // Runs 200 ms after typing stops. Empty input resets the amount to zero, and values
            // above 100000 clear the field. Input that does not parse as an int also clears the
            // field. Clearing fires the text watcher, which schedules another check, and that
            // check sees an empty field and resets the amount to zero.
            case MSG_CHECK_AMOUNT:
                String yuanInput = payOtherNum.getText().toString();
                if (TextUtils.isEmpty(yuanInput)) {
                    updateAmount(0);
                    break;
                }
                int yuanNum;
                try {
                    yuanNum = Integer.parseInt(yuanInput);
                    if (yuanNum > 100000) {
                        payOtherNum.setText("");
                        updateAmount(0);
                        ToastUtils.show(getString(R.string.rechargeActivity_toast_too_much));
                        break;
                    }
                    updateAmount(yuanNum);
                } catch (Exception e) {
                    payOtherNum.setText("");
                    ToastUtils.show(getString(R.string.rechargeActivity_toast_too_much));
                }
                break;
            default:
                break;
        }
        // Returning true marks every message as handled, including unknown codes.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        person = Person.me();
        // Without a current person the screen closes before any view setup or request.
        if (this.person == null) {
            finish();
            return;
        }
        // Holds six zeros until the server answers. A preset tapped before then selects nothing
        // and leaves payCents at zero, and the sixth button opens free entry.
        chargeAmounts = new int[6];
        // The order must match chargeAmounts, because view i shows chargeAmounts[i].
        amountViews = new TextView[] {pay1, pay2, pay3, pay4, pay5, payOther};

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.rechargeActivity_detail));
        rightButton.setOnClickListener(view1 -> startActivityWithData(PayDetailActivity.class));

        payOtherNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.w(className, "beforeTextChanged: ");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.w(className, "onTextChanged: ");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounces the input: each edit cancels the pending check and posts a new one 200
                // ms later. Typing 1, 12, 120 quickly therefore runs one check, on 120.
                handler.removeMessages(MSG_CHECK_AMOUNT);
                if (otherInputActive) handler.sendEmptyMessageDelayed(MSG_CHECK_AMOUNT, 200);
            }
        });

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        loadDiscounts();
        if(AppConfig.isUsageEnabled()) {
            loadMessageCount();
        }
        loadChargeAmounts();
        loadJjsjCheck();
    }

    @OnClick({R.id.pay_1, R.id.pay_2, R.id.pay_3, R.id.pay_4, R.id.pay_5, R.id.pay_other,
              R.id.pay_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_1:
                selectAmount(view, chargeAmounts[0]);
                break;
            case R.id.pay_2:
                selectAmount(view, chargeAmounts[1]);
                break;
            case R.id.pay_3:
                selectAmount(view, chargeAmounts[2]);
                break;
            case R.id.pay_4:
                selectAmount(view, chargeAmounts[3]);
                break;
            case R.id.pay_5:
                selectAmount(view, chargeAmounts[4]);
                break;
            case R.id.pay_other:
                // A zero in the sixth slot means free entry, so the button is replaced by the edit
                // field. selectAmount runs while otherInputActive is still false, so it clears the
                // old selection without hiding the field just shown. The flag is set only
                // afterwards.
                if (chargeAmounts[5] == 0) {
                    view.setVisibility(View.GONE);
                    payOtherNum.setVisibility(View.VISIBLE);
                    payOtherNum.requestFocus();
                    selectAmount(payOther, 0);
                    otherInputActive = true;
                    if (needsFocusDelay) {
                        // 首次打开软键盘时延迟
                        needsFocusDelay = false;
                        handler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 400);
                    } else {
                        inputMethodManager.showSoftInput(payOtherNum, InputMethodManager.SHOW_FORCED);
                    }
                } else {
                    selectAmount(view, chargeAmounts[5]);
                }
                break;
            case R.id.pay_submit:
                // Submit needs a non-zero discounted price.
                if (payCents == 0) {
                    ToastUtils.show(R.string.rechargeActivity_toast_xx_pay);
                    return;
                }
                Log.w(className, "onClick: num " + payCents + " xx " + amountYuan);
                startAlipayRecharge();
                break;
        }
    }

    // 点击某一项收费金额选择框
    private void selectAmount(View view, int amount) {
        // The previous choice goes back to its unselected colour.
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView.setTextColor(0xff403f3f);
        }
        if (otherInputActive) {
            // 退出其它金额输入状态
            otherInputActive = false;
            // 收起键盘
            payOther.setVisibility(View.VISIBLE);
            payOtherNum.setVisibility(View.GONE);
            // The field is cleared after otherInputActive is already false, so the text watcher
            // posts no check for this change.
            payOtherNum.setText("");
            inputMethodManager.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(),
                                                       0); // 隐藏键盘
        }
        // A zero amount, as used when opening free entry, selects no button but still resets the
        // price through updateAmount.
        if (amount != 0) {
            selectedView = (TextView) view;
            selectedView.setSelected(true);
            selectedView.setTextColor(getResources().getColor(R.color.title));
        }
        updateAmount(amount);
    }

    private void showJjsjProgress(OrderJjsjCheck check) {
        if (check.isEnabled()) {
            llJjsj.setVisibility(View.VISIBLE);

            // Turns the fraction into a percent: 0.375 becomes 37.5, the bar gets 37 after the
            // cast, and the label uses 37.5. When the check is disabled the panel keeps its layout
            // visibility.
            float per = check.getProcess() * 100;
            progressBar.setProgress((int) (per));
            tvPb.setText(String.format("%s%%", getString(R.string.jjsj_pb, per)));
            tvJjsj.setText(String.format(getString(R.string.jjsj_text), check.getMsgToPresent()));
        }
    }

    /**
     * Rates are percentages, so 90 becomes a 0.9 multiplier. When no "max" tier exists, an amount
     * above every threshold pays full price.
     */
    private double getDiscountRate(double amount) {
        for (int i = 0; i < discountThresholds.size(); i++) {
            if (amount <= discountThresholds.get(i)) return discountRates.get(i) / 100;
        }
        return 1; // no discount
    }
}
