// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// ReportResult: the report service's answer (code, report id, reply text, reply time in seconds).
package com.calnenex.osdk.beans;

public class ReportResult {
    private final int code;
    private final String reportId, replyContent, replyTime;

    public ReportResult(int code, String reportId, String replyContent, String replyTime) {
        this.code = code;
        this.reportId = reportId;
        this.replyContent = replyContent;
        this.replyTime = replyTime;
    }

    public int getCode() {
        return code;
    }

    public String getReportId() {
        return reportId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }
}
