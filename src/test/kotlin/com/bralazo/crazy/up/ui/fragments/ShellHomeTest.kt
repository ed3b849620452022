/*
 * Tests MainActivity's home shell: switching tabs and going back, the coin badge, an ad on every
 * fifth game-tab selection, the piggy-bank pendant, and a server config that hides it. Shell logs
 * a visitor in through Repository, waits for the new user's coin asset and runs an optional hook.
 * restart then builds MainActivity and waits until mainFragment is showing. Shell keeps the
 * ActivityController, so tests can pause, stop or rebuild the activity; ShellBackgroundTest also
 * uses it. main and tab find the fragments shown inside the nav host and inside MainFragment.
 */
package com.bralazo.crazy.up.ui.fragments

import org.junit.Rule
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bralazo.crazy.up.MyApplication
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.Screen
import com.bralazo.crazy.up.ui.MainActivity
import com.bralazo.crazy.up.ui.fragments.dashboard.DashboardFragment
import com.bralazo.crazy.up.ui.fragments.game.GameFragment
import com.bralazo.crazy.up.ui.fragments.message.MessageFragment
import com.eldevan.apis.data.enity.User
import com.eldevan.apis.data.fission.RichFissionManager
import com.richox.base.CommonCallback
import com.richox.base.RewardsBackend
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import unnamed.Outcome
import unnamed.RemoteConfig
import unnamed.Repository
import java.time.Duration

/** The shell area's way in: a visitor logged in through the app's own login, then MainActivity started. */
internal object Shell {
    /**
     * Replaced by every restart; activity always returns the latest one.
     */
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    /** [beforeHome] runs after the login, before MainActivity starts. */
    fun start(beforeHome: () -> Unit = {}): MainActivity {
        Screen.backend
        // Agreeing to the policy here lets MainActivity skip the dialog; commit writes
        // synchronously before initApp.
        MyApplication.getInstance().preferences.edit().putBoolean("has_agree_policy", true)
            .putBoolean("first_show_main", false).commit()
        MyApplication.getInstance().initApp()
        var outcome: Outcome<User>? = null
        GlobalScope.launch { outcome = Repository.loginWithDevice() }
        Screen.waitUntil("visitor login") { outcome != null }
        assertTrue("$outcome", outcome is Outcome.Success)
        // Waits until the coin asset has been loaded as 0 for this visitor.
        Screen.waitUntil("the new visitor's assets") { RichFissionManager.getAssetAmount("红包券") == 0.0 }
        // Runs after the login but before MainActivity exists, so the hook can change stored state
        // the new activity will read.
        beforeHome()
        return restart()
    }

    /** A new MainActivity with the stored user and settings, as after a restart. */
    fun restart(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        at(R.id.mainFragment)
        // Lets MainFragment and its first tab finish laying out.
        Screen.settle(200)
        return activity
    }

    fun at(destination: Int) = Screen.waitUntil("destination") { activity.navController.currentDestination?.id == destination }

    fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        Screen.settle(150)
    }

    fun text(id: Int): String = activity.findViewById<TextView>(id).text.toString()

    /**
     * The cast throws when any destination other than MainFragment is showing.
     */
    fun main() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment as MainFragment

    /**
     * The fragment of the selected tab, from MainFragment's own child navigation.
     */
    fun tab() = main().childFragmentManager.primaryNavigationFragment

    /** The next started activity of class [cls] (others are skipped), or null. */
    fun started(cls: Class<*>): Intent? = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        .firstOrNull { it.component?.className == cls.name }
}

@RunWith(RobolectricTestRunner::class)
class ShellHomeTest {
    @get:Rule val closeActivities = Screen.CloseActivities()


