/*
 * Small byte helpers turn Int values into bytes and check whether a byte array starts or ends with
 * a given run of bytes. A GATT extension turns on notifications for one characteristic in two
 * steps: it enables them on the local side, then writes the enable value to the characteristic's
 * descriptor. Two string keys are also defined here.
 */
package app.health.device

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import java.util.UUID

private const val clientConfigUuid = "00002902-0000-1000-8000-00805f9b34fb"

/**
 * 设备名称
 */
const val deviceNameKey = "DEVICE_NAME"

/**
 * 设备地址
 */
const val deviceAddressKey = "DEVICE_ADDRESS"

/**
 * 将整数数组转换为字节数组。
 *
 * @return 转换后的字节数组。
 */
fun IntArray.toByteArray(): ByteArray {
    // toByte keeps only the low 8 bits, so 0xAA (170) becomes -86 and 256 becomes 0.
    return ByteArray(size) { i -> this[i].toByte() }
}

/**
 * 将整数转换为字节数组。
 *
 * @param elements 要转换的整数。
 * @return 转换后的字节数组。
 */
fun bytesOf(vararg elements: Int): ByteArray {
    return ByteArray(elements.size) { i -> elements[i].toByte() }
}

fun ByteArray.startWith(bytes: ByteArray): Boolean {
    // A pattern longer than the array can never match. An empty pattern falls through the loop and
    // returns true.
    if (bytes.size > this.size) return false
    bytes.forEachIndexed { index, byte ->
        if (this[index] != byte) return false
    }
    return true
}

fun ByteArray.endWith(bytes: ByteArray): Boolean {
    val thisSize = this.size
    val bytesSize = bytes.size
    if (bytesSize > thisSize) return false
    bytes.forEachIndexed { index, byte ->
        if (this[thisSize - bytesSize + index] != byte) return false
    }
    return true
}

/**
 * 启用特征值的通知功能。
 *
 * 此方法会设置特征值的通知 用于接收来自蓝牙设备的数据。
 *
 * @param characteristic 要启用通知的特征值。
 */
fun BluetoothGatt.setNotification(characteristic: BluetoothGattCharacteristic) {
    // This only enables delivery on the local side. The descriptor write below is still needed
    // before the device sends notifications.
    setCharacteristicNotification(characteristic, true)
    val descriptor = characteristic.getDescriptor(UUID.fromString(clientConfigUuid))
    descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
    // writeDescriptor only starts the write; the outcome is reported later through the
    // BluetoothGattCallback.
    writeDescriptor(descriptor)
}
