package unnamed

import android.util.Log

/** Reports caught errors to logcat with their stack trace. */
object ErrorLogger {
    @JvmStatic
    fun logError(tag: String, msg: String, e: Throwable?) {
        Log.e(tag, msg, e)
    }
}
