/*
 * A full-screen dialog that closes a quiz round. It shows the correct count passed through
 * newInstance and reports the user's choice, next round or leave, to an OnResultListener.
 */
package com.melrilin.punch.idiom.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.melrilin.punch.idiom.R

/** End of a quiz round: shows the right answers and offers the next round or leaving. */
class AnswerSuccessDialog : DialogFragment() {

    /** Implemented by the parent fragment, else by the activity. */
    interface OnResultListener {
        fun onResult(fromStartNextGame: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every way out reports a result.
        isCancelable = false
        // Set in onCreate, before the dialog is built, so the frameless full-screen theme takes
        // effect.
        setStyle(STYLE_NO_FRAME, R.style.AppDialogTheme_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.s_idiom_answer_success_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws unless the dialog was created through newInstance, which stores
        // the count; the arguments survive recreation.
        view.findViewById<TextView>(R.id.tvResult).text =
            getString(R.string.answer_result, requireArguments().getInt(KEY_CORRECT))
        view.findViewById<View>(R.id.btnNext).setOnClickListener { report(true) }
        view.findViewById<View>(R.id.btnLeave).setOnClickListener { report(false) }
    }

    /**
     * Dismisses first, then asks the parent fragment, else the activity. When neither implements
     * OnResultListener, nothing is reported.
     */
    private fun report(next: Boolean) {
        dismiss()
        (parentFragment as? OnResultListener ?: activity as? OnResultListener)?.onResult(next)
    }

    companion object {
        private const val KEY_CORRECT = "correct_count"

        fun newInstance(correctCount: Int) = AnswerSuccessDialog().apply {
            arguments = Bundle().apply { putInt(KEY_CORRECT, correctCount) }
        }
    }
}
