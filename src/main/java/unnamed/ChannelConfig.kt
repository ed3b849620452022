package unnamed

import android.content.Context
import android.content.pm.PackageManager

/** The install channel, read from the application's "CHANNEL" meta-data; builds without it are "official". */
object ChannelConfig {
    @JvmField
    var channel: String? = null

    @JvmStatic
    fun init(context: Context) {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        channel = info.metaData?.getString("CHANNEL") ?: "official"
    }
}
