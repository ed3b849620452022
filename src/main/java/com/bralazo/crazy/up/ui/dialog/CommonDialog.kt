/*
 * Leaves the dialog's wording to its caller: the listener set by newInstance receives the four
 * views once they exist and is told which button ended the dialog.
 */
package com.bralazo.crazy.up.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.base.BaseDialog

/**
 * Confirm dialog with a message, a tip and no/yes buttons. The listener fills the texts and gets
 * the result: 1 for yes, 0 for no. Either button closes the dialog.
 */
class CommonDialog : BaseDialog() {

    interface Listener {
        fun onViewsReady(btnNo: Button, btnYes: Button, tvDesc: TextView, tvDescTip: TextView)

        fun onResult(dialog: CommonDialog, resultCode: Int)
    }

    /**
     * Held only in memory and set through newInstance; if the dialog is created any other way it
     * stays null, so no texts are filled and no result is reported.
     */
    private var resultListener: Listener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_common, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnNo = view.findViewById<Button>(R.id.btn_no)
        val btnYes = view.findViewById<Button>(R.id.btn_yes)
        resultListener?.onViewsReady(
            btnNo, btnYes,
            view.findViewById(R.id.tv_desc), view.findViewById(R.id.tv_desc_tip)
        )
        btnNo.setOnClickListener { finish(RESULT_NO) }
        btnYes.setOnClickListener { finish(RESULT_YES) }
    }

    /**
     * Dismisses first and then reports, so a tap on no yields onResult(this, 0) after dismiss has
     * been requested.
     */
    private fun finish(resultCode: Int) {
        dismiss()
        resultListener?.onResult(this, resultCode)
    }

    companion object {
        const val RESULT_NO = 0
        const val RESULT_YES = 1

        @JvmStatic
        fun newInstance(listener: Listener) = CommonDialog().apply { resultListener = listener }
    }
}
