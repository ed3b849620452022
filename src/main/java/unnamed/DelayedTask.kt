package unnamed

import java.util.Timer
import kotlin.concurrent.schedule

/**
 * Runs task on a background timer thread after delay ms, then every period ms if period > 0.
 * name names the thread (null: "DelayedTask").
 */
class DelayedTask(
    private val name: String?,
    private val delay: Long,
    private val period: Long,
    private val task: Runnable
) {
    private var timer: Timer? = null

    fun start() {
        stop()
        timer = Timer(name ?: "DelayedTask", true).apply {
            if (period > 0) schedule(delay, period) { task.run() } else schedule(delay) { task.run() }
        }
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }
}
