/*
 * Robolectric tests of the first start. Launching MainActivity must show the policy dialog over
 * the splash text, and PermissionHelper's headless fragment must pass every answer to its
 * listener. Screen.settle is called between the steps before each check.
 */
package com.bralazo.crazy.up

import org.junit.Rule
import android.Manifest
import android.widget.Button
import com.bralazo.crazy.up.module_base.utils.PermissionFragment
import com.bralazo.crazy.up.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import unnamed.PermissionHelper

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val closeActivities = Screen.CloseActivities()

    @Test
    fun firstStartShowsPolicyDialogOverSplashAndDisagreeKeepsIt() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Screen.settle(300)
        val texts = Screen.texts()
        // The collected texts become the failure message; both the dialog title and the splash
        // text must be on screen.
        assertTrue(texts.toString(), texts.contains("用户协议与隐私政策") && texts.contains("疯狂红包群"))
        val dialog = ShadowDialog.getLatestDialog()
        // Disagree must leave the dialog showing, because in PolicyDialog only the agree button
        // calls dismiss.
        dialog.findViewById<Button>(R.id.btn_disagree).performClick()
        Screen.settle(100)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun anInterruptedPermissionRequestCountsAsDenied() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val results = ArrayList<Boolean>()
        // The permission is not granted in a fresh test app, so the request adds the "permission"
        // fragment instead of answering true at once.
        PermissionHelper.request(activity, arrayOf(Manifest.permission.READ_PHONE_STATE)) { results.add(it) }
        Screen.settle(100)
        val fragment = activity.supportFragmentManager.findFragmentByTag("permission") as PermissionFragment
        // the system answers an interrupted request with no results at all
        fragment.onRequestPermissionsResult(100, arrayOf(), IntArray(0))
        // A second answer, granted (0 is PERMISSION_GRANTED), must also reach the listener, so
        // results hold false and then true.
        fragment.onRequestPermissionsResult(100, arrayOf(Manifest.permission.READ_PHONE_STATE), intArrayOf(0))
        assertEquals(listOf(false, true), results)
    }
}
