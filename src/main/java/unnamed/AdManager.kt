package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import java.util.UUID

/**
 * Ad stand-in: no ad network is served, so an ad "shows" at once (a log line) and reports its
 * callbacks on the main thread, a reward ad always rewards, and a banner is a plain placeholder
 * view. Nothing is paid or billed.
 */
object AdManager {

    /** Callbacks of one ad; override the ones needed. The reward forms forward to one another. */
    open class AdCallback {
        open fun onLoaded() {}

        open fun onLoadFailed() {}

        open fun onRewarded(tid: String) = onReward(tid)

        open fun onReward(tid: String) = onReward()

        open fun onReward() {}

        open fun onClosed() {}
    }

    interface AdListener {
        fun onAdClosed()

        fun onAdFailed()
    }

    private val main = Handler(Looper.getMainLooper())
    private var userToken: String? = null
    private var loadedTid: String? = null

    fun init(activity: Activity, token: String?, debug: Boolean) {
        userToken = token
    }

    fun showSplashAd(activity: Activity, container: ViewGroup, listener: AdListener) {
        Logger.info("ad", "splash ad shown")
        main.post { listener.onAdClosed() }
    }

    fun showBanner(activity: Activity, userId: String?, position: Int, container: ViewGroup) {
        container.removeAllViews()
        container.addView(TextView(activity).apply {
            text = "广告"
            gravity = Gravity.CENTER
        })
    }

    /** An interstitial for the user with this token. */
    @JvmStatic
    fun show(activity: Activity, token: String?) {
        Logger.info("ad", "interstitial shown for ${token ?: userToken}")
    }

    fun showAd(activity: Activity, tid: String?, fullScreen: Boolean) {
        Logger.info("ad", "ad $tid shown")
    }

    fun hideAd(activity: Activity, tid: String?) {
        Logger.info("ad", "ad $tid hidden")
    }

    fun loadAd(activity: Activity, callback: AdCallback, tid: String?) {
        loadedTid = tid
        main.post { callback.onLoaded() }
    }

    fun isAdReady() = loadedTid != null

    fun isTidValid(tid: String?) = tid != null && tid == loadedTid

    /** Shows the reward ad loaded for [tid]; it is used up by showing. */
    fun showRewardAd(activity: Activity, callback: AdCallback, tid: String?) {
        loadedTid = null
        play(callback, tid ?: UUID.randomUUID().toString())
    }

    /** Stand-in ads are ready at once, so there is nothing to prepare. */
    fun prepare(activity: Activity) = Unit

    fun isReady() = true

    fun isVideoReady() = true

    fun isRewardVideoReady() = true

    fun showRewardVideo(activity: Activity, callback: AdCallback) = play(callback, UUID.randomUUID().toString())

    fun show(activity: Activity, callback: AdCallback) = play(callback, UUID.randomUUID().toString())

    private fun play(callback: AdCallback, tid: String) {
        Logger.info("ad", "reward ad $tid shown")
        main.post {
            callback.onRewarded(tid)
            callback.onClosed()
        }
    }
}
