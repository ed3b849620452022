// Stands in for the rewards SDK's (RichOX) per-user key/value data.
package com.richox.base

object RichOXData {
    fun startStoreUserKV2Data(key: String, value: String, callback: CommonCallback<Boolean>) =
        RewardsBackend.call(callback) { it.kv[key] = value; true }

    fun startGetUserKVData2(key: String, callback: CommonCallback<String?>) =
        RewardsBackend.call(callback) { it.kv[key] }
}
