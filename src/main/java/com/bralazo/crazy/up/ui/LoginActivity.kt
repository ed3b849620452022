/*
 * Runs a login screen that offers WeChat or visitor sign-in. onClick routes each button to
 * wechatLogin or visitorLogin. Each path shows the loading dialog and calls Repository. A Success
 * user goes to handleLoginSuccess and an Error message to handleLoginFailure, then the dialog is
 * hidden. Leaving for MainActivity happens only in the AuthHelper callback registered in onCreate.
 * WeChat login takes two steps: a SendAuth request goes to the WeChat app, and the code comes back
 * later through the static WXEntryActivity.callback.
 */
package com.bralazo.crazy.up.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.applog.AppLog
import com.bytedance.applog.tracker.Tracker
import com.eldevan.apis.data.enity.User
import com.bralazo.crazy.up.MyApplication
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.base.BaseActivity
import com.bralazo.crazy.up.databinding.ActivityLoginBinding
import com.bralazo.crazy.up.module_base.utils.LoadingView
import com.bralazo.crazy.up.utils.SystemUI
import com.bralazo.crazy.up.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.AuthHelper
import unnamed.Outcome
import unnamed.Repository

class LoginActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set in onCreate before the click listeners are attached, so onClick can read it.
     */
    lateinit var binding: ActivityLoginBinding

    /**
     * One dialog instance is reused for every attempt, so its message and persistence are set
     * again on each show.
     */
    private val loadingView = LoadingView()

    fun showLoading() {
        loadingView.setMessage("正在登录...")
        loadingView.setPersistent(true)
        showDialog(loadingView)
    }

    fun hideLoading() {
        loadingView.dismissAllowingStateLoss()
    }

    /**
     * Records the success events, with an extra event when is_new is set. It then stores the
     * login_show flag and hands uid to both AppLog and AuthHelper.
     */
    fun handleLoginSuccess(user: User){
        Analytics.track("login_success")
        if (user.is_new){
            Analytics.track("first_login_success")
        }
        // The core-ktx edit block applies the change asynchronously by default.
        MyApplication.instance.preferences.edit{
            putBoolean("login_show",true)
        }
        AppLog.setUserUniqueID(user.uid)
        AuthHelper.setUserId(user.uid)
    }

    /**
     * A null message still tracks login_failed, only without a reason; the same toast is shown
     * either way.
     */
    fun handleLoginFailure(message:String?){
        message?.let{
            Analytics.track("login_failed", "reason", it)
        } ?: Analytics.track("login_failed")
        ToastUtils.showShort(R.string.login_failed)
    }

    fun visitorLogin() {
        // The block waits until the lifecycle reaches at least CREATED before it runs.
        lifecycleScope.launchWhenCreated {
            showLoading()
            val result = Repository.loginWithDevice()
            if (result is Outcome.Success) {
                handleLoginSuccess(result.t)
                Analytics.track("login_visitor_success")
            } else if (result is Outcome.Error) {
                handleLoginFailure(result.message)
            }
            // The dialog closes on both outcomes; a result that is neither Success nor Error
            // tracks nothing but still closes it.
            hideLoading()
        }
    }

    fun wechatLogin(){
        // Without WeChat installed, nothing is sent and only a toast is shown.
        if (!MyApplication.getWxApiInstance().isWXAppInstalled) {
            ToastUtils.showShort(R.string.wexchat_uninstall)
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        MyApplication.getWxApiInstance().sendReq(req)
        // The callback is stored in a static field on WXEntryActivity, and each tap overwrites it.
        WXEntryActivity.callback = object :WXEntryActivity.ResultCallback{
            override fun onResult(code: String?) {
                // A null code means WeChat returned no authorisation.
                if (code == null) {
                    handleLoginFailure("no_auth_code")
                    return
                }
                // Runs on the main thread: the loading dialog and the leaving callback need it.
                lifecycleScope.launch {
                    showLoading()
                    // The app id comes from resources and is sent along with the one-time code.
                    val appId = getString(R.string.wx_appid)
                    val result = Repository.loginWithWechat(code,appId)
                    if (result is Outcome.Success){
                        handleLoginSuccess(result.t)
                    }else if (result is Outcome.Error){
                        handleLoginFailure(result.message)
                    }
                    hideLoading()
                }
            }
        }
    }

    override fun onClick(v: View) {
        // Every click is reported to Tracker before dispatch. The visitor button has no click
        // event of its own; it is tracked only through login_visitor_success.
        Tracker.onClick(v)
        if (v === binding.btnWechatLogin) {
            Analytics.track("login_wechat_click")
            wechatLogin()
        } else if (v == binding.btnVisitorLogin) {
            visitorLogin()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Status bar and full-screen flags are applied to the window before the content view is
        // set.
        SystemUI().apply {
            setLightStatusBar(true)
            setTransparentStatusBar(true)
            setFullScreen(true)
        }.applyTo(window)
        binding = ActivityLoginBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.btnWechatLogin.setOnClickListener(this)
        binding.btnVisitorLogin.setOnClickListener(this)
        // The callback is registered with this activity as owner. On login it opens MainActivity,
        // shows a toast and finishes this screen.
        AuthHelper.setCallback(this,object : AuthHelper.Callback{
            override fun onLoggedIn() {
                startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                ToastUtils.showShort(R.string.login_success)
                finish()
            }
        })
        Analytics.track("login_show")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without this, getIntent() would keep returning the intent that first created the
        // activity.
        setIntent(intent)  // 更新获取到的 Intent
    }

}
