/*
 * Runs one screen of an idiom-grid puzzle. It loads the current level's grid into IdiomView, feeds
 * the shuffled editable letters to IdiomAnswerView, and reacts to their callbacks with sounds and
 * analytics events. When the grid reports success, IdiomRepository.completeLevel runs and
 * IdiomSuccessDialog opens; its onResult either loads the next level or exits. Energy and level
 * labels follow EnergyManager's LiveData. startTime, set in onCreate, feeds the session duration
 * logged on exit.
 */
package com.melrilin.punch.idiom.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bytedance.applog.tracker.Tracker
import com.melrilin.punch.idiom.R
import com.melrilin.punch.idiom.data.entity.GameInfoValue
import com.melrilin.punch.idiom.databinding.SIdiomFragmentIdiomBinding
import com.melrilin.punch.idiom.game.EnergyManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdManager
import unnamed.Analytics
import unnamed.IdiomGameStarter
import unnamed.IdiomRepository
import unnamed.SoundPlayer

class IdiomFragment : Fragment(), IdiomSuccessDialog.Listener {

    /**
     * Wall-clock milliseconds captured in onCreate. exitGame subtracts it from the current time to
     * report the seconds spent on this screen.
     */
    private var startTime = 0L

    /**
     * Assigned in onCreateView, so touching it before the view exists throws.
     */
    private lateinit var mBinding: SIdiomFragmentIdiomBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prepareAd()
        Analytics.logEvent("idiom_page_show")
        startTime = System.currentTimeMillis()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = SIdiomFragmentIdiomBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.idiomTip.setOnClickListener {
            Tracker.onClick(it)
            Analytics.logEvent("idiom_tip_click")
            // With no ready ad the tip is given at once. Otherwise showTip waits for the reward
            // callback, and the next ad is loaded only after a reward.
            if (AdManager.isReady()) {
                AdManager.show(requireActivity(), object : AdManager.AdCallback() {
                    override fun onReward() {
                        super.onReward()
                        showTip()
                        prepareAd()
                    }
                })
            } else {
                showTip()
            }
        }

        mBinding.idiomHome.setOnClickListener {
            Tracker.onClick(it)
            Analytics.logEvent("idiom_back_click")
            exitGame()
        }

        mBinding.idiomView.setListener(object : IdiomView.GridListener {

            override fun onCorrect() {
                playSuccessSound()
            }

            override fun onSuccess() {
                Analytics.logEvent("idiom_game_success")
                // The block is held until the fragment is resumed, so the dialog is not committed
                // while paused. The level is completed before the solved gridMap is turned into
                // the answer list.
                lifecycleScope.launchWhenResumed {
                    IdiomRepository.completeLevel()
                    val answers = IdiomRepository.collectIdioms(mBinding.idiomView.gridMap)
                    IdiomSuccessDialog.newInstance(answers)
                        .show(childFragmentManager, "success")
                }
            }
        })
        mBinding.idiomAnswers.setListener(object : IdiomAnswerView.AnswerListener {
            override fun onAnswer(letter: String): Boolean {
                // The same check result picks the sound, is logged as "true" or "false", and is
                // returned so the answer view knows whether the letter was accepted.
                return mBinding.idiomView.checkLetter(letter).also {
                    if (it) {
                        playClickSound()
                    } else {
                        playFailSound()
                    }
                    Analytics.logEventWithParams("idiom_choose_answer_click", "correct", it.toString())
                }
            }
        })

        // Bound to viewLifecycleOwner so updates stop once the view is destroyed. Energy 3 with
        // the default 30 shows "3/30".
        EnergyManager.currentEnergyLiveData.observe(viewLifecycleOwner) {
            mBinding.tvEnergy.text = "$it/${EnergyManager.defaultEnergy}"
        }
        EnergyManager.currentLevelLiveData.observe(viewLifecycleOwner) {
            mBinding.tvLevel.text = requireContext().getString(R.string.idiom_level_info, it)
        }

        // Energy is refreshed before the current level is read and its grid is loaded.
        lifecycleScope.launchWhenCreated {
            EnergyManager.updateEnergy()
            startGame(IdiomRepository.getCurrentLevel())
        }
    }

    suspend fun startGame(level: Int) {
        initGameWith(IdiomRepository.loadGridMap(requireContext(), level))
    }

    suspend fun initGameWith(map: Map<String, IdiomView.Grid>) {
        // Grid data is applied on the main thread because it touches views. Only editable cells
        // supply answer letters. For example, editable cells holding A and B yield a random order
        // of [A, B], so button order does not reveal positions.
        withContext(Dispatchers.Main) {
            mBinding.idiomView.setGridMap(map)
            val list = map.values.filter { it.editable }
            mBinding.idiomAnswers.setAnswers(list.map { it.text }.shuffled())
        }
    }

    private fun prepareAd() {
        AdManager.prepare(requireActivity())
    }

    private fun showTip() {
        Analytics.logEvent("idiom_tip_success")
        // If no cell has focus the tip fills nothing, although "idiom_tip_success" has already
        // been logged.
        mBinding.idiomView.getFocusedGrid()?.let {
            mBinding.idiomAnswers.fillAnswer(it.text)
        }
    }

    /**
     * For continueGame, the level is read again, after completeLevel, unless IdiomGameStarter says
     * the session must end.
     */
    override fun onResult(continueGame: Boolean) {
        if (continueGame) {
            lifecycleScope.launchWhenCreated {
                if (IdiomGameStarter.shouldExitGame()) {
                    exitGame()
                    return@launchWhenCreated
                }
                val level = IdiomRepository.getCurrentLevel()
                startGame(level)
            }
        } else {
            exitGame()
        }
    }

    fun playClickSound() {
        SoundPlayer.play(requireContext(), R.raw.game_click)
    }

    fun playFailSound() {
        SoundPlayer.play(requireContext(), R.raw.game_fail)
    }

    fun playSuccessSound() {
        SoundPlayer.play(requireContext(), R.raw.game_success)
    }

    private fun exitGame() {
        (activity as? OnExitListener)?.onExit()
        // A global coroutine lets the log finish after the fragment is gone. For example, a
        // startTime of 10,000 ms and a now of 75,500 ms give 65,500 ms, which truncates to "65".
        // The level falls back to "0" when nothing is stored.
        GlobalScope.launch {
            val param = arrayOf(
                "time",
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime).toString(),
                "level",
                IdiomGameStarter.database!!.gameInfoDao().queryValue(GameInfoValue.KEY_CURRENT_LEVEL) ?: "0"
            )
            Analytics.logEventWithParams("idiom_game_cancel", *param)
        }
    }

    /**
     * The host activity implements this to be told to leave. A host that does not implement it
     * gets only the analytics event.
     */
    fun interface OnExitListener {
        fun onExit()
    }
}
