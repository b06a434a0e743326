package com.quadanix.health.measure.data;

import androidx.annotation.Keep;

/**
 * An ECG measurement record: the ECG payload plus the type and time fields every health record
 * carries (RecordFactory.createEcgRecord). Also the element of the ECG searches in ApiService.
 */
@Keep
public class EcgRecord {

    private String type;
    private String typeName;
    private String typeCode;
    private String startTime;
    private String createTime;
    private String updateTime;
    private String endTime;
    private EcgData ecgData;

    public EcgRecord(EcgData ecgData) {
        this.ecgData = ecgData;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
