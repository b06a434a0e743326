// Stand-in for Android-PickerView (bigkoo/contrarywind; not served by the registry), written from the
// app's calls: the listener of an options picker. It gets the selected index of each of the first
// three wheels (0 for a wheel that is not shown) and the view given to show(View, boolean), if any.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
