/*
 * Runs an SOS session as a foreground service. On start it reads the SOS record through its own
 * SOSViewModel, sounds an alert through the speaker, starts location uploads, prepares an
 * audio-only AliRtcEngine and opens SOSActivity. Bound clients drive the call through SOSBinder.
 * RtcEventForwarder stops the alert and passes join and publish results to a CallListener on the
 * handler's thread. The record LiveData decides the session's course: an open record re-arms the
 * alert and location loop, and a closed one tears everything down through releaseCall, which also
 * stops the service. onCreate must run initViewModel before anything touches viewModel.
 */
package com.elrono.sos.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alivc.rtc.AliRtcEngine
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.quadanix.alirtc.adapter.SimpleAliRtcEngineEventListener
import com.quadanix.alirtc.adapter.SimpleAliRtcEngineNotify
import com.quadanix.alirtc.data.toAuthInfo
import com.quadanix.mobileapp.R
import com.elrono.bean.Person
import com.elrono.bean.SOSRecord
import com.elrono.bean.SOSRecordLocation
import com.elrono.network.ApiServiceFactory
import com.elrono.sos.ui.SOSActivity
import com.elrono.sos.ui.SOSViewModel
import com.elrono.widget.ToastUtils

/**
 * SOSService代理启动SOSActivity
 */
class SOSService : LifecycleService(), ViewModelStoreOwner {
    companion object {
        private const val TAG = "SOSService"
    }

    /**
     * Created on first access and cleared in onDestroy, which also clears the SOSViewModel held in
     * it.
     */
    private val mViewModelStore by lazy { ViewModelStore() }
    /**
     * Every client gets this same binder instance, so all bound clients share the single
     * callListener slot.
     */
    private val sosBinder by lazy { SOSBinder() }

    private lateinit var viewModelProvider: ViewModelProvider
    /**
     * Set in onCreate by initViewModel; the receiver, the binder and the observers dereference it
     * without checks, so they must not run before onCreate.
     */
    private lateinit var viewModel: SOSViewModel

    /**
     * Local copy of the current record, updated by onSOSStart and the record observer; the close
     * receiver and the remote-offline check compare against it.
     */
    private var sosRecord: SOSRecord? = null
    /**
     * Non-null only between initAliRtcEngine and releaseCall; onStartCommand and onBind read null
     * as "session not started".
     */
    private var aliRtcEngine: AliRtcEngine? = null
    /**
     * Last start intent, kept so that later notification rebuilds with the default argument keep
     * the same tap target.
     */
    private var intent: Intent? = null
    /**
     * Makes the engine teardown in releaseCall run once; initAliRtcEngine sets it back to false
     * for each new engine.
     */
    private var released = false

    /**
     * Single slot set through the binder; a new client replaces the previous listener and null
     * removes it.
     */
    private var callListener: CallListener? = null

    // 扬声器是否打开
    private val speakerOnLiveData = MutableLiveData<Boolean>()

    /**
     * A no-argument Handler binds to the looper of the thread that creates the service, so
     * listener calls posted here leave the engine's callback thread.
     */
    private val handler = Handler()

    /**
     * Results are the raw int codes from the engine callbacks; onConnectResult fires for both join
     * and publish results, and onDisconnectResult for both leave and unpublish results.
     */
    interface CallListener {
        fun onConnectResult(result: Int)
        fun onDisconnectResult(result: Int)
    }

