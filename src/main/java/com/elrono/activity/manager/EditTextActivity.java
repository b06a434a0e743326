/*
 * A reusable screen for editing one piece of text. Callers launch it through the static starters
 * with a title, hint, starting text and maximum length, all carried as intent extras. initView
 * reads those extras and configures the field, onAttachedToWindow focuses it and shows the
 * keyboard, and the save button returns the edited text as the result.
 */
package com.elrono.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;

public class EditTextActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_HINT = "extra_hint";
    public static final String EXTRA_TEXT = "extra_text";
    public static final String EXTRA_MAX_LENGTH = "extra_max_length";
    public static final String EXTRA_INPUT_TYPE = "extra_input_type";
    @BindView(R.id.et_text)
    EditText etText;

    /**
     * Request code used by the four-argument start; 0x2B67 is 11111, and callers match it in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 0x2B67;


    /**
     * Both start overloads fix the maximum length at 16 characters.
     */
    public static void start(Activity activity, String title, String hint, String text) {
        startForResult(activity, title, hint, text, 16, REQUEST_CODE);
    }

    public static void start(Activity activity, String title, String hint, String text, int requestCode) {
        startForResult(activity, title, hint, text, 16, requestCode);
    }

    /**
     * These starters never put EXTRA_INPUT_TYPE, so screens opened through them keep the field's
     * input type from the layout.
     */
    public static void startForResult(Activity activity, String title, String hint, String text, int textLength, int requestCode) {
        Intent intent = new Intent(activity, EditTextActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_HINT, hint);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_MAX_LENGTH, textLength);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_text;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        String hint = intent.getStringExtra(EXTRA_HINT);
        String text = intent.getStringExtra(EXTRA_TEXT);
        // Without a length extra, the limit is Integer.MAX_VALUE, so input length is in effect
        // unbounded.
        int length = intent.getIntExtra(EXTRA_MAX_LENGTH, Integer.MAX_VALUE);
        int inputType = intent.getIntExtra(EXTRA_INPUT_TYPE, -1);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.save));
        rightButton.setOnClickListener(v -> {
            setResultJson(etText.getText().toString());
            finish();
        });
        setTitle(title);
        etText.setText(text);
        etText.setHint(hint);
        // setFilters replaces any filters the field already had, and it is installed after the
        // starting text is set.
        etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        // Puts the caret after the last character of the starting text; for an empty text that is
        // position 0.
        etText.setSelection(etText.getText().length());
        if (inputType != -1) {
            etText.setInputType(inputType);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 手动获取焦点并弹出键盘
        etText.setFocusable(true);
        etText.setFocusableInTouchMode(true);
        etText.requestFocus();
        // Focus is requested once the window exists, and this soft-input mode asks the system to
        // show the keyboard whenever the window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


}
