/*
 * Declares an ARouter provider contract that loads one person's location track for a given date
 * and lists the dates that have tracks, each as an RxJava Single.
 */
package com.quadanix.tracks.location.router.provider

import com.alibaba.android.arouter.facade.template.IProvider
import com.quadanix.tracks.location.data.LocationTrack
import io.reactivex.Single

interface LocationTrackService: IProvider {
    /**
     * 加载某一天的轨迹
     */
    fun locationTracks(person:String, date:String): Single<LocationTrack>

    /**
     * 有轨迹记录的日期列表
     */
    fun trackDates(person:String): Single<List<String>>
}
