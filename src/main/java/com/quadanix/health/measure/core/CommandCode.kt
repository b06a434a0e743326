/*
 * Single-character command codes, each caching the first UTF-8 byte of its text; for example,
 * COMMAND_CODE_B returns 66 from getCommandByte.
 */
package com.quadanix.health.measure.core

enum class CommandCode(private val command: String) {

    COMMAND_CODE_1("1"),
    COMMAND_CODE_2("2"),
    COMMAND_CODE_B("B"),
    COMMAND_CODE_R("R");

    private val commandByte: Byte = command.toByteArray()[0]

    fun getCommand(): String {
        return command
    }

    fun getCommandByte(): Byte {
        return commandByte
    }

    override fun toString(): String {
        return "$command -> ${commandByte.toInt()}}"
    }

}
