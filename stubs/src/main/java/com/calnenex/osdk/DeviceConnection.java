// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// DeviceConnection: where the recorder's connection events go.
package com.calnenex.osdk;

public final class DeviceConnection {
    static EcgListeners.ConnectListener listener;

    public static void setConnectListener(EcgListeners.ConnectListener l) {
        listener = l;
    }
}
