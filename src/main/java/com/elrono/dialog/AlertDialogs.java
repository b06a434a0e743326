/*
 * Builds AlertDialogs that hold one single-line text field and pass its text to a TextCallback
 * when the positive button is pressed. The factory methods differ only in which EditText class
 * backs the field and in the positive button label. The chained setters on InputDialogBuilder
 * change that field before show(), which focuses it and forces the soft keyboard open.
 */
package com.elrono.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.quadanix.mobileapp.R;
import com.elrono.util.ContainsEmojiEditText;
import com.elrono.util.ResourceUtils;

public class AlertDialogs {

  public static InputDialogBuilder createInputDialog(Context context, TextCallback callback) {
    // plainText true selects a plain AppCompatEditText, labelled with the shared confirm string.
    return new InputDialogBuilder(context, callback, true, ResourceUtils.getString(R.string.sure));
  }

  public static InputDialogBuilder createEmojiInputDialog(Context context, TextCallback callback) {
    // plainText false backs the field with ContainsEmojiEditText instead.
    return new InputDialogBuilder(context, callback, false, ResourceUtils.getString(R.string.sure));
  }

  public static void showPasswordDialog(Context context, TextCallback callback) {
    // Title comes from a string resource, the field starts empty, and input is masked; the typed
    // password reaches callback only on confirm.
    createEmojiInputDialog(context, callback)
            .setTitleAndText(ResourceUtils.getString(R.string.editDialog_pw), null)
            .setPasswordInputType()
            .show();
  }

  public static InputDialogBuilder createTextInputDialog(Context context, TextCallback callback, boolean plainText, String positiveBtnText) {
    return new InputDialogBuilder(context, callback, plainText, positiveBtnText);
  }


  public static class InputDialogBuilder extends AlertDialog.Builder {

    /**
     * Assigned once in the constructor, so every setter and the button lambda act on the same
     * view.
     */
    private EditText editText;


    public InputDialogBuilder(Context context, TextCallback callback, boolean plainText, String positiveBtnText) {
      super(context);
      // The lambda reads editText only when clicked, well after the constructor has assigned it
      // below.
      setPositiveButton(positiveBtnText, (dialog, which) -> {
          callback.accept(editText.getText().toString());
      });
      // A null listener means cancel only closes the dialog and the callback is never called.
      setNegativeButton(R.string.cancel, null);
      if (plainText) {
        editText = new AppCompatEditText(context);
      } else {
        editText = new ContainsEmojiEditText(context);
      }
      editText.setSingleLine();
      setView(editText);
    }

    @Override
    public AlertDialog show() {
      AlertDialog dialog = super.show();
      // Focus is requested after super.show() so the field is attached to a window, and the soft
      // input mode then keeps the keyboard open.
      editText.setFocusable(true);
      editText.setFocusableInTouchMode(true);
      editText.requestFocus();
      dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
      return dialog;
    }

    public EditText getEditText() {
      return editText;
    }

    public InputDialogBuilder setPasswordInputType() {
      // Replaces any earlier input type; the password variation masks typed characters.
      editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      return this;
    }

    public InputDialogBuilder setInputType(int type) {
      editText.setInputType(type);
      return this;
    }

    public InputDialogBuilder setTitleAndText(String title, String text) {
      setTitle(title);
      // A null text leaves the field empty, as TextView.setText treats null as empty.
      editText.setText(text);
      return this;
    }

    public InputDialogBuilder setHint(String hint) {
      editText.setHint(hint);
      return this;
    }
  }

  public interface TextCallback {
    void accept(String text);
  }

  public interface ValueCallback<T> {
    void accept(T value);
  }
}
