/*
 * Holds one grid tile's fixed data (icon and name resources, the broadcast names that can serve
 * it, its quota) and the state the screen changes on it: the Bluetooth device found, whether it is
 * connected and whether it is selected. Connected and selected can only change through their
 * setters. The constructor is private, so tiles come only from create, which Java callers reach as
 * a static method.
 */
package com.quadanix.health.measure.bean

import android.bluetooth.BluetoothDevice

/** A tile of the grid: a quota, the devices that measure it, and the device found for it. */
class QuotaGroup private constructor(val icon: Int, val nameRes: Int, val identities: List<String>, private val quota: Quota) {
    private var device: BluetoothDevice? = null
    var isConnected = false
        private set
    var isSelected = false
        private set

    fun getQuota() = quota
    fun getDevice() = device
    fun setDevice(device: BluetoothDevice?) { this.device = device }
    fun setConnected(connected: Boolean) { isConnected = connected }
    fun setSelected(selected: Boolean) { isSelected = selected }

    /** No device found for it (and not the step counter): the reading is typed in. */
    fun isManualInput() = device == null && quota != Quota.STEP

    companion object {
        @JvmStatic
        fun create(icon: Int, nameRes: Int, identities: List<String>, quota: Quota) = QuotaGroup(icon, nameRes, identities, quota)
    }
}
