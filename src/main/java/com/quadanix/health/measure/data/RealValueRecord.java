package com.quadanix.health.measure.data;

import androidx.annotation.Keep;

@Keep
public class RealValueRecord extends BaseQuota {
    private double value;

    public void setValue(double value) {
        this.value = value;
    }
}
