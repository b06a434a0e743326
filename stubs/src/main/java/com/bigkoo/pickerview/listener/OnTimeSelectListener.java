// Stand-in for Android-PickerView (bigkoo/contrarywind; not served by the registry), written from the
// app's calls: the listener of a time/date picker. It gets the chosen moment and the view given to
// show(View, boolean), if any.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
