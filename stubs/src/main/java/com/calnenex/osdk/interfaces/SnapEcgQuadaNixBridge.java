// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter) and the app's.
// SnapEcgQuadaNixBridge: what the SDK asks of the app; the app implements it and gives it to SnapEcgSdk.init.
package com.calnenex.osdk.interfaces;

import com.calnenex.osdk.db.data.EcgRecord;

public interface SnapEcgQuadaNixBridge {
    /** The user whose records are shown; empty when there is none. */
    String getUserId();

    /** That user's name, gender and age, as the ECG picture prints them (called off the main thread). */
    String getUserName();

    String getUserGender();

    String getUserAge();

    /** A record the SDK has just saved (SnapEcgSaveDataWorker, off the main thread): the app keeps it as the user's health data. */
    void saveEcgRecord(EcgRecord record);
}
