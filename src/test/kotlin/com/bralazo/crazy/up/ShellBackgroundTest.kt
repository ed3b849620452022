/*
 * Checks what the app does around the background: a timer that opens PowerHongActivity at certain
 * hours, the lock-screen service started by initApp, and the login screen opened when the session
 * is cleared. Each test logs in and builds MainActivity through Shell.start. clockAt then moves
 * the default time zone so the local hour is the wanted one, and tick advances the main looper by
 * one 50-second period. The rule closes activities left open, freshProcess resets process-wide
 * state before each test, and restoreZone puts the zone back after it.
 */
package com.bralazo.crazy.up

import org.junit.Rule
import android.app.Service
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.bralazo.crazy.up.ui.LoginActivity
import com.bralazo.crazy.up.ui.PowerHongActivity
import com.bralazo.crazy.up.ui.fragments.Shell
import com.bralazo.crazy.up.ui.service.LockScreenService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.Repository
import java.time.Duration
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ShellBackgroundTest {
    @get:Rule val closeActivities = Screen.CloseActivities()

    /**
     * JUnit makes a new instance for each test, so this holds the zone from before that test's
     * clockAt calls.
     */
    private val zone = TimeZone.getDefault()
    /**
     * A getter, so every use reads the application of the test that is running.
     */
    private val app get() = MyApplication.getInstance()

    @Before
    fun freshProcess() {
        // process-wide counters start as in a new process, not as earlier tests left them
        MyApplication.activityCount = 0
        // An earlier test may have sent ACTION_SCREEN_OFF, which would leave the screen counted as
        // locked.
        MyApplication.setScreenUnlocked(true)
    }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** Moves the default time zone so that the local time now is [hour]:00:05. */
    private fun clockAt(hour: Int) {
        val day = 86_400_000L
        // now + offset must land on hour:00:05 in the new zone. Example: for hour 8 the target is
        // 28_805_000 ms of the day. If now is 30_000_000 ms into its day, floorMod(−1_195_000,
        // day) gives 85_205_000.
        var offset = Math.floorMod(hour * 3_600_000L + 5_000 - System.currentTimeMillis(), day)
        // That 85_205_000 becomes −1_195_000. This keeps the offset within ±12 h, so it fits toInt
        // and stays a usual raw zone offset.
        if (offset > day / 2) offset -= day
        TimeZone.setDefault(SimpleTimeZone(offset.toInt(), "test"))
    }

    /** Lets the PowerHong timer tick once (every 50 s); returns the PowerHongActivity it started, if any. */
    private fun tick(): Intent? {
        // Drops earlier starts, so a non-null result comes from this tick alone.
        shadowOf(app).clearNextStartedActivities()
        // idleFor advances Robolectric's clock and runs every task that falls due within those 50
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50))
        return Shell.started(PowerHongActivity::class.java)
    }

    @Test
    fun atAConfiguredHourTheTimerOpensPowerHongOnlyWhenTheAppIsInTheBackground() {
        Shell.start()
        clockAt(8)
        // At 8 the app is still in the foreground, so the timer must open nothing.
        assertNull(tick())
        // Pausing and stopping the controller's MainActivity puts the app in the background.
        Shell.controller.pause().stop()
        val intent = tick()!!
        assertTrue(intent.getBooleanExtra("extra_power", false))
        val power = Robolectric.buildActivity(PowerHongActivity::class.java, intent).setup().get()
        assertEquals("整点红包开抢啦", power.findViewById<TextView>(R.id.tv_power_title).text.toString())
    }

    @Test
    fun aLockedScreenOrAnotherHourOpensNothingAndTheSecondHourOfAPairEndsTheRound() {
        Shell.start()
        Shell.controller.pause().stop()
        clockAt(12)
        // With the screen off the hour matches but nothing may open; USER_PRESENT below unlocks
        // again.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        assertNull(tick())
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        clockAt(9)
        assertNull(tick())
        clockAt(12)
        // The default is true, so the test passes only if the intent carries extra_power set to
        // false.
        assertFalse(tick()!!.getBooleanExtra("extra_power", true))
    }

    @Test
    fun initAppRunsTheLockScreenServiceInTheForeground() {
        Shell.start()
        // generateSequence ends at the first null, so first throws if LockScreenService was never
        // started.
        val intent = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == LockScreenService::class.java.name }
        val service = Robolectric.buildService(LockScreenService::class.java, intent).create().get()
        // onStartCommand is called directly, because buildService(...).create() does not call it.
        assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, 1))
        assertNotNull(shadowOf(service).lastForegroundNotification)
    }

    @Test
    fun aUserSetToNullOpensTheLoginScreenOnce() {
        Shell.start()
        // Clears the starts made during Shell.start, so only the start caused by clearSession is
        // found.
        shadowOf(app).clearNextStartedActivities()
        Repository.clearSession()
        val login = Shell.started(LoginActivity::class.java)!!
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        Repository.clearSession()
        // A second clearSession must not start the login screen again.
        assertNull(Shell.started(LoginActivity::class.java))
    }
}
