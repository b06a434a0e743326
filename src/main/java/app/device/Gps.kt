/*
 * Context extensions that check whether the GPS location provider is on, switch it on or off
 * through the secure settings, or open a settings screen for the user. Switching on and off both
 * go through one private helper, which reads the current state first and writes only when it
 * differs from the requested one.
 */
package app.device

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

private fun Context.setProviderEnabled(
    provider: String,
    enabled: Boolean
) {
  val locationManager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager
  locationManager?.let {
    val providerEnabled = it.isProviderEnabled(provider)
    if (providerEnabled != enabled) {
      Settings.Secure.setLocationProviderEnabled(contentResolver, provider, enabled)
    }
  }
}

fun Context.isGpsEnable(): Boolean {
  val locationManager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager
  return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
}

fun Context.openGps() {
  setProviderEnabled(LocationManager.GPS_PROVIDER, true)
}

fun Context.openGspSetting() {
  val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
  try {
    startActivity(intent)
  } catch (ex: ActivityNotFoundException) {
    // If no activity handles the location settings action, the same intent is retried with the
    // general settings screen. A failure on that second try is swallowed.
    intent.action = Settings.ACTION_SETTINGS
    try {
      startActivity(intent)
    } catch (ignored: Exception) {
    }
  }
}

fun Context.closeGps() {
  setProviderEnabled(LocationManager.GPS_PROVIDER, false)
}
