/*
 * Gives each measuring screen one layout and one start-up order: onCreate sets the layout, starts
 * TTS, then calls initView, which binds the shared views, adds the subclass's createContentView
 * view and wires the button to onMeasureClick. Subclasses override getTypeName, createContentView
 * and onMeasureClick, then report through setQuotas, speak and saveHealthData. connectNotify keeps
 * a GATT client that onDestroy closes, while screens using a vendor SDK manage their own link.
 */
package com.quadanix.health.measure.ui.activities.base

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.health.device.HealthDataManager
import app.health.device.setNotification
import app.rx.toast
import com.blankj.utilcode.util.Utils
import com.elrono.util.TtsUtil
import com.quadanix.health.measure.bean.XXQuota
import com.quadanix.health.measure.data.BaseQuota
import com.quadanix.mobileapp.R
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.UUID

/**
 * Base of the measuring screens: the measure button, the hint, the progress, the readings; speaks
 * through TTS and saves readings through HealthDataManager.
 */
abstract class HealthBaseUIActivity : BaseHealthActivity() {
    @JvmField
    protected val tag: String = javaClass.simpleName
    /**
     * These are set in initView, so reading them before super.onCreate returns throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var measure: Button
    protected lateinit var hintText: TextView
    protected lateinit var measureLayout: View
    protected lateinit var progressView: MeasureProgressView
    protected lateinit var measureResultView: TextView
    private var tts: TtsUtil? = null
    private var gatt: BluetoothGatt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.health_activity_measure)
        // Created before initView, so an initView override can already speak.
        tts = TtsUtil(this).apply { init() }
        initView()
    }

    protected open fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // getMeasureName defaults to getTypeName, so subclasses that title themselves from intent
        // extras read those extras here, during onCreate.
        toolbar.title = getMeasureName()
        toolbar.setBackgroundColor(getThemeColor())
        setStatusBarColor(getThemeColor())
        measure = findViewById(R.id.measure)
        hintText = findViewById(R.id.hint_text)
        measureLayout = findViewById(R.id.measure_layout)
        progressView = findViewById(R.id.progress)
        measureResultView = findViewById(R.id.measure_result)
        createContentView()?.let { findViewById<FrameLayout>(R.id.measure_content).addView(it) }
        measure.setOnClickListener { onMeasureClick() }
    }

    open fun getTypeName(): String = ""

    protected open fun getMeasureName(): String = getTypeName()

    protected open fun getThemeColor(): Int = resources.getColor(R.color.health_color_blood_pressure)

    protected open fun createContentView(): View? = null

    protected open fun onMeasureClick() {
        hintText.visibility = View.GONE
    }

    protected fun showProgress() {
        progressView.reset()
        progressView.visibility = View.VISIBLE
    }

    protected fun hideProgress() {
        // Only stops the progress; unlike showProgress, it leaves the visibility alone.
        progressView.stop()
    }

    protected fun speak(text: String) {
        tts?.speak(text)
    }

    /**
     * Skips null and empty text, e.g. when the result view is still blank.
     */
    protected fun speakIfNotEmpty(text: String?) {
        if (!text.isNullOrEmpty()) speak(text)
    }

    protected fun speakConnectingHint() {
        speak(getString(R.string.health_connecting_hint))
        setSpeechText(getString(R.string.health_connecting_hint))
    }

    protected fun setSpeechText(text: String) {
        hintText.visibility = View.VISIBLE
        hintText.text = text
    }

    /** Shows the readings, one a line: name, value and unit. */
    protected fun setQuotas(vararg quotas: XXQuota) {
        // e.g. source "Systolic", value 120 and unit "mmHg" give "Systolic 120 mmHg"; called with
        // nothing, it clears the view.
        measureResultView.text = quotas.joinToString("\n") { "${it.source} ${it.quotaValue} ${it.quotaUnit}" }
    }

    protected fun saveRecords(quotas: List<XXQuota>) {
        setQuotas(*quotas.toTypedArray())
    }

    /**
     * Connects to the device at the address and hands each notification of the characteristic to
     * onFrame on the main thread (for the screens without a GATT client of their own).
     */
    protected fun connectNotify(address: String?, characteristic: String, onFrame: (ByteArray) -> Unit) {
        // Returns without connecting when the device has no Bluetooth adapter.
        val device = BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(address) ?: return
        // autoConnect false asks for a direct connection; the callbacks below run on a Bluetooth
        // thread, not the main thread.
        gatt = device.connectGatt(this, false, object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                // Services are discovered only after a successful connect; a failure or a
                // disconnect leads to nothing more.
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) gatt.discoverServices()
            }

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                // Takes the first characteristic in any service whose UUID matches; if none does,
                // notifications are never enabled and onFrame never runs.
                gatt.services.flatMap { it.characteristics }.firstOrNull { it.uuid == UUID.fromString(characteristic) }
                    ?.let { gatt.setNotification(it) }
            }

            override fun onCharacteristicChanged(gatt: BluetoothGatt, ch: BluetoothGattCharacteristic) {
                // A null value is skipped; every other frame is passed to the main thread, so
                // onFrame may touch views.
                val bytes = ch.value ?: return
                runOnUiThread { onFrame(bytes) }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        gatt?.close()
    }

    protected fun <T> bindAutoDispose(): AutoDisposeConverter<T> = AutoDispose.autoDisposable(scope())

    companion object {
        /** Saves the readings on the server; says so (or why not) in a toast. */
        @JvmStatic
        fun saveHealthData(vararg records: BaseQuota) {
            // Static, so it holds no Activity; its toasts use the Application from Utils.getApp
            // and still show after the screen closes. When HealthDataManager returns null, nothing
            // is saved and no toast appears.
            HealthDataManager.createHealthData(records.toList())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ Utils.getApp().toast(R.string.health_save_success) },
                    { Utils.getApp().toast(it.message) })
        }
    }
}
