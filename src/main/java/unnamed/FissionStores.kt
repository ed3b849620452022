package unnamed

import com.blankj.utilcode.util.SPUtils

/** Rewards-layer key/value data kept on the device: install params, share url, first withdraw. */
object KeyValueStore {
    private val sp get() = SPUtils.getInstance("fission_kv")

    fun contains(key: String) = sp.contains(key)

    fun getString(key: String, defaultValue: String): String = sp.getString(key, defaultValue)

    fun putString(key: String, value: String) = sp.put(key, value)

    fun putBoolean(key: String, value: Boolean) = sp.put(key, value)
}

/** Once-per-install flags of the rewards layer. */
object PreferenceStore {
    private val sp get() = SPUtils.getInstance("fission_prefs")

    fun getBoolean(key: String, defaultValue: Boolean) = sp.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = sp.put(key, value)
}

/** The last cash and contribution figures the rewards SDK reported. */
object FissionLocalStore {
    private val sp get() = SPUtils.getInstance("fission_local")

    fun saveCash(cash: Double) = sp.put("cash", cash.toString())

    fun saveContribution(contribution: Int) = sp.put("contribution", contribution)
}
