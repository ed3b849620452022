/*
 * Shows the answers of a solved idiom round in a full-screen dialog that cannot be cancelled, and
 * reports whether the player goes on. newInstance stores the answer array as the "answer"
 * argument. onCreate reads it back, and the inner adapter lists it, where tapping a word opens an
 * explanation dialog. onViewCreated picks one of two button sets depending on
 * IdiomGameStarter.isFromChat. Each path that closes the dialog first reports to a Listener on the
 * parent fragment or activity, and the continue path may spend energy or require a reward video
 * first.
 */
package com.melrilin.punch.idiom.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.melrilin.punch.idiom.R
import com.melrilin.punch.idiom.databinding.SIdiomItemWordBinding
import com.melrilin.punch.idiom.databinding.SIdiomSuccessDialogBinding
import com.melrilin.punch.idiom.game.EnergyManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AdManager
import unnamed.Analytics
import unnamed.IdiomGameStarter
import unnamed.ToastUtil

class IdiomSuccessDialog : DialogFragment(), IdiomExitDialog.Listener {
    private var binding: SIdiomSuccessDialogBinding? = null
    /**
     * Stays null until onCreate reads the arguments; the adapter counts null as zero items.
     */
    private var answers: Array<String>? = null


    interface Listener {
        fun onResult(continueGame: Boolean)
    }


    /**
     * Called back through IdiomExitDialog.Listener after the close button's confirmation, and
     * reports false, so the game does not continue.
     */
    override fun onExit() {
        findListener()?.onResult(false)
        dismiss()
    }


    /**
     * The parent fragment wins over the activity; if neither implements Listener, callers still
     * dismiss but the result is dropped.
     */
    private fun findListener(): Listener? {
        if (parentFragment is Listener) {
            return parentFragment as Listener
        }
        if (activity is Listener) {
            return activity as Listener
        }
        return null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so one of the buttons must be
        // used.
        isCancelable = false
        // The key must match the one newInstance writes.
        answers = requireArguments().getStringArray("answer")
        setStyle(STYLE_NO_FRAME, R.style.AppDialogTheme_FullScreen)
        Analytics.onEvent("idiom_challenge_show")
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is non-null from here on, which the !! in onViewCreated relies on.
        binding = SIdiomSuccessDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        binding.idiomGridView.adapter = IdiomAnswerAdapter()
        // The from-chat layout hides the coin reward and both game buttons, leaving only
        // back-to-chat, which reports false.
        if (IdiomGameStarter.isFromChat()) {
            binding.title.setImageResource(R.drawable.s_idiom_success_title2)
            binding.tvCoin.visibility = View.GONE
            binding.ivCoin.visibility = View.GONE
            binding.btnClose.visibility = View.GONE
            binding.btnContinue.visibility = View.GONE
            binding.btnBackToChat.visibility = View.VISIBLE
            binding.btnBackToChat.setOnClickListener {
                findListener()?.onResult(false)
                dismiss()
            }
        } else {
            binding.title.setImageResource(R.drawable.s_idiom_dialog_success_title)
            binding.tvCoin.visibility = View.VISIBLE
            binding.ivCoin.visibility = View.VISIBLE
            binding.btnClose.visibility = View.VISIBLE
            binding.btnContinue.visibility = View.VISIBLE
            binding.btnBackToChat.visibility = View.GONE
            binding.btnClose.setOnClickListener {
                Analytics.onEvent("idiom_back_icon_click")
                IdiomExitDialog.newInstance().show(childFragmentManager, "exit")
            }
            binding.btnContinue.setOnClickListener {
                Analytics.onEvent("idiom_continue_click")
                // launchWhenResumed holds the block until the fragment is resumed, so listener
                // calls and dismiss do not run while it is paused.
                lifecycleScope.launchWhenResumed {
                    // When this is true, the listener gets true and no energy is touched.
                    if (IdiomGameStarter.shouldExitGame()) {
                        // No level left to play: the listener ends the game without spending energy.
                        findListener()?.onResult(true)
                        dismiss()
                    } else if (EnergyManager.isEnergyEnough()) {
                        EnergyManager.reduceLevelEnergy()
                        withContext(Dispatchers.Main) {
                            findListener()?.onResult(true)
                            dismiss()
                        }
                    } else {
                        // Not enough energy: offer a reward video to continue
                        withContext(Dispatchers.Main) {
                            if (AdManager.isVideoReady()) {
                                // The reward arrives while the video may still cover this screen;
                                // relaunching with launchWhenResumed delays onResult and dismiss
                                // until the fragment is resumed again.
                                AdManager.showRewardVideo(requireActivity(), object : AdManager.AdCallback() {
                                    override fun onReward(tid: String) {
                                        lifecycleScope.launchWhenResumed {
                                            findListener()?.onResult(true)
                                            dismiss()
                                        }
                                    }
                                })
                            } else {
                                // With no video ready nothing is reported and the dialog stays
                                // open, so the user can tap continue again.
                                ToastUtil.makeText(
                                    requireActivity(), "视频正在火速赶来，请稍后再试～"
                                ).show()
                            }
                        }
                    }
                }
            }
        }
    }


    inner class IdiomAnswerAdapter : RecyclerView.Adapter<IdiomHolder>() {
        override fun onBindViewHolder(holder: IdiomHolder, position: Int) {
            // The item binding is rebuilt from itemView on every bind rather than kept in the
            // holder.
            val idiomWordBinding = SIdiomItemWordBinding.bind(holder.itemView)
            // getItemCount reads the same array, so position stays in range; a two-word array
            // gives positions 0 and 1.
            val word = answers!![position]
            idiomWordBinding.text.text = word
            idiomWordBinding.root.setOnClickListener {
                Analytics.onEvent("idiom_parsing_click")
                // Each item's listener captures its own word, so recycled views show the
                // explanation of the word currently bound.
                IdiomExplainDialog.newInstance(word).show(
                    childFragmentManager, "explain"
                )
            }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IdiomHolder {
            val idiomWordBinding =
                SIdiomItemWordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return IdiomHolder(idiomWordBinding.root)
        }


        override fun getItemCount(): Int {
            // Zero items when no array was passed, so the grid is simply empty.
            return if (answers != null) answers!!.size else 0
        }
    }

    class IdiomHolder(v: View) : RecyclerView.ViewHolder(v)

    companion object {
        /**
         * For example, newInstance(arrayOf("a", "b")) produces a dialog whose grid shows two
         * words.
         */
        fun newInstance(list: Array<String>): IdiomSuccessDialog {
            val dialog = IdiomSuccessDialog()
            val bundle = Bundle()
            bundle.putStringArray("answer", list)
            dialog.arguments = bundle
            return dialog
        }
    }
}
