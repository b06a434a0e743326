/*
 * Returns a copy of a Device that differs only in its iotDeviceSos flag.
 */
package com.elrono.bean

fun Device.withIotDeviceSos(iotDeviceSos: Boolean) = copy(iotDeviceSos = iotDeviceSos)
