/*
 * Shows the profile screen: it observes user and asset LiveData from RichFissionManager and
 * Repository and writes them into the binding, with each observer tied to the view lifecycle. Taps
 * lead to the settings, withdrawal and vitality screens, start WeChat authorization for binding,
 * toggle the voice setting and copy the user ID. The uid field carries the ID from the user
 * observer to the ID click handler, and a banner ad is placed in adContainer at the end of
 * onViewCreated.
 */
package com.bralazo.crazy.up.ui.fragments.dashboard

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bytedance.applog.tracker.Tracker
import com.eldevan.apis.data.fission.RichFissionManager
import com.bralazo.crazy.up.MyApplication
import com.bralazo.crazy.up.NavMainDirections
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.base.BaseFragment
import com.bralazo.crazy.up.databinding.FragmentDashboardBinding
import com.bralazo.crazy.up.utils.SystemUI
import com.bralazo.crazy.up.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AdManager
import unnamed.Analytics
import unnamed.ClipboardHelper
import unnamed.Repository
import unnamed.TokenProvider
import unnamed.ToastUtil
import unnamed.VoiceSettings

class DashboardFragment : BaseFragment() {

    private lateinit var binding: FragmentDashboardBinding
    /**
     * Null until Repository emits a non-null user; the ID click copies whatever value it holds at
     * that moment.
     */
    private var uid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        Analytics.logEvent("profile_page_show")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SystemUI.adjustForSystemUi(view)

        RichFissionManager.getNormalAssets("红包券").observe(viewLifecycleOwner, Observer {
            // A null asset counts as 0. The amount is divided by 10000 and shown with two
            // decimals, so 12345 becomes 1.2345 and shows as ￥1.23, and null shows ￥0.00.
            val amount = ((it?.assetAmount?.toLong() ?: 0L) / 10000.0f).toDouble()
            binding.tvMoney.text = "￥" + String.format("%.2f", amount)
        })

        RichFissionManager.userLiveData().observe(viewLifecycleOwner, Observer {
            // The bind icon is visible only for a loaded user whose wechatOpenId is empty or the
            // literal text "null"; no user or a real id hides it.
            if (it == null) {
                binding.ivWechat.visibility = View.GONE
            } else if (TextUtils.isEmpty(it.wechatOpenId) || "null" == it.wechatOpenId) {
                binding.ivWechat.visibility = View.VISIBLE
            } else {
                binding.ivWechat.visibility = View.GONE
            }
        })
        binding.ivWechat.setOnClickListener {
            Tracker.onClick(it)
            Analytics.logEvent("login_wechat_bind_click")
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            // The callback is stored on WXEntryActivity before sendReq, so it is in place before
            // the authorization request goes out; a null code shows a failure toast and never
            // calls the server.
            WXEntryActivity.callback = object : WXEntryActivity.ResultCallback {
                override fun onResult(code: String?) {
                    if (code == null) {
                        ToastUtil.makeText(requireActivity(), "绑定失败").show()
                    } else {
                        lifecycleScope.launch(Dispatchers.Main) {
                            showLoading()
                            // Exchanges the code together with the wx_appid string for a binding;
                            // the loading indicator shown above is dismissed after either outcome.
                            val result = RichFissionManager.bindWechat(
                                code,
                                getString(R.string.wx_appid)
                            )
                            if (result.isSuccess) {
                                Analytics.logEvent("login_wechat_bind_success")
                                ToastUtil.makeText(requireActivity(), "绑定成功").show()
                            } else {
                                ToastUtil.makeText(
                                    requireActivity(),
                                    "绑定失败," + result.message()
                                ).show()
                            }
                            dismissLoading()
                        }
                    }
                }
            }
            MyApplication.getWxApiInstance().sendReq(req);
        }
        Repository.loadCurrentUser().observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // With an empty head image URL no load starts and the view keeps what it showed;
                // otherwise Glide shows ic_head while loading and crops the image to a circle.
                if (!TextUtils.isEmpty(it.headimgurl))
                    Glide.with(binding.ivHead).load(it.headimgurl)
                        .placeholder(R.drawable.ic_head)
                        .apply(RequestOptions.circleCropTransform()).into(binding.ivHead)
                binding.tvName.text = it.nickname
                binding.tvId.text = "ID:" + it.uid
                uid = it.uid
            }
        })
        RichFissionManager.getNormalAssets("活力值").observe(viewLifecycleOwner, Observer {
            // A null emission leaves the previous vitality text unchanged; otherwise the amount is
            // shown as a whole number through toInt.
            if (it != null) {
                binding.tvVitality.text = it.assetAmount.toInt().toString()
            }
        })
        binding.mineToSetting.setOnClickListener {
            Tracker.onClick(it)
            Analytics.logEvent("profile_setting_click")
            navController.navigate(R.id.navigate_setting)
        }
        binding.mineToCash.setOnClickListener {
            Tracker.onClick(it)
            navController.navigate(
                NavMainDirections.toStartWithdraw(
                    3
                )
            )
        }
        binding.mineToVitality.setOnClickListener {
            Tracker.onClick(it)
            Analytics.logEvent("profile_energy_click")
            navController.navigate(R.id.navigate_vitality)
        }
        // Sets the initial icon and label from the stored voice state; the click handler below
        // keeps them in step.
        if (VoiceSettings.isVoiceOn()) {
            binding.imgVoice.setImageResource(R.drawable.ic_voice_open)
            binding.tvVoice.setText(R.string.voice_open)
        } else {
            binding.imgVoice.setImageResource(R.drawable.ic_voice_close)
            binding.tvVoice.setText(R.string.voice_close)
        }
        binding.lVoice.setOnClickListener {
            Tracker.onClick(it)
            val voice = VoiceSettings.isVoiceOn()
            VoiceSettings.setVoiceOn(!voice)
            Analytics.logEvent("profile_sound_change")
            // voice holds the value from before the toggle, so false here means voice has just
            // been turned on and the open icon is shown.
            if (!voice) {
                binding.imgVoice.setImageResource(R.drawable.ic_voice_open)
                binding.tvVoice.setText(R.string.voice_open)
                Analytics.logEvent("profile_sound_on")
            } else {
                binding.imgVoice.setImageResource(R.drawable.ic_voice_close)
                binding.tvVoice.setText(R.string.voice_close)
                Analytics.logEvent("profile_sound_off")
            }
        }
        AdManager.showBanner(
            requireActivity(),
            TokenProvider.userId(),
            2,
            binding.adContainer
        )
        binding.tvId.setOnClickListener {
            Tracker.onClick(it)
            // uid can still be null if the ID is tapped before the user observer has delivered a
            // user.
            ClipboardHelper.copy(context, uid)
        }
    }

}
