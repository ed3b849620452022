// Stands in for the rewards SDK's (RichOX) sect module: the user's apprentices (from the config
// data file) and their contributions, which transform moves into the user's coins.
package com.richox.sect

import com.richox.base.CommonCallback
import com.richox.base.RewardsBackend
import com.richox.sect.bean.ApprenticeInfo
import com.richox.sect.bean.ApprenticeList
import com.richox.sect.bean.Contribution
import com.richox.sect.bean.TransformInfo

object RichOXSect {
    /** An apprentice's contribution, or the sum over all apprentices for the user itself. */
    fun getContribution(userId: String, callback: CommonCallback<Contribution>) = RewardsBackend.call(callback) { user ->
        val list = user.apprentices.filter { it.uid == userId }.ifEmpty {
            if (userId == RewardsBackend.userId) user.apprentices
            else throw RewardsBackend.Failure(RewardsBackend.NOT_FOUND, "no apprentice $userId")
        }
        Contribution(list.sumOf { it.total }, list.sumOf { it.unclaimed })
    }

    fun transform(callback: CommonCallback<TransformInfo>) = RewardsBackend.call(callback) { user ->
        RewardsBackend.transform(user)
        TransformInfo(user.apprentices.sumOf { it.unclaimed }, RewardsBackend.cash(user))
    }

    /** Pages start at 0; the replacement keeps one list version. */
    fun getApprenticeList(page: Int, pageSize: Int, version: Int, callback: CommonCallback<ApprenticeList>) =
        RewardsBackend.call(callback) { user ->
            if (page < 0 || pageSize <= 0) throw RewardsBackend.Failure(RewardsBackend.NOT_FOUND, "no page $page of $pageSize")
            val items = user.apprentices.drop(page * pageSize).take(pageSize).map { a ->
                val seed = RewardsBackend.config.apprentices.find { it.uid == a.uid }
                ApprenticeInfo(a.uid, RewardsBackend.userId!!, seed?.verified ?: false, a.unclaimed, a.total, seed?.level ?: 0, emptyMap())
            }
            ApprenticeList(page, pageSize, user.apprentices.size, items)
        }
}
