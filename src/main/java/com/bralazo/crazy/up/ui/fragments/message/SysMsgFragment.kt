/*
 * Reuses the chat layout and ChatViewModel for the system conversation, but hides the input bar
 * and ignores red packet taps. The conversation id is not passed in. The fragment observes the
 * repository's conversation list and, once an entry of that category shows up, hands its c_id to
 * the view model, whose messages then fill the adapter.
 */
package com.bralazo.crazy.up.ui.fragments.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.adapter.ChatMessageAdapter
import com.bralazo.crazy.up.base.BaseNavigationFragment
import com.bralazo.crazy.up.model.ChatViewModel
import com.eldevan.apis.data.enity.im.Conversation
import unnamed.Repository

/** The system conversation (category 10000): its messages, newest first, nothing to send. */
class SysMsgFragment : BaseNavigationFragment() {
    private val viewModel: ChatViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.sys_msg_title)
        view.findViewById<View>(R.id.inputBar).visibility = View.GONE
        // The empty lambda is the tap handler, so red packets here open nothing.
        val adapter = ChatMessageAdapter {}
        view.findViewById<RecyclerView>(R.id.messageList).adapter = adapter
        viewModel.messages.observe(viewLifecycleOwner) { adapter.submitList(it) }
        // Waits for the list to hold the system conversation, then loads it once.
        val conversations = Repository.loadConversations()
        conversations.observe(viewLifecycleOwner, object : Observer<List<Conversation>> {
            override fun onChanged(value: List<Conversation>) {
                // Returning without removing the observer keeps it waiting; each later emission is
                // checked again until the system entry appears.
                val system = value.firstOrNull { it.category == 10000 } ?: return
                // Removed before loading, so a later list update cannot reset the id or load
                // again.
                conversations.removeObserver(this)
                viewModel.setConversationId(system.c_id)
                viewModel.loadNewestIfEmpty()
            }
        })
    }
}
