/*
 * Number parsing on String that returns the given default (zero if omitted) instead of throwing.
 * For example, "abc".parseInt(5) returns 5 and "12".parseInt(5) returns 12.
 */
package app.device

/**
 * String 解析失败后将被赋予默认值
 */

@JvmOverloads
fun String.parseDouble(default: Double = 0.0): Double {
  var result = default
  try {
    result = toDouble()
  } catch (ignored: NumberFormatException) {
  }
  return result
}

@JvmOverloads
fun String.parseFloat(default: Float = 0F): Float {
  var result = default
  try {
    result = toFloat()
  } catch (ignored: NumberFormatException) {
  }
  return result
}

@JvmOverloads
fun String.parseInt(default: Int = 0): Int {
  var result = default
  try {
    result = toInt()
  } catch (ignored: NumberFormatException) {
  }
  return result
}
