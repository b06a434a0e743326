/*
 * Forwards lists of health records to a HealthDataService found through ARouter. Both methods
 * return null when no service is found, and callers must subscribe to the Completable they get
 * back.
 */
package app.health.device

import com.alibaba.android.arouter.launcher.ARouter
import com.quadanix.health.measure.core.service.HealthDataService
import com.quadanix.health.measure.data.BaseQuota
import io.reactivex.Completable

/**
 * 健康数据管理器
 */
object HealthDataManager {
    /**
     * The lazy lookup runs once, on first use, and its result is cached, null included.
     */
    private val healthDataService: HealthDataService? by lazy { ARouter.getInstance().navigation(HealthDataService::class.java) }

    @JvmStatic
    fun createHealthData(data: List<BaseQuota>): Completable? {
        return healthDataService?.createHealthData(data)
    }

    @JvmStatic
    fun createHealthMapData(data: List<Map<String, Any>>): Completable? {
        return healthDataService?.createHealthMapData(data)
    }
}