    /**
     * 接受SOS中心广播
     */
    private val sosReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.quadanix.mobileapp.sosClose") {
                val notifySosRecord = intent.getParcelableExtra<SOSRecord?>("extra_sos_record")
                // A close broadcast without a record only triggers a refresh; the record observer
                // then calls releaseCall if the refreshed record is closed.
                if (notifySosRecord == null) {
                    // 收到关闭通知，刷新当前sos状态，如果处于关闭状态就可以关闭
                    viewModel.refresh()
                } else {
                    // 和当前SOS相同，就直接关闭
                    if (sosRecord == null || notifySosRecord.id == sosRecord!!.id) {
                        // The record is applied if it matches the current id, or if no record is
                        // known yet. Posting a closed copy also drives the observer to release,
                        // and the direct releaseCall below ends the call without waiting for it.
                        viewModel.postSOSRecord(notifySosRecord.copy(status = SOSRecord.Status.closed))
                        viewModel.refresh()
                        // 立即取消通话
                        releaseCall()
                    }
                }
            }
        }
    }

    /**
     * Every method delegates to the service's private methods or to viewModel, so it shares their
     * state and preconditions.
     */
    inner class SOSBinder : Binder() {
        val speakerOnLiveData: LiveData<Boolean>
            get() = this@SOSService.speakerOnLiveData

        fun enableSpeakerphone(enable: Boolean): Boolean {
            return this@SOSService.enableSpeakerphone(enable)
        }

        fun isSpeakerOn(): Boolean {
            return this@SOSService.isSpeakerOn()
        }

        fun joinCall() {
            this@SOSService.joinCall()
        }

        fun hangUpCall() {
            this@SOSService.hangUpCall()
        }

        fun releaseCall() {
            this@SOSService.releaseCall()
        }

        private val isInCall: Boolean
            get() = aliRtcEngine?.isInCall ?: false

        /**
         * The elvis binds tighter than &&, so this is isInCall && (publishEnabled ?: false); it
         * returns false whenever the engine is null or not in a channel.
         */
        fun isLocalAudioPublishing(): Boolean {
            return isInCall && aliRtcEngine?.isLocalAudioPublishEnabled ?: false
        }

        fun getPerson(): Person? {
            return viewModel.person
        }

        fun refreshSosState(){
            viewModel.refresh()
        }

        fun getSosRecordLiveData(): LiveData<SOSRecord> {
            return viewModel.sosRecordLiveData
        }

        fun getPersonLiveData(): LiveData<Person> {
            return viewModel.personLiveData
        }

        fun getLocationLiveData(): LiveData<SOSRecordLocation> {
            return viewModel.sosRecordLocationLiveData
        }

        fun setCallListener(listener: CallListener?) {
            this@SOSService.callListener = listener
        }
    }

    /**
     * Keeps no state of its own and reads callListener when each event arrives, so a listener set
     * mid-call still gets later results.
     */
    inner class RtcEventForwarder : SimpleAliRtcEngineEventListener() {

        override fun onJoinChannelResult(result: Int) {
            super.onJoinChannelResult(result)
            // 收到加入频道，就关闭警报声
            viewModel.stopAlert()
            // The listener is captured before posting, so clearing it afterwards does not cancel a
            // result already queued.
            callListener?.let {
                handler.post { it.onConnectResult(result) }
            }
        }

        override fun onLeaveChannelResult(result: Int) {
            super.onLeaveChannelResult(result)
            // 收到离开频道，就关闭声音
            viewModel.stopAlert()
            callListener?.let {
                handler.post { it.onDisconnectResult(result) }
            }
        }

        /**
         * Only the three listed states show the toast, and each such report shows it again; every
         * other quality, including null, is ignored.
         */
        override fun onNetworkQualityChanged(quality: AliRtcEngine.AliRtcNetworkQuality?) {
            super.onNetworkQualityChanged(quality)
            when (quality) {
                AliRtcEngine.AliRtcNetworkQuality.AlivcRtcNetworkStatusBad,
                AliRtcEngine.AliRtcNetworkQuality.AlivcRtcNetworkStatusPoor,
                AliRtcEngine.AliRtcNetworkQuality.AlivcRtcNetworkStatusBreak -> {
                    com.blankj.utilcode.util.ToastUtils.showShort("网络状态不佳")
                }
                else -> {
                }
            }
        }

        /**
         * A publish result is reported as a connect result, so one connection can reach the
         * listener as two onConnectResult calls.
         */
        override fun onPublishResult(result: Int, publishId: String?) {
            super.onPublishResult(result, publishId)
            callListener?.let {
                handler.post { it.onConnectResult(result) }
            }

        }

        /**
         * Unpublishing, as hangUpCall does, reaches the listener through onDisconnectResult just
         * like leaving the channel.
         */
        override fun onUnpublishResult(result: Int) {
            super.onUnpublishResult(result)
            callListener?.let {
                handler.post { it.onDisconnectResult(result) }
            }
        }
    }

    override fun getViewModelStore(): ViewModelStore {
        return mViewModelStore
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        // Binding with no engine starts the session without the notification, alert and activity
        // launch that onStartCommand adds. A closed record never creates an engine, so each later
        // bind runs onSOSStart again.
        if (aliRtcEngine == null) {
            onSOSStart(intent)
        } else {
            viewModel.refresh()
        }
        return sosBinder
    }

    override fun onCreate() {
        super.onCreate()
        // Must come first: the receiver registered below and the binder both use viewModel.
        initViewModel()
        createSOSChannel()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(sosReceiver, IntentFilter("com.quadanix.mobileapp.sosClose"))
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModelStore.clear()
        // releaseCall tears the engine down only once, so if the session already closed this just
        // stops the alert and location loop again.
        releaseCall()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sosReceiver)
    }

    /**
     * 发送前台通知并启动SOSActivity
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val result = super.onStartCommand(intent, flags, startId)
        // Only a start with no engine shows the notification, alert and activity; repeated starts
        // while the engine lives just refresh. releaseCall nulls the engine, so a start after
        // release takes this branch again.
        if (aliRtcEngine == null) {
            startForegroundNotification(intent)
            onSOSStart(intent)
            // With no record, sosRecord?.status is null, which differs from closed, so the alert
            // still starts.
            if (sosRecord?.status != SOSRecord.Status.closed) {
                // Prevents a second alert when the record observer has already started one.
                if (!viewModel.isAlert) {
                    startAlert()
                }
            }

            // 启动SoS界面
            val sosActivity = Intent(intent).apply {
                // Copies the start intent with its extras, so the activity gets the same SOS data;
                // NEW_TASK is needed to start an activity from a service context.
                setClass(this@SOSService, SOSActivity::class.java)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(sosActivity)
        } else {
            viewModel.refresh()
        }

        return result
    }


    private fun onSOSStart(intent: Intent) {
        viewModel.setIntent(intent)
        // Copied right after setIntent so the check below uses the record parsed from this intent.
        sosRecord = viewModel.sosRecord
        // A closed record neither uploads location nor creates an engine.
        if (sosRecord?.status != SOSRecord.Status.closed) {
            viewModel.startLoopSOSLocation()
            // Keeps initAliRtcEngine from throwing when an engine already exists.
            if (aliRtcEngine == null) {
                initAliRtcEngine()
            }
        }
    }

    /**
     * 发送前台通知，提升服务级别
     */
    private fun startForegroundNotification(
        intent: Intent? = this.intent,
        contentTitle: String = "SOS服务",
        contentText: String = "SOS服务正在运行"
    ) {
        this.intent = intent
        // 设置点击事件
        val sosBuilder = NotificationCompat.Builder(this, TAG)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setSmallIcon(R.mipmap.xxt_icon)
        intent?.let {
            val notificationIntent = Intent(intent).apply {
                setClass(this@SOSService, SOSActivity::class.java)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras with those of the latest intent.
            val pi = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            sosBuilder.setContentIntent(pi)
        }
        // hashCode() stays the same for this service object, so each call replaces the same
        // notification; this is how the person observer updates the text.
        startForeground(hashCode(), sosBuilder.build())
    }

    /**
     * 取消通话，关闭并且销毁 RtcEngine
     */
    private fun releaseCall() {
        // The alert and location loop stop on every call; only the engine teardown below is
        // one-shot.
        viewModel.stopAlert()
        viewModel.stopLoopSOSLocation()
        if (!released) {
            aliRtcEngine?.leaveChannel()
            speakerOnLiveData.value = false
            AliRtcEngine.release()
            aliRtcEngine = null
            // The service stops itself once the call is released, though by Android rules it lives
            // on while clients remain bound.
            stopSelf()
            released = true
        }
    }

    /**
     * 打开扬声器，播放紧急电子音
     */
    private fun startAlert() {
        // The LiveData is set to true whatever the engine returns, and also when no engine exists.
        aliRtcEngine?.enableSpeakerphone(true)
        speakerOnLiveData.value = true
        viewModel.startAlert()
    }

    /**
     * 加入通话
     */
    private fun joinCall() {
        // Does nothing without an engine, for example after release or for a closed record.
        aliRtcEngine?.let { engine ->
            viewModel.stopAlert()
            // Three cases: not in a channel means join; in a channel but muted by hangUpCall means
            // resume audio both ways; otherwise the call is already live and only a toast shows.
            if (!engine.isInCall) {
                // 循环上传位置信息
                viewModel.startLoopSOSLocation()
                // 加入频道
                val sosRecord = viewModel.sosRecord
                // Without a record id or rtcParam nothing is joined, although the location loop
                // above has already started.
                if (sosRecord != null && !TextUtils.isEmpty(sosRecord.id)) {
                    val sosRtcParam = sosRecord.rtcParam
                    if (sosRtcParam != null) {
                        val userId = sosRtcParam.userId
                        engine.enableSpeakerphone(false)
                        speakerOnLiveData.value = false
                        // The server is told about the connection right after joinChannel is
                        // called, not after onJoinChannelResult. The request is disposed with the
                        // service lifecycle, and errors are only printed.
                        engine.joinChannel(sosRtcParam.toAuthInfo(), userId ?: "")
                        // 通知服务端已接通
                        ApiServiceFactory.getInstance().connectSosRecord(sosRecord.id)
                            .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this)))
                            .subscribe({}, { error -> error.printStackTrace() })
                    }
                }
            } else if (!engine.isLocalAudioPublishEnabled) {
                // 重新推送本地音频流
                engine.configLocalAudioPublish(true)
                // publish() applies the config set just above, and each remote user already online
                // is resubscribed with audio.
                engine.publish()
                // 订阅远端用户音频
                engine.onlineRemoteUsers.forEach {
                    engine.configRemoteAudio(it, true)
                    engine.subscribe(it)
                }
            } else {
                // 已在通话中，提示正在接通
                ToastUtils.show(R.string.sosActivity_toast_connecting_phone)
            }
        }
    }

    /**
     * 取消语音
     */
    private fun hangUpCall() {
        viewModel.stopAlert()

        // Hang-up stays in the channel and only stops sending and receiving audio, which
        // joinCall's second branch reverses; it does nothing when not in a call or already
        // unpublished.
        aliRtcEngine?.let { engine ->
            if (engine.isInCall && engine.isLocalAudioPublishEnabled) {
                // 停止推送本地音频流
                engine.configLocalAudioPublish(false)
                engine.publish()
                // 取消订阅远端用户音频
                engine.onlineRemoteUsers.forEach {
                    engine.configRemoteAudio(it, false)
                    engine.subscribe(it)
                }
            }
        }
    }

    /**
     * 扬声器是否打开
     */
    private fun isSpeakerOn(): Boolean {
        return aliRtcEngine?.isSpeakerOn ?: false
    }

    /**
     * 开关扬声器
     */
    private fun enableSpeakerphone(enable: Boolean): Boolean {
        val engine = aliRtcEngine
        // A zero return counts as success. On failure or with no engine, the LiveData is reset to
        // the engine's actual state (false without an engine), so observers never hold an
        // unapplied value.
        return if (engine != null && engine.enableSpeakerphone(enable) == 0) {
            speakerOnLiveData.value = enable
            true
        } else {
            speakerOnLiveData.value = isSpeakerOn()
            false
        }
    }

    private fun createSOSChannel() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel id is TAG, the same id the builder in startForegroundNotification uses. It has to
            // exist before startForeground on API 26 and above.
            val notificationChannel = notificationManager.getNotificationChannel(TAG)
            if (notificationChannel == null) {
                val sosNotificationChannel = NotificationChannel(
                    TAG,
                    "SOS服务",
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationManager.createNotificationChannel(sosNotificationChannel)
            }
        }
    }


    private fun initViewModel() {
        viewModelProvider = ViewModelProvider(mViewModelStore, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                // This store holds only SOSViewModel. Any other class requested from it throws.
                if (modelClass.isAssignableFrom(SOSViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return SOSViewModel(this@SOSService, this@SOSService.lifecycle) as T
                } else {
                    throw IllegalArgumentException("只支持SOSViewModel")
                }
            }
        })
        // The provider caches the instance in mViewModelStore, so one SOSViewModel lives until
        // onDestroy clears the store.
        viewModel = viewModelProvider.get(SOSViewModel::class.java)
        viewModel.sosRecordLiveData.observe(this, Observer {
            this.sosRecord = it
            when (it.status) {
                SOSRecord.Status.closed -> {
                    // Repeated closed values do no harm, because releaseCall tears the engine down
                    // only once.
                    releaseCall()
                }
                SOSRecord.Status.open -> {
                    // 如果未启动通话，警报就启动
                    val engine = aliRtcEngine
                    // Re-arms only while no call is active and no alert plays; for example, after
                    // leaving the channel, a refresh that still reads open starts the alert again.
                    if ((engine == null || !engine.isInCall) && !viewModel.isAlert) {
                        startAlert()
                    }

                    // 循环上传本地位置
                    viewModel.startLoopSOSLocation()
                }
                else -> {
                    // 其他情况不处理
                }
            }
        })

        viewModel.personLiveData.observe(this, Observer {
            if (viewModel.isHistory) {
                // 历史记录不修改前台通知内容
            } else {
                // Rebuilds the notification with the stored intent; a null name leaves the text
                // without a name prefix.
                startForegroundNotification(contentText = (it.name ?: "") + "正在发送SOS")
            }
        })
    }

    /**
     * 初始化 AliRtcEngine，设置事件回调
     */
    private fun initAliRtcEngine() {
        // Callers check for null first; a second initialisation falls to the else branch and
        // throws.
        if (aliRtcEngine == null) {
            val engine = AliRtcEngine.getInstance(this)
            // Reset so that the next releaseCall tears down this new engine.
            released = false
            // 会话模式：构建纯语音通话服务
            engine.setAudioOnlyMode(true)
            // 开启自动推流与自动订阅
            engine.setAutoPublish(true, true)
            // 关闭扬声器
            engine.enableSpeakerphone(false)
            // Keeps the LiveData in step with the earpiece setting applied above.
            speakerOnLiveData.value = false
            // 设置AliRtcEngineEventListener
            engine.setRtcEngineEventListener(RtcEventForwarder())
            // 设置AliRtcEngineNotify
            engine.setRtcEngineNotify(object : SimpleAliRtcEngineNotify() {
                override fun onRemoteUserOffLineNotify(userId: String?) {
                    super.onRemoteUserOffLineNotify(userId)
                    // Refreshes only when the record's own person goes offline, no refresh is
                    // running and the session is not released; if the record then reads closed,
                    // the observer ends the session.
                    if (userId == sosRecord?.person && !viewModel.isRefresh && !released) {
                        viewModel.refresh()
                    }
                }
            })

            aliRtcEngine = engine

        } else {
            throw IllegalStateException("AliRtcEngine 重试初始化")
        }
    }
}
