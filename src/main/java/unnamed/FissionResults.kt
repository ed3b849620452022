package unnamed

import com.richox.strategy.normal.bean.NormalMissionResult

/** Outcome of a rewards mission: the granted prize on success, the SDK's code on failure. */
class TaskResult private constructor(
    val isSuccess: Boolean,
    private val code: Int,
    val msg: String?,
    private val data: NormalMissionResult?
) {
    fun errorCode() = code

    fun result() = data

    companion object {
        fun success(result: NormalMissionResult?) = TaskResult(true, 0, null, result)

        fun failed(code: Int, msg: String?) = TaskResult(false, code, msg, null)
    }
}

/** Outcome of a withdraw request; code is the SDK's error code on failure. */
class WithdrawResult private constructor(val success: Boolean, val code: Int, val msg: String?) {
    companion object {
        fun success() = WithdrawResult(true, 0, null)

        fun failed(code: Int, msg: String?) = WithdrawResult(false, code, msg)
    }
}

/** One row of the invite list: an apprentice with its user info, or an empty slot (all defaults). */
data class FissionUserBean(
    val name: String? = null,
    val avatar: String? = null,
    val userId: String? = null,
    val apprenticeUid: String? = null,
    val masterUid: String? = null,
    val isHasVerified: Boolean = false,
    val unclaimedContribution: Int = 0,
    val totalContribution: Int = 0,
    val currentLevel: Int = 0,
    val dailyRewardMap: Map<String, Int>? = null
)

/** What the unused withdraw builders return: no data. */
class PlaceholderResult
