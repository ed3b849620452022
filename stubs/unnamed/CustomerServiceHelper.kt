// Stands in for the customer-service chat SDK: opening the chat shows a local customer-service page
// in WebActivity instead of the vendor's chat.
package unnamed

import android.app.Activity
import com.bralazo.crazy.up.ui.web.WebActivity

class CustomerServiceHelper private constructor() {

    /** A null activity opens nothing; the user's id and nickname are what the real chat would receive. */
    fun openChat(activity: Activity?, uid: String?, nickname: String?) {
        Logger.info("CustomerService", "openChat uid=$uid nickname=$nickname")
        activity?.let { WebActivity.start(it, URL, "在线客服") }
    }

    companion object {
        const val URL = "file:///android_asset/web/customer_service.html"
        private val instance = CustomerServiceHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
