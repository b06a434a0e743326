// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter) and the app's.
// SnapEcgInitializer: whether the SDK is ready (SnapEcgSdk.init was called).
package com.calnenex.osdk.interfaces;

public interface SnapEcgInitializer {
    boolean isInitialized();
}
