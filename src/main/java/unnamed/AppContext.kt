package unnamed

import android.content.Context
import com.blankj.utilcode.util.Utils

/** The application context, for code that has no other context at hand. */
object AppContext {
    @JvmStatic
    fun get(): Context = Utils.getApp()
}
