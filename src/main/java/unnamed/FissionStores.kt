package unnamed

import android.content.Context

/** Plain preferences (utilcodex's SPUtils would keep the first Application's file open for good). */
private fun prefs(name: String) = AppContext.get().getSharedPreferences(name, Context.MODE_PRIVATE)

/** Rewards-layer key/value data kept on the device: install params, share url, first withdraw. */
object KeyValueStore {
    private val sp get() = prefs("fission_kv")

    fun contains(key: String) = sp.contains(key)

    fun getString(key: String, defaultValue: String): String = sp.getString(key, defaultValue) ?: defaultValue

    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
}

/** Once-per-install flags of the rewards layer. */
object PreferenceStore {
    private val sp get() = prefs("fission_prefs")

    fun getBoolean(key: String, defaultValue: Boolean) = sp.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
}

/** The last cash and contribution figures the rewards SDK reported. */
object FissionLocalStore {
    private val sp get() = prefs("fission_local")

    fun saveCash(cash: Double) = sp.edit().putString("cash", cash.toString()).apply()

    fun saveContribution(contribution: Int) = sp.edit().putInt("contribution", contribution).apply()
}
