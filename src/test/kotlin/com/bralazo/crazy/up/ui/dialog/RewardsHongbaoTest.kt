/*
 * Tests the red-packet flow against the rewards replacement. A new visitor opens packets in chat
 * conversations, sees the coins on the result screen and then the total on home, the "我的" tab and
 * the withdraw screen; an expired packet only toasts. RewardsApp logs in through
 * Repository.loginWithDevice, builds MainActivity and waits for the new user's starting assets.
 * Its find, click and waitText helpers look up shown TextViews by exact text, across every window.
 * Answers come from other threads, so each step relies on waitUntil or settle to run the main
 * looper before the next assertion.
 */
package com.bralazo.crazy.up.ui.dialog

import org.junit.Rule
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bralazo.crazy.up.MyApplication
import com.bralazo.crazy.up.NavMainDirections
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.Screen
import com.bralazo.crazy.up.ui.MainActivity
import com.bralazo.crazy.up.ui.fragments.money.HongbaoResultFragment
import com.eldevan.apis.data.enity.User
import com.eldevan.apis.data.fission.RichFissionManager
import com.richox.base.CommonCallback
import com.richox.base.RewardsBackend
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.Outcome
import unnamed.Repository

/** The rewards area's way in: a new visitor logged in through the app, then MainActivity started. */
object RewardsApp {
    /**
     * Set by start; current, the tests' navigate calls and the chat steps all need start to have
     * run first.
     */
    lateinit var activity: MainActivity

    fun start(): MainActivity {
        Screen.backend
        // Agreeing to the policy here lets MainActivity skip the dialog. commit writes
        // synchronously, before initApp reads the preferences.
        MyApplication.instance.preferences.edit().putBoolean("has_agree_policy", true)
            .putBoolean("first_show_main", false).commit()
        MyApplication.instance.initApp()
        var outcome: Outcome<User>? = null
        // The login runs in a coroutine while waitUntil keeps the main looper going; outcome is
        // polled until the coroutine sets it.
        GlobalScope.launch { outcome = Repository.loginWithDevice() }
        Screen.waitUntil("visitor login") { outcome != null }
        // The outcome is the message, so a failed login shows its error.
        assertTrue("$outcome", outcome is Outcome.Success)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.waitUntil("home") { activity.navController.currentDestination?.id == R.id.mainFragment }
        // the new user's assets: the initial vitality mission granted, no coins yet
        Screen.waitUntil("assets") { coins() == 0.0 && RichFissionManager.getAssetAmount("活力值") == 100.0 }
        return activity
    }

    /**
     * The amount of the "红包券" asset, as RichFissionManager last loaded it.
     */
    fun coins() = RichFissionManager.getAssetAmount("红包券")

    /** Changes the current user's state in the rewards replacement, as time passing would. */
    fun rewardsState(block: (RewardsBackend.UserState) -> Unit) = RewardsBackend.call(object : CommonCallback<Unit> {
        // The block alone changes the state; a success needs no action.
        override fun onSuccess(result: Unit?) = Unit
        // Throwing here turns a failed change into a test failure.
        override fun onFailed(code: Int, msg: String?) = throw AssertionError(msg)
    }, block)

    /**
     * The destination shown in the nav host; both !! make a missing host or destination throw at
     * once.
     */
    fun current(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment!!

    fun find(text: String): View? {
        fun walk(v: View): View? = when {
            // A hidden view and everything under it are skipped.
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { walk(v.getChildAt(it)) }
            else -> null
        }
        // roots lists the activity's window first, so reversing searches dialogs before the screen
        // behind them.
        return Screen.roots().reversed().firstNotNullOfOrNull { walk(it) }
    }

    /** Taps the nearest clickable view holding [text]. */
    fun click(text: String) {
        Screen.waitUntil("'$text' on screen") { find(text) != null }
        var v = find(text)!!
        // Climbs to the nearest clickable ancestor; some ancestor must be clickable, or the cast
        // fails at the top of the tree.
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        // Lets the tap's effects run before the next lookup.
        Screen.settle(100)
    }

    /**
     * The timeout message lists the texts as they were when waitText was called.
     */
    fun waitText(text: String) = Screen.waitUntil("'$text' in ${Screen.texts()}") { find(text) != null }
}

@RunWith(RobolectricTestRunner::class)
class RewardsHongbaoTest {
    @get:Rule val closeActivities = Screen.CloseActivities()

    private fun openPacket(conversation: String, name: String, category: Int, title: String) {
        // Opens the chat of the given conversation id, name and category, the same ones the home
        // list shows.
        RewardsApp.activity.navController.navigate(NavMainDirections.toStartChat(conversation, name, category))
        // Taps the packet's title in the chat, then the "开" button of the dialog that opens.
        RewardsApp.click(title)
        RewardsApp.click("开")
    }

    @Test
    fun redPacketsRunNewUserThenNormalMissionAndShowTheCoinsEverywhere() {
        val activity = RewardsApp.start()
        openPacket("c40", "新人红包群", 40, "新人专属红包")
        Screen.waitUntil("result screen") { RewardsApp.current() is HongbaoResultFragment }
        RewardsApp.waitText("+3000红包券")
        // 3000 coins read as "约0.30元" and 3300 as 0.33 below, so 10_000 coins show as one yuan.
        assertTrue(Screen.texts().toString(), Screen.texts().containsAll(listOf("新人红包", "当前红包券3000，约0.30元")))
        activity.navController.popBackStack()
        // Back in the chat, the packet opened above now shows "已领取".
        RewardsApp.waitText("已领取")
        activity.navController.popBackStack()

        openPacket("c30", "同城红包群", 30, "同城见面礼")
        RewardsApp.waitText("+300红包券")
        assertTrue(Screen.texts().toString(), Screen.texts().containsAll(listOf("同城见面礼", "当前红包券3300，约0.33元")))
        // Pops the whole chat back stack, so home is showing and can be checked for the new total.
        activity.navController.popBackStack(R.id.mainFragment, false)
        RewardsApp.waitText("0.33元")
        RewardsApp.click("我的")
        RewardsApp.waitText("￥0.33")
        activity.navController.navigate(NavMainDirections.toStartWithdraw(3))
        RewardsApp.waitText("3300")
    }

    @Test
    fun expiredPacketToastsAndGrantsNothing() {
        RewardsApp.start()
        openPacket("c40", "新人红包群", 40, "昨天的红包")
        // No text appears to wait for, so the looper runs for a fixed time before the toast is
        // read.
        Screen.settle(300)
        assertEquals("红包已过期", ShadowToast.getTextOfLatestToast())
        assertEquals(0.0, RewardsApp.coins(), 0.0)
    }
}
