// Stand-in for Android-PickerView (bigkoo/contrarywind; not served by the registry), written from the
// app's calls: the settings a builder collects and hands to the picker view it builds. Only what the
// app's builder calls set is here.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnFourOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;

    public OnOptionsSelectListener optionsSelectListener;
    public OnFourOptionsSelectListener fourOptionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public String titleText = "";
    public String submitText = "确定";
    public int titleColor = Color.BLACK;
    public int textColorCenter = 0xFF2A2A2A;
    /** In sp. */
    public int contentTextSize = 18;
    public boolean outSideCancelable = true;
    public boolean isDialog;
    /** When set, the picker is shown inside this view group instead of in a dialog. */
    public ViewGroup decorView;
    /** Whether the bar with cancel, title and submit is shown. */
    public boolean showTopBar = true;

    /** Year, month, day, hours, minutes, seconds. */
    public boolean[] type = {true, true, true, true, true, false};
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar startDate;
    public Calendar endDate;
    public Calendar date;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
