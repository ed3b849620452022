/*
 * Tells a RecyclerView list diff when two rows are the same conversation and when a row must be
 * rebound. Only the fields compared here cause a rebind.
 */
package com.bralazo.crazy.up.utils

import androidx.recyclerview.widget.DiffUtil
import com.eldevan.apis.data.enity.im.Conversation

/** Rows are the same conversation by c_id; they look the same while every shown field matches. */
class ConversationDiff : DiffUtil.ItemCallback<Conversation>() {
    override fun areItemsTheSame(oldItem: Conversation, newItem: Conversation) = oldItem.c_id == newItem.c_id

    override fun areContentsTheSame(oldItem: Conversation, newItem: Conversation): Boolean {
        // A null or empty message list gives null, so two conversations without messages compare
        // equal on the last-message fields.
        val oldLast = oldItem.last_messages?.firstOrNull()
        val newLast = newItem.last_messages?.firstOrNull()
        return oldItem.name == newItem.name && oldItem.icon == newItem.icon &&
            oldItem.category == newItem.category && oldItem.unread_msg == newItem.unread_msg &&
            oldLast?.msg_id == newLast?.msg_id && oldLast?.hongbao_opened == newLast?.hongbao_opened
    }
}
