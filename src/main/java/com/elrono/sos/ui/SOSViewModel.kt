/*
 * Holds the state of one SOS screen: an SOS record and its person, taken from an Intent, then
 * refreshed from the API and exposed through LiveData. setIntent reads the extras, posts them and
 * starts a refresh. The refresh fetches the record, adding RTC parameters when they are absent,
 * then fetches its person; each step stores its result and posts it. Separately, the class can
 * loop an alert sound and poll the record's latest location every 30 seconds. Each of these
 * activities has its own Disposable, whose live state backs the isAlert, isRefresh and looping
 * checks, and onCleared stops the sound and the polling.
 */
package com.elrono.sos.ui

import android.content.Context
import android.content.Intent

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.quadanix.mobileapp.R
import com.elrono.bean.Person
import com.elrono.bean.SOSRecord
import com.elrono.bean.SOSRecordLocation
import com.elrono.extensions.disposeSafely
import com.elrono.http.retrofit.newApiResponseTransformer
import com.elrono.network.ApiServiceFactory
import com.elrono.network.ErrorHandler

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

import media.audio.ringtone.player.startPlay

import java.util.concurrent.TimeUnit

class SOSViewModel(private val context: Context, private val lifecycle: Lifecycle) : ViewModel() {

    companion object {
        const val TAG = "SOSViewModel"
    }

    /**
     * Assigned by getData from the intent and replaced by each successful getSOSRecord. Because it
     * is lateinit, reading it before setIntent throws.
     */
    lateinit var sosRecord: SOSRecord
        private set
    var person: Person? = null
        private set

    private var startAlertDisposable: Disposable? = null
    private var loopSosLocationDisposable: Disposable? = null

    /**
     * Set by getData to true exactly when the intent carried a person extra.
     */
    var isHistory = false

    private var refreshDisposable: Disposable? = null

    val isAlert: Boolean
        get() {
            // Also false when nothing was ever started, because a null disposable does not compare
            // equal to false.
            return startAlertDisposable?.isDisposed == false
        }

    fun isLoopingSOSLocation(): Boolean {
        return loopSosLocationDisposable?.isDisposed == false
    }

    val isRefresh: Boolean
        get() {
            return refreshDisposable?.isDisposed == false
        }

    private val _sosRecordLiveData = MutableLiveData<SOSRecord>()
    private val _sosRecordLocationLiveData = MutableLiveData<SOSRecordLocation>()
    private val _personLiveData = MutableLiveData<Person>()

    val sosRecordLiveData: LiveData<SOSRecord>
        get() {
            return _sosRecordLiveData
        }

    val sosRecordLocationLiveData: LiveData<SOSRecordLocation>
        get() {
            return _sosRecordLocationLiveData
        }

    val personLiveData: LiveData<Person>
        get() {
            return _personLiveData
        }

    @MainThread
    fun refresh() {
        // A record without an id skips the refresh entirely.
        sosRecord.id?.let { id ->
            if (isRefresh) {
                cancelRefresh()
            }

            // Results arrive only through the doOnSuccess side effects in getSOSRecord and
            // getSOSPerson, so the elements are ignored and only completion or errors reach the
            // subscriber. Errors are just printed.
            refreshDisposable = getSOSRecord(id).flatMap { getSOSPerson(it) }
                    .toObservable()
                    .compose(newApiResponseTransformer())
                    .ignoreElements()
                    .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(lifecycle)))
                    .subscribe(Functions.EMPTY_ACTION, Consumer { it.printStackTrace() })
        }
    }

    fun startAlert() {
        // Disposes any earlier playback first, so two sound loops never overlap.
        stopAlert()
        // A failed playback completes instead of failing, and repeat replays the sound until
        // stopAlert disposes it.
        startAlertDisposable = context.startPlay(R.raw.sosaudio)
                .onErrorComplete()
                .repeat()
                .subscribe()
    }

    //循环获取发生点的最近位置，目前按30s获取一次
    fun startLoopSOSLocation() {
        // Repeated calls while a loop is live do nothing.
        if (isLoopingSOSLocation()) return
        // The first tick fires after 30 seconds, not immediately.
        loopSosLocationDisposable = Flowable.interval(30000, TimeUnit.MILLISECONDS)
                .switchMapMaybe {
                    // defer reads sosRecord at each tick, so a record replaced by refresh is
                    // polled from then on.
                    Maybe.defer {
                        Maybe.fromCallable {
                            sosRecord
                        }
                    }
                            .flatMap { sosRecordLocation(it) }
                            .doOnError { ErrorHandler.handle(it) }
                            .onErrorComplete()
                }
                .subscribeOn(Schedulers.io())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
                .subscribe({
                    // postValue is used because ticks arrive off the main thread.
                    _sosRecordLocationLiveData.postValue(it)
                }, {
                    ErrorHandler.handle(it)
                })
    }

    fun stopAlert() {
        startAlertDisposable.disposeSafely()
    }

    fun stopLoopSOSLocation() {
        loopSosLocationDisposable?.disposeSafely()
    }

    fun cancelRefresh() {
        refreshDisposable.disposeSafely()
    }

    override fun onCleared() {
        super.onCleared()
        stopAlert()
        stopLoopSOSLocation()
    }

    fun postSOSRecord(sosRecord: SOSRecord) {
        _sosRecordLiveData.postValue(sosRecord)
    }

    /**
     * Always returns true after reading the extras and starting a refresh.
     */
    fun setIntent(intent: Intent): Boolean {
        getData(intent)
        return true
    }

    private fun getData(intent: Intent) {
        sosRecord = intent.getParcelableExtra("extra_sos_record")
        person = intent.getParcelableExtra("extra_person")
        isHistory = (person != null)
        _sosRecordLiveData.postValue(sosRecord)
        person?.let {
            _personLiveData.postValue(it)
        }
        // refresh needs sosRecord to be assigned first, which the lines above do.
        loadData()
    }

    private fun loadData() {
        refresh()
    }

    private fun getSOSRecord(sosRecordId: String): Single<SOSRecord> {
        return ApiServiceFactory.getInstance().getSosRecord(sosRecordId)
                .flatMap { sosRecord ->
                    // 缺少 RTC 参数时再单独获取
                    if (sosRecord.rtcParam != null) {
                        // A record that already carries RTC parameters passes through unchanged.
                        Single.just(sosRecord)
                    } else {
                        // Otherwise the parameters are fetched by the record's id and set on the
                        // same record before it continues.
                        ApiServiceFactory.getInstance().getRtcParam(sosRecord.id).map { rtcParam ->
                            sosRecord.rtcParam = rtcParam
                            sosRecord
                        }
                    }
                }
                .doOnSuccess {
                    // Replacing the held record also changes what the location loop polls.
                    sosRecord = it
                    _sosRecordLiveData.postValue(it)
                }
    }

    private fun getSOSPerson(record: SOSRecord): Single<Person> {
        // The person is looked up by the record's person field.
        return ApiServiceFactory.getInstance().findPersonInfoRx(record.person).doOnSuccess {
            person = it
            _personLiveData.postValue(it)
        }
    }

    private fun sosRecordLocation(record: SOSRecord): Maybe<SOSRecordLocation> {
        // Only the first entry of the returned list is used; an empty list gives an empty Maybe,
        // so nothing is posted for that tick.
        return ApiServiceFactory.getInstance().getSosRecordLocationsRx(record.id).filter { it.isNotEmpty() }.map { it[0] }
    }
}
