/*
 * Shows a piggy-bank panel that follows the piggy-bank LiveData from RichFissionManager and lets
 * the user withdraw the bank. When the view is created, the fragment starts a rotation animation,
 * asks for the piggy-bank list and observes the LiveData. Each emission stores the bank id and
 * coin amount and decides whether the today panel or the tomorrow panel is visible. A successful
 * withdraw stores today's date in preferences, asks for fresh asset and piggy-bank data, and
 * removes the fragment from its parent manager.
 */
package com.bralazo.crazy.up.ui.fragments.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import com.eldevan.apis.data.fission.RichFissionManager
import com.bralazo.crazy.up.MyApplication
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.base.BaseFragment
import com.bralazo.crazy.up.databinding.FragmentPiggyBankBinding
import unnamed.Analytics
import unnamed.CoroutineLauncher
import unnamed.DateUtil
import unnamed.DispatcherProvider
import unnamed.Logger
import unnamed.ToastUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class PiggyBankFragment : BaseFragment(R.layout.fragment_piggy_bank) {
    
    companion object {
        fun newInstance(): PiggyBankFragment {
            return PiggyBankFragment()
        }
    }

    var binding: FragmentPiggyBankBinding? = null
    private var coinAmount: Int = 0
    private var todayReady: Boolean = false
    /**
     * Stays 0 until the first LiveData value arrives, and the withdraw click treats 0 as meaning
     * there is no bank.
     */
    private var piggyBankId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPiggyBankBinding.inflate(inflater, container, false);
        return binding!!.root;
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.instance.logEvent("pig_pendant_red_show")

        val animation =
            AnimationUtils.loadAnimation(requireActivity(), R.anim.animation_rotate)
        binding!!.ivRotate.startAnimation(animation)

        // This call belongs here and not in onCreate because the observer is bound to
        // viewLifecycleOwner, which is available only after onCreateView has returned a view, and
        // the observer stops when that view is destroyed.
        observePiggyBank()

        binding!!.ivClose.setOnClickListener {
            Analytics.instance.logEvent("pig_pendant_red_cancel")
            removeSelf();
        }
        
        binding!!.lToday.setOnClickListener {
            Analytics.instance.logEvent("pig_pendant_red_click")
            // Before an emission has set a nonzero id, the click is only logged and nothing is
            // withdrawn.
            if (piggyBankId != 0) {
                CoroutineLauncher.launch(lifecycleScope, DispatcherProvider.main()) {
                    showLoading()
                    Logger.i("piggyBankHandle pig_pendant_red_click");
                    val withdrawResult = RichFissionManager.piggyBankWithdraw(piggyBankId);
                    dismissLoading()
                    if (!withdrawResult.isSuccess()) {
                        ToastUtil.makeText(requireActivity(), "提取失败").show();
                    } else {
                        Analytics.instance.logEvent("pig_pendant_user")
                        Logger.i("piggyBankHandle piggyBankWithdraw onSuccess");
                        // The toasts run before removeSelf because requireActivity() throws once
                        // the fragment is no longer attached, and commitNow makes the removal take
                        // effect at once.
                        ToastUtil.makeText(requireActivity(), "提取成功").show();
                        recordAutoOpenTime();
                        RichFissionManager.queryAssetsInfo()
                        RichFissionManager.queryPiggyBankList()
                        // This has to be the last step: removal destroys the fragment, which
                        // cancels lifecycleScope and this coroutine with it.
                        removeSelf();
                    }
                }
            }
        }

    }

    private fun removeSelf() {
        // commitNow applies the removal synchronously instead of scheduling it, so the fragment is
        // already gone when this returns.
        parentFragmentManager.beginTransaction().remove(this@PiggyBankFragment).commitNow();
    }

    fun getPreviousDayString(): String {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // Calendar.add rolls over the month and year, so on the first day of a month this gives
        // the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        return DateUtil.date2String(calendar.time, DateUtil.YYYYMMDD_FORMAT)
    }

    fun observePiggyBank() {
        RichFissionManager.queryPiggyBankList();

        RichFissionManager.getPiggyBankLiveData().observe(viewLifecycleOwner) { piggyBank ->
            coinAmount = piggyBank.prizeAmount.toInt()
            Logger.i("piggyBankHandle piggyBank: $piggyBank");
            val timeDay: String = DateUtil.date2String(DateUtil.toDate(piggyBank.updateTimeMS), DateUtil.YYYYMMDD_FORMAT)
            val preTimeDay: String = getPreviousDayString()

            piggyBankId = piggyBank.piggyBankId
            Logger.i("piggyBankHandle timeDay: $timeDay preTimeDay: $preTimeDay");
            Logger.i("piggyBankHandle coin: $coinAmount piggyBankId: $piggyBankId");
            // Both strings share one format, so contains acts as an equality check. Each value
            // decides afresh, so a bank updated since yesterday brings the tomorrow panel back.
            todayReady = preTimeDay.contains(timeDay)
            // For example, if updateTimeMS falls on the calendar day before now, both strings
            // match and the withdraw panel shows; if it falls on today, the tomorrow panel shows
            // instead.
            if (todayReady) {
                binding!!.ivTodayTint.visibility = View.VISIBLE
                binding!!.lToday.visibility = View.VISIBLE

                binding!!.tvTomorrowTint.visibility = View.GONE
                binding!!.lTomorrow.visibility = View.GONE

            } else {
                binding!!.ivTodayTint.visibility = View.GONE
                binding!!.lToday.visibility = View.GONE

                binding!!.tvTomorrowTint.visibility = View.VISIBLE
                binding!!.lTomorrow.visibility = View.VISIBLE
            }
            binding!!.tvCoin.text = "$coinAmount"
        }
    }

    fun recordAutoOpenTime() {
        // Formats the date with the device's default locale and time zone, and apply() saves it in
        // the background without blocking the click handler.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        MyApplication.get().preferences.edit().putString("pig_auto_open_time", today)
            .apply();
    }

}
