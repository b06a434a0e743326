/*
 * Formats epoch milliseconds, so 0 gives "1970-01-01 00:00:00"; a new SimpleDateFormat per call
 * means threads share no formatter.
 */
package app.device

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** The time text the server's batch save reads: "yyyy-MM-dd HH:mm:ss" in GMT, as the app's dates go out. */
object TimeFormatter {
    @JvmStatic
    fun format(timestamp: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("GMT") }.format(timestamp)
}
