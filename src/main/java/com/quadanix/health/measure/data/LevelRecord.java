package com.quadanix.health.measure.data;

import androidx.annotation.Keep;

@Keep
public class LevelRecord extends BaseQuota {
    private int level;

    public void setLevel(int level) {
        this.level = level;
    }
}
