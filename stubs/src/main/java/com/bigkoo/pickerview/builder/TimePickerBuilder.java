// Stand-in for Android-PickerView (bigkoo/contrarywind; not served by the registry), written from the
// app's calls: collects the settings of a time/date picker; build() makes the TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final PickerOptions options;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options = new PickerOptions(context);
        options.timeSelectListener = listener;
    }

    /** Which wheels are shown: year, month, day, hours, minutes, seconds (6 flags). */
    public TimePickerBuilder setType(boolean[] type) {
        options.type = type.clone();
        return this;
    }

    /** Text put after the values of each wheel: year, month, day, hours, minutes, seconds. */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours,
                                      String mins, String seconds) {
        options.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** Colour of the wheel text (applied where the platform allows it, API 29 and up). */
    public TimePickerBuilder setTextColorCenter(int color) {
        options.textColorCenter = color;
        return this;
    }

    /** Wheel text size in sp (applied where the platform allows it, API 29 and up). */
    public TimePickerBuilder setContentTextSize(int size) {
        options.contentTextSize = size;
        return this;
    }

    /** The earliest and the latest moment that can be picked. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        options.startDate = (Calendar) startDate.clone();
        options.endDate = (Calendar) endDate.clone();
        return this;
    }

    /** The moment selected when the picker opens. */
    public TimePickerBuilder setDate(Calendar date) {
        options.date = (Calendar) date.clone();
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(options);
    }
}
