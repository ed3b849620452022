package com.bralazo.crazy.up.model

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.eldevan.apis.data.enity.im.Message

import unnamed.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.Repository
import unnamed.CoroutineLauncher
import unnamed.DispatcherProvider

class ChatViewModel(application: Application) : AndroidViewModel(application) {
    companion object {

        const val PAGE_SIZE = 20
    }
    val messages = MutableLiveData<List<Message>>()
    /**
     * Blocks overlapping loads. It is cleared in appendMessages once a load has answered, so an
     * empty or failed page can be asked for again.
     */
    private var updating: Boolean = false
    private var conversationId: String? = null
    private var lastMessageId = -1L

    fun setConversationId(conversationId: String) {
        this.conversationId = conversationId
    }

    /**
     * The argument shadows the property. The request uses the argument, and the property is then
     * set from the last message received.
     */
    fun updateMessageList(lastMessageId: Long) {
        if (updating) {
            return
        }
        updating = true
        Log.d("ChatViewModel", "updateMessageList mConversationId  = $conversationId lastMessageId = $lastMessageId")
        CoroutineLauncher.launch(viewModelScope, DispatcherProvider.io()) {
            // Throws if setConversationId has not been called first.
            val messageList = Repository.getMessageList(conversationId!!, lastMessageId, PAGE_SIZE)
            if (messageList != null) {
                Log.d("ChatViewModel", "getMessageList size = ${messageList.size}")
            } else {
                Log.d("ChatViewModel", "getMessageList is null")
            }
            // On the main thread, like addMessage: each reads the list the other has just set.
            withContext(Dispatchers.Main) { appendMessages(messageList) }
            // Messages are marked read only when at least one came back.
            if (messageList != null && messageList.isNotEmpty()) {
                // readReceipt publishes the refreshed conversation list, which needs the main thread.
                withContext(Dispatchers.Main) { Repository.readReceipt(conversationId!!) }
            }
        }

    }

    private fun appendMessages(moreMessages: List<Message>?) {
        // Copies the held list so that a new list instance is set.
        val allMessages = ArrayList<Message>(messages.value.orEmpty())
        updating = false
        moreMessages?.takeIf { it.isNotEmpty() }?.let {
            this.lastMessageId = it[it.size - 1].msg_id
            allMessages.addAll(it)
        }
        this.messages.value = allMessages
    }

    fun addMessage(message: Message) {
        val messages = messages.value?.let { ArrayList(it) } ?: ArrayList<Message>()
        // A sent message goes at index 0, while loaded pages are appended at the end.
        messages.add(0, message)
        this.messages.value = ArrayList(messages)
    }

    /**
     * Loads only while no messages are held.
     */
    fun loadLocalIfEmpty() {
        if (messages.value.isNullOrEmpty()) {
            updateMessageList(-2)
        }
    }

    fun loadNewestIfEmpty() {
        if (messages.value.isNullOrEmpty()) {
            updateMessageList(-1)
        }
    }

    /**
     * Continues from the msg_id of the last non-empty page. It starts at -1 before any page
     * arrives.
     */
    fun refreshMessages() {
        updateMessageList(lastMessageId)
    }

    fun sendMessage(text: String, conversationId: String, category: Int) {
        CoroutineLauncher.launch(viewModelScope, DispatcherProvider.io()) {
            val message = Repository.sendMessage(text, conversationId)
            // Conversation type to the "from" value reported with the event
            val from = when (category) {
                30 -> "2"
                40 -> "1"
                60 -> "3"
                70 -> "4"
                80 -> "5"
                else -> ""
            }
            if (message != null) {
                withContext(Dispatchers.Main) { addMessage(message) }
                Analytics.logEvent("msg_message_send_success", "from", from)
            } else {
                Analytics.logEvent("msg_message_send_fail", "from", from)
            }
        }
    }
}
