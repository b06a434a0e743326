/*
 * Exposes guardian-channel operations from the shared API service to the UI. Add and remove return
 * the service's Completable unsubscribed, so nothing is sent until a caller subscribes. Loading
 * fetches the current user, keeps only its guardian channels and publishes them through
 * guardianChannels on success.
 */
package com.elrono.channel.ui.guardianchannels

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elrono.channel.common.GuardianChannel
import com.elrono.network.ApiServiceFactory

import io.reactivex.Completable
import io.reactivex.Single

class GuardianChannelsViewModel(lifecycleOwner: LifecycleOwner, activity: Activity) : ViewModel() {
    private val _guardianChannels = MutableLiveData<List<GuardianChannel>>()

    fun addGuardianChannel(channelId: String): Completable {
        return ApiServiceFactory.getInstance().addGuardianChannel(channelId)
    }

    fun removeGuardianChannel(channelId: String): Completable {
        return ApiServiceFactory.getInstance().removeGuardianChannel(channelId)
    }

    val guardianChannels: LiveData<List<GuardianChannel>>
        get() = _guardianChannels

    fun loadGuardianChannels(): Single<List<GuardianChannel>> {
        return ApiServiceFactory.getInstance().getCurrentUser()
                .map { it.guardianChannels }
                .doOnSuccess {
                    // postValue accepts calls from any thread, and observers receive the list
                    // later on the main thread.
                    _guardianChannels.postValue(it)
                }
    }

    // Created on first access and reused afterwards
    val allGuardianChannels: Single<List<GuardianChannel>> by lazy {
        // cache() shares one request among all subscribers and replays its outcome, including an
        // error.
        ApiServiceFactory.getInstance().getAllGuardianChannels().cache()
    }
}
