/*
 * Null checks written as calls, usable on any value, including null.
 */
package com.elrono.extensions

fun Any?.isNull() = this == null
fun Any?.isNotNull() = this != null
