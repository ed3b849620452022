/*
 * Runs the message tab: a conversation list fed by a Repository LiveData, a two-image auto-playing
 * banner, a balance card with a pulsing withdraw tip, and a one-time guide overlay. onCreate
 * builds the adapter and subscribes for the fragment's whole life, so the list outlives any one
 * view. onViewCreated attaches that adapter and wires the banner, balance, clicks and guide, and
 * onDestroyView undoes each of these. The latest list is kept in a field so that guide clicks can
 * pick a chat to open, and the preference "first_show_main" decides whether the guide appears.
 */
package com.bralazo.crazy.up.ui.fragments.message

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.applog.tracker.Tracker
import com.eldevan.apis.data.enity.im.Conversation
import com.eldevan.apis.data.fission.RichFissionManager
import com.bralazo.crazy.up.MyApplication
import com.bralazo.crazy.up.NavMainDirections
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.adapter.MessageAdapter
import com.bralazo.crazy.up.base.BaseFragment
import com.bralazo.crazy.up.databinding.FragmentMessageBinding
import com.bralazo.crazy.up.utils.GuideView
import com.bralazo.crazy.up.utils.ImageViewLoader
import com.bralazo.crazy.up.utils.SystemUI
import com.youth.banner.Transformer
import unnamed.Repository
import unnamed.EventLogger
import unnamed.dp2px
import java.util.ArrayList

class MessageFragment : BaseFragment() {

    private lateinit var binding: FragmentMessageBinding
    private lateinit var messageAdapter: MessageAdapter
    /**
     * Holds the pulse currently running on the withdraw tip, so a later start or the view's
     * teardown can cancel it.
     */
    var animatorSet: AnimatorSet? = null
    private var guideView: GuideView? = null
    private val msgWhat = 0
    /**
     * Stays null until the first emission; until then the guide callbacks open no chat.
     */
    private var conversations: List<Conversation>? = null

    init {
        // The handler is created but not kept
        object : Handler() {
            override fun handleMessage(msg: Message) {
                if (msg.what == msgWhat) {
                    onHandlerMessage()
                }
            }
        }
    }

    /**
     * Position is the banner page index from initBanner: 0 opens the withdraw start screen, 1
     * opens the vitality screen, and any other value does nothing.
     */
    fun onBannerClick(position: Int) {
        if (position == 0) {
            EventLogger.logWithParam(
                "msg_banner_click",
                "from", "提现"
            )
            // Passes 2 here, where the withdraw card passes 1.
            navController.navigate(
                NavMainDirections.toStartWithdraw(2)
            )
        } else if (position == 1) {
            EventLogger.logWithParam(
                "msg_banner_click",
                "from", "活力值"
            )
            navController.navigate(R.id.navigate_vitality)
        }
    }

