/*
 * Robolectric UI tests for the rewards screen's piggy bank and vitality page. Each test starts
 * from RewardsApp.start(). The tests fund the new user by running
 * RichFissionManager.submitNewUserOne on a GlobalScope coroutine, then poll with Screen.waitUntil
 * until the coin balance or the shown text catches up. The piggy bank test moves the stored
 * piggyTime back a day and reloads the bank list, so the dialog's second opening offers the claim.
 * The last test logs a second user in on the same install and checks that none of the first user's
 * coins or vitality carry over.
 */
package com.bralazo.crazy.up.ui.fragments.dashboard

import org.junit.Rule
import android.view.View
import android.widget.TextView
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.Screen
import com.bralazo.crazy.up.ui.dialog.RewardsApp
import com.bralazo.crazy.up.ui.fragments.message.ChatFragment
import com.bralazo.crazy.up.ui.fragments.message.ChatFragmentArgs
import com.eldevan.apis.data.enity.User
import com.eldevan.apis.data.fission.RichFissionManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.Outcome
import unnamed.Repository

@RunWith(RobolectricTestRunner::class)
class RewardsPiggyVitalityTest {
    @get:Rule val closeActivities = Screen.CloseActivities()

    /**
     * The dialog shows whatever bank list RichFissionManager last loaded, so each call here
     * follows a queryPiggyBankList.
     */
    private fun openPiggyBank() = RewardsApp.activity.findViewById<View>(R.id.l_piggy).performClick()

    @Test
    fun piggyBankWaitsForTheNextDayThenWithdrawsIntoTheBalance() {
        RewardsApp.start()
        // the first red packet's mission also puts 100 into the piggy bank
        GlobalScope.launch { RichFissionManager.submitNewUserOne(null) }
        Screen.waitUntil("funded") { RewardsApp.coins() == 3000.0 }
        RichFissionManager.queryPiggyBankList()
        openPiggyBank()
        RewardsApp.waitText("明天再来领取吧")
        assertNull(RewardsApp.find("立即领取"))
        RewardsApp.activity.findViewById<View>(R.id.iv_close).performClick()

        // Moves the stored time back 86,400,000 ms, one day, so the bank counts as yesterday's.
        // The next wait checks against 86,000,000 ms, just under a day, so the dialog is not
        // opened before the reloaded list holds the shifted time.
        RewardsApp.rewardsState { it.piggyTime -= 86_400_000L }
        RichFissionManager.queryPiggyBankList()
        Screen.waitUntil("yesterday's bank") { RichFissionManager.getPiggyBankLiveData().value!!.updateTimeMS < System.currentTimeMillis() - 86_000_000L }
        openPiggyBank()
        RewardsApp.waitText("立即领取")
        // The 100 comes from the first mission. Withdrawing it takes the balance from 3000 to 3100
        // coins, which shows as 0.31元, just as 3000 shows as 0.30元.
        assertEquals("100", RewardsApp.activity.findViewById<TextView>(R.id.tv_coin).text.toString())
        RewardsApp.click("立即领取")
        Screen.waitUntil("withdrawn") { ShadowToast.getTextOfLatestToast() == "提取成功" }
        RewardsApp.waitText("0.31元")
        assertEquals(3100.0, RewardsApp.coins(), 0.0)
    }

    @Test
    fun vitalityPageShowsTheScoreAndPromoteOpensTheNewcomerChat() {
        RewardsApp.start()
        RewardsApp.activity.navController.navigate(R.id.navigate_vitality)
        RewardsApp.waitText("100")
        RewardsApp.click("提升活力值")
        Screen.waitUntil("chat") { RewardsApp.current() is ChatFragment }
        // The promote button must open the chat whose conversation id is c40.
        assertEquals("c40", ChatFragmentArgs.fromBundle(RewardsApp.current().requireArguments()).conversationId)
    }

    @Test
    fun anotherUserOnThisInstallSeesOwnAssetsAndNoSecondInitialGrant() {
        RewardsApp.start()
        GlobalScope.launch { RichFissionManager.submitNewUserOne(null) }
        Screen.waitUntil("funded") { RewardsApp.coins() == 3000.0 }
        var outcome: Outcome<User>? = null
        // A new code on each run, from nanoTime, so the backend logs in a user other than the
        // funded one.
        GlobalScope.launch { outcome = Repository.loginWithWechat("code-" + System.nanoTime(), "wx") }
        Screen.waitUntil("second login") { outcome is Outcome.Success }
        Screen.waitUntil("second user's coins") { RewardsApp.coins() == 0.0 }
        // Coins at 0.0 show that the second user's assets are loaded. The pause gives a late
        // initial grant time to arrive before vitality is checked at zero.
        Screen.settle(500)
        assertEquals(0.0, RichFissionManager.getAssetAmount("活力值"), 0.0)
    }
}
