package com.elrono.http.request

import androidx.annotation.Keep

/**
 * Body of POST device/updateIotDeviceSos: whether the device with this IMEI may raise SOS.
 */
@Keep
data class ReqUpdateIotDeviceSos(
        val imei: String,
        val allow: Boolean
)
