package com.quadanix.health.measure.data;

import androidx.annotation.Keep;

@Keep
public class TimestampRecord extends BaseQuota {
    private int level;

    public void setLevel(int level) {
        this.level = level;
    }
}