    @Test
    fun tabsSwitchBackReturnsToMessagesAndTheCoinBadgeGoesAtTheFirstGameVisit() {
        val activity = Shell.start()
        assertTrue(Shell.tab() is MessageFragment)
        // The badge shows until the game tab is visited for the first time.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivCoin).visibility)
        Shell.click(R.id.tab_game)
        assertTrue(Shell.tab() is GameFragment)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivCoin).visibility)
        Shell.click(R.id.tab_dashboard)
        assertTrue(Shell.tab() is DashboardFragment && activity.findViewById<View>(R.id.tab_dashboard).isSelected)
        // Back from the dashboard tab goes to the message tab instead of leaving.
        activity.onBackPressed()
        Screen.settle(150)
        assertTrue(Shell.tab() is MessageFragment && activity.findViewById<View>(R.id.tab_message).isSelected)
        // on the message tab back stays home
        activity.onBackPressed()
        Screen.settle(150)
        assertTrue(Shell.tab() is MessageFragment && !activity.isFinishing)
        // The rebuilt activity still hides the badge, so the first visit was stored and not only
        // kept in memory.
        assertEquals(View.GONE, Shell.restart().findViewById<View>(R.id.ivCoin).visibility)
    }

    @Test
    fun everyFifthGameTabSelectionShowsAnAd() {
        Shell.start()
        // Counts interstitial entries logged under the "ad" tag.
        fun ads() = ShadowLog.getLogsForTag("ad").count { it.msg.startsWith("interstitial") }
        // Selections one to four show no ad, and the fifth shows the first.
        repeat(4) { Shell.click(R.id.tab_game) }
        assertEquals(0, ads())
        Shell.click(R.id.tab_game)
        assertEquals(1, ads())
        // Four more game selections, alternating with the message tab, make nine in all, and still
        // one ad; the tenth shows the second.
        repeat(4) { Shell.click(R.id.tab_game); Shell.click(R.id.tab_message) }
        assertEquals(1, ads())
        Shell.click(R.id.tab_game)
        assertEquals(2, ads())
    }

    @Test
    fun piggyPendantCountsDownAndOpensByItselfOnceADay() {
        fun piggy() = Shell.main().childFragmentManager.findFragmentByTag("piggy")
        // Taken before the login, so an updateTimeMS at or after it means the piggy bank was
        // loaded by this login.
        val loginTime = System.currentTimeMillis()
        Shell.start {
            // this visitor's piggy bank is loaded; it was last auto-opened on an earlier day
            Screen.waitUntil("piggy bank") { (RichFissionManager.getPiggyBankLiveData().value?.updateTimeMS ?: 0) >= loginTime }
            // A past date marks today's auto-open as still due.
            MyApplication.getInstance().preferences.edit().putString("pig_auto_open_time", "2000-01-01").commit()
        }
        // The piggy fragment opens by itself once home is shown.
        Screen.waitUntil("auto open") { piggy()?.view != null }
        // Before the bank can be emptied, the pendant counts down as hh:mm:ss.
        assertTrue(Shell.text(R.id.tvPigTime), Regex("\\d\\d:\\d\\d:\\d\\d").matches(Shell.text(R.id.tvPigTime)))
        // a tab chosen hides the open bank; the pendant shows it again
        Shell.click(R.id.tab_game)
        Shell.click(R.id.l_piggy)
        assertTrue(piggy()!!.isVisible)
        piggy()!!.requireView().findViewById<View>(R.id.iv_close).performClick()
        // once the home view is gone, its countdown no longer runs
        val oldTime = Shell.activity.findViewById<TextView>(R.id.tvPigTime)
        Shell.activity.navController.navigate(R.id.navigate_vitality)
        Shell.at(R.id.vitalityFragment)
        val shown = oldTime.text.toString()
        // Advances the clock by 3 s; the text must not change, so the countdown stopped with the
        // home view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(shown, oldTime.text.toString())
        Shell.restart()
        Screen.settle(300)
        // After a restart on the same day the bank does not open again.
        assertNull(piggy())
        // a day later the pendant says the bank can be emptied, and the countdown no longer overwrites it
        RewardsBackend.call(object : CommonCallback<Unit> {
            override fun onSuccess(result: Unit?) = Unit
            override fun onFailed(code: Int, msg: String?) = throw AssertionError(msg)
        }) { it.piggyTime -= 86_400_000L }
        // Reloads the bank so the pendant sees the changed time.
        RichFissionManager.queryPiggyBankList()
        Screen.waitUntil("可领取") { Shell.text(R.id.tvPigTime) == "可领取" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Another 3 s of ticks must leave "可领取" in place.
        assertEquals("可领取", Shell.text(R.id.tvPigTime))
    }

    @Test
    fun theServerConfigCanTurnThePiggyPendantOff() {
        // The config is set before the login, so the home screen reads it from its first start.
        RemoteConfig.update("{\"piggy_bank_open\":false}")
        // Waits until the piggy bank has loaded, so the pendant's visibility is settled before the
        // check.
        Shell.start { Screen.waitUntil("piggy bank") { RichFissionManager.getPiggyBankLiveData().value != null } }
        assertEquals(View.GONE, Shell.activity.findViewById<View>(R.id.l_piggy).visibility)
    }
}
