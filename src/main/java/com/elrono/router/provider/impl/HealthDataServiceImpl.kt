package com.elrono.router.provider.impl

import android.content.Context
import app.health.device.QuotaRegistry
import com.alibaba.android.arouter.facade.annotation.Route
import com.elrono.network.ApiServiceFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quadanix.health.measure.bean.Quota
import com.quadanix.health.measure.core.service.HealthDataService
import com.quadanix.health.chart.data.HealthDataType
import com.quadanix.health.measure.data.BaseQuota
import com.quadanix.health.measure.data.LevelRecord
import io.reactivex.Completable

/**
 * Readings go to the server's batch save. A record's type is a device name or a quota name; the
 * server keeps it under the quota (a HealthDataType name); a LevelRecord (the pulse a blood-pressure
 * meter gives) under P. A record with only a level (pulse, steps) gives the level as its value.
 */
@Route(path = "/app/HealthDataService")
class HealthDataServiceImpl : HealthDataService {
    override fun init(context: Context?) {
    }

    override fun createHealthData(data: List<BaseQuota>): Completable {
        val gson = Gson()
        val maps = data.map { record ->
            val map: MutableMap<String, Any> = gson.fromJson(gson.toJson(record), object : TypeToken<MutableMap<String, Any>>() {}.type)
            val type = record.type
            map["type"] = (Quota.values().firstOrNull { it.name == type } ?: QuotaRegistry.findQuotaByName(type))?.name ?: type.orEmpty()
            // a level alone goes with a blood-pressure reading: the pulse
            if (record is LevelRecord) map["type"] = HealthDataType.P.name
            if (!map.containsKey("value") && !map.containsKey("firstValue")) map["level"]?.let { map["value"] = it }
            map
        }
        return createHealthMapData(maps)
    }

    override fun createHealthMapData(data: List<Map<String, Any>>): Completable =
        ApiServiceFactory.getInstance().batchSaveHealthDataMaps(data)
}
