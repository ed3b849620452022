package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.bralazo.crazy.up.MyApplication
import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * Remote configuration values, kept as JSON text per key so they survive a restart. [update]
 * stores what the server sends; [getValue] reads one value as the asked type.
 */
object RemoteConfig {
    private val gson = Gson()

    private fun prefs(): SharedPreferences =
        MyApplication.getInstance().getSharedPreferences("remote_config", Context.MODE_PRIVATE)

    /**
     * The default is returned when the key is absent or its value does not parse as [type]. For
     * String a JSON string gives its text and any other JSON (e.g. an array) its JSON text.
     */
    @JvmStatic
    fun <T> getValue(key: String, type: Class<T>, default: T): T {
        val raw = prefs().getString(key, null) ?: return default
        return try {
            if (type == String::class.java) {
                val element = JsonParser.parseString(raw)
                @Suppress("UNCHECKED_CAST")
                (if (element.isJsonPrimitive) element.asString else raw) as T
            } else {
                gson.fromJson(raw, type) ?: default
            }
        } catch (e: Exception) {
            default
        }
    }

    /** Stores every member of a JSON object, replacing earlier values under the same keys. */
    @JvmStatic
    fun update(json: String) {
        val editor = prefs().edit()
        for ((key, value) in JsonParser.parseString(json).asJsonObject.entrySet()) {
            editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
