// Stand-in for Android-PickerView (bigkoo/contrarywind; not served by the registry), written from the
// app's calls: a time/date picker with a NumberPicker wheel for each field setType turns on (year,
// month, day, hours, minutes, seconds). Each wheel offers only values inside setRangDate's range
// and the day wheel follows the month's length. Fields without a wheel keep their value from
// setDate. Submit hands the chosen moment to the listener.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerView extends BasePickerView {
    private static final int FIELDS = 6;

    /** year, month (1-12), day, hours, minutes, seconds */
    private final int[] current;
    private final int[] start;
    private final int[] end;
    private final int[] low = new int[FIELDS];
    private final int[] high = new int[FIELDS];
    private final NumberPicker[] wheels = new NumberPicker[FIELDS];

    public TimePickerView(PickerOptions options) {
        super(options);
        start = fields(options.startDate);
        end = fields(options.endDate);
        current = fields(options.date);
        normalize();
    }

    @Override
    void createWheels(LinearLayout row) {
        for (int field = 0; field < FIELDS; field++) {
            wheels[field] = null;
            low[field] = Integer.MIN_VALUE;
            if (!options.type[field]) {
                continue;
            }
            final int f = field;
            // Each field's wheel is a platform NumberPicker here, while the library draws its own
            // WheelView, so the look and the scrolling differ from the real picker.
            NumberPicker wheel = newWheel(row);
            wheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
                current[f] = low[f] + newValue;
                normalize();
            });
            wheels[field] = wheel;
        }
        normalize();
    }

    @Override
    void deliver() {
        if (options.timeSelectListener == null) {
            return;
        }
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(current[0], current[1] - 1, current[2], current[3], current[4], current[5]);
        options.timeSelectListener.onTimeSelect(chosen.getTime(), clickView());
    }

    /**
     * Keeps every field within its bounds: a field is limited by the range's start (end) only while
     * all fields before it equal the start's (end's). Wheels are refilled when their bounds change.
     */
    private void normalize() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int field = 0; field < FIELDS; field++) {
            int lo = naturalMin(field);
            int hi = naturalMax(field);
            if (atStart) {
                lo = Math.max(lo, start[field]);
            }
            if (atEnd) {
                hi = Math.min(hi, end[field]);
            }
            if (hi < lo) {
                hi = lo;
            }
            current[field] = Math.max(lo, Math.min(current[field], hi));
            atStart = atStart && current[field] == start[field];
            atEnd = atEnd && current[field] == end[field];

            NumberPicker wheel = wheels[field];
            if (wheel == null) {
                continue;
            }
            if (lo != low[field] || hi != high[field]) {
                low[field] = lo;
                high[field] = hi;
                String[] texts = new String[hi - lo + 1];
                for (int i = 0; i < texts.length; i++) {
                    int value = lo + i;
                    texts[i] = (field == 0 ? String.valueOf(value) : String.format(Locale.ROOT, "%02d", value))
                            + options.labels[field];
                }
                setWheelValues(wheel, texts, current[field] - lo);
            } else if (wheel.getValue() != current[field] - lo) {
                wheel.setValue(current[field] - lo);
            }
        }
    }

    private int naturalMin(int field) {
        return field <= 2 ? 1 : 0;
    }

    private int naturalMax(int field) {
        switch (field) {
            case 0:
                return 9999;
            case 1:
                return 12;
            case 2:
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(current[0], current[1] - 1, 1);
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static int[] fields(Calendar c) {
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }
}
