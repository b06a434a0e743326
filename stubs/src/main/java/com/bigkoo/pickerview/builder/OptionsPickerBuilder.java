// Stand-in for Android-PickerView (bigkoo/contrarywind; not served by the registry), written from the
// app's calls: collects the settings of an options picker; build() makes the OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnFourOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final PickerOptions options;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options = new PickerOptions(context);
        options.optionsSelectListener = listener;
    }

    /** For the four-level picker (the fork's listener). */
    public OptionsPickerBuilder(Context context, OnFourOptionsSelectListener listener) {
        options = new PickerOptions(context);
        options.fourOptionsSelectListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        options.titleText = text;
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        options.submitText = text;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        options.titleColor = color;
        return this;
    }

    /** Colour of the wheel text (applied where the platform allows it, API 29 and up). */
    public OptionsPickerBuilder setTextColorCenter(int color) {
        options.textColorCenter = color;
        return this;
    }

    /** Wheel text size in sp (applied where the platform allows it, API 29 and up). */
    public OptionsPickerBuilder setContentTextSize(int size) {
        options.contentTextSize = size;
        return this;
    }

    /** Whether a touch outside the picker's dialog closes it. */
    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        options.outSideCancelable = cancelable;
        return this;
    }

    /** true: a centred dialog; false: a panel along the bottom of the screen. */
    public OptionsPickerBuilder isDialog(boolean isDialog) {
        options.isDialog = isDialog;
        return this;
    }

    /**
     * The fork's variant: the picker is shown inside decorView (added as its last child) instead of
     * in a dialog. showTopBar says whether the bar with cancel, title and submit is shown; without
     * it the screen calls returnData() itself.
     */
    public OptionsPickerBuilder setDecorView(ViewGroup decorView, boolean showTopBar) {
        options.decorView = decorView;
        options.showTopBar = showTopBar;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(options);
    }
}
