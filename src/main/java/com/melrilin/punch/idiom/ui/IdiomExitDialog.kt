/*
 * A frameless full-screen confirmation dialog whose two buttons both close it; only the yes button
 * goes on to notify a host, so a host that wants the answer must implement Listener.
 */
package com.melrilin.punch.idiom.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melrilin.punch.idiom.R
import com.melrilin.punch.idiom.databinding.SIdiomGiveUpDialogBinding

/** Asks whether to give up; "yes" reports onExit to the parent fragment, else to the activity. */
class IdiomExitDialog : DialogFragment() {

    interface Listener {
        fun onExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style must be set here, before the dialog is created, for the no-frame full-screen theme
        // to take effect.
        setStyle(STYLE_NO_FRAME, R.style.AppDialogTheme_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SIdiomGiveUpDialogBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = SIdiomGiveUpDialogBinding.bind(view)
        binding.btnBack.setOnClickListener { dismiss() }
        binding.btnYes.setOnClickListener {
            // The dismiss is requested before onExit runs; if neither host implements Listener,
            // yes only closes the dialog.
            dismiss()
            (parentFragment as? Listener ?: activity as? Listener)?.onExit()
        }
    }

    companion object {
        fun newInstance() = IdiomExitDialog()
    }
}
