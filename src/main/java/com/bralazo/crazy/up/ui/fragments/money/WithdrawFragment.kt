/*
 * Shows a withdrawal screen: a grid of withdrawal options loaded from RichFissionManager, the
 * user's asset balance, a protocol line with two clickable links, and a button that submits the
 * selected option. The inner adapter keeps the option list and the current selection, which the
 * button handler reads and passes to withdrawCoin. withdrawCoin sends the request on a coroutine
 * and maps each response code to a toast or a dialog. A successful withdrawal calls
 * WithdrawEvents.refresh(), and the fragment observes WithdrawEvents.records, which redraws the
 * grid so the remaining counts stay current.
 */
package com.bralazo.crazy.up.ui.fragments.money

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.eldevan.apis.data.fission.RichFissionManager
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.adapter.BindHolder
import com.bralazo.crazy.up.base.BaseActivity
import com.bralazo.crazy.up.base.BaseNavigationFragment
import com.bralazo.crazy.up.databinding.FragmentWithdrawNewBinding
import com.bralazo.crazy.up.databinding.GridItemWithdrawBinding
import com.bralazo.crazy.up.ui.dialog.WithdrawRuleDialog
import com.bralazo.crazy.up.ui.dialog.WithdrawSuccessDialog
import com.bralazo.crazy.up.ui.web.WebActivity
import com.richox.strategy.normal.bean.NormalAssetStock
import com.richox.strategy.normal.bean.NormalStrategyWithdrawTask

import kotlinx.coroutines.launch

import unnamed.AppContext
import unnamed.Analytics
import unnamed.DispatcherProvider
import unnamed.RemainCountCalculator
import unnamed.ToastUtil
import unnamed.WithdrawEvents

/**
 * Reads binding with !! from onViewCreated onward, so that code must run only after onCreateView
 * has set it.
 */
class WithdrawFragment : BaseNavigationFragment() {

    private var binding: FragmentWithdrawNewBinding? = null
    private var messageWhat: Int = 0
    /**
     * Created with the fragment rather than the view, so the loaded list and the selection outlive
     * view recreation while the fragment instance lives.
     */
    private val adapter = LargeWithdrawItemAdapter()

