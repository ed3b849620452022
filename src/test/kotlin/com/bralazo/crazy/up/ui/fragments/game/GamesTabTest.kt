/*
 * Robolectric tests for the game tab and its idiom quiz. The Games object logs a device user in,
 * opens MainActivity on the game tab, and reads or seeds the idiom game's stored values through
 * IdiomGameStarter's database. GamesTabTest opens AnswerFragment through l_go_game and answers a
 * round of five with playRound. It then checks the result dialog's text and which question comes
 * next, whether the user goes on with Next or leaves and returns. The last test sets the
 * open_answer_pos preference to 10 before the quiz opens and expects the round after that to start
 * again at the first question.
 */
package com.bralazo.crazy.up.ui.fragments.game

import org.junit.Rule
import android.view.View
import android.widget.TextView
import com.bralazo.crazy.up.MyApplication
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.Screen
import com.bralazo.crazy.up.ui.MainActivity
import com.melrilin.punch.idiom.data.entity.GameInfoValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.IdiomGameStarter
import unnamed.Repository
import java.util.concurrent.TimeUnit

/** Games area helpers: a logged-in user on the home screen's game tab, the idiom game's stored values. */
internal object Games {
    fun openGameTab(): MainActivity {
        // Screen.backend is read first, before the policy flag is written and initApp runs.
        Screen.backend
        MyApplication.getInstance().preferences.edit().putBoolean("has_agree_policy", true).commit()
        MyApplication.getInstance().initApp()
        // The login must complete before MainActivity is built, so the home screen sees a
        // logged-in user.
        val login = GlobalScope.async { Repository.loginWithDevice() }
        Screen.waitUntil("login") { login.isCompleted }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.waitUntil("home") { activity.navController.currentDestination?.id == R.id.mainFragment }
        activity.findViewById<View>(R.id.tab_game).performClick()
        // tvManual shows level progress such as "1/4"; a "/" in it means the game tab has bound
        // its data.
        Screen.waitUntil("game tab") { activity.findViewById<TextView>(R.id.tvManual)?.text?.contains("/") == true }
        return activity
    }

    /**
     * Blocks on the IO dispatcher for the DAO query. database!! needs the database to exist
     * already, as seed's initDbIfNeed or the opened game tab provides.
     */
    fun value(key: String): String? = runBlocking(Dispatchers.IO) { IdiomGameStarter.database!!.gameInfoDao().queryValue(key) }

