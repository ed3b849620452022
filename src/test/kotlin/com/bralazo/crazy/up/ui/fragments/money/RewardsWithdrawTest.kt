/*
 * Robolectric tests of the withdraw screen. openWithdraw navigates there and waits for the 0.3元
 * tier, optionally ticking the protocol box. withdrawGives taps 立即提现 and waits for one exact
 * toast. bindWechat completes a bind from the 我的 tab. The tests cover the order of refusals
 * (protocol, then WeChat, then balance), a funded withdrawal followed by the used-up daily tier
 * and its record, and the message shown when every tier is exhausted.
 */
package com.bralazo.crazy.up.ui.fragments.money

import org.junit.Rule
import android.view.View
import android.widget.TextView
import com.bralazo.crazy.up.NavMainDirections
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.Screen
import com.bralazo.crazy.up.ui.dialog.RewardsApp
import com.bralazo.crazy.up.ui.dialog.WithdrawSuccessDialog
import com.bralazo.crazy.up.wxapi.WXEntryActivity
import com.eldevan.apis.data.fission.RichFissionManager
import com.richox.base.RewardsBackend
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.WithdrawEvents

@RunWith(RobolectricTestRunner::class)
class RewardsWithdrawTest {
    @get:Rule val closeActivities = Screen.CloseActivities()

    private fun openWithdraw(checked: Boolean) {
        RewardsApp.activity.navController.navigate(NavMainDirections.toStartWithdraw(1))
        Screen.waitUntil("tiers") { RewardsApp.find("0.3元") != null }
        // Clicking toggles the box, so checked = true assumes the box starts unticked on a freshly
        // opened screen.
        if (checked) RewardsApp.activity.findViewById<View>(R.id.cb_protocol).performClick()
    }

    private fun withdrawGives(toast: String) {
        // Clears earlier toasts so that one with the same text from a previous step cannot satisfy
        // the wait.
        ShadowToast.reset()
        RewardsApp.click("立即提现")
        Screen.waitUntil("toast $toast, got ${ShadowToast.getTextOfLatestToast()}") { ShadowToast.getTextOfLatestToast() == toast }
    }

    /** Binds WeChat the way the dashboard does: its bind icon, then the auth code coming back. */
    private fun bindWechat() {
        RewardsApp.click("我的")
        Screen.waitUntil("bind icon") { RewardsApp.activity.findViewById<View>(R.id.ivWechat).isShown }
        RewardsApp.activity.findViewById<View>(R.id.ivWechat).performClick()
        // Clicking the bind icon must have set WXEntryActivity.callback, which receives an auth
        // code made unique by nanoTime.
        WXEntryActivity.callback!!.onResult("code-" + System.nanoTime())
        Screen.waitUntil("bound") { ShadowToast.getTextOfLatestToast() == "绑定成功" }
        RewardsApp.click("消息")
    }

    @Test
    fun uncheckedBoxUnboundWechatAndSmallBalanceEachGiveTheirMessage() {
        RewardsApp.start()
        openWithdraw(checked = false)
        withdrawGives("请先阅读相关协议")
        // This click ticks the box, so the next refusal moves on to the unbound WeChat account.
        RewardsApp.activity.findViewById<View>(R.id.cb_protocol).performClick()
        withdrawGives("请先绑定微信")
        // Leaves the withdraw screen so that bindWechat can use the tabs. openWithdraw then opens
        // a new screen and ticks its box again.
        RewardsApp.activity.navController.popBackStack()
        bindWechat()
        openWithdraw(checked = true)
        // With WeChat bound and the box ticked, a new user's balance is still too small for the
        // tier.
        withdrawGives("红包券数量不足，快去赚钱吧～")
        // the refusal came at once, and the loading overlay went with it
        assertNull(RewardsApp.current().childFragmentManager.findFragmentByTag("loading_view"))
    }

    @Test
    fun boundAndFundedWithdrawSucceedsThenTheDailyTierIsUsedUp() {
        RewardsApp.start()
        bindWechat()
        // Runs the new-user grant off the test thread. Its only observed effect is the balance
        // reaching 3000.0.
        GlobalScope.launch { RichFissionManager.submitNewUserOne(null) }
        Screen.waitUntil("funded") { RewardsApp.coins() == 3000.0 }
        openWithdraw(checked = true)
        // One withdrawal of this tier is left today. Afterwards the label reads 0 and the balance
        // is 0, so the 0.3元 tier took all 3000 coins.
        RewardsApp.waitText("今日剩余1次")
        RewardsApp.click("立即提现")
        RewardsApp.waitText("已到账微信零钱")
        val dialog = RewardsApp.activity.supportFragmentManager.fragments.filterIsInstance<WithdrawSuccessDialog>().single()
        assertEquals("0.3元", dialog.requireView().findViewById<TextView>(R.id.success_amount).text.toString())
        RewardsApp.click("我知道了")
        RewardsApp.waitText("今日剩余0次")
        assertEquals("0", RewardsApp.activity.findViewById<TextView>(R.id.tv_coin_amount).text.toString())
        // A second attempt on the used-up tier is refused with the daily-quota toast.
        withdrawGives("今日名额已满，明日早点来哦～")
        RewardsApp.click("提现记录")
        RewardsApp.waitText("提现成功")
        assertTrue(Screen.texts().toString(), Screen.texts().contains("0.3元"))
    }

    @Test
    fun noTierLeftAsksForAnAmount() {
        RewardsApp.start()
        // every tier already withdrawn as often as it allows
        RewardsApp.rewardsState { user -> RewardsBackend.config.withdrawTasks.forEach { t ->
            repeat(t.frequency) { user.withdraws.add(RewardsBackend.Record(t.id, t.rewardAmount, System.currentTimeMillis())) } } }
        // The records are reloaded so that the screen sees the entries added above. The wait
        // expects 10, the sum of the tiers' frequencies here.
        WithdrawEvents.refresh()
        Screen.waitUntil("records") { WithdrawEvents.records.value!!.size == 10 }
        openWithdraw(checked = true)
        // With no tier left, tapping withdraw asks the user to choose an amount.
        withdrawGives("请选择提现金额")
    }
}
