// Stands in for the rewards SDK's (RichOX) share module: share links and install params. An
// invited install's params come from the "richox.install.params" system property (a query string
// such as "masterUid=123"); without it the install counts as not invited.
package com.richox.share

import com.richox.base.RewardsBackend
import java.net.URLEncoder

object RichOXShare {
    fun getInstallParams(callback: ShareCallback<HashMap<String, Any>>) {
        val query = System.getProperty("richox.install.params")
        if (query.isNullOrEmpty()) return callback.onFailed(RewardsBackend.NOT_FOUND, "no install params")
        callback.onSuccess(HashMap<String, Any>(query.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }))
    }

    fun genShareUrl(host: String, params: HashMap<String, Any>, callback: ShareCallback<String>) {
        val query = params.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value.toString(), "UTF-8") }
        callback.onSuccess("https://$host/invite?$query")
    }
}
