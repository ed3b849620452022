// Stands in for the rewards SDK's (RichOX) user beans; filled by the in-process replacement.
package com.richox.base.bean.user

data class UserBean(val userId: String, val wechatOpenId: String?, private val cashAmount: Double) {
    fun getCash(): Double = cashAmount
}

data class SpecificUserInfo(val userId: String, val name: String, val avatar: String)
