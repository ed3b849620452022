package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Time spent on the game tab, kept across visits: start(duration, ..) counts on from duration,
 * stop() saves. A callback, if given, gets the duration every second while running.
 */
class GameTimer(context: Context) {
    private val prefs = context.getSharedPreferences("game_timer", Context.MODE_PRIVATE)
    private val handler = Handler(Looper.getMainLooper())
    private var base = prefs.getLong(KEY_DURATION, 0L)
    private var startedAt = -1L
    private var tick: Runnable? = null

    /** Milliseconds. */
    fun getDuration(): Long = if (startedAt < 0) base else base + SystemClock.elapsedRealtime() - startedAt

    fun start(duration: Long, callback: ((Long) -> Unit)?) {
        stop()
        base = duration
        startedAt = SystemClock.elapsedRealtime()
        if (callback != null) {
            tick = object : Runnable {
                override fun run() {
                    callback(getDuration())
                    handler.postDelayed(this, 1000)
                }
            }.also { handler.postDelayed(it, 1000) }
        }
    }

    fun stop() {
        base = getDuration()
        startedAt = -1L
        tick?.let(handler::removeCallbacks)
        tick = null
        prefs.edit().putLong(KEY_DURATION, base).apply()
    }

    private companion object {
        const val KEY_DURATION = "duration"
    }
}
