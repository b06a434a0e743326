/*
 * Shared Intent extra keys for passing an id and a date.
 */
package com.elrono.extras

object IntentExtras {
    const val EXTRA_ID = "extra_id"
    const val EXTRA_DATE = "extra_date"
}
