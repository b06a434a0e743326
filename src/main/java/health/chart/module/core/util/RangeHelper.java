/*
 * Static, stateless rules for one health type's range dialog: whether only a minimum applies,
 * whether decimals are allowed, the two texts the dialog starts from, and the range built from
 * what was entered.
 */
package health.chart.module.core.util;

import com.elrono.extensions.HealthDataTypeKt;
import com.quadanix.health.chart.data.HealthDataType;
import com.quadanix.health.chart.data.HealthRange;
import com.quadanix.health.chart.data.HealthThreshold;

import java.util.Objects;

/** The range dialog's rules per health type (BP has its own dialog). */
public final class RangeHelper {
    private RangeHelper() {
    }

    /** Types where more is better (steps, oxygen): only a minimum is set. */
    public static boolean isIncreasing(HealthDataType type) {
        return type == HealthDataType.STEP || type == HealthDataType.SO2;
    }

    public static boolean allowDecimal(HealthDataType type) {
        return HealthDataTypeKt.isDecimalValue(type);
    }

    /** [min, max] as the dialog shows them; empty when unset. */
    public static String[] toTexts(HealthThreshold threshold) {
        // Objects.toString with a default turns an unset (null) field into an empty field instead
        // of the text null.
        return new String[]{Objects.toString(threshold.getBP_high_low(), ""), Objects.toString(threshold.getBP_high_upper(), "")};
    }

    /** A max below 0 means no upper bound. */
    public static HealthRange createRange(HealthDataType type, float min, float max) {
        // Example: max -1 gives a range with no upper bound, while max 0 keeps 0 as the bound.
        return new HealthRange(type, min, max < 0 ? null : max);
    }
}
