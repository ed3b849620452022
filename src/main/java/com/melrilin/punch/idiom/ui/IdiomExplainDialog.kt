/*
 * Shows a full-screen, frameless dialog that explains one idiom, whose name comes in through the
 * fragment arguments. onCreate reads the name and logs a show event. onCreateView inflates the
 * layout and keeps its binding. onViewCreated wires the close button, then looks the idiom up and
 * fills in its name, meaning and derivation, or dismisses if it is not found.
 */
package com.melrilin.punch.idiom.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.bytedance.applog.tracker.Tracker
import com.melrilin.punch.idiom.R
import com.melrilin.punch.idiom.data.entity.Idiom
import com.melrilin.punch.idiom.databinding.SIdiomExplainDialogBinding
import unnamed.Analytics
import unnamed.IdiomRepository

class IdiomExplainDialog : DialogFragment() {

    companion object {
        /**
         * Stores the name under the "idiom" key, which onCreate reads back.
         */
        fun newInstance(name: String): IdiomExplainDialog {
            return IdiomExplainDialog().apply {
                arguments = Bundle().apply {
                    putString("idiom", name)
                }
            }
        }
    }

    /**
     * Assigned in onCreateView and dereferenced with !! in onViewCreated, so the view must exist
     * before the lookup writes to it.
     */
    private var binding: SIdiomExplainDialogBinding? = null
    private var idiomName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments() throws if the dialog was built without newInstance; a bundle lacking
        // the key leaves idiomName null, which later dismisses the dialog.
        idiomName = requireArguments().getString("idiom")
        setStyle(STYLE_NO_FRAME, R.style.AppDialogTheme_FullScreen)
        Analytics.logEvent("idiom_parsing_page_show")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = SIdiomExplainDialogBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.btnDismiss.setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }
        // The block waits until the fragment is resumed, so the lookup and any dismiss run only
        // while the dialog is on screen.
        lifecycleScope.launchWhenResumed {
            val idiom: Idiom? = idiomName?.let { IdiomRepository.queryIdiom(it) }
            // Nothing to explain when the idiom is missing or unknown
            if (idiom == null) {
                dismiss()
            } else {
                binding!!.tvIdiom.text = idiom._name
                // Removes every double-quote character from the stored text before display.
                binding!!.tvMean.text = idiom._content.replace("\"", "")
                binding!!.tvFrom.text = idiom._derivation.replace("\"", "")
                // The check uses the raw derivation, so a derivation made only of quotes keeps its
                // row visible but blank.
                if (TextUtils.isEmpty(idiom._derivation)) {
                    binding!!.ivFrom.visibility = View.GONE
                    binding!!.tvFrom.visibility = View.GONE
                }
            }
        }
    }
}
