// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// EcgData (the SDK's own; not com.quadanix.health.measure.data.EcgData): a record's samples in
// microvolts, start time and sample rate. Read back from the database it has no samples (they are in
// the record's file).
package com.calnenex.osdk.db.data;

public class EcgData {
    private final long startTime;
    private final int[] data;
    private final int sampleRate;

    public EcgData(long startTime, int[] data, int sampleRate) {
        this.startTime = startTime;
        this.data = data;
        this.sampleRate = sampleRate;
    }

    public long getStartTime() {
        return startTime;
    }

    public int[] getData() {
        return data;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
