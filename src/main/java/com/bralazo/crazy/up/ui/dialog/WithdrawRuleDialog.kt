/*
 * Shows a single drawable chosen by the caller in a full-screen dialog. newInstance stores the
 * drawable id in the arguments, onViewCreated reads it back to set the image, and the close button
 * dismisses.
 */
package com.bralazo.crazy.up.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.base.BaseDialog

/**
 * Shows one withdraw picture (the rules, the withdraw description, or "withdrawn today") until its
 * button is tapped.
 */
class WithdrawRuleDialog : BaseDialog() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreenTheme()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_withdraw_rule, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when the dialog was built without arguments; a bundle lacking
        // the key yields 0.
        view.findViewById<ImageView>(R.id.rule_image).setImageResource(requireArguments().getInt("extra_image"))
        view.findViewById<View>(R.id.rule_close).setOnClickListener { dismiss() }
    }

    companion object FACTORY {
        fun newInstance(@DrawableRes image: Int) = WithdrawRuleDialog().apply {
            arguments = Bundle().apply { putInt("extra_image", image) }
        }
    }
}
