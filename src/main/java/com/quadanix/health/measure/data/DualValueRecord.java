/*
 * Adds two doubles and an integer level to the shared reading fields. Each has its own setter, and
 * any left unset stays 0.
 */
package com.quadanix.health.measure.data;

import androidx.annotation.Keep;

@Keep
public class DualValueRecord extends BaseQuota {
    private double firstValue;
    private double secondValue;
    private int level;

    public void setFirstValue(double firstValue) {
        this.firstValue = firstValue;
    }

    public void setSecondValue(double secondValue) {
        this.secondValue = secondValue;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
