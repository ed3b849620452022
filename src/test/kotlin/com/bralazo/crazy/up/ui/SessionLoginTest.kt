/*
 * Tests the session flow under Robolectric: the policy dialog on a fresh start, then visitor and
 * WeChat login. It also covers a restart with a stored user, an expired token, an unreachable
 * backend and an inviter bound at first login. Session holds the shared steps. toLogin agrees to
 * the policy and builds the LoginActivity that was started, home taps visitor login and opens the
 * MainActivity that follows, and open waits until navigation reaches mainFragment. Robolectric
 * only records started intents, so each step builds the next activity from the recorded intent
 * itself. Reading that queue consumes it, so helpers drop intents of other classes on the way.
 */
package com.bralazo.crazy.up.ui

import org.junit.Rule
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.bralazo.crazy.up.MyApplication
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.Screen
import com.bralazo.crazy.up.wxapi.WXEntryActivity
import com.bytedance.applog.AppLog
import com.eldevan.apis.data.fission.RichFissionManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.LocalStore
import unnamed.WsClient
import java.net.HttpURLConnection
import java.net.URL

/** The session area's way through the app: policy, login screen, visitor login, home. */
internal object Session {
    /**
     * A getter, so it always returns the current test's application rather than one cached from an
     * earlier test.
     */
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The next started activity of [cls], skipping others (permission requests...). */
    fun started(cls: Class<*>, millis: Long = 10_000): Intent {
        // Kept outside the lambda, so a match found in one waitUntil round survives into the next
        // check.
        var hit: Intent? = null
        Screen.waitUntil("start of ${cls.simpleName}", millis) {
            // Drains the queue until an intent for cls turns up; intents of other classes are
            // lost. When the queue is empty, break leaves the loop, and waitUntil runs the looper
            // and retries.
            while (hit == null) hit = (shadowOf(app).nextStartedActivity ?: break).takeIf { it.component?.className == cls.name }
            hit != null
        }
        // Cannot be null here: waitUntil throws AssertionError on timeout instead of returning.
        return hit!!
    }

    /**
     * Drains the whole queue while counting, so a later call only sees starts made after this one.
     */
    fun startedCount(cls: Class<*>): Int =
        generateSequence { shadowOf(app).nextStartedActivity }.count { it.component?.className == cls.name }

    /** The text of the latest utilcodex toast. */
    fun toast(): String? = (ShadowToast.getLatestToast()?.view as? ViewGroup)?.let { g ->
        (0 until g.childCount).map(g::getChildAt).filterIsInstance<TextView>().firstOrNull()?.text?.toString()
    }

    /** Fresh install: MainActivity, agree to the policy, then the login screen it opens. */
    fun toLogin(): LoginActivity {
        Screen.backend
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Lets the main looper run until MainActivity's policy dialog is showing.
        Screen.settle(200)
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_agree).performClick()
        // Robolectric only records the start, so the LoginActivity is built from the intent
        // MainActivity sent.
        return Robolectric.buildActivity(LoginActivity::class.java, started(LoginActivity::class.java)).setup().get()
    }

    /** Visitor login from a fresh install; returns the MainActivity it opens, at home. */
    fun home(): MainActivity {
        toLogin().findViewById<View>(R.id.btn_visitor_login).performClick()
        // Taps visitor login, then builds the MainActivity from the intent the login screen
        // started.
        return open(started(MainActivity::class.java))
    }

    /**
     * setup runs create, start and resume; the wait then covers the navigation that happens
     * afterwards.
     */
    fun open(intent: Intent?): MainActivity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also {
        Screen.waitUntil("home") { it.navController.currentDestination?.id == R.id.mainFragment }
    }

    /** A request straight to the backend stand-in (test data and checks only). */
    fun backend(path: String, json: String, token: String = ""): JsonObject {
        val c = URL(Screen.backend.url + path).openConnection() as HttpURLConnection
        c.doOutput = true
        // Sent on every request, as an empty header when no token is given.
        c.setRequestProperty("x-token", token)
        // Writing a body makes HttpURLConnection send a POST instead of a GET.
        c.outputStream.use { it.write(json.toByteArray()) }
        // inputStream throws IOException for an error status, so a failed request throws instead
        // of returning JSON.
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
    }
}

