// Stands in for the rewards SDK's (RichOX normal strategy) beans; filled by the in-process replacement.
package com.richox.strategy.normal.bean

data class NormalAssetStock(val assetName: String, val assetAmount: Double)

data class NormalAssetsInfo(val assetStockList: List<NormalAssetStock>)

data class NormalMissionResult(val mPrizeDelta: Double, val mPrizeTotal: Double)

data class NormalStrategyWithdrawTask(
    val id: String,
    val rewardAmount: Double,
    val frequency: Int,
    val mFrequencyType: Int,
    val isExtreme: Boolean
)

data class NormalStrategyConfig(val strategyId: Int, val withdrawTaskList: List<NormalStrategyWithdrawTask>)

data class PiggyBank(val piggyBankId: Int, val prizeAmount: Double, val updateTimeMS: Long)

data class NormalWithdrawRecord(val taskId: String, val amount: Double, val timeMS: Long)
