/*
 * Two-letter command names with cached UTF-8 bytes; the thermometer parser requires the DT bytes
 * at the start of a frame.
 */
package com.quadanix.health.measure.core

enum class CommandType(private val commandName: String) {

    TM("TM"), DT("DT");

    val bytes: ByteArray = commandName.toByteArray()

    fun getName(): String {
        return commandName
    }

}
