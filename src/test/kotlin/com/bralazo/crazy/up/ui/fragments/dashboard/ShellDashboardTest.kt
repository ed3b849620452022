/*
 * Robolectric tests for the dashboard tab and the settings page, driven through the Shell helper.
 * Shell.click taps a view by id, Shell.at waits for a navigation destination and Shell.text reads
 * a view's text. The tests check the user and asset display, copying the ID, each dashboard link,
 * and the web pages and about page opened from settings. The sound and push choices must survive
 * Shell.restart(). webTitle builds whatever WebActivity the latest tap started, so each settings
 * link check must come right after its own click.
 */
package com.bralazo.crazy.up.ui.fragments.dashboard

import org.junit.Rule
import android.content.ClipboardManager
import android.content.Context
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.Screen
import com.bralazo.crazy.up.ui.fragments.Shell
import com.bralazo.crazy.up.ui.web.WebActivity
import com.eldevan.apis.data.fission.RichFissionManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.Repository

@RunWith(RobolectricTestRunner::class)
class ShellDashboardTest {
    @get:Rule val closeActivities = Screen.CloseActivities()


    /**
     * Reaches settings through the dashboard link. The short pause lets the settings views bind
     * before the tests read them.
     */
    private fun openSettings() {
        Shell.click(R.id.tab_dashboard)
        Shell.click(R.id.mine_to_setting)
        Shell.at(R.id.settingFragment)
        Screen.settle(150)
    }

    /** The WebActivity the last tap started, built; returns its title. */
    private fun webTitle(): String {
        // !! fails the test when the last tap started no WebActivity.
        val intent = Shell.started(WebActivity::class.java)!!
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        return web.findViewById<TextView>(R.id.tv_web_title).text.toString()
    }

    @Test
    fun dashboardShowsUserAndAssetsCopiesTheIdAndKeepsTheSoundChoice() {
        val activity = Shell.start()
        Shell.click(R.id.tab_dashboard)
        // the message tab has its own tvMoney: read the dashboard's
        val money = { Shell.tab()!!.requireView().findViewById<TextView>(R.id.tvMoney).text.toString() }
        val user = Repository.getCurrentUser()!!
        // A new user shows ￥0.00 and vitality 100. After the mission grant below, the balance
        // shows ￥0.30.
        Screen.waitUntil("new user's assets") { money() == "￥0.00" && Shell.text(R.id.tvVitality) == "100" }
        assertEquals(user.nickname, Shell.text(R.id.tvName))
        assertEquals("ID:" + user.uid, Shell.text(R.id.tvId))
        assertNotNull(activity.findViewById<ImageView>(R.id.ivHead).drawable)
        GlobalScope.launch { RichFissionManager.submitNewUserOne(null) }
        Screen.waitUntil("balance") { money() == "￥0.30" }

        // Tapping the ID copies the bare uid, without the "ID:" prefix that tvId shows.
        Shell.click(R.id.tvId)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(user.uid, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())

        assertEquals("音效已开启", Shell.text(R.id.tv_voice))
        Shell.click(R.id.l_voice)
        assertEquals("音效已关闭", Shell.text(R.id.tv_voice))
        // Rebuilds the app's screen, so the sound-off choice must come back from storage, not from
        // the old view.
        Shell.restart()
        Shell.click(R.id.tab_dashboard)
        assertEquals("音效已关闭", Shell.text(R.id.tv_voice))
    }

    @Test
    fun dashboardOpensSettingsWithdrawFromThreeAndVitality() {
        val activity = Shell.start()
        Shell.click(R.id.tab_dashboard)
        // Each pair is a link id and the destination it must reach. After each link, popping the
        // back stack must land on mainFragment again before the next link is tapped.
        for ((link, destination) in listOf(R.id.mine_to_setting to R.id.settingFragment,
                R.id.mine_to_cash to R.id.withdrawFragment, R.id.mine_to_vitality to R.id.vitalityFragment)) {
            Shell.click(link)
            Shell.at(destination)
            if (destination == R.id.withdrawFragment)
                // From the dashboard the withdraw screen gets from = 3. The game tab's rule link
                // passes 1, the message tab's withdraw button 1 and its banner 2.
                assertEquals(3, activity.navController.currentBackStackEntry!!.arguments!!.getInt("from"))
            activity.navController.popBackStack()
            Shell.at(R.id.mainFragment)
            Screen.settle(150)
        }
    }

    @Test
    fun settingsKeepThePushSwitchAndOpenAboutAgreementPrivacyAndCustomerService() {
        Shell.start()
        openSettings()
        val push = { Shell.activity.findViewById<CompoundButton>(R.id.switch_push) }
        // Push starts switched on, and one tap turns both the switch and its label off.
        assertTrue(push().isChecked)
        assertEquals("开启推送", Shell.text(R.id.tv_push))
        Shell.click(R.id.switch_push)
        assertEquals("关闭推送", Shell.text(R.id.tv_push))

        Shell.click(R.id.item_user_agreement)
        assertEquals("用户协议", webTitle())
        Shell.click(R.id.item_privacy_policy)
        assertEquals("隐私政策", webTitle())
        Shell.click(R.id.item_customer_service)
        assertEquals("在线客服", webTitle())

        Shell.click(R.id.item_about_us)
        Shell.at(R.id.aboutFragment)
        Screen.settle(150)
        // The about page shows the fixed version text.
        assertEquals("Version 1.0.0 release", Shell.text(R.id.tv_version))
        Shell.click(R.id.iv_back)
        Shell.at(R.id.settingFragment)

        // After the restart the push switch must still read off.
        Shell.restart()
        openSettings()
        assertFalse(push().isChecked)
        assertEquals("关闭推送", Shell.text(R.id.tv_push))
    }
}
