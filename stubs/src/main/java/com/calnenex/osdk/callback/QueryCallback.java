// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// QueryCallback: the report service's answer to a query request, on a background thread.
package com.calnenex.osdk.callback;

import com.calnenex.osdk.beans.QueryErr;
import com.calnenex.osdk.beans.ReportResult;

public interface QueryCallback {
    void onSuccess(ReportResult result);

    void onError(QueryErr err);
}
