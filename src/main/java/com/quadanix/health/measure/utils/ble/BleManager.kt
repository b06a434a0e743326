/*
 * Keeps one process-wide BLE scanning manager built on the application context. initialize() must
 * run before any member that reads bleScanner: it picks the scanner, starts the adapter state
 * observer, registers a GPS change receiver and asks the adapter to turn on, and release() undoes
 * these steps. Discovery listeners are stored in a locked list and also attached to the current
 * scanner. When a GPS change broadcast arrives, the receiver moves every listener to a scanner
 * from getBestBleDeviceScanner and restarts scanning if it was running.
 */
package com.quadanix.health.measure.utils.ble

import android.Manifest.permission.BLUETOOTH_ADMIN
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothAdapter.STATE_ON
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.annotation.RequiresPermission
import com.quadanix.health.measure.utils.ble.scanner.BleDeviceScanner
import com.quadanix.health.measure.utils.ble.scanner.BleCallback
import com.quadanix.health.measure.utils.ble.scanner.getBasicBleDeviceScanner
import com.quadanix.health.measure.utils.ble.scanner.getBestBleDeviceScanner
import com.quadanix.health.measure.utils.ble.observer.BleObserver
import com.quadanix.health.measure.utils.ble.observer.BluetoothStateHelper

class BleManager private constructor(context: Context) {

  /**
   * Set by initialize() and replaced by the GPS receiver; reading it before initialize() throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var bleScanner: BleDeviceScanner

  /**
   * Copy of the callbacks attached to bleScanner, kept so they can be moved onto a replacement
   * scanner; guarded by its own monitor.
   */
  private val discoveryListeners = mutableListOf<BleCallback>()

  val context: Context = context.applicationContext

  /**
   * The lambda captures the constructor argument, which getOrCreate already reduces to the
   * application context.
   */
  private val bluetoothStateHelperDelegate = lazy { BluetoothStateHelper(context) }

  private val bluetoothStateHelper: BluetoothStateHelper by bluetoothStateHelperDelegate


  @RequiresPermission(BLUETOOTH_ADMIN)
  fun initialize() {
    Log.d(TAG, "initialize() called")
    bleScanner = context.getBasicBleDeviceScanner()
    bluetoothStateHelper.startListening()
    bluetoothStateHelper.addObserver(listener)
    // 监听 GPS 状态变化
    context.registerReceiver(receiver, IntentFilter(ACTION_GPS_ENABLED_CHANGE))
    // Companion call, so it needs no instance state and does nothing when the device has no
    // adapter.
    enable()
  }

  val isDiscovering: Boolean
    get() = bleScanner.isScanning



  fun release() {
    Log.d(TAG, "release() called")
    context.unregisterReceiver(receiver)
    bluetoothStateHelper.removeObserver(listener)
    bluetoothStateHelper.stopListening()

    // Stops only an active scan, so release() leaves an idle scanner untouched.
    if (bleScanner.isScanning)
      bleScanner.stopScan()
  }


  private val receiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {

      when (intent?.action) {
        ACTION_GPS_ENABLED_CHANGE -> {
          // Recorded before the swap so the new scanner resumes scanning only when the old one was
          // scanning.
          val scanning = bleScanner.isScanning

          if (scanning) bleScanner.stopScan()

          // Snapshot taken under the lock, so the loops below neither hold the monitor nor see
          // concurrent registrations.
          val listeners = synchronized(discoveryListeners) { discoveryListeners.toList() }
          listeners.forEach { bleScanner.removeCallback(it) }

          bleScanner = context.getBestBleDeviceScanner()

          listeners.forEach { bleScanner.addCallback(it) }

          if (scanning) bleScanner.startScan()
        }
      }
    }
  }


  @RequiresPermission(BLUETOOTH_ADMIN)
  fun startDiscovery() {
    bleScanner.startScan()
  }

  fun registerOnDiscoveryListener(listener: BleCallback) {
    // Recorded in the list as well, so a later scanner swap carries this listener over.
    synchronized(discoveryListeners) { discoveryListeners.add(listener) }
    bleScanner.addCallback(listener)
  }

  fun unregisterOnDiscoveryListener(listener: BleCallback) {
    synchronized(discoveryListeners) { discoveryListeners.remove(listener) }
    bleScanner.removeCallback(listener)
  }

  @RequiresPermission(BLUETOOTH_ADMIN)
  fun cancelDiscovery() {
    bleScanner.stopScan()
  }




  companion object {
    private const val TAG = "BleManager"
    private const val ACTION_GPS_ENABLED_CHANGE = "android.location.GPS_ENABLED_CHANGE"
    private const val EXTRA_ENABLED = "enabled"
    private const val REQUEST_ENABLE_CODE = 257

    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var INSTANCE: BleManager? = null

    @JvmStatic
    fun getOrCreate(context: Context): BleManager {
      // Double-checked locking: @Volatile makes a published instance visible, and the second null
      // check inside the lock stops two threads from creating separate managers.
      return INSTANCE ?: synchronized(BleManager::class.java) {
        INSTANCE ?: BleManager(context.applicationContext).also { INSTANCE = it }
      }
    }

    @JvmStatic
    @RequiresPermission(BLUETOOTH_ADMIN)
    fun enable() {
      val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
      if (defaultAdapter != null) {
        Log.d(TAG, "enable() called")
        defaultAdapter.enable()
      }
    }

    @JvmStatic
    @RequiresPermission(BLUETOOTH_ADMIN)
    fun disable() {
      val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
      if (defaultAdapter != null) {
        Log.d(TAG, "disable() called")
        defaultAdapter.disable()
      }
    }

    @JvmStatic
    fun requestEnable(context: Activity) {
      val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
      // Shows the system prompt only when the adapter exists and is off; the result returns to the
      // activity with request code 257.
      if (defaultAdapter != null && !defaultAdapter.isEnabled) {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        context.startActivityForResult(intent, REQUEST_ENABLE_CODE)
      }
    }

    @JvmStatic
    fun requestDiscoverable(context: Context) {
      val intent = Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE)
      intent.apply {
        // Asks for 300 seconds of discoverability, and NEW_TASK lets a non-Activity context start
        // the prompt.
        putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
      context.startActivity(intent)
    }
  }

  private val listener = object : BleObserver {
    override fun onStatusChanged(state: Int, previousState: Int) {
      // Any state other than STATE_ON, including turning off, leads to another enable() request.
      if (state != STATE_ON)
        enable()
    }

    override fun onDeviceStatusChanged(
      device: BluetoothDevice,
      state: Int,
      previousState: Int
    ) {
    }
  }


}