@RunWith(RobolectricTestRunner::class)
class SessionLoginTest {
    @get:Rule val closeActivities = Screen.CloseActivities()

    private val app = Session.app

    @Test
    fun firstStartAsksPolicyDisagreeStaysAgreeInitsAppAndOpensLogin() {
        Screen.backend
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.settle(200)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<Button>(R.id.btn_disagree).performClick()
        Screen.settle(200)
        // After disagree the dialog stays up, and the next line checks that no activity was
        // started.
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(app).nextStartedActivity)
        val wxBefore = MyApplication.getWxApi()
        // Counts AppLog events whose text starts with "register " or "purchase ", so the test can
        // compare the counts before and after agreeing.
        fun reports() = listOf("register ", "purchase ").map { e -> AppLog.events.count { it.startsWith(e) } }
        val reportsBefore = reports()
        dialog.findViewById<Button>(R.id.btn_agree).performClick()
        Session.started(LoginActivity::class.java)
        // MainActivity finishes itself once it has handed over to the login screen.
        assertTrue(main.isFinishing)
        assertTrue(MyApplication.get().preferences.getBoolean("has_agree_policy", false))
        // A new WeChat API object shows that agreeing ran initApp.
        assertNotSame(wxBefore, MyApplication.getWxApi())
        // a later start: no dialog, straight to the login check
        MyApplication.get().initApp()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Session.started(LoginActivity::class.java)
        // Still only the dialog from the first start: this start showed no policy dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        // the install's register and purchase reports went out once, not again at the later start
        assertEquals(reportsBefore.map { it + 1 }, reports())
    }

    @Test
    fun visitorLoginToastsAndOpensHomeWithTheBackendsConversations() {
        val main = Session.home()
        assertEquals(app.getString(R.string.login_success), Session.toast())
        val uid = LocalStore.getUser()!!.uid
        assertTrue(Screen.backend.hasUser(uid))
        Screen.waitUntil("conversations") { Screen.texts().containsAll(listOf("新人红包群", "同城红包群", "官方福利群")) }
        // The home screen must also have opened the WebSocket, not only loaded the conversations.
        Screen.waitUntil("socket") { WsClient.instance().state == WsClient.STATE_OPEN }
        assertEquals(R.id.mainFragment, main.navController.currentDestination?.id)
    }

    @Test
    fun restartWithStoredUserGoesStraightHomeAndRenewsTheToken() {
        Session.home()
        val token = LocalStore.getToken()
        // A null intent builds MainActivity the way a launcher restart would, with the stored
        // user.
        Session.open(null)
        Screen.waitUntil("token refresh") { LocalStore.getToken() != token }
        // Counts from the queue's state after home, whose LoginActivity start toLogin has already
        // consumed.
        assertEquals(0, Session.startedCount(LoginActivity::class.java))
        assertNotEquals("", LocalStore.getToken())
    }

    @Test
    fun expiredTokenLeadsToTheLoginScreen() {
        Session.home()
        // Keeps the token but gives it an expiry 1 ms in the past.
        LocalStore.saveToken(LocalStore.getToken(), System.currentTimeMillis() - 1)
        // commit writes synchronously, so the MainActivity built next already reads false.
        MyApplication.get().preferences.edit().putBoolean("login_show", false).commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Session.started(LoginActivity::class.java)
    }

    @Test
    fun wechatLoginWithoutWechatToastsNotInstalled() {
        // No WeChat package is installed in this test, so the tap can only end in the
        // not-installed toast.
        Session.toLogin().findViewById<View>(R.id.btn_wechat_login).performClick()
        Screen.settle(100)
        assertEquals(app.getString(R.string.wexchat_uninstall), Session.toast())
        // No auth request may be left pending once WeChat was found missing.
        assertNull(WXEntryActivity.callback)
    }

    @Test
    fun wechatAuthResponseLogsInThroughTheBackend() {
        // Success: the login screen should start MainActivity, which open builds and waits for at
        // home.
        wechatAnswers(BaseResp.ErrCode.ERR_OK)
        Session.open(Session.started(MainActivity::class.java))
        assertEquals(app.getString(R.string.login_success), Session.toast())
        val user = LocalStore.getUser()!!
        // The nickname is the assertion's message, so a failure shows what the user was called.
        assertTrue(user.nickname, user.nickname.startsWith("微信用户") && Screen.backend.hasUser(user.uid))
    }

    @Test
    fun wechatCancelledShowsTheFailureToast() {
        val login = wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL)
        Screen.settle(200)
        assertEquals(app.getString(R.string.login_failed), Session.toast())
        // A cancelled auth leaves the login screen open and saves no user.
        assertTrue(!login.isFinishing && LocalStore.getUser() == null)
    }

    @Test
    fun stoppedBackendShowsTheLoginFailureToast() {
        Screen.backend
        val url = System.getProperty("backend.url")
        // Starts a second server and stops it at once; its url points at a port where nothing
        // answers, so the login request cannot reach a backend.
        System.setProperty("backend.url", BackendServer().start().apply { stop() }.url)
        try {
            val login = Session.toLogin()
            login.findViewById<View>(R.id.btn_visitor_login).performClick()
            Screen.waitUntil("failure toast") { Session.toast() == app.getString(R.string.login_failed) }
            assertTrue(!login.isFinishing && LocalStore.getUser() == null)
        } finally {
            System.setProperty("backend.url", url)
        }
    }

    @Test
    fun inviterFromInstallParamsIsBoundAtFirstLogin() {
        // Creates the inviter as a separate device user; nanoTime makes its device id differ from
        // earlier runs.
        val master = Session.backend("user/login/device", """{"device_id":"inviter-${System.nanoTime()}"}""")
            .getAsJsonObject("data")["uid"].asString
        // Set only around Session.home and cleared in finally, so no other test sees these install
        // params.
        System.setProperty("richox.install.params", "masterUid=$master")
        try {
            Session.home()
        } finally {
            System.clearProperty("richox.install.params")
        }
        assertEquals(master, RichFissionManager.getMasterUid())
        // A second bind to the same inviter must be refused with "already bound", which shows the
        // first login made the binding.
        val again = Session.backend("user/bind_master", """{"uid":"x","master_uid":"$master"}""", LocalStore.getToken())
        assertEquals("already bound", again["msg"].asString)
    }

    /** WeChat installed: tap WeChat login, then WeChat answers the auth request with [errCode]. */
    private fun wechatAnswers(errCode: Int): LoginActivity {
        val login = Session.toLogin()
        // Reads the SDK's private WX_APP_SIGNATURE by reflection, so the fake WeChat package is
        // installed with the signature the SDK expects.
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME
            signatures = arrayOf(Signature(signature))
        })
        login.findViewById<View>(R.id.btn_wechat_login).performClick()
        val extras = Bundle().apply {
            // The response carries the wanted errCode and a code unique to this call.
            SendAuth.Resp().also { it.errCode = errCode; it.code = "auth-${System.nanoTime()}" }.toBundle(this)
            putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        }
        // Sends the response to this app's package the way WeChat would; this only starts
        // WXEntryActivity, which is built on the next line.
        MMessageActV2.send(app, MMessageActV2.Args().apply { targetPkgName = app.packageName; content = "weixin://sendresp"; bundle = extras })
        Robolectric.buildActivity(WXEntryActivity::class.java, Session.started(WXEntryActivity::class.java)).setup()
        return login
    }
}
