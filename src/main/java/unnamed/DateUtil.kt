/*
 * Formats dates with a pattern and the default locale, and wraps epoch milliseconds in a Date.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date formatting in the device's time zone. */
object DateUtil {
    const val YYYYMMDD_FORMAT = "yyyy-MM-dd"

    /**
     * A new formatter is made on each call.
     */
    @JvmStatic
    fun date2String(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    @JvmStatic
    fun toDate(millis: Long) = Date(millis)
}
