package unnamed

import android.util.Log

/** The app's log front: every form the callers use writes to logcat, under "app" unless a tag is given. */
object Logger {
    private const val TAG = "app"

    @JvmStatic
    fun info(msg: String) = info(TAG, msg)

    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun i(msg: String) = info(TAG, msg)

    @JvmStatic
    fun i(tag: String, msg: String) = info(tag, msg)

    @JvmStatic
    fun debug(msg: String) {
        Log.d(TAG, msg)
    }
}
