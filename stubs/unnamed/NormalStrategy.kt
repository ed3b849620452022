// Stands in for the rewards SDK's (RichOX) normal strategy: assets by name, missions granting what
// richox-config.json says, withdraw tiers with counts, the piggy bank and withdraw records, all
// worked out in-process by RewardsBackend. The rule data of a mission is not used by its rules.
package unnamed

import com.richox.base.CommonCallback
import com.richox.base.RewardsBackend
import com.richox.strategy.normal.bean.NormalAssetStock
import com.richox.strategy.normal.bean.NormalAssetsInfo
import com.richox.strategy.normal.bean.NormalMissionResult
import com.richox.strategy.normal.bean.NormalStrategyConfig
import com.richox.strategy.normal.bean.NormalStrategyWithdrawTask
import com.richox.strategy.normal.bean.NormalWithdrawRecord
import com.richox.strategy.normal.bean.PiggyBank

class NormalStrategy private constructor(private val strategyId: Int) {

    private fun checkStrategy() {
        if (strategyId != RewardsBackend.config.strategyId) throw RewardsBackend.Failure(RewardsBackend.NOT_FOUND, "no strategy $strategyId")
    }

    fun loadStrategy(callback: CommonCallback<NormalStrategyConfig>) = RewardsBackend.call(callback) {
        checkStrategy()
        NormalStrategyConfig(strategyId, RewardsBackend.config.withdrawTasks.map {
            NormalStrategyWithdrawTask(it.id, it.rewardAmount, it.frequency, it.frequencyType, it.extreme)
        })
    }

    fun queryAssetsInfo(callback: CommonCallback<NormalAssetsInfo>) = RewardsBackend.call(callback) { user ->
        checkStrategy()
        NormalAssetsInfo(RewardsBackend.assetNames().map { NormalAssetStock(it, user.assets[it] ?: 0.0) })
    }

    fun doMission(missionId: String, callback: CommonCallback<NormalMissionResult?>) = mission(missionId, callback)

    fun doMissionWithData(missionId: String, ruleData: String, callback: CommonCallback<NormalMissionResult?>) =
        mission(missionId, callback)

    fun doMissionNoAuto(missionId: String, callback: CommonCallback<NormalMissionResult?>) = mission(missionId, callback)

    private fun mission(missionId: String, callback: CommonCallback<NormalMissionResult?>) = RewardsBackend.call(callback) { user ->
        checkStrategy()
        val (delta, total) = RewardsBackend.doMission(user, missionId)
        NormalMissionResult(delta, total)
    }

    fun withdraw(taskId: String, callback: CommonCallback<Boolean>) = RewardsBackend.call(callback) {
        checkStrategy()
        RewardsBackend.withdraw(it, taskId)
        true
    }

    /** The identity details are not checked by the replacement. */
    fun withdrawWithInfo(taskId: String, realName: String, cardId: String, phone: String, callback: CommonCallback<Boolean>) =
        withdraw(taskId, callback)

    fun queryWithdrawRecords(callback: CommonCallback<List<NormalWithdrawRecord>>) = RewardsBackend.call(callback) { user ->
        user.withdraws.map { NormalWithdrawRecord(it.taskId, it.amount, it.time) }
    }

    companion object {
        private val instances = HashMap<Int, NormalStrategy>()

        @Synchronized
        fun getInstance(strategyId: Int) = instances.getOrPut(strategyId) { NormalStrategy(strategyId) }

        fun piggyBankWithdraw(piggyBankId: Int, callback: CommonCallback<Boolean>) = RewardsBackend.call(callback) {
            RewardsBackend.piggyBankWithdraw(it, piggyBankId)
            true
        }

        fun queryPiggyBankList(callback: CommonCallback<List<PiggyBank>>) = RewardsBackend.call(callback) {
            listOf(PiggyBank(RewardsBackend.PIGGY_BANK_ID, it.piggyAmount, it.piggyTime))
        }
    }
}
