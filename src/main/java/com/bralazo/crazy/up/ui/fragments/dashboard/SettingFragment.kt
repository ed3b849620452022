/*
 * Builds the settings screen, where each row logs an analytics event and then pops or navigates
 * the nav controller, opens a web page, opens a customer-service chat or asks for confirmation in
 * a dialog. The push row mirrors a preference flag that defaults to on. showConfirmDialog keys
 * everything off the message resource id: the same id sets the dialog text, decides whether the
 * extra tip is visible, and picks logout or account deletion once the user confirms.
 */
package com.bralazo.crazy.up.ui.fragments.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.bralazo.crazy.up.MyApplication
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.base.BaseActivity
import com.bralazo.crazy.up.base.BaseNavigationFragment
import com.bralazo.crazy.up.databinding.FragmentSettingBinding
import com.bralazo.crazy.up.ui.dialog.CommonDialog
import unnamed.Analytics
import unnamed.CoroutineLauncher
import unnamed.CustomerServiceHelper
import unnamed.DispatcherProvider
import unnamed.Repository
import unnamed.WebPageBuilder

class SettingFragment : BaseNavigationFragment() {

    /**
     * Assigned in onCreateView; every other method reaches the views through it with !!, so they
     * must run only while the view exists.
     */
    private var binding: FragmentSettingBinding? = null;

    /**
     * A missing key counts as on, so a fresh install shows the switch checked, and isChecked is
     * set before the listener is attached, so this initial setup writes nothing to preferences.
     */
    fun initPushSwitch() {
        val turnOn =
            MyApplication.get().preferences.getBoolean(
                "key_push_turn_on",
                true
            )
        if (turnOn) {
            binding!!.tvPush.text = "开启推送";
        } else {
            binding!!.tvPush.text = "关闭推送"
        }
        binding!!.switchPush.isChecked = turnOn
        binding!!.switchPush.setOnCheckedChangeListener { _, isChecked ->
            MyApplication.get().preferences.edit()
                .putBoolean(
                    "key_push_turn_on",
                    isChecked
                ).apply()
            // The label is rebuilt from the value just stored instead of from isChecked; because
            // apply() updates the in-memory preferences at once, the two always agree.
            val turnOn =
                MyApplication.get().preferences.getBoolean(
                    "key_push_turn_on",
                    true
                )
            if (turnOn) {
                binding!!.tvPush.text = "开启推送";
            } else {
                binding!!.tvPush.text = "关闭推送"
            }
            // Setting the same state again does not fire this listener a second time, since a
            // checked-change callback runs only when the state actually changes.
            binding!!.switchPush.isChecked = turnOn
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSettingBinding.inflate(inflater, container, false);
        return binding!!.root;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        binding!!.ivBack.setOnClickListener {
            // Back goes through the navigation back stack rather than finishing the activity.
            navController.popBackStack();
        };

        //关于我们
        binding!!.itemAboutUs.setOnClickListener {
            Analytics.instance.logEvent("profile_setting_aboutus_click")
            navController.navigate(R.id.navigate_about)
        }

        //用户协议
        binding!!.itemUserAgreement.setOnClickListener {
            Analytics.instance.logEvent("profile_setting_user_agreement_click")
            WebPageBuilder.Builder(activity).build().showUserAgreement();
        }
        //隐私政策
        binding!!.itemPrivacyPolicy.setOnClickListener {
            Analytics.instance.logEvent("profile_setting_privacy_policy_click")
            WebPageBuilder.Builder(activity).build().showPrivacyPolicy();
        }
        //注销账号
        binding!!.itemCancelAccount.setOnClickListener {
            Analytics.instance.logEvent("profile_setting_cancel_account_click")
            showConfirmDialog(R.string.delete_account_tip)
        }

        //退出账号
        binding!!.tvLogout.setOnClickListener {
            Analytics.instance.logEvent("profile_setting_logout_click")
            showConfirmDialog(R.string.logout_account_tip)
        }

        //在线客服
        binding!!.itemCustomerService.setOnClickListener {
            val analytics = Analytics.instance
            analytics.logEvent("setting_service_click")
            // With no user in MyApplication, the click is still logged but no chat opens and
            // service_page_show is not logged.
            val user = MyApplication.get().user
            if (user != null) {
                CustomerServiceHelper.getInstance().openChat(activity, user.uid, user.nickname)
                analytics.logEvent("service_page_show")
            }
        }
        initPushSwitch()
    }

    /**
     * The dialog listener is an anonymous object that captures messageRes, so this one method
     * serves both logout and account deletion.
     */
    private fun showConfirmDialog(messageRes: Int) {
        // Needs a host that is a BaseActivity: a null activity shows nothing, while a host of any
        // other type makes this cast throw.
        val activity = activity as BaseActivity?
        activity?.showDialog(CommonDialog.newInstance(object : CommonDialog.Listener {
            override fun onViewsReady(
                btnNo: Button,
                btnYes: Button,
                tvDesc: TextView,
                tvDescTip: TextView
            ) {
                tvDesc.setText(messageRes);
                // Any id other than these two leaves the tip at whatever visibility the dialog's
                // layout gives it.
                if (messageRes == R.string.logout_account_tip) {
                    tvDescTip.visibility = View.GONE;
                } else if (messageRes == R.string.delete_account_tip) {
                    tvDescTip.visibility = View.VISIBLE;
                }
            }

            override fun onResult(dialog: CommonDialog, resultCode: Int) {
                // Only RESULT_YES triggers an action; any other code just closes without
                // effect.
                if (resultCode == CommonDialog.RESULT_YES) {
                    when (messageRes) {
                        R.string.logout_account_tip -> {
                            // The success event is logged right after the coroutine starts,
                            // without waiting for logout to finish.
                            CoroutineLauncher.launch(lifecycleScope, DispatcherProvider.main()) { Repository.logout() }
                            Analytics.instance.logEvent("profile_logout_success")
                        }
                        R.string.delete_account_tip -> {
                            CoroutineLauncher.launch(lifecycleScope, DispatcherProvider.main()) {
                                // Deletion goes on only when the call returns true; on false the
                                // dialog's result ends with nothing more shown.
                                if (Repository.deleteAccount()) {
                                    Analytics.instance.logEvent("profile_logaccount_success")
                                    // The relaunch keeps this process, so the in-memory user goes too.
                                    MyApplication.get().user = null
                                    AppUtils.relaunchApp()
                                }
                            }
                        }
                    }
                }
            }
        }))
    }

}
