/*
 * Adds a whole-number value to the shared reading fields; if unset it stays 0.
 */
package com.quadanix.health.measure.data;

import androidx.annotation.Keep;

@Keep
public class CountRecord extends BaseQuota {
    private int value;

    public void setValue(int value) {
        this.value = value;
    }
}
