/*
 * Robolectric tests for the messages tab and the chats it opens. Msgs logs a new visitor in
 * through Repository.loginWithDevice, builds MainActivity and waits until the message tab lists
 * five conversation rows. The other helpers find the current page through the nav host's primary
 * navigation fragment and look rows up by their name text. Msgs.server fetches a conversation's
 * newest messages from ApiService directly, so tests can compare the chat with the backend. Some
 * tests swap the stored token for "expired" so the backend refuses calls, and restore it where
 * they need the backend again. Msgs.activity is set by restart, so start must run before any other
 * helper.
 */
package com.bralazo.crazy.up.ui.fragments.message

import org.junit.Rule
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import com.bralazo.crazy.up.MyApplication
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.Screen
import com.bralazo.crazy.up.adapter.BindHolder
import com.bralazo.crazy.up.adapter.ChatMessageAdapter
import com.bralazo.crazy.up.adapter.MessageAdapter
import com.bralazo.crazy.up.databinding.ListItemDialogBinding
import com.bralazo.crazy.up.ui.MainActivity
import com.bralazo.crazy.up.ui.dialog.HongbaoDialog
import com.bralazo.crazy.up.ui.fragments.money.HongbaoResultFragment
import com.bralazo.crazy.up.ui.fragments.money.WithdrawFragmentArgs
import com.bralazo.crazy.up.utils.GuideView
import com.bytedance.applog.AppLog
import com.eldevan.apis.data.enity.User
import com.eldevan.apis.data.enity.im.Message
import com.eldevan.apis.data.fission.RichFissionManager
import com.youth.banner.Banner
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.ApiService
import unnamed.LocalStore
import unnamed.Outcome
import unnamed.Repository
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** The messages area's way in: a new visitor logged in through the app's login, then MainActivity. */
object Msgs {
    /**
     * Set by restart, and read by every helper that finds views.
     */
    lateinit var activity: MainActivity

    /**
     * guide is stored as first_show_main. Only the guide test passes true, so the other tests get
     * no guide overlay. The policy flag is committed before initApp so the app starts as if it had
     * been agreed to.
     */
    fun start(guide: Boolean = false): MainActivity {
        Screen.backend
        MyApplication.getInstance().preferences.edit().putBoolean("has_agree_policy", true)
            .putBoolean("first_show_main", guide).commit()
        MyApplication.getInstance().initApp()
        var outcome: Outcome<User>? = null
        GlobalScope.launch { outcome = Repository.loginWithDevice() }
        Screen.waitUntil("visitor login") { outcome != null }
        // On failure, the message shows the login outcome itself.
        assertTrue("$outcome", outcome is Outcome.Success)
        return restart()
    }

    fun restart(): MainActivity {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home()
        return activity
    }

    /** Back on the message tab with the backend's five conversations listed. */
    fun home() {
        // Pops back to mainFragment but keeps it, which works from any depth. While rows() throws
        // because the tab is not yet built, runCatching counts that as not ready.
        activity.navController.popBackStack(R.id.mainFragment, false)
        Screen.waitUntil("conversations") { at() == R.id.mainFragment && runCatching { rows().size == 5 }.getOrDefault(false) }
    }

    /** The current destination, once its fragment shows. */
    fun at(): Int? = runCatching {
        activity.navController.currentDestination?.takeIf {
            (it as FragmentNavigator.Destination).className == page().javaClass.name && page().view != null
        }?.id
    }.getOrNull()

