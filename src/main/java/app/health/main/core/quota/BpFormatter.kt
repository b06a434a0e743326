/*
 * Plain interpolation with no range checks: format(120, 80, 70) gives "120/80 mmHg, pulse 70".
 */
package app.health.main.core.quota

/** A blood-pressure reading as said and shown: "135/85 mmHg, pulse 72". */
object BpFormatter {
    @JvmStatic
    fun format(sys: Int, dia: Int, pul: Int): String = "$sys/$dia mmHg, pulse $pul"
}
