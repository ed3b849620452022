/*
 * Every call fetches the "sp_manager" SharedPreferences file from the application instance. Each
 * write uses one editor committed with apply, which updates the in-memory values at once and
 * writes to disk in the background.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.bralazo.crazy.up.MyApplication

/**
 * The app's key/value store (also known as Prefs). The session token lives under "x_token" and the
 * websocket gateway under "ws".
 */
object SpManager {
    private fun prefs(): SharedPreferences =
        MyApplication.getInstance().getSharedPreferences("sp_manager", Context.MODE_PRIVATE)

    /** A null value removes the key. */
    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs().edit()
        // Boolean, Int, Long and Float keep their own type; anything else, such as a Double or an
        // object, is stored as its toString text and must be read back with getString.
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic
    fun getString(key: String, default: String): String = prefs().getString(key, default) ?: default

    @JvmStatic
    fun getLong(key: String, default: Long): Long = prefs().getLong(key, default)

    @JvmStatic
    fun getBoolean(key: String, default: Boolean): Boolean = prefs().getBoolean(key, default)

    @JvmStatic
    fun contains(key: String): Boolean = prefs().contains(key)

    /**
     * These are the key names from getAll; LocalStore filters them by prefix.
     */
    fun keys(): Set<String> = prefs().all.keys

    @JvmStatic
    fun remove(vararg keys: String) {
        // All the keys go in one editor and one apply; keys that are absent are ignored.
        val editor = prefs().edit()
        keys.forEach { editor.remove(it) }
        editor.apply()
    }
}
