/*
 * Robolectric tests of the idiom game started from the game tab, with level, energy and regrowth
 * seeded through Games. startFromGameTab drains the tab's earlier starts, taps the start button
 * and records the energy left after the start. It then reseeds to stop regrowth and builds
 * IdiomActivity from the captured intent. Helpers read and tap answer letters and wait for dialogs
 * by tag, and sounds are checked through the shadow players collected in sounds().
 */
package com.melrilin.punch.idiom.ui

import org.junit.Rule
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.Screen
import com.bralazo.crazy.up.ui.MainActivity
import com.bralazo.crazy.up.ui.fragments.game.Games
import com.melrilin.punch.idiom.data.entity.GameInfoValue.Companion.KEY_CURRENT_ENERGY
import com.melrilin.punch.idiom.data.entity.GameInfoValue.Companion.KEY_CURRENT_LEVEL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class GamesIdiomTest {
    @get:Rule val closeActivities = Screen.CloseActivities()

    /**
     * Filled by the create listener in creation order, so last() is the newest player. Its
     * sourceResId tells which raw sound it loaded.
     */
    private val sounds = mutableListOf<ShadowMediaPlayer>()
    private var energyAtStart: String? = null

    @Before
    fun sounds() {
        // Gives every data source an empty MediaInfo, which Robolectric's shadow player needs
        // before the game's players can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        ShadowMediaPlayer.setCreateListener { _, shadow -> sounds += shadow }
    }

    /** Starts the idiom game from the game tab; returns the game tab's activity and the started game. */
    private fun startFromGameTab(level: Int, energy: Int, grownAgo: Long): Pair<MainActivity, IdiomActivity> {
        // By the expected values, starting a level costs 5 and regrowth stops at 30. Seeding 30
        // with 0 gives 25, 20 with 3 gives 18, and 28 with 100 gives 25. A negative grownAgo adds
        // nothing.
        Games.seed(level, energy, grownAgo)
        val home = Games.openGameTab()
        while (shadowOf(home).nextStartedActivity != null) Unit // the start's permission request
        home.findViewById<View>(R.id.ivStartIdiom).performClick()
        // The game activity is started after the click without blocking, so the shadow is polled
        // until it appears.
        Screen.waitUntil("game started") { shadowOf(home).peekNextStartedActivity() != null }
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(IdiomActivity::class.java.name, intent.component!!.className)
        // Read after the start, so the value already includes regrowth and the start's cost.
        energyAtStart = Games.value(KEY_CURRENT_ENERGY)
        // Keeps energy from growing back while the test runs.
        Games.seed(Games.value(KEY_CURRENT_LEVEL)!!.toInt(), energyAtStart!!.toInt(), -100)
        // setup() drives the game built from the tab's own intent through create, start and
        // resume.
        return home to Robolectric.buildActivity(IdiomActivity::class.java, intent).setup().get()
    }

    private fun fragment(game: IdiomActivity) =
        game.supportFragmentManager.findFragmentById(R.id.idiomFragment) as IdiomFragment

    private fun letters(game: IdiomActivity) = fragment(game).requireView().findViewById<IdiomAnswerView>(R.id.idiomAnswers)
        .children.map { it as TextView }.toList()

    private fun tap(game: IdiomActivity, letter: String) {
        // Only a visible letter with that text is tapped. The first test expects a wrong letter to
        // stay visible.
        letters(game).first { it.text == letter && it.visibility == View.VISIBLE }.performClick()
        // Gives the click's posted work and sound 100 ms to run before the next check.
        Screen.settle(100)
    }

    private fun dialog(host: IdiomFragment, tag: String): DialogFragment? =
        host.childFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun waitDialog(host: androidx.fragment.app.Fragment, tag: String): View {
        // Waits for the dialog's view to be shown, not merely added. A missing fragment or view
        // counts as not yet shown.
        Screen.waitUntil(tag) { host.childFragmentManager.findFragmentByTag(tag)?.view?.isShown == true }
        return host.childFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    @Test
    fun idiomGamePlaysALevelExplainsItsIdiomsAndContinuesToLevelTwo() {
        val (_, game) = startFromGameTab(1, 30, 0)
        // Starting at full energy costs 5, so 30 becomes 25.
        assertEquals("25", energyAtStart)
        val view = fragment(game).requireView()
        Screen.waitUntil("grid") { letters(game).size == 3 }
        assertEquals("25/30", view.findViewById<TextView>(R.id.idiomTvEnergy).text.toString())
        assertEquals("第1关", view.findViewById<TextView>(R.id.idiomTvLevel).text.toString())
        assertEquals(listOf("意", "放", "花"), letters(game).map { it.text.toString() }.sorted())
        val grid = view.findViewById<IdiomView>(R.id.idiomView)
        // Level 1 shows 一心一 with the fourth cell empty for the answer.
        assertEquals(listOf("一", "心", "一", ""), (0..3).map { (grid.getChildAt(it) as TextView).text.toString() })

        tap(game, "花")
        // 花 does not fit the empty cell, so the fail sound plays and no letter is used.
        assertEquals(R.raw.game_fail, sounds.last().sourceResId)
        assertTrue(letters(game).all { it.visibility == View.VISIBLE })
        tap(game, "意")
        // 意 fills the empty fourth cell, completing 一心一意.
        assertEquals("意", (grid.getChildAt(3) as TextView).text.toString())
        assertTrue(sounds.any { it.sourceResId == R.raw.game_click })
        tap(game, "花")
        // 花 and 放 complete the second idiom, 心花怒放, and the level with it.
        tap(game, "放")

        val success = waitDialog(fragment(game), "success")
        val words = success.findViewById<RecyclerView>(R.id.idiomGridView)
        Screen.waitUntil("idioms listed") { words.childCount == 2 }
        assertEquals(listOf("一心一意", "心花怒放"), words.children.map { it.findViewById<TextView>(R.id.text).text.toString() }.toList())
        // The level is already stored as 2 while the success dialog shows, before Continue is
        // pressed.
        assertEquals("2", Games.value(KEY_CURRENT_LEVEL))

        words.getChildAt(0).performClick()
        // The explain dialog is a child of the success dialog, not of the fragment, which is why
        // waitDialog accepts any Fragment as host.
        val explain = waitDialog(dialog(fragment(game), "success")!!, "explain")
        Screen.waitUntil("meaning") { explain.findViewById<TextView>(R.id.tvMean).text.isNotEmpty() }
        assertEquals("只有一个心眼儿，没有别的考虑。形容心思专一。", explain.findViewById<TextView>(R.id.tvMean).text.toString())
        explain.findViewById<View>(R.id.btnDismiss).performClick()

        success.findViewById<View>(R.id.btnContinue).performClick()
        Screen.waitUntil("level 2") { view.findViewById<TextView>(R.id.idiomTvLevel).text == "第2关" && letters(game).size == 4 }
        // Continuing to level 2 spends another 5, so 25 becomes 20. The label is awaited
        // separately because it may update after the stored value.
        assertEquals("20", Games.value(KEY_CURRENT_ENERGY))
        Screen.waitUntil("energy label") { view.findViewById<TextView>(R.id.idiomTvEnergy).text == "20/30" }
    }

    @Test
    fun withTooLittleEnergyTheRewardVideoLetsYouPlayForFree() {
        startFromGameTab(1, 3, -100)
        // With only 3 energy the start spends nothing.
        assertEquals("3", energyAtStart)
    }

    @Test
    fun energyGrowsBackOnePerMinuteUpToFull() {
        startFromGameTab(1, 20, 3)
        assertEquals("18", energyAtStart)
        startFromGameTab(1, 28, 100)
        assertEquals("25", energyAtStart)
    }

    @Test
    fun exitDialogAsksBeforeLeaving() {
        val (_, game) = startFromGameTab(1, 30, 0)
        // Back goes through the dispatcher, so the game's own callback decides, here by showing
        // the exit dialog.
        game.onBackPressedDispatcher.onBackPressed()
        Screen.waitUntil("exit dialog") { game.supportFragmentManager.findFragmentByTag("exit")?.view?.isShown == true }
        game.supportFragmentManager.findFragmentByTag("exit")!!.requireView().findViewById<View>(R.id.btnBack).performClick()
        // Gives any finish caused by btnBack time to happen before checking that the game is still
        // open.
        Screen.settle(200)
        assertFalse(game.isFinishing)
        game.onBackPressedDispatcher.onBackPressed()
        Screen.waitUntil("exit dialog") { game.supportFragmentManager.findFragmentByTag("exit")?.view?.isShown == true }
        game.supportFragmentManager.findFragmentByTag("exit")!!.requireView().findViewById<View>(R.id.btnYes).performClick()
        assertTrue(game.isFinishing)
    }

    @Test
    fun tipsSolveTheLastLevelAndContinuingEndsTheGameWithoutSpending() {
        // Level 4 is the last one, and the tab shows 4/4 before play.
        val (home, game) = startFromGameTab(4, 30, 0)
        assertEquals("4/4", home.findViewById<TextView>(R.id.tvManual).text.toString())
        Screen.waitUntil("grid") { letters(game).size == 4 }
        // Four tip taps fill the four answer cells, solving the level without tapping any letter.
        repeat(4) {
            fragment(game).requireView().findViewById<View>(R.id.idiomTip).performClick()
            Screen.settle(100)
        }
        val success = waitDialog(fragment(game), "success")
        success.findViewById<View>(R.id.btnContinue).performClick()
        Screen.waitUntil("game left") { game.isFinishing }
        // The stored level still moves to 5 and the energy keeps its value from the start, so
        // continuing past the last level spends nothing.
        assertEquals("5", Games.value(KEY_CURRENT_LEVEL))
        assertEquals(energyAtStart, Games.value(KEY_CURRENT_ENERGY))
        // The tab's progress stays at 4/4 rather than counting level 5.
        Screen.waitUntil("progress capped") { home.findViewById<TextView>(R.id.tvManual).text == "4/4" }
    }
}
