/*
 * Declares two batch saves, one of typed records and one of plain key-value maps. Each returns a
 * Completable that signals either completion or failure.
 */
package com.quadanix.health.measure.core.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.quadanix.health.measure.data.BaseQuota
import io.reactivex.Completable

/** Saving readings: the app implements it over its server (found through ARouter by type). */
interface HealthDataService : IProvider {
    fun createHealthData(data: List<BaseQuota>): Completable
    fun createHealthMapData(data: List<Map<String, Any>>): Completable
}
