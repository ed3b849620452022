// Stands in for the embed attribution SDK: custom events are only logged.
package we.studio.embed

import android.content.Context
import android.util.Log
import org.json.JSONObject

object EmbedSDK {
    @JvmStatic
    fun reportCustomEvent(context: Context, action: String, params: JSONObject?) {
        Log.d("EmbedSDK", "custom event $action ${params ?: ""}")
    }
}
