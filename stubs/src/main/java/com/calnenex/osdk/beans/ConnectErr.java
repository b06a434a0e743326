// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// ConnectErr: the recorder connection failed or ended; the code's text is ErrorCodes.getMessage(code).
package com.calnenex.osdk.beans;

public class ConnectErr {
    private final int code;

    public ConnectErr(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
