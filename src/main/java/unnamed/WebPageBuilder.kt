/*
 * The builder only carries the context. Each show method passes a bundled page URL and its fixed
 * title to WebActivity.start.
 */
package unnamed

import android.content.Context
import com.bralazo.crazy.up.ui.web.WebActivity

/** Opens the app's agreement pages in [WebActivity]; a null context opens nothing. */
class WebPageBuilder private constructor(private val context: Context?) {

    class Builder(private val context: Context?) {
        fun build() = WebPageBuilder(context)
    }

    fun showUserAgreement() = show(URL_USER_AGREEMENT, "用户协议")

    fun showPrivacyPolicy() = show(URL_PRIVACY_POLICY, "隐私政策")

    private fun show(url: String, title: String) {
        context?.let { WebActivity.start(it, url, title) }
    }

    companion object {
        const val URL_USER_AGREEMENT = "file:///android_asset/web/user_agreement.html"
        const val URL_PRIVACY_POLICY = "file:///android_asset/web/privacy_policy.html"
    }
}
