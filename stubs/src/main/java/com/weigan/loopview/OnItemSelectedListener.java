// Stand-in for weigan LoopView (not served by the registry), written from the app's calls: told the
// index of the item a wheel stops on.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
