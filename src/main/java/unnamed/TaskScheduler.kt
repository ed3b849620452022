package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Background housekeeping of the session: refreshes the user's token every [INTERVAL_MS]. */
object TaskScheduler {
    const val INTERVAL_MS = 30 * 60 * 1000L

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var started = false

    /** Starts the loop once; later calls do nothing. */
    @Synchronized
    fun start() {
        if (started) return
        started = true
        scope.launch {
            while (isActive) {
                delay(INTERVAL_MS)
                Logger.info("TaskScheduler refreshToken " + Repository.refreshToken())
            }
        }
    }
}
