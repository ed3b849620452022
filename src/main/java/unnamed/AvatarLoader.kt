package unnamed

import android.widget.ImageView
import android.widget.TextView
import com.bralazo.crazy.up.R
import com.bumptech.glide.Glide
import com.eldevan.apis.data.enity.im.Conversation

/** Images by URL through Glide, and the conversation row's last-message line. */
object AvatarLoader {
    /** An avatar or icon; a missing URL or a failed load shows the placeholder. */
    @JvmStatic
    fun load(view: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            view.setImageResource(R.drawable.ic_avatar_placeholder)
        } else {
            Glide.with(view).load(url).placeholder(R.drawable.ic_avatar_placeholder)
                .error(R.drawable.ic_avatar_placeholder).into(view)
        }
    }

    @JvmStatic
    fun loadIcon(view: ImageView, url: String?) = load(view, url)

    /** A plain picture, no placeholder. */
    @JvmStatic
    fun loadUrl(view: ImageView, url: String?) {
        Glide.with(view).load(url).into(view)
    }

    /** The newest message: "[红包]title" for a red packet, "sender: text" otherwise, "" if none. */
    @JvmStatic
    fun bindLabel(label: TextView, item: Conversation) {
        val message = item.last_messages?.firstOrNull()
        label.text = when {
            message == null -> ""
            message.isHongbao -> label.context.getString(R.string.chat_hongbao_label) + message.hongbao_title.orEmpty()
            message.sender_name.isNullOrEmpty() -> message.content.orEmpty()
            else -> "${message.sender_name}: ${message.content.orEmpty()}"
        }
    }
}
