// Stand-in for Android-PickerView (bigkoo/contrarywind; not served by the registry), written from the
// app's calls. The app used a four-level fork of the library; this is that fork's listener (its real
// name is not known; this name is ours): the selected index of each of the four wheels, then the view
// given to show(View, boolean), if any.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnFourOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
}
