/*
 * Resolves a device's broadcast name to a DeviceModel, and from that to its first Quota. It also
 * supplies the default list of measurement groups. All lookups go through findQuotaType, so
 * matching rules changed there affect findQuotaByName and isKnownQuotaType too.
 */
package app.health.device

import com.quadanix.mobileapp.R
import com.quadanix.health.measure.bean.DeviceModel
import com.quadanix.health.measure.bean.Quota
import com.quadanix.health.measure.bean.QuotaGroup

/**
 * 设备注册表
 */
object QuotaRegistry {

    /**
     * The body is empty, so calling this has no effect.
     */
    @JvmStatic
    fun initialize() {
    }

    /**
     * 默认监测项目
     */
    @JvmStatic
    fun defaultQuotaGroups(): List<QuotaGroup> {
        // A new list of eight groups is built on every call. Each group takes an icon, a title,
        // the quota's supported identities and the quota itself. Only the step group starts
        // selected, so changes made to one returned list do not carry over to the next call.
        return listOf(
            QuotaGroup.create(
                R.drawable.health_level_step,
                R.string.health_activity_volume,
                Quota.STEP.getSupportIdentities(),
                Quota.STEP
            ).apply { setSelected(true) },
            QuotaGroup.create(
                R.drawable.health_level_blood_pressure,
                R.string.health_blood_pressure,
                Quota.BP.getSupportIdentities(),
                Quota.BP
            ),
            QuotaGroup.create(
                R.drawable.health_level_blood_oxygen,
                R.string.health_blood_oxygen,
                Quota.SO2.getSupportIdentities(),
                Quota.SO2
            ),
            QuotaGroup.create(
                R.drawable.health_level_blood_sugar,
                R.string.health_blood_sugar,
                Quota.BS.getSupportIdentities(),
                Quota.BS
            ),
            QuotaGroup.create(
                R.drawable.health_level_animal_heat,
                R.string.health_body_temperature,
                Quota.TMP.getSupportIdentities(),
                Quota.TMP
            ),
            QuotaGroup.create(
                R.drawable.health_level_ecg,
                R.string.health_ecg,
                Quota.ECG.getSupportIdentities(),
                Quota.ECG
            ),
            QuotaGroup.create(
                R.drawable.health_level_uric_acid,
                R.string.health_uric_acid,
                Quota.UA.getSupportIdentities(),
                Quota.UA
            ),
            QuotaGroup.create(
                R.drawable.health_level_cholesterol,
                R.string.health_cholesterol,
                Quota.CHOL.getSupportIdentities(),
                Quota.CHOL
            ),
        )
    }

    /**
     * 根据设备名称（是否包含设备广播名称）
     *
     * @param deviceName 设备广播名称
     */
    @JvmStatic
    fun findQuotaByName(deviceName: String?): Quota? {
        // Returns null when the name matches no model. It also returns null when that model's
        // getQuotas gives null or an empty list. Otherwise only the first quota is used.
        val deviceModel = findQuotaType(deviceName) ?: return null
        return deviceModel.getQuotas()?.firstOrNull()
    }

    /**
     * 判断 device name 是否存在对应的测量项
     *
     * @param deviceName 设备广播名称
     */
    @JvmStatic
    fun isKnownQuotaType(deviceName: String?): Boolean {
        // Uses the same matching as findQuotaType, including the substring rule for BENE_CHECK.
        return findQuotaType(deviceName) != null
    }

    /**
     * 根据设备名称（是否包含设备广播名称）
     *
     * @param deviceName 设备广播名称
     * @return [DeviceModel]
     */
    @JvmStatic
    fun findQuotaType(deviceName: String?): DeviceModel? {
        // A null name never matches.
        if (deviceName == null) return null
        // Models are checked in declaration order, and the first match wins. Reordering the enum
        // can change the result when names overlap.
        for (value in DeviceModel.values()) {
            if (value == DeviceModel.BENE_CHECK) {
                // Only BENE_CHECK also accepts a name that contains its broadcast name. If that
                // name is "AB", then "AB-01" matches. Every other model needs exact equality.
                if (deviceName == value.getBroadcastName() || deviceName.contains(value.getBroadcastName())) {
                    return value
                }
            } else {
                if (deviceName == value.getBroadcastName()) {
                    return value
                }
            }
        }
        return null
    }
}
