/*
 * Two Robolectric tests of the invite screen, which opens when the share view is clicked. The
 * first reads the apprentice rows and the share link, then taps 转换 and expects a toast, a pending
 * amount of 0 and a coin balance of 2000.0. The second seeds ten extra friends so that the list
 * needs a second page.
 */
package com.bralazo.crazy.up.ui.fragments.money

import org.junit.Rule
import android.view.View
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.Screen
import com.bralazo.crazy.up.ui.dialog.RewardsApp
import com.richox.base.RewardsBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.FissionUserBean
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
        // The assertion message is the full text list, so a failure shows everything the screen
        // held.
        assertTrue(texts.toString(), texts.containsAll(listOf("小红", "待转换1200，累计贡献1200", "待转换800，累计贡献800")))
        val uid = Repository.getCurrentUser()!!.uid
        Screen.waitUntil("share link") { Screen.texts().any { it.startsWith("https://") && it.endsWith("masterUid=$uid") } }
        RewardsApp.click("转换")
        Screen.waitUntil("transformed") { ShadowToast.getTextOfLatestToast() == "贡献已转为红包券" }
        RewardsApp.waitText("待转换0，累计贡献1200")
        Screen.waitUntil("coins") { RewardsApp.coins() == 2000.0 }
    }

    @Test
    fun twelveInvitedFriendsAreEachListedOnce() {
        RewardsApp.start()
        // RewardsBackend.config is reached through the class and outlives this test. The original
        // seed list is therefore kept here and put back in finally.
        val seeded = RewardsBackend.config.apprentices
        try {
            // ten friends more than the two every new user has: a second page
            val more = (3..12).map { n -> RewardsBackend.Seed().apply { uid = "apprentice_$n"; name = "好友$n" } }
            RewardsBackend.config.apprentices = seeded + more
            // Besides the seed list, each new uid is also added to the current user's apprentices
            // inside rewardsState.
            RewardsApp.rewardsState { user -> more.forEach { user.apprentices.add(RewardsBackend.Apprentice(it.uid)) } }
            RewardsApp.activity.findViewById<View>(R.id.share).performClick()
            Screen.waitUntil("invite") { RewardsApp.current() is InviteFragment }
            val list = RewardsApp.current().requireView().findViewById<RecyclerView>(R.id.recyclerView)
            Screen.waitUntil("second page") { (list.adapter as PagedListAdapter<*, *>).currentList?.size ?: 0 >= 12 }
            // Once twelve rows are present, another half second lets any repeated page load land.
            // A duplicate row would then show up in the exact comparison below.
            Screen.settle(500)
            val uids = (list.adapter as PagedListAdapter<*, *>).currentList!!.map { (it as FissionUserBean).apprenticeUid }
            // Expects apprentice_1 to apprentice_12 in order with no repeats. This means the two
            // seeded friends must carry apprentice_1 and apprentice_2.
            assertEquals((1..12).map { "apprentice_$it" }, uids)
        } finally {
            RewardsBackend.config.apprentices = seeded
        }
    }
}
