// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// EcgRecord (the SDK's own; not com.quadanix.health.measure.data.EcgRecord): one recording with the
// recorder's statistics, its file and its report id (the recorder's record id).
package com.calnenex.osdk.db.data;

public class EcgRecord {
    private long rowId;
    private final String reportId, deviceInfo;
    private final int averageHeartRate, resultLevel;
    private final int[] rrPercent, rhythmPercent;
    private final EcgData ecgData;
    private String filePath;

    /** rrPercent is {normal, slow, fast} heart rate, rhythmPercent {regular, premature, pause}. */
    public EcgRecord(String id, String deviceInfo, int averageHeartRate, int[] rrPercent, int[] rhythmPercent, int resultLevel, EcgData ecgData) {
        this.reportId = id;
        this.deviceInfo = deviceInfo;
        this.averageHeartRate = averageHeartRate;
        this.rrPercent = rrPercent;
        this.rhythmPercent = rhythmPercent;
        this.resultLevel = resultLevel;
        this.ecgData = ecgData;
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getReportId() {
        return reportId;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public int getAverageHeartRate() {
        return averageHeartRate;
    }

    public int[] getRrPercent() {
        return rrPercent;
    }

    public int[] getRhythmPercent() {
        return rhythmPercent;
    }

    public int getResultLevel() {
        return resultLevel;
    }

    public EcgData getEcgData() {
        return ecgData;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
