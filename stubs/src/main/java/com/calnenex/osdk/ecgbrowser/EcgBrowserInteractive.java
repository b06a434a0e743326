// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// EcgBrowserInteractive: the browser's scale, in tenths (gain 100 = 10.0 mm/mV, speed 250 = 25.0 mm/s).
package com.calnenex.osdk.ecgbrowser;

public interface EcgBrowserInteractive {
    void onScaleChanged(int gain, int speed);
}