    /**
     * Stays -1 when no arguments are passed, and is sent as the "from" parameter of the page-show
     * event.
     */
    var fromSource = -1
    private val myHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == messageWhat) {
                showLoading()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { fromSource = WithdrawFragmentArgs.fromBundle(it).from }
        // The list can arrive before or after the view exists, because submitList only fills the
        // adapter and notifies it, and the RecyclerView picks it up once it is attached.
        lifecycleScope.launchWhenCreated {
            RichFissionManager.ensureStrategyLoaded()?.withdrawTaskList?.let {
                adapter.submitList(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWithdrawNewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every listener and observer here is tied to viewLifecycleOwner, so they stop when the
        // view is destroyed even though the fragment lives on.
        binding!!.apply {
            toolbar.title = ""
            toolbar.navigationIcon = null
            recyclerViewWithDraw.adapter = this@WithdrawFragment.adapter
            // New withdraw records change the remaining counts the rows show.
            WithdrawEvents.records.observe(viewLifecycleOwner) {
                this@WithdrawFragment.adapter.notifyDataSetChanged()
            }
            Analytics.logEventParams("withdraw_page_show", "from", this@WithdrawFragment.fromSource.toString())
            ivBack.setOnClickListener {
                navController.popBackStack()
            }
            ivRule.setOnClickListener {
                Analytics.logEventParams("withdraw_wenhao_click", "from", "1")
                activity?.let {
                    if (it is BaseActivity) {
                        it.showDialog(WithdrawRuleDialog.FACTORY.newInstance(R.drawable.bg_rule_coin))
                    }
                }
            }

            RichFissionManager.getNormalAssets("红包券").observe(viewLifecycleOwner, Observer<NormalAssetStock?> {
                // A null stock or amount shows as 0, and toInt() drops any fraction.
                val amount = it?.assetAmount?.toInt() ?: 0
                tvCoinAmount.text = amount.toString()
                // The tip divides the amount by 10000 as a float, for example 25000 becomes 2.5f,
                // which is the argument passed to the hongbao_equals string.
                tvCoinAmountTip.text = getString(R.string.hongbao_equals, amount / 10000.0f)
            })
            // Without LinkMovementMethod the ClickableSpans draw but do not react to taps.
            tvWithdrawProtocol.movementMethod = LinkMovementMethod.getInstance()
            // The span offsets below are character indices into this literal, with the end index
            // exclusive, so any change to the text must move them too.
            val protocolText = SpannableStringBuilder("我已阅读并同意《提现规则》、《结算协议》")
            // Clickable ranges cover 《提现规则》 and 《结算协议》
            protocolText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Analytics.logEvent("withdraw_description_show")
                    activity?.let {
                        if (it is BaseActivity) {
                            it.showDialog(
                                WithdrawRuleDialog.FACTORY.newInstance(
                                    R.drawable.withdraw_desc
                                )
                            )
                        }
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#65A0E2")
                    ds.isUnderlineText = false
                }
            }, 7, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            // Opens the settlement protocol page through WebActivity using the application
            // context, not the activity.
            protocolText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebActivity.start(AppContext.get(), getString(R.string.url_settlement_protocol), "结算协议")
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#65A0E2")
                    ds.isUnderlineText = false
                }
            }, 14, 20, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            tvWithdrawProtocol.text = protocolText

            tvWithdrawHistory.setOnClickListener {
                navController.navigate(R.id.navigate_withdraw_history)
            }
            // The checks run in order, protocol first, then the selection, and only when both pass
            // does withdrawCoin run, which does its own WeChat binding check.
            btnWithdraw.setOnClickListener {
                if (!cbProtocol.isChecked) {
                    ToastUtil.make(AppContext.get(), "请先阅读相关协议")
                        .show()
                    return@setOnClickListener
                }
                if (adapter.selectedItem == null) {
                    ToastUtil.make(AppContext.get(), "请选择提现金额")
                        .show()
                    return@setOnClickListener
                }

                withdrawCoin(adapter.selectedItem!!.task)

            }
        }

    }

    /**
     * Stops early with a toast when WeChat is not bound, so no request and no loading indicator
     * happen in that case.
     */
    private fun withdrawCoin(withdrawItem: NormalStrategyWithdrawTask) {
        if (!RichFissionManager.isWechatBound()) {
            ToastUtil.make(requireActivity(), "请先绑定微信")
                .show()
            return
        }
        // Runs on the main dispatcher so the loading calls, dialogs and toasts touch views on the
        // UI thread, while requestWXWithDraw suspends in between.
        lifecycleScope.launch(context = DispatcherProvider.main()) {
            showLoading()
            val withdrawValue = withdrawItem.rewardAmount
            val resp = RichFissionManager.requestWXWithDraw(withdrawItem)
            // The loading indicator is dismissed before either branch, so every response,
            // successful or not, clears it.
            dismissLoading()

            if (!resp.success) {
                Analytics.logEventParams("withdraw_failed", "code", resp.code.toString())
            }

            // On success, refresh() updates the withdrawal records, and the records observer in
            // onViewCreated then redraws the grid.
            if (resp.success) {
                Analytics.logEventParams("withdraw_apply_success",
                    "amount", withdrawValue.toString(),
                    "position", "3")
                Analytics.logEventParams("w_withdraw",
                    "item_id", withdrawItem.id, "value", withdrawValue.toString())
                WithdrawEvents.refresh()
                activity?.let {
                    if (it is BaseActivity) {
                        it.showDialog(WithdrawSuccessDialog.FACTORY.newInstance(withdrawValue))
                    }
                }
            } else {
                // Codes 5407 and 5414 each get their own toast, -206 gets a rule dialog plus a
                // failure event, and any other code gets a generic toast that ends with the code
                // itself.
                if (resp.code == 5407) {
                    ToastUtil.make(AppContext.get(), "今日名额已满，明日早点来哦～")
                        .show()
                } else if (resp.code == 5414) {
                    ToastUtil.make(AppContext.get(), "红包券数量不足，快去赚钱吧～")
                        .show()
                } else if (resp.code == -206) {
                    activity?.let {
                        if (it is BaseActivity) {
                            it.showDialog(
                                WithdrawRuleDialog.FACTORY.newInstance(
                                    R.drawable.has_withdraw_today
                                )
                            )
                        }
                    }
                    Analytics.logEventParams("withdraw_envelope_fail", "reason", "" + resp.code)
                } else {
                    Analytics.logEventParams("withdraw_envelope_fail", "reason", "" + resp.code)
                    ToastUtil.make(AppContext.get(), getString(R.string.withdraw_not_meet) + " " + resp.code)
                        .show()
                }
            }

        }


    }

    /**
     * Inner class, so it can reach fragment members; it holds the selection that the withdraw
     * button reads.
     */
    inner class LargeWithdrawItemAdapter : RecyclerView.Adapter<BindHolder>() {

        /**
         * Replaced in full by submitList and only read by the binding methods.
         */
        private var items = mutableListOf<WithdrawItem>()

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: BindHolder, position: Int) {
            val viewBinding = holder.binding
            val item = items[position]
            val task = item.task
            if (viewBinding is GridItemWithdrawBinding) {
                val moneyView = viewBinding.tvMoney
                moneyView.text =
                    task.rewardAmount.toString() + "元"
                // WithdrawItem is a data class, so this compares task and leftCount by value
                // rather than by reference.
                moneyView.isSelected = item == selectedItem
                // The count text is recomputed on every bind, which is why a notifyDataSetChanged
                // after new records refreshes it; the enabled state below uses leftCount, which
                // was stored by submitList.
                val remainCount = RemainCountCalculator.calculate(task.id,
                    task.frequency, task.mFrequencyType)
                val remainTextView = viewBinding.tvRemain
                if (task.mFrequencyType == 1) {
                    remainTextView.text = "今日剩余" + remainCount + "次"
                } else {
                    remainTextView.text = "剩余" + remainCount + "次"
                }

                remainTextView.tag = remainCount
                // Only a GridItemWithdrawBinding row has a money view to enable or disable.
                moneyView.setEnabled(item.leftCount > 0)

            }
            // The row is disabled when its stored count is zero or less.
            viewBinding.root.setEnabled(item.leftCount > 0)
            // A click selects this row and redraws every row, so the previous selection loses its
            // selected state.
            viewBinding.root.setOnClickListener {
                selectedItem = item
                Analytics.logEventParams("withdraw_choose_click",
                    "cash", task.rewardAmount.toString())
                notifyDataSetChanged()

            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindHolder {
            val inflater = LayoutInflater.from(parent.context)
            return BindHolder(GridItemWithdrawBinding.inflate(inflater, parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Null when the list is empty or no row has a count above zero, and the withdraw button
         * then shows a toast instead of submitting.
         */
        var selectedItem: WithdrawItem? = null

        /**
         * Computes each task's remaining count once and stores it as leftCount.
         */
        fun submitList(list: List<NormalStrategyWithdrawTask>) {
            items.clear()
            for (task in list) {
                val remainCount = RemainCountCalculator.calculate(task.id, task.frequency, task.mFrequencyType)
                items.add(WithdrawItem(task, remainCount))
            }
            // Preselects the first row that can still be used; with counts [0, 2, 1] the second
            // row is selected, and with all zeros nothing is.
            selectedItem = items.firstOrNull {
                it.leftCount > 0
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Pairs a task with the remaining count it had when the list was submitted.
     */
    data class WithdrawItem(val task: NormalStrategyWithdrawTask, val leftCount: Int)
}
