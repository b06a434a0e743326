/*
 * Holds up to four option levels, each nested one list deeper than the level before, and any
 * unused level stays null.
 */
package app.picker

data class OptionsPicker<T1, T2, T3, T4> @JvmOverloads constructor(
    val options1Items: List<T1>,
    val options2Items: List<List<T2>>? = null,
    val options3Items: List<List<List<T3>>>? = null,
    val options4Items: List<List<List<List<T4>>>>? = null,
)
