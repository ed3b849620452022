package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

object ClipboardHelper {
    /** Puts the text on the clipboard and says so; a null context or empty text does nothing. */
    @JvmStatic
    fun copy(context: Context?, text: String?) {
        if (context == null || text.isNullOrEmpty()) return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
    }
}
