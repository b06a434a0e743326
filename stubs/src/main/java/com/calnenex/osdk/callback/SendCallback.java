// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// SendCallback: the report service's answer to a send request, on a background thread.
package com.calnenex.osdk.callback;

import com.calnenex.osdk.beans.SendErr;
import com.calnenex.osdk.beans.ReportResult;

public interface SendCallback {
    void onSuccess(ReportResult result);

    void onError(SendErr err);
}
