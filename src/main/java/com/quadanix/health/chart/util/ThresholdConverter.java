/*
 * Converts between stored HealthThreshold rows and the HealthRange objects the screens use, and
 * turns readings into list rows. BP keeps all four bounds. Every other type round-trips through
 * BP_high_low as min and BP_high_upper as max, leaving the BP_low fields null.
 */
package com.quadanix.health.chart.util;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.Utils;
import com.quadanix.health.chart.data.BPThreshold;
import com.quadanix.health.chart.data.HealthData;
import com.quadanix.health.chart.data.HealthDataBase;
import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.chart.data.HealthRange;
import com.quadanix.health.chart.data.HealthThreshold;

import java.math.BigDecimal;

/**
 * Between the server's threshold (four BP_ bounds; other types keep their range in BP_high_low and
 * BP_high_upper) and the ranges the screens show, and from readings to list rows.
 */
public final class ThresholdConverter {
    private ThresholdConverter() {
    }

    public static String getString(@StringRes int resId) {
        // Utils.getApp() supplies the context, so this works without an Activity.
        return Utils.getApp().getString(resId);
    }

    public static HealthDataBase toHealthDataBase(HealthData data) {
        return new HealthDataBase(data.getType(), data.getValues(), data.getMTime(), data.getDataCollectTime());
    }

    public static HealthRange toRange(HealthThreshold t) {
        // The BP check compares names, so the healthType string must equal the enum constant's
        // name exactly.
        if (HealthDataType.BP.name().equals(t.getHealthType())) {
            return new BPThreshold(orZero(t.getBP_low_low()), orZero(t.getBP_low_upper()),
                    orZero(t.getBP_high_low()), orZero(t.getBP_high_upper()));
        }
        // valueOf throws for a name that is not a HealthDataType.
        HealthDataType type = HealthDataType.valueOf(t.getHealthType());
        // A null bound stays null, so a range with no max has no upper limit.
        return new HealthRange(type, toFloat(t.getBP_high_low()), toFloat(t.getBP_high_upper()));
    }

    public static HealthThreshold toThreshold(HealthRange range, String personId) {
        if (range instanceof BPThreshold) {
            BPThreshold bp = (BPThreshold) range;
            return new HealthThreshold(personId, HealthDataType.BP.name(), BigDecimal.valueOf(bp.getBP_low_low()),
                    BigDecimal.valueOf(bp.getBP_low_upper()), BigDecimal.valueOf(bp.getBP_high_low()), BigDecimal.valueOf(bp.getBP_high_upper()));
        }
        // toThreshold mirrors toRange: min goes to BP_high_low and max to BP_high_upper, while the
        // low pair stays null.
        return new HealthThreshold(personId, range.getType().name(), null, null, toDecimal(range.getMin()), toDecimal(range.getMax()));
    }

    private static int orZero(BigDecimal v) {
        // Null becomes 0, and intValue drops any fraction.
        return v == null ? 0 : v.intValue();
    }

    private static Float toFloat(BigDecimal v) {
        // A null bound stays null instead of becoming 0.
        return v == null ? null : v.floatValue();
    }

    /** The bound as typed: 3.9 stays 3.9 (Float.toString gives the shortest digits of the float). */
    private static BigDecimal toDecimal(Float v) {
        return v == null ? null : new BigDecimal(v.toString());
    }
}
