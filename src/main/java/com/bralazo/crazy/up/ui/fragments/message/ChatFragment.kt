package com.bralazo.crazy.up.ui.fragments.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.bralazo.crazy.up.MyApplication
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.adapter.ChatMessageAdapter
import com.bralazo.crazy.up.base.BaseNavigationFragment
import com.bralazo.crazy.up.model.ChatViewModel
import com.bralazo.crazy.up.ui.dialog.HongbaoDialog
import com.bytedance.applog.tracker.Tracker
import com.eldevan.apis.data.enity.im.Message

/**
 * One conversation: its messages newest first, older pages when the list is scrolled to its end,
 * a text box that sends, and red packets that open [HongbaoDialog].
 */
class ChatFragment : BaseNavigationFragment() {
    private val viewModel: ChatViewModel by viewModels()
    private lateinit var args: ChatFragmentArgs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        args = ChatFragmentArgs.fromBundle(requireArguments())
        viewModel.setConversationId(args.conversationId)
        // The first page comes from the backend when nothing is stored yet, else from the store;
        // the model then marks the conversation read.
        viewModel.loadNewestIfEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).title = args.name
        val list = view.findViewById<RecyclerView>(R.id.messageList)
        val adapter = ChatMessageAdapter(::openHongbao)
        list.adapter = adapter
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // A message sent now goes first: bring it into view. Older pages go last.
                if (positionStart == 0) list.scrollToPosition(0)
            }
        })
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The oldest message is last, so reaching the end asks for the next older page.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    viewModel.refreshMessages()
                }
            }
        })
        viewModel.messages.observe(viewLifecycleOwner) { adapter.submitList(it) }
        val input = view.findViewById<EditText>(R.id.input)
        view.findViewById<View>(R.id.send).setOnClickListener {
            Tracker.onClick(it)
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                viewModel.sendMessage(text, args.conversationId, args.category)
                input.setText("")
            }
        }
    }

    /**
     * An unopened red packet opens the dialog. In the guide conversation (category 10) it is the
     * guide's packet, with the hand, until one has been opened there.
     */
    private fun openHongbao(message: Message) {
        if (message.hongbao_opened) return
        val isGuide = args.category == 10
        val isHand = isGuide && !MyApplication.get().preferences.getBoolean("guide_msg_open", false)
        // The dialog takes its expiry in seconds.
        HongbaoDialog.newInstance(
            message.msg_id, message.sender_name, message.sender_avatar, message.hongbao_title,
            message.hongbao_valid / 1000, isHand, isGuide, args.category, message.msg_type
        ).show(childFragmentManager, "hongbao")
    }

    /** Shows the stored state of a message that changed, e.g. a red packet now opened. */
    fun updateMessage(messageId: Long, message: Message?) {
        message ?: return
        viewModel.messages.value = viewModel.messages.value?.map { if (it.msg_id == messageId) message else it }
    }
}
