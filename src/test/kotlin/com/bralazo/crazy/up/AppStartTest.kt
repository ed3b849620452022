package com.bralazo.crazy.up

import org.junit.Rule
import android.widget.Button
import com.bralazo.crazy.up.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val closeActivities = Screen.CloseActivities()

    @Test
    fun firstStartShowsPolicyDialogOverSplashAndDisagreeKeepsIt() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Screen.settle(300)
        val texts = Screen.texts()
        assertTrue(texts.toString(), texts.contains("用户协议与隐私政策") && texts.contains("疯狂红包群"))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<Button>(R.id.btn_disagree).performClick()
        Screen.settle(100)
        assertTrue(dialog.isShowing)
    }
}