    /** Reloads the conversation list (cache first, then the backend's). */
    private fun onHandlerMessage() {
        Repository.loadConversations()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        messageAdapter = MessageAdapter()
        // The fragment itself is the owner, not viewLifecycleOwner, so updates keep reaching the
        // adapter while no view exists and the next view shows the latest list.
        Repository.loadConversations().observe(this) {
            it?.let { l -> Log.d("MessageFragment", "submit ${l.size}") }
            // A null emission is stored as well and handed to the adapter as it is.
            conversations = it
            messageAdapter.submitList(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The guide sits on the window, so it leaves with this page.
        guideView?.hide()
        // Pairs with the registerForContextMenu call at the end of onViewCreated.
        unregisterForContextMenu(binding.recyclerView)
        // Dropping the adapter recycles the rows, which stops their countdowns; the tip's pulse
        // stops too. The next view starts both again.
        binding.recyclerView.adapter = null
        animatorSet?.cancel()
    }

    override fun onResume() {
        super.onResume()
        EventLogger.log("msg_page_show")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SystemUI.applyInsets(view)
        initBanner()
        binding.recyclerView.adapter = messageAdapter
        // Without an item animator, list updates redraw rows directly with no change animation.
        binding.recyclerView.itemAnimator = null
        // The default of true means the guide shows when the key has never been written; showGuide
        // writes false.
        if (MyApplication.get().getPreferences().getBoolean("first_show_main", true)) {
            showGuide()
        } else {
            binding.lGuide.visibility = View.GONE
        }

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        RichFissionManager.getNormalAssets("红包券").observe(viewLifecycleOwner) {
            it?.run {
                // assetAmount counts ten-thousandths of the shown unit, so 12345 becomes 1.2345
                // and is shown as "1.23元".
                val amount = (assetAmount / 10000F).toDouble()
                binding.tvMoney.text = "${String.format("%.2f", amount)}元"
                // From 3000 upward, which is 0.30 on screen, every emission restarts the pulse;
                // startScaleAnimation cancels the previous one first.
                if (assetAmount >= 3000) {
                    binding.ivWithdrawTip.visibility = View.VISIBLE
                    startScaleAnimation(binding.ivWithdrawTip)
                } else {
                    binding.ivWithdrawTip.visibility = View.GONE
                }
            }
        }
        binding.layoutWithdraw.setOnClickListener {
            Tracker.onClick(it)
            EventLogger.log("msg_withdraw_click")
            navController.navigate(
                NavMainDirections.toStartWithdraw(1)
            )
        }

        view.findViewById<View>(R.id.share).setOnClickListener {
            Tracker.onClick(it)
            navController.navigate(R.id.navigate_invite)
        }

        registerForContextMenu(binding.recyclerView)
    }

    private fun initBanner() {
        // The order of this list fixes the positions handled in onBannerClick.
        val list: MutableList<Int> = ArrayList()
        list.add(R.drawable.bg_banner_cash)
        list.add(R.drawable.bg_banner_vitality)
        //将准备好的数据加载进去即可
        binding.banner.setBannerStyle(1)
        binding.banner.setImageLoader(ImageViewLoader())
        binding.banner.setImages(list)
        binding.banner.setBannerAnimation(Transformer.Default)

        // 设置轮播时间
        binding.banner.setDelayTime(3000)
        //默认自动轮播
        binding.banner.isAutoPlay(true)
        binding.banner.setIndicatorGravity(6).start()
        // 根据点击涉及的 position 做出相应的处理
        binding.banner.setOnBannerListener(::onBannerClick)
    }

    private fun startScaleAnimation(ivWithdrawTip: View) {
        // One pulse at a time: the one an earlier update started ends here.
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        // The keyframes end at the same 0.95 they start from, so RESTART loops with no jump.
        val scaleXAnimator = ObjectAnimator.ofFloat(ivWithdrawTip, "scaleX", 0.95f,1.0f,1.05f,0.95f)
        val scaleYAnimator = ObjectAnimator.ofFloat(ivWithdrawTip, "scaleY", 0.95f,1.0f,1.05f,0.95f)
        scaleXAnimator.repeatMode = ObjectAnimator.RESTART
        scaleXAnimator.repeatCount = ObjectAnimator.INFINITE
        scaleYAnimator.repeatMode = ObjectAnimator.RESTART
        scaleYAnimator.repeatCount = ObjectAnimator.INFINITE


        // A duration set on the AnimatorSet applies to each child, so both axes finish one cycle
        // every 1.5 s and repeat until cancelled.
        animatorSet?.duration = 1500
        animatorSet?.play(scaleXAnimator)?.with(scaleYAnimator)
        animatorSet?.start()
    }

    private fun showGuide() {
        // This is null when the fragment has no activity.
        val layout = activity?.let {
            return@let ConstraintLayout(it)
        }
        // With a non-null root, inflate attaches the layout to it and returns that root, so
        // contentView is the ConstraintLayout wrapper.
        val contentView: View = LayoutInflater.from(context)
            .inflate(R.layout.daily_withdraw_guide_layout, layout)
        val ivHands = contentView.findViewById<ImageView>(R.id.handsView)
        ivHands.setBackgroundResource(R.drawable.ic_task_hands)
        // The cast requires ic_task_hands to be a frame animation; any other drawable would throw
        // here.
        val drawable: AnimationDrawable = ivHands.background as AnimationDrawable
        if (!drawable.isRunning) {
            drawable.start()
        }
        // Highlights lGuide as a rounded rectangle, with the custom view placed 120 dp below
        // centre, and any click closes it.
        guideView = GuideView.Builder.newInstance(activity)
            .setTargetView(binding.lGuide)
            .setCustomGuideView(contentView)
            .setOffset(0, MyApplication.get().dp2px(120))
            .setDirection(GuideView.Direction.CENTER)
            .setShape(GuideView.MyShape.RECTANGULAR)
            .setRadius(10)
            .setOnClickExit(true)
            .setBgColor(resources.getColor(R.color.shadow))
            .setCallback(object : GuideView.Callback {
                // Closes the guide and hides its target, then opens the first conversation whose
                // category is 40; if none has loaded or none matches, only the guide closes.
                override fun onGuideClicked() {
                    guideView!!.hide()
                    binding.lGuide.visibility = View.GONE
                    conversations?.let {
                        val conversation = it.firstOrNull { l ->
                            l.category == 40
                        }
                        conversation?.run {
                            navController.navigate(
                                NavMainDirections.toStartChat(
                                    this.c_id,
                                    this.name,
                                    this.category
                                )
                            )
                        }

                    }
                }

                // Clicking the highlighted target behaves exactly like clicking the guide.
                override fun onTargetClicked() {
                    guideView!!.hide()
                    binding.lGuide.visibility = View.GONE
                    conversations?.let {
                        val conversation = it.firstOrNull { l ->
                            l.category == 40
                        }
                        conversation?.run {
                            navController.navigate(
                                NavMainDirections.toStartChat(
                                    this.c_id,
                                    this.name,
                                    this.category
                                )
                            )
                        }

                    }
                }
            })
            .build()
        guideView!!.show()
        // Written as soon as the guide is shown, so it appears only once even if it is never
        // clicked.
        MyApplication.get().getPreferences().edit().putBoolean("first_show_main", false)
            .apply()
    }
}
