/*
 * Shows chat messages in a RecyclerView list, and ListAdapter diffs each new list it is given.
 * onCreateViewHolder inflates the same row layout for every message, and Holder keeps that row's
 * views. onBindViewHolder shows either the text content or the red packet panel, chosen by
 * isHongbao, and routes a tap on the panel to the callback. Diff decides which rows are kept and
 * which are bound again when a new list arrives.
 */
package com.bralazo.crazy.up.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bralazo.crazy.up.R
import com.bytedance.applog.tracker.Tracker
import com.eldevan.apis.data.enity.im.Message
import unnamed.AvatarLoader

/**
 * Chat rows in the model's order. A text message shows its bubble; a red packet shows its title
 * and whether it was opened, and a tap on it goes to [onHongbaoClick].
 */
class ChatMessageAdapter(private val onHongbaoClick: (Message) -> Unit) :
    ListAdapter<Message, ChatMessageAdapter.Holder>(Diff) {

    /**
     * Looks up the row's views once for each inflated row, so every later bind reuses them without
     * searching the tree.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.avatar)
        val senderName: TextView = view.findViewById(R.id.senderName)
        val content: TextView = view.findViewById(R.id.content)
        val hongbaoView: View = view.findViewById(R.id.hongbaoView)
        val hongbaoTitle: TextView = view.findViewById(R.id.hongbaoTitle)
        val hongbaoState: TextView = view.findViewById(R.id.hongbaoState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_message, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = getItem(position)
        AvatarLoader.load(holder.avatar, message.sender_avatar)
        holder.senderName.text = message.sender_name
        // Both visibilities are set on every bind because holders are recycled, and a row may have
        // shown the other kind of message before.
        holder.content.visibility = if (message.isHongbao) View.GONE else View.VISIBLE
        holder.hongbaoView.visibility = if (message.isHongbao) View.VISIBLE else View.GONE
        holder.content.text = message.content
        holder.hongbaoTitle.text = message.hongbao_title
        holder.hongbaoState.setText(if (message.hongbao_opened) R.string.chat_hongbao_opened else R.string.chat_hongbao_open)
        // The listener is replaced on each bind so that it captures this row's message, not the
        // message a recycled holder showed before.
        holder.hongbaoView.setOnClickListener {
            Tracker.onClick(it)
            onHongbaoClick(message)
        }
    }

    private object Diff : DiffUtil.ItemCallback<Message>() {
        override fun areItemsTheSame(oldItem: Message, newItem: Message) = oldItem.msg_id == newItem.msg_id

        /**
         * Rows count as changed only when content or hongbao_opened differ. A red packet whose
         * hongbao_opened turns true under the same msg_id is bound again and shows the opened
         * string; a new sender name alone does not trigger a bind.
         */
        override fun areContentsTheSame(oldItem: Message, newItem: Message) =
            oldItem === newItem || (oldItem.content == newItem.content && oldItem.hongbao_opened == newItem.hongbao_opened)
    }
}
