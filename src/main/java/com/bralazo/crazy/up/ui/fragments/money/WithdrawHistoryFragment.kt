/*
 * Lists the user's withdraw records. The fragment subscribes to the shared WithdrawEvents.records
 * LiveData and asks WithdrawEvents to refresh. Each delivered list goes to HistoryAdapter, which
 * sorts it and binds each record into a row of amount, time and status.
 */
package com.bralazo.crazy.up.ui.fragments.money

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.adapter.BindHolder
import com.bralazo.crazy.up.base.BaseNavigationFragment
import com.bralazo.crazy.up.databinding.ListItemWithdrawHistoryBinding
import com.richox.strategy.normal.bean.NormalWithdrawRecord
import unnamed.DateUtil
import unnamed.WithdrawEvents

/** The user's withdraws, newest first. */
class WithdrawHistoryFragment : BaseNavigationFragment() {

    /**
     * The fragment holds the adapter, so when the view is recreated the same adapter and its last
     * list go onto the new RecyclerView.
     */
    private val adapter = HistoryAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_withdraw_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.iv_back).setOnClickListener { navController.popBackStack() }
        view.findViewById<RecyclerView>(R.id.recycler_view_history).adapter = adapter
        // The observer is tied to the view's lifecycle, so lists stop arriving once the view is
        // destroyed and resume for a new view.
        WithdrawEvents.records.observe(viewLifecycleOwner) { adapter.submit(it) }
        WithdrawEvents.refresh()
    }

    class HistoryAdapter : RecyclerView.Adapter<BindHolder>() {
        private var items = listOf<NormalWithdrawRecord>()

        fun submit(records: List<NormalWithdrawRecord>) {
            // Each new list is sorted newest timeMS first: records at times 5, 9 and 7 show as 9,
            // 7, 5. notifyDataSetChanged then rebinds every row.
            items = records.sortedByDescending { it.timeMS }
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BindHolder(ListItemWithdrawHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: BindHolder, position: Int) {
            val binding = holder.binding as ListItemWithdrawHistoryBinding
            val record = items[position]
            val context = binding.root.context
            binding.tvAmount.text = context.getString(R.string.rw_withdraw_amount, record.amount.toString())
            binding.tvDate.text = DateUtil.date2String(DateUtil.toDate(record.timeMS), "yyyy-MM-dd HH:mm")
            // Every row shows the success status, whatever the record holds.
            binding.tvRedPacketStatus.setText(R.string.rw_withdraw_success)
        }
    }
}
