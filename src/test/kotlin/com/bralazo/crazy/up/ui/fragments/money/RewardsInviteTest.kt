package com.bralazo.crazy.up.ui.fragments.money

import org.junit.Rule
import android.view.View
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.Screen
import com.bralazo.crazy.up.ui.dialog.RewardsApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.Repository

@RunWith(RobolectricTestRunner::class)
class RewardsInviteTest {
    @get:Rule val closeActivities = Screen.CloseActivities()

    @Test
    fun inviteScreenListsTheApprenticesAndTransformMovesTheirContributionIntoCoins() {
        RewardsApp.start()
        RewardsApp.activity.findViewById<View>(R.id.share).performClick()
        Screen.waitUntil("invite") { RewardsApp.current() is InviteFragment }
        RewardsApp.waitText("小明")
        val texts = Screen.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("小红", "待转换1200，累计贡献1200", "待转换800，累计贡献800")))
        val uid = Repository.getCurrentUser()!!.uid
        Screen.waitUntil("share link") { Screen.texts().any { it.startsWith("https://") && it.endsWith("masterUid=$uid") } }
        RewardsApp.click("转换")
        Screen.waitUntil("transformed") { ShadowToast.getTextOfLatestToast() == "贡献已转为红包券" }
        RewardsApp.waitText("待转换0，累计贡献1200")
        Screen.waitUntil("coins") { RewardsApp.coins() == 2000.0 }
    }
}
