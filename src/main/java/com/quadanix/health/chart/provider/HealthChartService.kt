/*
 * The contract the chart module calls for login, users, readings, thresholds, images and
 * navigation without depending on the app module. ARouter supplies the implementation at runtime,
 * and get() is the entry point. Asynchronous results come as RxJava Single or Completable, which
 * do nothing until subscribed.
 */
package com.quadanix.health.chart.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.quadanix.health.chart.data.DateRange
import com.quadanix.health.chart.data.HealthData
import com.quadanix.health.chart.data.HealthDataByPaging
import com.quadanix.health.chart.data.HealthDataType
import com.quadanix.health.chart.data.HealthThreshold
import com.quadanix.health.chart.data.ReqSearchHealthData
import com.quadanix.health.chart.data.UserInfo
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date

/**
 * What the chart module needs from the app (the app implements it: HealthChartServiceImpl, found
 * through ARouter by this type).
 */
interface HealthChartService : IProvider {
    val context: Context
    val gson: Gson
    fun getLoginUser(): Single<UserInfo>
    fun getUserInfo(id: String): Single<UserInfo>
    fun getHealthUsers(): Single<List<UserInfo>>
    /**
     * Blocking counterpart of getLoginUser. It may return null.
     */
    fun getLoginUserSync(): UserInfo?
    fun healthData(healthData: ReqSearchHealthData): Single<List<HealthData>>
    fun healthData(person: String, startDate: Date, endDate: Date): Single<List<HealthData>>
    /**
     * The one paged variant: it returns a HealthDataByPaging for a page and count, not a list.
     */
    fun healthData(person: String, type: HealthDataType, page: Int, count: Int): Single<HealthDataByPaging>
    fun healthData(person: String, dateRange: DateRange): Single<List<HealthData>>
    fun healthData(person: String, type: HealthDataType, dateRange: DateRange): Single<List<HealthData>>
    fun healthData(person: String, type: HealthDataType, startDate: Date, endDate: Date): Single<List<HealthData>>
    fun getThreshold(id: String, healthType: HealthDataType): Single<HealthThreshold>
    /**
     * Completes without a value once the save has finished.
     */
    fun saveThreshold(data: HealthThreshold): Completable
    fun displayImage(uri: Uri?, imageView: ImageView)
    fun startWardAddActivity(context: Context, bundle: Bundle?)
    fun getPersonAbnormalHealthData(oldPersonId: String, type: HealthDataType): Single<List<HealthData>>

    companion object {
        @JvmStatic
        fun get(): HealthChartService = ARouter.getInstance().navigation(HealthChartService::class.java)
    }
}
