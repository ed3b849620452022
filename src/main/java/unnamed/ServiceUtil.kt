package unnamed

import android.content.Context
import android.content.Intent

object ServiceUtil {
    /** Starts the service; a start refused by the system (e.g. from the background) is logged and dropped. */
    @JvmStatic
    fun startService(context: Context, cls: Class<*>) {
        try {
            context.startService(Intent(context, cls))
        } catch (e: Exception) {
            ErrorLogger.logError("ServiceUtil", "startService " + cls.simpleName, e)
        }
    }
}
