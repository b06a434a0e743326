// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// OsdkClient: the vendor's remote-report service (a server, so simulated here, in memory). A report is
// a record file sent under a report id (a new one when none is given); a doctor's reply can be posted
// to it once; a report not replied to within 7 days has expired. Answers come on a background thread.
package com.calnenex.osdk;

import com.calnenex.osdk.beans.QueryErr;
import com.calnenex.osdk.beans.ReplyErr;
import com.calnenex.osdk.beans.ReportResult;
import com.calnenex.osdk.beans.SendErr;
import com.calnenex.osdk.callback.QueryCallback;
import com.calnenex.osdk.callback.ReplyCallback;
import com.calnenex.osdk.callback.SendCallback;
import com.calnenex.osdk.util.CustomConverterFactory;
import com.calnenex.osdk.util.EcgFileParser;
import com.calnenex.osdk.util.ErrorCodes;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OsdkClient {
    private static final long EXPIRY_MS = 7L * 24 * 3600 * 1000;
    private static final OsdkClient INSTANCE = new OsdkClient();
    private final Map<String, Report> reports = new ConcurrentHashMap<>();

    private static class Report {
        final long sentAt = System.currentTimeMillis();
        String reply, replyTime;
    }

    public static OsdkClient getInstance() {
        return INSTANCE;
    }

    /**
     * test (a test report) and account, arg1, arg2 and url (the caller's account details at the vendor):
     * the stand-in keeps none of them.
     * Codes: 50011 sent, 50012 already sent and not replied to, 50013 already sent and replied to. */
    public void sendReport(String filePath, String reportId, boolean test, String account, String arg1, String arg2, String url, SendCallback cb) {
        CustomConverterFactory.runInBackground(() -> {
            if (filePath == null || !new File(filePath).isFile()) {
                cb.onError(new SendErr(ErrorCodes.NO_FILE));
                return;
            }
            try {
                EcgFileParser.parse(new File(filePath));
            } catch (Exception e) {
                cb.onError(new SendErr(ErrorCodes.BAD_FILE));
                return;
            }
            String id = reportId == null || reportId.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : reportId;
            Report old = reports.putIfAbsent(id, new Report());
            Report r = reports.get(id);
            cb.onSuccess(new ReportResult(old == null ? 50011 : r.reply == null ? 50012 : 50013, id, r.reply, r.replyTime));
        });
    }

    /** Codes: 60003 not replied to yet, 60004 replied to, 60005 expired. */
    public void queryReport(String reportId, QueryCallback cb) {
        CustomConverterFactory.runInBackground(() -> {
            int err = reportId == null || reportId.isEmpty() ? ErrorCodes.NO_REPORT_ID : !reports.containsKey(reportId) ? ErrorCodes.UNKNOWN_REPORT : 0;
            if (err != 0) {
                cb.onError(new QueryErr(err));
                return;
            }
            Report r = reports.get(reportId);
            int code = r.reply != null ? 60004 : System.currentTimeMillis() - r.sentAt > EXPIRY_MS ? 60005 : 60003;
            cb.onSuccess(new ReportResult(code, reportId, r.reply, r.replyTime));
        });
    }

    /** Codes: 70005 reply saved, 70006 already replied to (the first reply stays). */
    public void replyReport(String reportId, String message, ReplyCallback cb) {
        CustomConverterFactory.runInBackground(() -> {
            int err = reportId == null || reportId.isEmpty() ? ErrorCodes.NO_REPORT_ID : !reports.containsKey(reportId) ? ErrorCodes.UNKNOWN_REPORT
                    : message == null || message.isEmpty() ? ErrorCodes.NO_REPLY : 0;
            if (err != 0) {
                cb.onError(new ReplyErr(err));
                return;
            }
            Report r = reports.get(reportId);
            int code;
            synchronized (r) {
                code = r.reply == null ? 70005 : 70006;
                if (r.reply == null) {
                    r.reply = message;
                    r.replyTime = String.valueOf(System.currentTimeMillis() / 1000);
                }
            }
            cb.onSuccess(new ReportResult(code, reportId, r.reply, r.replyTime));
        });
    }
}
