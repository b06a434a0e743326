/*
 * Builds XXQuota entries for single readings. Every entry gets the same icon and a timestamp taken
 * at the moment it is created. The methods differ only in label, key and unit strings, and in
 * whether the value is an Int or a Double.
 */
package app.health.device.factory

import com.quadanix.mobileapp.R
import com.quadanix.health.measure.bean.XXQuota

/**
 * 体检项目工厂类
 */
object QuotaFactory {
    /**
     * The getter reads the clock on each access, so each quota carries its own creation time
     * rather than one shared time.
     */
    private val currentTime: Long
        get() = System.currentTimeMillis()

    @JvmStatic
    fun createHeartRateQuota(value: Int): XXQuota {
        return XXQuota(
            R.drawable.ic_next,
            "心率", "pul", "bmp",
            currentTime, value
        )
    }

    @JvmStatic
    fun createBloodOxygenQuota(value: Int): XXQuota {
        return XXQuota(
            R.drawable.ic_next,
            "血氧饱和度", "s", "%",
            currentTime, value
        )
    }

    @JvmStatic
    fun createStepQuota(value: Int): XXQuota {
        return XXQuota(
            R.drawable.ic_next,
            "活动量", "step", "step",
            currentTime, value
        )
    }

    /**
     * Systolic and diastolic readings are built separately, with keys "sys" and "dia", and both
     * use the unit mmHg.
     */
    @JvmStatic
    fun createSystolicQuota(value: Int): XXQuota {
        return XXQuota(
            R.drawable.ic_next,
            "高压", "sys", "mmHg",
            currentTime, value
        )
    }

    @JvmStatic
    fun createDiastolicQuota(value: Int): XXQuota {
        return XXQuota(
            R.drawable.ic_next,
            "低压", "dia", "mmHg",
            currentTime, value
        )
    }

    /**
     * Temperature and blood sugar share the key "value" and differ only by label and unit. Code
     * that tells entries apart by key alone cannot separate them.
     */
    @JvmStatic
    fun createTemperatureQuota(value: Double): XXQuota {
        return XXQuota(
            R.drawable.ic_next,
            "体温", "value", "℃",
            currentTime, value
        )
    }

    @JvmStatic
    fun createBloodSugarQuota(value: Double): XXQuota {
        return XXQuota(
            R.drawable.ic_next,
            "血糖", "value", "mmol/L",
            currentTime, value
        )
    }
}
