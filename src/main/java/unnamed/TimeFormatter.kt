package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeFormatter {
    /**
     * A message time (seconds or milliseconds since the epoch) as the list shows it: "HH:mm" today,
     * "昨天" yesterday, "MM-dd" earlier this year, "yyyy-MM-dd" before. Zero or less gives "".
     */
    @JvmStatic
    fun formatTime(time: Long): String {
        if (time <= 0) return ""
        val millis = if (time < 100_000_000_000L) time * 1000 else time
        val then = Calendar.getInstance().apply { timeInMillis = millis }
        val now = Calendar.getInstance()
        val days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR)
        val pattern = when {
            now.get(Calendar.YEAR) != then.get(Calendar.YEAR) -> "yyyy-MM-dd"
            days == 0 -> "HH:mm"
            days == 1 -> return "昨天"
            else -> "MM-dd"
        }
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
    }

    /** A remaining time as "HH:mm:ss", e.g. 3_723_000 ms gives "01:02:03". */
    @JvmStatic
    fun formatCountdown(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
