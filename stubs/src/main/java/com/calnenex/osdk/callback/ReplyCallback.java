// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// ReplyCallback: the report service's answer to a reply request, on a background thread.
package com.calnenex.osdk.callback;

import com.calnenex.osdk.beans.ReplyErr;
import com.calnenex.osdk.beans.ReportResult;

public interface ReplyCallback {
    void onSuccess(ReportResult result);

    void onError(ReplyErr err);
}
