package unnamed

import com.bytedance.applog.AppLog
import org.json.JSONObject

/**
 * The app's analytics front. Every form the callers use reports through the AppLog SDK; params
 * come as key, value pairs (an odd last key or a null key is dropped).
 */
object Analytics {
    /** The same object, under the names Java and Kotlin callers use. */
    @JvmField
    val instance = this

    @JvmField
    val defaultTracker = this

    fun track(event: String, vararg params: Any?) = send(event, params)

    fun logEvent(event: String, vararg params: Any?) = send(event, params)

    fun onEvent(event: String) = send(event, emptyArray())

    fun logEventParams(event: String, vararg params: Any?) = send(event, params)

    fun logEventWithParam(event: String, key: String, value: Any?) = send(event, arrayOf(key, value))

    fun logEventWithParams(event: String, vararg params: Any?) = send(event, params)

    fun logErrorEvent(event: String, vararg params: Any?) = send(event, params)

    /** A page view, named by the screen's class. */
    fun trackScreen(screen: String, params: Map<String, Any?>?) {
        val json = JSONObject(params ?: emptyMap<String, Any?>())
        AppLog.onEventV3("predefine_pageview", json.put("page_key", screen))
    }

    /** User properties, kept on the analytics profile. */
    fun setUserProperties(properties: Map<String, Any>) = AppLog.profileSet(JSONObject(properties))

    fun trackEvent(properties: Map<String, Any>) = setUserProperties(properties)

    private fun send(event: String, params: Array<out Any?>) {
        val json = JSONObject()
        for (i in 0 until params.size / 2) {
            val key = params[2 * i] ?: continue
            json.put(key.toString(), params[2 * i + 1] ?: "")
        }
        AppLog.onEventV3(event, json)
    }
}
