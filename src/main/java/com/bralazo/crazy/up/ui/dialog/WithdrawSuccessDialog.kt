/*
 * Shows the withdrawn amount in a full-screen dialog. newInstance puts the amount into the
 * fragment arguments, so it survives recreation, and onViewCreated formats it into the success
 * text; the OK button dismisses.
 */
package com.bralazo.crazy.up.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.base.BaseDialog

/** Tells the user the withdraw of the given amount (yuan) went through. */
class WithdrawSuccessDialog : BaseDialog() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreenTheme()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_withdraw_success, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The amount is inserted through Double.toString, so 0.3 shows as "0.3" and 5.0 as "5.0",
        // with no rounding or locale formatting.
        view.findViewById<TextView>(R.id.success_amount).text =
            getString(R.string.rw_withdraw_amount, requireArguments().getDouble("extra_amount").toString())
        view.findViewById<View>(R.id.success_ok).setOnClickListener { dismiss() }
    }

    companion object FACTORY {
        fun newInstance(amount: Double) = WithdrawSuccessDialog().apply {
            arguments = Bundle().apply { putDouble("extra_amount", amount) }
        }
    }
}