    fun page(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment!!

    /**
     * The fragment selected inside the main page's own child navigation, which is the current tab.
     */
    fun tab(): View = page().childFragmentManager.primaryNavigationFragment!!.requireView()

    /**
     * Only rows attached as RecyclerView children are here, so rows scrolled off screen are
     * missing. Rows with the same name keep only the last one.
     */
    fun rows(): Map<String, View> = tab().findViewById<RecyclerView>(R.id.recyclerView).children
        .associateBy { it.findViewById<TextView>(R.id.nameText).text.toString() }

    /** The shown text of [id] in the row named [name], null when hidden. */
    fun cell(name: String, id: Int): String? =
        rows()[name]!!.findViewById<TextView>(id).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    fun open(name: String, destination: Int = R.id.chatFragment) {
        rows()[name]!!.performClick()
        Screen.waitUntil("destination") { at() == destination }
    }

    /**
     * The tests treat first() as the newest message. For example, after a send, the sent text must
     * be at first().
     */
    fun chat(): List<Message> = (page().requireView().findViewById<RecyclerView>(R.id.messageList).adapter as ChatMessageAdapter).currentList

    fun waitChat(what: String, cond: (List<Message>) -> Boolean) = Screen.waitUntil(what) { cond(chat()) }

    fun send(text: String) {
        page().requireView().findViewById<EditText>(R.id.input).setText(text)
        page().requireView().findViewById<View>(R.id.send).performClick()
    }

    /** The backend's newest messages of a conversation, as this user sees them. */
    fun server(conId: String, limit: Int = 20): List<Message> {
        var list: List<Message>? = null
        GlobalScope.launch { list = ApiService.getMessageList(LocalStore.getUser()!!.uid, conId, 0, limit).data }
        Screen.waitUntil("server messages") { list != null }
        return list!!
    }
}

@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    @get:Rule val closeActivities = Screen.CloseActivities()


    @Test
    fun tabListsTheBackendsConversationsWithBalanceAndTip() {
        Msgs.start()
        val rows = Msgs.rows()
        assertEquals(setOf("系统消息", "新人红包群", "千元红包整点...开抢", "同城红包群", "官方福利群"), rows.keys)
        assertEquals("2", Msgs.cell("同城红包群", R.id.unreadText))
        assertEquals("2", Msgs.cell("千元红包整点...开抢", R.id.unreadText))
        // The time column shows the newest c30 message's create_time formatted as HH:mm.
        assertEquals(SimpleDateFormat("HH:mm").format(Date(Msgs.server("c30", 1)[0].create_time)), Msgs.cell("同城红包群", R.id.timeText))
        // The countdown reads 千元红包 followed by two digits, a colon and two digits.
        assertTrue(Msgs.cell("千元红包整点...开抢", R.id.countdownText)!!.matches(Regex("千元红包:\\d\\d:\\d\\d")))
        assertNull(Msgs.cell("同城红包群", R.id.countdownText))
        fun icon(name: String) = rows[name]!!.findViewById<View>(R.id.categoryIcon).visibility
        // The category icon shows for the first two groups and is gone for the other two.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), listOf("新人红包群", "同城红包群", "官方福利群", "系统消息").map(::icon))
        val money = Msgs.tab().findViewById<TextView>(R.id.tvMoney)
        val tip = Msgs.tab().findViewById<View>(R.id.ivWithdrawTip)
        Screen.waitUntil("balance") { money.text == "0.00元" }
        assertEquals(View.GONE, tip.visibility)
        // the first red packet's mission grants 3000 coupons: the tip shows from 3000 on
        GlobalScope.launch { RichFissionManager.submitNewUserOne(null) }
        // A granted 3000 coupons shows as 0.30元, and the withdraw tip must then be visible.
        Screen.waitUntil("0.30元") { money.text == "0.30元" }
        assertEquals(View.VISIBLE, tip.visibility)
    }

