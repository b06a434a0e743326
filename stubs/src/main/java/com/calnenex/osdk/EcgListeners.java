// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// EcgListeners: what the recorder (ApiService) reports, on the main thread.
package com.calnenex.osdk;

import com.calnenex.osdk.beans.CollectErr;
import com.calnenex.osdk.beans.ConnectErr;

public interface EcgListeners {
    interface RecordListener {
        void recordStart(String id);

        void heartRate(int bpm);

        void recordTime(int seconds);

        /** Percentages are {normal, slow, fast} and {regular, premature, pause}; id is null if no beat was found. */
        void recordStatistics(String id, int averageHeartRate, int[] heartRatePercentages, int[] rhythmPercentages, int resultLevel);

        void RR(int milliseconds);

        /** id is null when nothing was recorded. */
        void recordEnd(String id);

        /** Samples in microvolts. */
        void addECGData(int[] samples);

        /** 0 to 3. */
        void battery(int level);

        void startFailed(CollectErr err);

        void addAccelerate(short x, short y, short z);

        void addAccelerateVector(float vector);

        void leadOff(boolean off);
    }

    interface ConnectListener {
        void onConnected(int sampleRate);

        void onDisconnected(ConnectErr err);
    }
}
