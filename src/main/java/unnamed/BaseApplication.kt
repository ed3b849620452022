package unnamed

import android.app.Application
import com.blankj.utilcode.util.Utils

/** Base of the application class: initBase sets up the base-module tools once the policy is agreed. */
open class BaseApplication : Application() {
    open fun initBase() {
        Utils.init(this)
    }
}
