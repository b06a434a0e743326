/*
 * Shows choice dialogs and hands the chosen value to a callback. The two allow-friend helpers
 * build the same two-option picker. The relation picker loads options from the server behind a
 * loading dialog. The holiday picker lists a person's holidays in a simple list dialog.
 */
package com.elrono.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quadanix.mobileapp.R;
import com.elrono.bean.Holiday;
import com.elrono.bean.KeyValue;
import com.elrono.dialog.AlertDialogs;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.widget.ToastUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 用于显示选择对话框
 */

public class PickerDialogs {

    public static void showAllowFriendChoice(@NonNull Context context, androidx.core.util.Consumer<Boolean> callback) {
        OptionsPickerView<String> pickerView = new OptionsPickerBuilder(context, (opt1, opt2, opt3, v) -> {
            // Option 0 is "allow", so the callback gets true only for the first entry.
            callback.accept(opt1 == 0);
        }).setTitleText(context.getString(R.string.wardDetailActivity_allow_add_friend)).build();

        pickerView.setPicker(Arrays.asList(context.getString(R.string.allow), context.getString(R.string.not_allow)));
        pickerView.show();
    }

    public static void showRelationPicker(Context context, AlertDialogs.TextCallback callback) {
        LoadingDialog loadingDialog = LoadingDialog.showLoading(context);
        // The loading dialog is dismissed when the subscription ends, whether the request succeeds
        // or fails.
        ApiServiceFactory.getInstance().getKeyValues("person.relation")
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .map(keyValues -> {
                    List<String> relations = new ArrayList<>();
                    for (KeyValue keyValue : keyValues) {
                        // Empty values are dropped, and the remaining list is then reversed before
                        // it is shown.
                        if (!TextUtils.isEmpty(keyValue.value)) {
                            relations.add(keyValue.value);
                        }
                    }

                    Collections.reverse(relations);
                    return relations;
                })
                .filter(relations -> !relations.isEmpty())
                .subscribe(relations -> {
                    OptionsPickerView<String> pickerView = new OptionsPickerBuilder(context, (options1, option2, options3, v) -> {
                        // The entry equal to this literal opens a free-text input instead of
                        // returning the entry itself.
                        if (relations.get(options1).equals("自定义")) {
                            AlertDialogs.createInputDialog(context, text -> {
                                // Whitespace-only input only shows a toast. Accepted text is
                                // passed on untrimmed.
                                if (TextUtils.isEmpty(text.trim())) {
                                    ToastUtils.show(R.string.widgetUtils_toast_null);
                                } else {
                                    callback.accept(text);
                                }
                            }).setTitleAndText(ResourceUtils.getString(R.string.widgetUtils_relation), "")
                                    .show();
                        } else {
                            callback.accept(relations.get(options1));
                        }
                    }).build();

                    pickerView.setNPicker(relations, null, null);
                    pickerView.show();
                }, ErrorHandler::handle);
    }

    public static void showHolidayPicker(Context context, String personId, AlertDialogs.ValueCallback<Holiday> callback) {
        LoadingDialog loadingDialog = LoadingDialog.showLoading(context);
        ApiServiceFactory.getInstance().getYearHolidays(personId)
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe(holidays -> {
                    List<String> txt = new ArrayList<>();
                    for (Holiday h : holidays) {
                        txt.add(h.getHoliday());
                    }
                    new androidx.appcompat.app.AlertDialog.Builder(context)
                            .setItems(txt.toArray(new String[txt.size()]), (dialogInterface, i) -> {
                                callback.accept(holidays.get(i));
                            }).show();
                }, ErrorHandler::handle);

    }

    public static void showAllowFriendDialog(@NonNull Context context, androidx.core.util.Consumer<Boolean> callback) {
        OptionsPickerView<String> pickerView = new OptionsPickerBuilder(context, (opt1, opt2, opt3, v) -> {
            callback.accept(opt1 == 0);
        }).setTitleText(context.getString(R.string.wardDetailActivity_allow_add_friend)).build();

        pickerView.setPicker(Arrays.asList(context.getString(R.string.allow), context.getString(R.string.not_allow)));
        pickerView.show();
    }
}
