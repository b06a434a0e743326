// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// CollectErr: a recording could not start; the code's text is ErrorCodes.getMessage(code).
package com.calnenex.osdk.beans;

public class CollectErr {
    private final int code;

    public CollectErr(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "CollectErr{" + code + "}";
    }
}
