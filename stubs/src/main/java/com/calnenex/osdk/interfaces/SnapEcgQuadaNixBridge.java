// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter) and the app's.
// SnapEcgQuadaNixBridge: what the SDK asks of the app; the app implements it and gives it to SnapEcgSdk.init.
package com.calnenex.osdk.interfaces;

public interface SnapEcgQuadaNixBridge {
    /** The user whose records are shown; empty when there is none. */
    String getUserId();
}