    /** Stores level, energy and the last regrowth time ([grownAgo] minutes back; negative: in the future). */
    fun seed(level: Int, energy: Int, grownAgo: Long) {
        IdiomGameStarter.initDbIfNeed(MyApplication.getInstance())
        val now = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis())
        runBlocking(Dispatchers.IO) {
            IdiomGameStarter.database!!.gameInfoDao().run {
                save(GameInfoValue.KEY_CURRENT_LEVEL, "$level")
                save(GameInfoValue.KEY_CURRENT_ENERGY, "$energy")
                save(GameInfoValue.KEY_ENERGY_GROW_TIME, "${now - grownAgo}")
            }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class GamesTabTest {
    @get:Rule val closeActivities = Screen.CloseActivities()


    /**
     * Waits for the start button to show, taps it and waits for answerFragment. It then returns
     * the nav host's primary fragment; the cast fails the test if that is not the quiz. The pause
     * lets the first question bind.
     */
    private fun quiz(activity: MainActivity): AnswerFragment {
        Screen.waitUntil("game tab") { activity.findViewById<View>(R.id.l_go_game)?.isShown == true }
        activity.findViewById<View>(R.id.l_go_game).performClick()
        Screen.waitUntil("quiz") { activity.navController.currentDestination?.id == R.id.answerFragment }
        Screen.settle(200)
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as AnswerFragment
    }

    /** Answers five questions, the first [right] of them correctly; returns the result dialog's text. */
    private fun playRound(quiz: AnswerFragment, right: Int): String {
        val options = listOf(quiz.binding.tvOptionA, quiz.binding.tvOptionB, quiz.binding.tvOptionC, quiz.binding.tvOptionD)
        // For question i, this taps the first option whose correctness matches i < right. With
        // right = 3, questions 0 to 2 get the correct option and 3 and 4 a wrong one. first throws
        // when no option fits, for example when all four show the answer.
        repeat(5) { i ->
            options.first { (it.text == quiz.currentAnswer.answer) == (i < right) }.performClick()
        }
        // The result dialog always uses the "success" tag, whatever the score; playRound(quiz, 0)
        // relies on that.
        Screen.waitUntil("result dialog") { quiz.childFragmentManager.findFragmentByTag("success")?.view != null }
        return quiz.childFragmentManager.findFragmentByTag("success")!!.requireView().findViewById<TextView>(R.id.tvResult).text.toString()
    }

    @Test
    fun gameTabShowsLevelProgressAndRuleLinkOpensWithdraw() {
        // Level 1, energy 30 and regrowth just now must show as "1/4".
        Games.seed(1, 30, 0)
        val activity = Games.openGameTab()
        assertEquals("1/4", activity.findViewById<TextView>(R.id.tvManual).text.toString())
        activity.findViewById<View>(R.id.tvRule).performClick()
        Screen.waitUntil("withdraw") { activity.navController.currentDestination?.id == R.id.withdrawFragment }
        // The rule link opens withdraw with from = 1.
        assertEquals(1, activity.navController.currentBackStackEntry!!.arguments!!.getInt("from"))
    }

    @Test
    fun quizCountsRightAnswersAndNextRoundStartsAtQuestionSix() {
        val activity = Games.openGameTab()
        val quiz = quiz(activity)
        // The round opens at answers[0]. After five answers and Next, answers[5] must show.
        assertEquals(quiz.answers[0].topic, quiz.binding.tvTopic.text.toString())
        assertEquals("本轮答对 3 题", playRound(quiz, 3))
        quiz.childFragmentManager.findFragmentByTag("success")!!.requireView().findViewById<View>(R.id.btnNext).performClick()
        Screen.settle(200)
        assertEquals(quiz.answers[5].topic, quiz.binding.tvTopic.text.toString())
    }

    @Test
    fun anOptionLeftEmptyByOneQuestionShowsAgainForTheNext() {
        val quiz = quiz(Games.openGameTab())
        // the second question has only three options
        quiz.answers[1].option_D = ""
        quiz.binding.tvOptionA.performClick()
        assertEquals(View.GONE, quiz.binding.tvOptionD.visibility)
        quiz.binding.tvOptionA.performClick()
        assertEquals(quiz.answers[2].topic, quiz.binding.tvTopic.text.toString())
        assertEquals(View.VISIBLE, quiz.binding.tvOptionD.visibility)
    }

    @Test
    fun leavingAfterARoundAndComingBackStartsAtQuestionSix() {
        val activity = Games.openGameTab()
        val first = quiz(activity)
        playRound(first, 0)
        // Leaving returns home. A new quiz fragment must still continue at answers[5], so the
        // position outlives the fragment.
        first.childFragmentManager.findFragmentByTag("success")!!.requireView().findViewById<View>(R.id.btnLeave).performClick()
        Screen.waitUntil("back home") { activity.navController.currentDestination?.id == R.id.mainFragment }
        val again = quiz(activity)
        assertEquals(again.answers[5].topic, again.binding.tvTopic.text.toString())
    }

    @Test
    fun afterTheLastQuestionTheQuizStartsOver() {
        val activity = Games.openGameTab()
        // Written before the quiz opens, so this round starts from position 10. After it, Next
        // must go back to answers[0].
        MyApplication.getInstance().preferences.edit().putInt("open_answer_pos", 10).commit()
        val quiz = quiz(activity)
        assertEquals("本轮答对 5 题", playRound(quiz, 5))
        quiz.childFragmentManager.findFragmentByTag("success")!!.requireView().findViewById<View>(R.id.btnNext).performClick()
        Screen.settle(200)
        assertEquals(quiz.answers[0].topic, quiz.binding.tvTopic.text.toString())
    }
}
