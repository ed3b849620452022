package unnamed

import com.bralazo.crazy.up.MyApplication

/** The sound switch of the dashboard, kept in the app preferences; sound is on until turned off. */
object VoiceSettings {
    private const val KEY = "key_voice_on"

    @JvmStatic
    fun isVoiceOn(): Boolean = MyApplication.getInstance().preferences.getBoolean(KEY, true)

    @JvmStatic
    fun setVoiceOn(on: Boolean) {
        MyApplication.getInstance().preferences.edit().putBoolean(KEY, on).apply()
    }
}
