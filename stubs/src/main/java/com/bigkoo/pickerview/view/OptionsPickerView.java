// Stand-in for Android-PickerView (bigkoo/contrarywind; not served by the registry), written from the
// app's calls: an options picker with up to four NumberPicker wheels. setPicker gives linked levels
// (the items of a wheel depend on the selection of the wheels before it); setNPicker gives up to
// three independent wheels. A null list means that wheel is not shown. Items show their toString().
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private static final int MAX_LEVELS = 4;

    /** Linked: level k holds lists nested k deep. Independent: level k is the k-th list. */
    private final Object[] levels = new Object[MAX_LEVELS];
    private boolean linked = true;
    private final int[] selected = new int[MAX_LEVELS];
    private final NumberPicker[] wheels = new NumberPicker[MAX_LEVELS];

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    /** One wheel. */
    public void setPicker(List<T> options1Items) {
        setData(true, options1Items, null, null, null);
    }

    /** Four linked wheels (the fork's four-level picker): options2Items.get(i) belongs to item i, ... */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items, List<List<List<List<T>>>> options4Items) {
        setData(true, options1Items, options2Items, options3Items, options4Items);
    }

    /** Up to three independent wheels. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        setData(false, options1Items, options2Items, options3Items, null);
    }

    /** Selects these indexes of the first two wheels (also while the picker is shown). */
    public void setSelectOptions(int option1, int option2) {
        selected[0] = option1;
        selected[1] = option2;
        refresh(0);
    }

    /** Hands the current selection to the listener, as the submit button does, without closing. */
    public void returnData() {
        deliver();
    }

    @Override
    void deliver() {
        if (options.fourOptionsSelectListener != null) {
            options.fourOptionsSelectListener.onOptionsSelect(
                    selection(0), selection(1), selection(2), selection(3), clickView());
        } else if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(
                    selection(0), selection(1), selection(2), clickView());
        }
    }

    @Override
    void createWheels(LinearLayout row) {
        for (int level = 0; level < MAX_LEVELS; level++) {
            wheels[level] = null;
            if (levels[level] == null || (linked && level > 0 && wheels[level - 1] == null)) {
                continue;
            }
            final int current = level;
            // The wheels are the platform's NumberPicker widgets here, while the library draws its
            // own WheelView, so the look and the scrolling differ from the real picker.
            NumberPicker wheel = newWheel(row);
            wheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
                selected[current] = newValue;
                if (linked) {
                    refresh(current + 1);
                }
            });
            wheels[level] = wheel;
        }
        refresh(0);
    }

    private void setData(boolean linked, Object l1, Object l2, Object l3, Object l4) {
        this.linked = linked;
        levels[0] = l1;
        levels[1] = l2;
        levels[2] = l3;
        levels[3] = l4;
        rebuildWheels();
    }

    /** The selected index of a level, 0 for a level without a wheel or without items. */
    private int selection(int level) {
        if (wheels[level] == null || items(level).isEmpty()) {
            return 0;
        }
        return selected[level];
    }

    /** Shows the items of the wheels from level on, keeping each selection within its items. */
    private void refresh(int from) {
        for (int level = from; level < MAX_LEVELS; level++) {
            NumberPicker wheel = wheels[level];
            if (wheel == null) {
                continue;
            }
            List<?> items = items(level);
            String[] texts = new String[items.size()];
            for (int i = 0; i < texts.length; i++) {
                Object item = items.get(i);
                // Each wheel shows only the item's toString(), or an empty text for a null item;
                // the library shows getPickerViewText() for items that implement IPickerViewData,
                // so such items read differently in this stub.
                texts[i] = item == null ? "" : item.toString();
            }
            selected[level] = Math.max(0, Math.min(selected[level], texts.length - 1));
            setWheelValues(wheel, texts, selected[level]);
        }
    }

    /** The items of a level for the current selection of the levels before it. */
    private List<?> items(int level) {
        Object node = levels[level];
        if (linked) {
            for (int up = 0; up < level && node instanceof List; up++) {
                List<?> list = (List<?>) node;
                int index = selected[up];
                node = index >= 0 && index < list.size() ? list.get(index) : null;
            }
        }
        return node instanceof List ? (List<?>) node : Collections.emptyList();
    }
}
