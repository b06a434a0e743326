/*
 * Holds, as strings, the fields every saved reading shares: the type key with its name and code,
 * and the start, create, update and end times. Only type can be read here; the others are only
 * set. @Keep stops code shrinking from removing or renaming the class and its members, and fields
 * left unset stay null.
 */
package com.quadanix.health.measure.data;

import androidx.annotation.Keep;

/** A reading as the server's batch save takes it: its type and times; subclasses add the value. */
@Keep
public class BaseQuota {
    private String type;
    private String typeName;
    private String typeCode;
    private String startTime;
    private String createTime;
    private String updateTime;
    private String endTime;

    public String getType() {
        return type;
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
