/*
 * Adds a double value and an integer level to the shared reading fields, each set on its own and 0
 * until set.
 */
package com.quadanix.health.measure.data;

import androidx.annotation.Keep;

@Keep
public class DoubleIntRecord extends BaseQuota {
    private double value;
    private int level;

    public void setValue(double value) {
        this.value = value;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
