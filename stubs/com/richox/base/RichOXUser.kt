// Stands in for the rewards SDK's (RichOX) user module: user info, bound WeChat id, other users' info.
package com.richox.base

import com.richox.base.bean.user.SpecificUserInfo
import com.richox.base.bean.user.UserBean

object RichOXUser {
    private fun userBean(user: RewardsBackend.UserState) =
        UserBean(RewardsBackend.userId!!, user.wechatOpenId, RewardsBackend.cash(user))

    fun getUserInfo(callback: CommonCallback<UserBean>) = RewardsBackend.call(callback) { userBean(it) }

    /** The WeChat auth code stands for the account: the open id is derived from it. */
    fun startBindAccount(type: String, appId: String, ticket: String, callback: CommonCallback<UserBean>) =
        RewardsBackend.call(callback) {
            if (type != "wechat") throw RewardsBackend.Failure(RewardsBackend.NOT_FOUND, "unknown account type $type")
            RewardsBackend.bindWechat(it, "o_$ticket")
            userBean(it)
        }

    fun getSpecificUsersInfo(userIds: List<String>, callback: CommonCallback<List<SpecificUserInfo>?>) =
        RewardsBackend.call(callback) {
            RewardsBackend.config.apprentices.filter { it.uid in userIds }.map { SpecificUserInfo(it.uid, it.name, it.avatar) }
        }
}
