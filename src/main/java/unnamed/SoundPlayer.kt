package unnamed

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes

/** Plays a short raw sound once, unless the sound setting is off. */
object SoundPlayer {
    fun play(context: Context, @RawRes resId: Int) {
        if (!VoiceSettings.isVoiceOn()) {
            return
        }
        // create returns null (or throws on some players) when the sound cannot be prepared.
        val player = runCatching { MediaPlayer.create(context, resId) }.getOrNull() ?: return
        player.setOnCompletionListener { it.release() }
        player.start()
    }
}
