// Stands in for the rewards SDK's (RichOX) init parameters.
package com.richox.base

class CommonBuilder private constructor(
    val appId: String?, val appKey: String?, val hostUrl: String?, val deviceId: String?, val channel: String?
) {
    class Builder {
        private var id: String? = null
        private var key: String? = null
        private var host: String? = null
        private var device: String? = null
        private var chan: String? = null

        fun setAppId(appId: String?) = apply { id = appId }
        fun setAppKey(appKey: String?) = apply { key = appKey }
        fun setHostUrl(hostUrl: String?) = apply { host = hostUrl }
        fun setDeviceId(deviceId: String?) = apply { device = deviceId }
        fun setChannel(channel: String?) = apply { chan = channel }
        fun build() = CommonBuilder(id, key, host, device, chan)
    }
}
