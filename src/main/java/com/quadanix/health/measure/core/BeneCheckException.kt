/*
 * An exception whose message text is also kept in the errorMessage property.
 */
package com.quadanix.health.measure.core

class BeneCheckException(msg: String) : Exception(msg) {
    val errorMessage = msg
}
