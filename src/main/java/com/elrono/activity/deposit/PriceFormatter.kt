/*
 * Appends the unit to the Double's plain string, e.g. 150.0 and "元" give "150.0元".
 */
package com.elrono.activity.deposit

object PriceFormatter {

    fun format(price: Double, unit: String): String {
        return formatWithUnit(price, unit)
    }

    private fun formatWithUnit(price: Double, unit: String): String {
        return price.toString() + unit
    }
}
