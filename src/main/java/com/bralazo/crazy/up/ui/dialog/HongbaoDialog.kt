/*
 * Shows a full-screen red packet dialog for a chat message that the user cannot cancel, and claims
 * its prize when opened, usually after a rewarded ad. onCreate reads the arguments that
 * newInstance writes. onViewCreated preloads an ad and wires the open and dismiss buttons. A tap
 * on open goes through requestRewardAd or loadAd, or straight to getReward. getReward submits the
 * claim in a coroutine, navigates to the result screen when data returns, updates preference
 * counters, marks the message opened and closes the dialog. The handler and messageWhat are shared
 * by the click and loadAd, so the loading view appears only if the ad takes longer than one
 * second.
 */
package com.bralazo.crazy.up.ui.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.bytedance.applog.tracker.Tracker
import com.eldevan.apis.data.fission.RichFissionManager
import com.bralazo.crazy.up.MyApplication
import com.bralazo.crazy.up.NavMainDirections
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.base.BaseDialog
import com.bralazo.crazy.up.databinding.DialogHongbaoBinding
import com.bralazo.crazy.up.ui.fragments.message.ChatFragment
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.AdManager
import unnamed.AppContext
import unnamed.AvatarLoader
import unnamed.Logger
import unnamed.Repository
import unnamed.TokenProvider
import unnamed.ToastUtil

/**
 * 红包弹窗
 */
class HongbaoDialog : BaseDialog() {

    /**
     * Set in onCreateView; every later access uses !!, so these paths assume the view has been
     * created.
     */
    private var binding: DialogHongbaoBinding? = null

    // what of the delayed message that shows the loading view while the ad loads
    private var messageWhat = 0
    private var messageId = 0L
    private var senderName = ""
    private var avatarUrl = ""
    private var title = ""
    /**
     * Seconds, compared against currentTimeMillis / 1000 in isNotExpired; zero or negative means
     * the packet never expires.
     */
    private var validUntil = 0L
    private var isHand = false
    private var isGuide = false
    private var category = 0
    private var type = 0
    /**
     * Read from the asset balance on each open tap; getReward uses it to choose the new-user claim
     * path.
     */
    private var prizeAmount = 0.0
    /**
     * Token passed to every loadAd and showRewardAd call of this dialog, so the preloaded ad and
     * the shown ad share it.
     */
    private var requestId = TokenProvider.newTid()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentTheme()
        setFullScreenTheme()

        // Keys must match those written in newInstance; a missing key yields 0 or false, and null
        // strings become "".
        messageId = requireArguments().getLong("extra_message_id")
        senderName = requireArguments().getString("extra_name") ?: ""
        avatarUrl = requireArguments().getString("extra_avatar") ?: ""
        title = requireArguments().getString("extra_title") ?: ""
        validUntil = requireArguments().getLong("extra_valid")
        isHand = requireArguments().getBoolean("extra_hand")
        isGuide = requireArguments().getBoolean("extra_guide")
        category = requireArguments().getInt("extra_category")
        type = requireArguments().getInt("extra_type")

