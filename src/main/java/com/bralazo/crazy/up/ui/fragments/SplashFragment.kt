/*
 * Runs the full-screen start screen: startup waits on a stored privacy-policy flag, then
 * permissions are requested and the user is loaded. When a user exists, it starts ads, the HTTP
 * cache, an optional WebSocket connection and config loads, then shows a splash ad that leads
 * home. The view model's status LiveData decides between refreshing the token and leaving for
 * LoginActivity. init runs only once the policy flag is true, either at once on a later launch or
 * from the dialog's agree callback, which first persists the flag and initializes the app.
 */
package com.bralazo.crazy.up.ui.fragments

import android.Manifest
import android.content.Intent
import android.net.http.HttpResponseCache
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.eldevan.apis.data.fission.RichFissionManager
import com.bralazo.crazy.up.MyApplication
import com.bralazo.crazy.up.base.BaseNavigationFragment
import com.bralazo.crazy.up.databinding.FragmentSplashBinding
import com.bralazo.crazy.up.model.SplashViewModel
import com.bralazo.crazy.up.ui.LoginActivity
import com.bralazo.crazy.up.utils.SystemUI
import unnamed.AdManager
import unnamed.Analytics
import unnamed.PermissionHelper
import unnamed.PolicyDialog
import unnamed.PolicyListener
import unnamed.SplashDirections
import unnamed.SpManager
import unnamed.TokenProvider
import unnamed.WsClient
import java.io.File

class SplashFragment : BaseNavigationFragment() {

    private lateinit var viewModel: SplashViewModel
    private lateinit var binding: FragmentSplashBinding
    /**
     * Assigned only on the path where the policy has not been agreed; reading it on the other path
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var policyDialog: PolicyDialog

    /**
     * Hides the status and navigation bars and turns on immersive mode, on top of whatever the
     * base class sets.
     */
    override fun configureSystemUi(systemUI: SystemUI) {
        super.configureSystemUi(systemUI)
        systemUI.hideStatusBar(true)
        systemUI.hideNavigationBar(true)
        systemUI.setImmersive(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSplashBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        // A true status leads to refreshToken. A false status opens LoginActivity and finishes the
        // host activity, so back does not return to the splash.
        viewModel.statusLiveData().observe(viewLifecycleOwner,
            Observer<Boolean> {
                if (it) {
                    viewModel.refreshToken()
                } else {
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    requireActivity().finish()
                }
            })
        SystemUI.applyInsets(view)

        // Defaults to false, so a first launch or cleared preferences show the policy dialog
        // instead of starting.
        val hasAgreePolicy =
            MyApplication.instance.preferences.getBoolean("has_agree_policy", false)
        if (hasAgreePolicy) {
            init()
        } else {
            policyDialog =
                PolicyDialog.Builder(requireActivity()).setListener(object : PolicyListener {
                    override fun onAgree() {
                        Analytics.logEvent("login_privacy_policy_agree_click")
                        // The flag is written before init so later launches skip the dialog; apply
                        // stores it asynchronously.
                        MyApplication.instance.preferences.edit()
                            .putBoolean("has_agree_policy", true).apply()
                        MyApplication.instance.initApp()
                        init()
                        // Runs only on the first agreement, not on launches where the flag was
                        // already true.
                        initInstallParams()
                    }

                    override fun onDisagree() {
                        Analytics.logEvent("login_privacy_policy_noagree_click")
                    }
                }).build()
            policyDialog.show()
            Analytics.logEvent("login_privacy_policy_dialog_show")
        }
    }

    private fun init() {
        // launchWhenCreated runs the block once the lifecycle is at least CREATED and cancels it
        // when the fragment's lifecycle is destroyed.
        lifecycleScope.launchWhenCreated {
            PermissionHelper.request(
                requireActivity(), arrayOf(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
            MyApplication.instance.loadUser()
            // The login check: no user (or an expired token) leads to LoginActivity through the
            // status observer. Without a user nothing else starts here and home is not opened.
            viewModel.checkLoginState()
            if (MyApplication.instance.user == null) return@launchWhenCreated

            //广告
            AdManager.init(requireActivity(), TokenProvider.token(), false)
            try {
                // Sets up a response cache of 128 * 1024 * 1024 = 134,217,728 bytes in
                // cacheDir/http; any failure is only printed or ignored, so startup carries on
                // without the cache.
                HttpResponseCache.install(File(requireActivity().cacheDir, "http"), 128 * 1024 * 1024)
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: Throwable) {
            }
            // The socket is opened only when the stored "ws" value is non-empty, using the stored
            // "x_token" value or an empty string if there is none.
            if (!TextUtils.isEmpty(SpManager.getString("ws", ""))) {
                WsClient.instance()
                    .connect(SpManager.getString("x_token", ""), WsStatusCallback())
            }
            viewModel.loadConfig()
            viewModel.loadAdConfig()
            AdManager.showSplashAd(requireActivity(), binding.adContainer, object : AdManager.AdListener {
                override fun onAdClosed() {
                    // Both the close and failure callbacks go to home, so the splash is left
                    // whether or not an ad is shown.
                    navController.navigate(SplashDirections.toHome())
                }

                override fun onAdFailed() {
                    navController.navigate(SplashDirections.toHome())
                }
            })
        }
    }

    private fun initInstallParams() {
        RichFissionManager.initInstallParams()
    }
}