    @Test
    fun firstVisitGuideOpensTheCategory40ChatAndLaterVisitsHaveNone() {
        val activity = Msgs.start(guide = true)
        fun guide() = (activity.window.decorView as ViewGroup).children.filterIsInstance<GuideView>().firstOrNull()
        Screen.waitUntil("guide") { guide() != null }
        val r = guide()!!.targetRect()
        // One ACTION_UP at the centre of the guide's target area counts as a tap on the
        // highlighted row.
        guide()!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0))
        Screen.waitUntil("chat") { Msgs.at() == R.id.chatFragment }
        // The guide leads to conversation c40, and its overlay is removed once the chat opens.
        assertEquals("c40", ChatFragmentArgs.fromBundle(Msgs.page().requireArguments()).conversationId)
        assertNull(guide())
        // A second MainActivity, with the guide already used, must add no guide.
        Msgs.restart()
        Screen.settle(300)
        assertNull(guide())
    }

    @Test
    fun bannerPagesTwoImagesAndItsTapsOpenWithdrawAndVitality() {
        Msgs.start()
        fun banner() = Msgs.tab().findViewById<Banner>(R.id.banner)
        fun tap(page: Int) {
            Screen.waitUntil("page $page") { banner().viewPager.currentItem == page }
            ((banner().viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(page)!!.itemView).performClick()
            Screen.settle(100)
        }
        assertEquals(2, banner().viewPager.adapter!!.itemCount)
        tap(0)
        assertEquals(R.id.withdrawFragment, Msgs.at())
        // The banner opens withdraw with from = 2.
        assertEquals(2, WithdrawFragmentArgs.fromBundle(Msgs.page().requireArguments()).from)
        Msgs.home()
        // Moves the main looper ahead 3100 ms so the banner can turn to page 1 by itself; tap(1)
        // then waits for currentItem 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        tap(1)
        assertEquals(R.id.vitalityFragment, Msgs.at())
    }

    @Test
    fun withdrawButtonAndShareIconOpenTheirScreens() {
        Msgs.start()
        Msgs.tab().findViewById<View>(R.id.layout_withdraw).performClick()
        Screen.waitUntil("withdraw") { Msgs.at() == R.id.withdrawFragment }
        // The withdraw button passes from = 1.
        assertEquals(1, WithdrawFragmentArgs.fromBundle(Msgs.page().requireArguments()).from)
        Msgs.home()
        Msgs.tab().findViewById<View>(R.id.share).performClick()
        Screen.waitUntil("invite") { Msgs.at() == R.id.inviteFragment }
    }

    @Test
    fun rowOpensItsChatSendsAndLoadsTheOlderPage() {
        Msgs.start()
        Msgs.open("官方福利群")
        // The first page is the backend's newest 20 messages, with the same ids in the same order.
        Msgs.waitChat("first page") { it.size == 20 }
        assertEquals(Msgs.server("c10").map { it.msg_id }, Msgs.chat().map { it.msg_id })
        Msgs.send("你好")
        Msgs.waitChat("sent") { it.first().content == "你好" }
        assertEquals("你好", Msgs.server("c10", 1)[0].content)
        assertEquals(LocalStore.getUser()!!.uid, Msgs.server("c10", 1)[0].sender_uid)
        // scrolled to the oldest message shown, the next older page comes from the backend; a
        // refused try leaves the next one free
        val list = Msgs.page().requireView().findViewById<RecyclerView>(R.id.messageList)
        val (token, exp) = LocalStore.getToken() to LocalStore.getTokenExp()
        LocalStore.saveToken("expired", Long.MAX_VALUE)
        list.scrollBy(0, 100_000)
        Screen.waitUntil("refused page") { ShadowLog.getLogsForTag("ChatViewModel").any { it.msg == "getMessageList size = 0" || it.msg == "getMessageList is null" } }
        Screen.settle(300)
        // With the token restored, a small scroll back and another scroll to the end must fetch
        // the older page. This shows the failed request did not block the next.
        LocalStore.saveToken(token, exp)
        list.scrollBy(0, -100)
        list.scrollBy(0, 100_000)
        Msgs.waitChat("older page") { it.any { m -> m.content == "福利群公告1" } }
    }

    @Test
    fun openingAChatSendsTheReadReceipt() {
        Msgs.start()
        assertEquals("2", Msgs.cell("同城红包群", R.id.unreadText))
        Msgs.open("同城红包群")
        Msgs.waitChat("messages") { it.isNotEmpty() }
        Msgs.home()
        Screen.waitUntil("read") { Msgs.cell("同城红包群", R.id.unreadText) == null }
        // the backend keeps it: a fresh start's list from the server still has nothing unread
        LocalStore.toConversations(emptyList())
        Msgs.restart()
        assertNull(Msgs.cell("同城红包群", R.id.unreadText))
    }

    @Test
    fun redPacketOpensTheDialogAndStaysOpenedAfterwards() {
        Msgs.start()
        Msgs.open("千元红包整点...开抢")
        Msgs.waitChat("messages") { it.isNotEmpty() }
        Screen.settle(200)
        val view = Msgs.page().requireView().findViewById<RecyclerView>(R.id.messageList)
            .children.first { it.findViewById<TextView>(R.id.hongbaoTitle).text == "整点红包" }
        view.findViewById<View>(R.id.hongbaoView).performClick()
        Screen.waitUntil("dialog") { Msgs.page().childFragmentManager.findFragmentByTag("hongbao") is HongbaoDialog }
        Msgs.page().childFragmentManager.findFragmentByTag("hongbao")!!.requireView().findViewById<View>(R.id.open).performClick()
        Screen.waitUntil("result") { Msgs.page() is HongbaoResultFragment }
        Msgs.home()
        Msgs.open("千元红包整点...开抢")
        // After reopening, that packet's message must be marked opened.
        Msgs.waitChat("opened") { it.first { m -> m.hongbao_title == "整点红包" }.hongbao_opened }
    }

    @Test
    fun systemRowOpensTheSystemMessages() {
        Msgs.start()
        Msgs.open("系统消息", R.id.sysMsgFragment)
        Msgs.waitChat("system messages") { it.any { m -> m.content == "欢迎来到红包群，每天都有红包可以抢！" } }
    }

    @Test
    fun aStoredChatStillGetsTheBackendsNewMessages() {
        Msgs.start()
        Msgs.open("新人红包群")
        Msgs.waitChat("messages") { it.isNotEmpty() }
        Msgs.home()
        // the backend posts a reward packet into the category-40 group
        var posted = false
        // posted turns true only after the suspend call has returned.
        GlobalScope.launch { Repository.notifyServerSendHongbao(1, 1, 1.0); posted = true }
        Screen.waitUntil("posted") { posted }
        val newest = Msgs.server("c40", 1)[0].msg_id
        Msgs.open("新人红包群")
        // The chat opened earlier must still show the backend's newest c40 message first.
        Msgs.waitChat("new message") { it.firstOrNull()?.msg_id == newest }
    }

    @Test
    fun whenTheBackendRefusesTheChatShowsWhatIsStoredAndASendFails() {
        Msgs.start()
        Msgs.open("同城红包群")
        // The c30 chat holds two messages; later, with the token refused, the same two must still
        // show from storage.
        Msgs.waitChat("messages") { it.size == 2 }
        Msgs.home()
        LocalStore.saveToken("expired", Long.MAX_VALUE)
        Msgs.open("同城红包群")
        Msgs.waitChat("stored messages") { it.size == 2 }
        Msgs.send("你好")
        // The failure is seen through the last AppLog event, and the unsent text must not appear
        // in the chat.
        Screen.waitUntil("send failed") { AppLog.events.last().startsWith("msg_message_send_fail") }
        assertTrue(Msgs.chat().none { it.content == "你好" })
    }

    @Test
    fun openingTheCategory60RowMarksItsNewsSeenForToday() {
        Msgs.start()
        fun indicator() = Msgs.rows()["千元红包整点...开抢"]!!.findViewById<View>(R.id.newsIndicator).visibility
        // The category-60 row's news indicator shows until the row is opened, and is gone
        // afterwards.
        assertEquals(View.VISIBLE, indicator())
        Msgs.open("千元红包整点...开抢")
        Msgs.home()
        assertEquals(View.GONE, indicator())
    }

    @Test
    fun aReboundCategory60RowHidesTheSeenIndicatorAndRowsOffThatListStopTheCountdown() {
        Msgs.start()
        val list = Msgs.tab().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as MessageAdapter
        // The row's position in the differ's list; findViewHolderForAdapterPosition needs that row
        // to be on screen.
        val at60 = adapter.conversationDiffer.currentList.indexOfFirst { it.category == 60 }
        val holder = list.findViewHolderForAdapterPosition(at60) as BindHolder
        val row = holder.binding as ListItemDialogBinding
        assertEquals(View.VISIBLE, row.newsIndicator.visibility)
        // seen today, as a tap on the row marks it, then bound again in place
        adapter.markNewsWatchedToday()
        adapter.onBindViewHolder(holder, at60)
        assertEquals(View.GONE, row.newsIndicator.visibility)
        // Records the countdown text, moves the main looper 2 s ahead and reports whether the text
        // changed.
        fun stillTicks(): Boolean {
            val shown = row.countdownText.text.toString()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            return shown != row.countdownText.text.toString()
        }
        assertTrue(stillTicks())
        // recycled for another conversation
        adapter.onBindViewHolder(holder, adapter.conversationDiffer.currentList.indexOfFirst { it.category != 60 })
        assertFalse(stillTicks())
        // or left behind when the list's view goes
        adapter.onBindViewHolder(holder, at60)
        Msgs.open("官方福利群")
        assertFalse(stillTicks())
    }
}
