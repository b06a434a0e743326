// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// QueryErr: a report query failed; the code's text is ErrorCodes.getMessage(code).
package com.calnenex.osdk.beans;

public class QueryErr {
    private final int code;

    public QueryErr(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
