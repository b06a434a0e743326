/*
 * Implements the health chart's service contract by delegating to the app's network API, its
 * logged-in Person and its avatar helpers, and it keeps no state of its own. Person records are
 * turned into UserInfo through toHealthUserInfo, which throws when a person has no id.
 * getHealthUsers fetches the logged-in person, caches them with their guardians, and expands that
 * person into a flat list of people to chart. The healthData overloads that take a DateRange
 * unpack it and call the Date-based variants.
 */
package com.elrono.router.provider.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.quadanix.health.chart.data.DateRange
import com.quadanix.health.chart.data.HealthData
import com.quadanix.health.chart.data.HealthDataByPaging
import com.quadanix.health.chart.data.HealthDataType
import com.quadanix.health.chart.data.HealthThreshold
import com.quadanix.health.chart.data.ReqSearchHealthData
import com.quadanix.health.chart.data.UserInfo
import com.quadanix.health.chart.provider.HealthChartService
import com.elrono.activity.ward.WardAddActivity
import com.elrono.network.ApiServiceFactory
import com.elrono.bean.DeviceType
import com.elrono.bean.Person
import com.elrono.util.AvatarUtils
import com.elrono.util.DataManager
import com.elrono.util.GsonUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.Date

@Route(path = "/app/HealthChartService")
class HealthChartServiceImpl : HealthChartService {
    override fun init(context: Context?) {
    }

    override val context: Context
        get() = Utils.getApp()


    /**
     * In RxJava 2, a null from fromCallable ends the Single with a NullPointerException, so no
     * logged-in person arrives as an error rather than as a value.
     */
    override fun getLoginUser(): Single<UserInfo> = Single.fromCallable {
        val person = Person.me()
        person?.let { toHealthUserInfo(it) }
    }


    override val gson: Gson
        get() = GsonUtils.getGson()

    override fun getUserInfo(id: String): Single<UserInfo> {
        return ApiServiceFactory.getInstance().findPersonInfoRx(id).map { toHealthUserInfo(it) }
    }

    override fun getHealthUsers(): Single<List<UserInfo>> {
        // Not logged in yields an empty list without a network call.
        val id = Person.me()?.id ?: return Single.just(listOf())
        // For example, a person with two unGuardians, one whose device type is Z, yields two
        // UserInfo entries: the person first, then the remaining unGuardian.
        return ApiServiceFactory.getInstance()
            .findPersonInfoRx(id)
            .doOnSuccess(DataManager::cachePersonWithGuardians)
            .flatMapObservable(GuardianExpander)
            .filter(DeviceTypeFilter)
            .map(::toHealthUserInfo)
            .toList()
    }

    /**
     * Throwing here inside a map fails the whole Single, so one person without an id empties the
     * getHealthUsers result into an error.
     */
    private fun toHealthUserInfo(person: Person): UserInfo =
        UserInfo(
            person.id ?: throw IllegalStateException("id is empty"),
            person.name,
            AvatarUtils.getAvatarUrl(person.headImg)?.let {
                Uri.parse(it)
            }
        )


    override fun getLoginUserSync(): UserInfo? =
        Person.me()?.let { toHealthUserInfo(it) }

    override fun healthData(healthData: ReqSearchHealthData): Single<List<HealthData>> {
        return ApiServiceFactory.getInstance().searchHealthDataSingle(healthData)
    }

    override fun healthData(
        person: String,
        startDate: Date,
        endDate: Date
    ): Single<List<HealthData>> =
        ApiServiceFactory.getInstance().searchHealthDataSingle(ReqSearchHealthData(person, startDate, endDate))

    /**
     * The enum constant's name is sent as the type string, so renaming a HealthDataType constant
     * changes the request.
     */
    override fun healthData(
        person: String,
        type: HealthDataType,
        page: Int,
        count: Int
    ): Single<HealthDataByPaging> =
        ApiServiceFactory.getInstance().searchHealthDataByPaging(person, type.name, page, count)

    override fun healthData(
        person: String,
        dateRange: DateRange
    ): Single<List<HealthData>> =
        healthData(person, dateRange.startDate, dateRange.endDate)

    override fun healthData(
        person: String,
        type: HealthDataType,
        dateRange: DateRange
    ): Single<List<HealthData>> =
        healthData(person, type, dateRange.startDate, dateRange.endDate)

    override fun healthData(
        person: String,
        type: HealthDataType,
        startDate: Date,
        endDate: Date
    ): Single<List<HealthData>> =
        ApiServiceFactory.getInstance().searchHealthDataSingle(ReqSearchHealthData(person, startDate, endDate, type.name))

    override fun getThreshold(id: String, healthType: HealthDataType): Single<HealthThreshold> {
        return ApiServiceFactory.getInstance().getHealthThreshold(id, healthType.name)
    }

    override fun saveThreshold(data: HealthThreshold): Completable {
        return ApiServiceFactory.getInstance().saveHealthThreshold(data)
    }

    override fun displayImage(uri: Uri?, imageView: ImageView) {
        AvatarUtils.loadAvatar(uri?.toString(), imageView)
    }

    override fun startWardAddActivity(context: Context, bundle: Bundle?) {
        val intent = Intent(context, WardAddActivity::class.java)
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // Android throw, so application or service contexts get the flag.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        bundle?.let {
            intent.putExtras(it)
        }
        context.startActivity(intent)
    }

    override fun getPersonAbnormalHealthData(
        oldPersonId: String,
        type: HealthDataType
    ): Single<List<HealthData>> {
        return ApiServiceFactory.getInstance().getAbnormalHealthData(oldPersonId, type.name)
    }

    // Helper classes
    private object GuardianExpander : Function<Person, Observable<Person>> {
        /**
         * startWith puts the person ahead of their unGuardians; when the person has no unGuardians
         * list, the Observable emits only that person.
         */
        override fun apply(person: Person): Observable<Person> =
            Observable.fromIterable(person.unGuardians ?: emptyList()).startWith(person)
    }

    private object DeviceTypeFilter : Predicate<Person> {
        /**
         * A person with no device passes, because a null type is not equal to Z.
         */
        override fun test(person: Person): Boolean =
            person.device?.type != DeviceType.Z
    }
}
