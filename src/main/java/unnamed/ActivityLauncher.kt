package unnamed

import android.content.Context
import android.content.Intent

object ActivityLauncher {
    /** Starts the activity; callers outside an activity add FLAG_ACTIVITY_NEW_TASK themselves. */
    @JvmStatic
    fun launch(context: Context, intent: Intent) {
        context.startActivity(intent)
    }
}
