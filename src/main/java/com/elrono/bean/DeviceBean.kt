package com.elrono.bean

/**
 * A ward's watch or locator. Every property has a default, so Java and Gson get a no-argument
 * constructor, and each property has a setter. Device.kt adds withIotDeviceSos through copy.
 */
data class Device(
    var id: String? = null,
    var deviceId: String? = null,
    /**
     * The persons the device is bound to; null or empty when it is free.
     */
    var person: List<Person>? = null,
    var mobile: String? = null,
    var imei: String? = null,
    var deviceMode: String? = null,
    var type: DeviceType? = null,
    /**
     * Whether SOS is allowed on an IoT (type Z) device; null when the server has not said.
     */
    var iotDeviceSos: Boolean? = null
)
