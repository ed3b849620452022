/*
 * Robolectric tests for the settings page's logout and delete-account items. Each test starts from
 * Session.home() and goes through confirmInSettings, which navigates to settings, taps the item
 * and answers the confirm dialog. A confirmed logout must clear the stored user, start
 * LoginActivity with a cleared task and end the token on the backend. A cancelled logout leaves
 * the user and MainActivity in place. A confirmed account deletion also removes the user from
 * Screen.backend and restarts MainActivity.
 */
package com.bralazo.crazy.up.ui.fragments.dashboard

import org.junit.Rule
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.Screen
import com.bralazo.crazy.up.ui.LoginActivity
import com.bralazo.crazy.up.ui.MainActivity
import com.bralazo.crazy.up.ui.Session
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.LocalStore

@RunWith(RobolectricTestRunner::class)
class SessionSettingsTest {
    @get:Rule val closeActivities = Screen.CloseActivities()


    /** From home to settings, tap [item] and answer the confirm dialog. */
    private fun confirmInSettings(main: MainActivity, item: Int, yes: Boolean = true) {
        main.navController.navigate(R.id.navigate_setting)
        Screen.settle(200)
        main.findViewById<View>(item).performClick()
        Screen.settle(200)
        // The last DialogFragment is the confirm dialog that the tap has just opened; dialog!!
        // fails the test if that fragment has no dialog.
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog!!
        dialog.findViewById<Button>(if (yes) R.id.btn_yes else R.id.btn_no).performClick()
    }

    @Test
    fun logoutConfirmEndsTheBackendSessionAndOpensLogin() {
        val main = Session.home()
        // The token is kept from before the logout, so the backend can be asked afterwards whether
        // it still accepts it.
        val token = LocalStore.getToken()
        confirmInSettings(main, R.id.tv_logout)
        val login = Session.started(LoginActivity::class.java)
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(LocalStore.getUser())
        // A 401 from the refresh call with the old token shows the session ended on the server as
        // well as in LocalStore.
        assertEquals(401, Session.backend("user/token/refresh", "{}", token)["code"].asInt)
    }

    @Test
    fun logoutCancelledKeepsTheSession() {
        val main = Session.home()
        confirmInSettings(main, R.id.tv_logout, yes = false)
        Screen.settle(300)
        // No LoginActivity start may have been recorded, and the main activity must not be
        // finishing.
        assertEquals(0, Session.startedCount(LoginActivity::class.java))
        assertTrue(LocalStore.getUser() != null && !main.isFinishing)
    }

    @Test
    fun deleteAccountConfirmRemovesTheUserAndRestartsTheApp() {
        val main = Session.home()
        val uid = LocalStore.getUser()!!.uid
        confirmInSettings(main, R.id.item_cancel_account)
        val restart = Session.started(MainActivity::class.java)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(LocalStore.getUser())
        assertFalse(Screen.backend.hasUser(uid))
        // the restarted app starts at the splash, which leads to the login screen once
        Robolectric.buildActivity(MainActivity::class.java, restart).setup()
        // The one expected login start is picked up here. After a 300 ms pause the count must read
        // 0, so a second start fails the test.
        Session.started(LoginActivity::class.java)
        Screen.settle(300)
        assertEquals(0, Session.startedCount(LoginActivity::class.java))
    }
}