        // A guided, hand-triggered packet gets another newTid value in place of the one from field
        // initialisation.
        if (isGuide && isHand) {
            requestId = TokenProvider.newTid()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogHongbaoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guided hand flow hides the dismiss button and skips showAd, so the user must open
        // the packet; otherwise dismiss appears after 3000 ms.
        if (isGuide && isHand) {
            binding!!.ivDismiss.visibility = View.GONE
        } else {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    binding!!.ivDismiss.visibility = View.VISIBLE
                }
            }, 3000)

            AdManager.showAd(requireActivity(), TokenProvider.currentTid(), false)
        }
        // Outside taps and cancel are off, and the key listener returns true for Back to consume
        // it, so only ivDismiss or the reward flow closes the dialog.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        dialog!!.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        // Preloads with a plain callback, so a later open tap may find the ad ready; expired
        // packets skip the load.
        if (isNotExpired()) {
            AdManager.loadAd(requireActivity(), AdManager.AdCallback(), requestId)
        }
        AvatarLoader.load(binding!!.avatar, avatarUrl)
        binding!!.name.text = "${senderName}的红包"
        binding!!.title.text = title
        binding!!.open.setOnClickListener { clicked ->
            Tracker.onClick(clicked)
            prizeAmount = RichFissionManager.getAssetAmount("红包券")
            // Maps category to the analytics source, e.g. 40 gives "2" and an unknown category
            // gives ""; getReward repeats the same table.
            val from = when (category) {
                10 -> "1"
                30 -> "3"
                40 -> "2"
                60 -> "4"
                70 -> "5"
                80 -> "6"
                else -> ""
            }
            Analytics.instance.track("msg_group_red_packet_open", "from", from, "type", type.toString())
            // Expired shows a toast. No ready ad claims at once with a null tid. A ready ad with a
            // valid tid plays the rewarded ad. A ready ad with an invalid tid claims directly for
            // the guided hand flow, or otherwise reloads and schedules the loading view.
            if (isNotExpired()) {
                if (AdManager.isAdReady()) {
                    if (AdManager.isTidValid(requestId)) {
                        requestRewardAd()
                    } else {
                        if (isGuide && isHand) {
                            getReward(null)
                        } else {
                            loadAd()
                            // If loadAd reports back within 1000 ms, the message is removed and
                            // the loading view never shows.
                            handler.sendEmptyMessageDelayed(messageWhat, 1000)
                        }
                    }
                } else {
                    getReward(null)
                }
            } else {
                ToastUtil.makeText(AppContext.get(), R.string.hongbao_expired, Toast.LENGTH_SHORT).show()
            }
        }
        // Hides the ad shown in onViewCreated, using the same currentTid, before closing.
        binding!!.ivDismiss.setOnClickListener { clicked ->
            Tracker.onClick(clicked)
            AdManager.hideAd(requireActivity(), TokenProvider.currentTid())
            dismiss()
        }
    }

    /**
     * With validUntil 100, the packet counts as expired once the current time in seconds reaches
     * 100 or more.
     */
    private fun isNotExpired(): Boolean {
        return validUntil <= 0 || validUntil > System.currentTimeMillis() / 1000
    }

    /**
     * Both callbacks cancel the pending loading message and hide loading; a successful load goes
     * straight to showing the rewarded ad.
     */
    private fun loadAd() {
        AdManager.loadAd(requireActivity(), object : AdManager.AdCallback() {
            override fun onLoadFailed() {
                handler.removeMessages(messageWhat)
                dismissLoading()
                ToastUtil.makeText(AppContext.get(), R.string.ad_load_fail, Toast.LENGTH_SHORT).show()
            }

            override fun onLoaded() {
                handler.removeMessages(messageWhat)
                dismissLoading()
                requestRewardAd()
            }
        }, requestId)
    }

    /**
     * The callback captures these locals; the claim happens only on close after onRewarded, and
     * closing without a reward dismisses without claiming.
     */
    private fun requestRewardAd() {
        var rewarded = false
        var rewardedTid: String? = null
        AdManager.showRewardAd(requireActivity(), object : AdManager.AdCallback() {
            override fun onClosed() {
                if (rewarded) {
                    getReward(rewardedTid)
                } else {
                    dismissAllowingStateLoss()
                }
            }

            override fun onRewarded(tid: String) {
                rewarded = true
                rewardedTid = tid
            }
        }, requestId)
    }

    /**
     * Only the delayed message posted from the open tap reaches here, and it shows the loading
     * view.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == messageWhat) {
                showLoading()
            }
        }
    }

    private fun getReward(tid: String?) {
        // Disabled first, so further taps cannot start a second claim while the coroutine runs.
        binding!!.open.isEnabled = false
        lifecycleScope.launch {
            val hasGetNewRed = MyApplication.instance.preferences.getBoolean("has_get_new_red", false)
            // A zero balance before has_get_new_red is set uses submitNewUserOne; once the flag is
            // stored below, every later claim uses submitNewUserTwo.
            val isNewer = prizeAmount == 0.0 && !hasGetNewRed
            val result = if (isNewer) {
                RichFissionManager.submitNewUserOne(tid)
            } else {
                RichFissionManager.submitNewUserTwo(tid)
            }
            val from = when (category) {
                10 -> "1"
                30 -> "3"
                40 -> "2"
                60 -> "4"
                70 -> "5"
                80 -> "6"
                else -> ""
            }
            // A failure is only tracked; the flow still reads result(), and a null result shows a
            // toast.
            if (!result.isSuccess) {
                Logger.info("getReward !taskRewardedBean.isSuccess")
                Analytics.instance.track("msg_group_red_packet_get_fail", "from", from, "reason", result.errorCode().toString())
            } else {
                Logger.info("getReward taskRewardedBean.isSuccess")
                Analytics.instance.track("msg_group_red_packet_get_success", "from", from, "type", type.toString())
            }
            val data = result.result()
            if (data != null) {
                Logger.info("getReward result != null")
                // Passes 1 for the new-user path and 2 otherwise; both prize values are truncated
                // with toInt.
                val first = if (isNewer) 1 else 2
                navController.navigate(NavMainDirections.toStartHongbaoResult(first, avatarUrl, senderName, title, data.mPrizeTotal.toInt(), data.mPrizeDelta.toInt()))
            } else {
                Logger.info("getReward result == null")
                ToastUtil.makeText(AppContext.get(), R.string.coin_no_get, Toast.LENGTH_SHORT).show()
            }
            // Category 40 bumps the area counter, 30 the province counter, and 10 sets the guide
            // flag, whether or not the claim succeeded.
            if (category == 40) {
                val openRedAreaCount = MyApplication.instance.preferences.getInt("open_red_area_count", 0)
                MyApplication.instance.preferences.edit().putInt("open_red_area_count", openRedAreaCount + 1).apply()
            } else if (category == 30) {
                val openRedProvinceCount = MyApplication.instance.preferences.getInt("open_red_province_count", 0)
                MyApplication.instance.preferences.edit().putInt("open_red_province_count", openRedProvinceCount + 1).apply()
            } else if (category == 10) {
                MyApplication.instance.preferences.edit().putBoolean("guide_msg_open", true).apply()
            }
            if (!MyApplication.instance.preferences.getBoolean("has_get_new_red", false)) {
                MyApplication.instance.preferences.edit().putBoolean("has_get_new_red", true).apply()
            }
            // The message is marked opened and the enclosing ChatFragment, if found, is updated
            // even after a failed claim.
            findSelfOrAncestor(ChatFragment::class.java)?.updateMessage(messageId, Repository.markOpened(messageId))
            dismissAllowingStateLoss()
        }
    }

    /**
     * Nullable strings are stored as given; onCreate turns null into "".
     */
    companion object Factory {
        /**
         * 创建 [HongbaoDialog] 实例，参数写入 arguments。
         */
        @JvmStatic
        fun newInstance(
            messageId: Long,
            senderName: String?,
            avatarUrl: String?,
            title: String?,
            validUntil: Long,
            isHand: Boolean,
            isGuide: Boolean,
            category: Int,
            type: Int
        ) = HongbaoDialog().apply {
            arguments = Bundle().apply {
                putLong("extra_message_id", messageId)
                putString("extra_name", senderName)
                putString("extra_avatar", avatarUrl)
                putString("extra_title", title)
                putLong("extra_valid", validUntil)
                putBoolean("extra_hand", isHand)
                putBoolean("extra_guide", isGuide)
                putInt("extra_category", category)
                putInt("extra_type", type)
            }
        }
    }
}
