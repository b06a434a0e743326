/*
 * Picks a device scanner from the platform version and the GPS state, always building it on the
 * application context.
 */
package com.quadanix.health.measure.utils.ble.scanner

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Build

/**
 * Currently the same as getBestBleDeviceScanner.
 */
fun Context.getBasicBleDeviceScanner(): BleDeviceScanner {
    return getBestBleDeviceScanner()
}

@SuppressLint("ObsoleteSdkInt")
fun Context.getBestBleDeviceScanner(): BleDeviceScanner {
    val applicationContext = applicationContext
    val sdk = Build.VERSION.SDK_INT
    // LE scanning needs API 18; from API 23 it is only used while GPS is enabled
    return when {
        sdk < Build.VERSION_CODES.M ->
            when {
                // Below API 18 only ClassicBluetoothScanner is possible; APIs 18 to 22 always get
                // the LE scanner.
                sdk < Build.VERSION_CODES.JELLY_BEAN_MR2 -> {
                    ClassicBluetoothScanner(applicationContext)
                }
                else -> {
                    BluetoothLowEnergyScanner(applicationContext)
                }
            }
        else -> {
            // For example, API 26 with GPS off yields ClassicBluetoothScanner, and with GPS on
            // yields BluetoothLowEnergyScanner.
            if (isGpsEnabled()) {
                BluetoothLowEnergyScanner(applicationContext)
            } else {
                ClassicBluetoothScanner(applicationContext)
            }
        }
    }
}

fun Context.getDefaultBleDeviceScanner(): ClassicBluetoothScanner {
    val applicationContext = applicationContext
    return ClassicBluetoothScanner(applicationContext)
}

private fun Context.isGpsEnabled(): Boolean {
    val locationManager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    // A missing location service, or a missing provider result, counts as GPS off.
    return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
}
