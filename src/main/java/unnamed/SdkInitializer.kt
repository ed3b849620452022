package unnamed

import android.content.Context
import com.eldevan.apis.data.fission.RichFissionManager

/**
 * Starts the SDKs the home screen needs. A user restored from storage (not a fresh login) has no
 * rewards SDK running yet, so it is started here for the stored user.
 */
class SdkInitializer private constructor() {
    private var initialized = false

    /** Runs once per process; later calls do nothing. */
    fun initialize(context: Context?) {
        if (initialized || context == null) return
        initialized = true
        RichFissionManager.initFromUser()
    }

    companion object {
        private val instance = SdkInitializer()

        @JvmStatic
        fun getInstance(): SdkInitializer = instance
    }
}
