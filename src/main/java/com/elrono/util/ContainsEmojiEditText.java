/*
 * Rejects emoji typed or pasted into an edit field. A TextWatcher snapshots the text before each
 * change, checks only the newly inserted characters against a regular expression, and on a match
 * shows a toast and puts the previous text back. The restoring flag links the callbacks, so the
 * text change caused by that rollback is neither snapshotted nor checked again.
 */
package com.elrono.util;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.quadanix.mobileapp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 可以过滤Emoji表情
 */

public class ContainsEmojiEditText extends AppCompatEditText {
    private Context context;
    /**
     * True between the rollback setText and the onTextChanged call it triggers.
     */
    private boolean restoring;
    private int lastSelectionEnd;
    private String lastText;
    public static final String TAG = "ContainsEmojiEditText";

    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        initTextWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initTextWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initTextWatcher();
    }

    /**
     * 验证是否是有效字符(非控制字符)
     */
    private static boolean isValidChar(char ch) {
        return 
                ch == 0x0000
                || ch == 0x0009 
                || ch == 0x000A 
                || ch == 0x000D
                || (ch >= 0x0020 && ch <= 0xD7FF) 
                || (ch >= 0xE000 && ch <= 0xFFFD) 
                || (ch >= 0x10000 && ch <= 0x10FFFF);
    }

    private void initTextWatcher() {
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence paramCharSequence,
                                          int paramInt1, int paramInt2, int paramInt3) {
                // Skipped during a rollback so the snapshot keeps the text from before the emoji
                // edit.
                if (!restoring) {
                    lastSelectionEnd = getSelectionEnd();
                    lastText = paramCharSequence.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.w(TAG, "onTextChanged: " + s);
                // This change is the rollback itself, so the flag is cleared and the check
                // skipped; otherwise the rollback could be checked again.
                if (restoring) {
                    restoring = false;
                    return;
                }

                // Deletions insert nothing (count 0) and are never checked.
                if (count > 0) {
                    int len = s.length();
                    // The new text is the range the edit inserted, clamped to the text,
                    // e.g. start 3, count 2 checks [3, 5).
                    int selEndIndex = Math.max(0, start);
                    int endIndex = Math.min(len, start + count);
                    CharSequence newInput = s.subSequence(selEndIndex,
                            endIndex);

                    String newInputStr = newInput.toString();
                    boolean result = checkEmojiText(newInputStr);
                    if (result) {
                        // Set before setText, because setText fires this watcher again
                        // synchronously.
                        restoring = true;
                        Toast.makeText(context, R.string.containsEmojiEditText_toast, Toast.LENGTH_SHORT).show();
                        setText(lastText);
                        Editable editable = getText();
                        // Puts the cursor at the end of the restored text, not where it was before
                        // the edit.
                        if (editable != null)
                            Selection.setSelection(editable, editable.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable paramEditable) {
            }
        };

        // 给当前EditText设置事件监听
        addTextChangedListener(mTextWatcher);
    }


    public static boolean checkEmojiText(String s) {
        s.length();
        return containsEmoji(s);
    }

    // 正则表达式检测
    public static boolean containsEmoji(String source) {
        // Matches a surrogate pair whose high half is U+D83C or U+D83D, any char from U+2600 to
        // U+27FF, or U+2B50; find succeeds on the first hit anywhere in the input.
        String reg = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|\u2b50";
        // Compiled anew on each call.
        Pattern emoji = Pattern.compile(reg, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emoji.matcher(source);
        return (emojiMatcher.find());
    }
}
