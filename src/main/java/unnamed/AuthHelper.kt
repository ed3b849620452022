package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Hands a completed login back to the login screen: setUserId records the logged-in user and fires
 * the callback of the activity registered with setCallback, unless that activity is finishing.
 */
object AuthHelper {

    interface Callback {
        fun onLoggedIn()
    }

    private var activity: WeakReference<Activity>? = null
    private var callback: Callback? = null

    var userId: String? = null
        private set

    @JvmStatic
    fun setCallback(activity: Activity, callback: Callback) {
        this.activity = WeakReference(activity)
        this.callback = callback
    }

    @JvmStatic
    fun setUserId(uid: String?) {
        userId = uid
        val host = activity?.get()
        if (uid.isNullOrEmpty() || host == null || host.isFinishing) return
        callback?.onLoggedIn()
    }
}
