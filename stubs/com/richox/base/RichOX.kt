// Stands in for the rewards SDK's (RichOX) entry point; the work is done in-process by RewardsBackend
// (no host is contacted, so the host url is kept but not used).
package com.richox.base

import android.content.Context

object RichOX {
    fun hasInitiated() = RewardsBackend.initiated

    /** The replacement has a single mode: test and live behave the same. */
    fun setTestMode(testMode: Boolean) = Unit

    fun setUserId(userId: String) {
        RewardsBackend.userId = userId
    }

    fun init(context: Context, params: CommonBuilder, callback: InitCallback) {
        if (params.appId.isNullOrEmpty()) return callback.onFailed(RewardsBackend.NOT_FOUND, "no app id")
        RewardsBackend.init(context)
        callback.onSuccess()
    }
}
