// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// SendErr: a report could not be sent; the code's text is ErrorCodes.getMessage(code).
package com.calnenex.osdk.beans;

public class SendErr {
    private final int code;

    public SendErr(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
