/*
 * Wraps one EcgData and inherits the shared reading fields. Those fields stay null until their
 * setters run, since the constructor sets only the payload.
 */
package com.quadanix.health.measure.data;

import androidx.annotation.Keep;

/**
 * An ECG measurement record: the ECG payload plus the type and time fields every health record
 * carries (RecordFactory.createEcgRecord). Also the element of the ECG searches in ApiService.
 */
@Keep
public class EcgRecord extends BaseQuota {

    private EcgData ecgData;

    public EcgRecord(EcgData ecgData) {
        this.ecgData = ecgData;
    }
}
