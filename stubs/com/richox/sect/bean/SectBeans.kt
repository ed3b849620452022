// Stands in for the rewards SDK's (RichOX sect module) apprentice and contribution beans.
package com.richox.sect.bean

data class ApprenticeInfo(
    val apprenticeUid: String,
    val masterUid: String,
    val isHasVerified: Boolean,
    val unclaimedContribution: Int,
    val totalContribution: Int,
    val currentLevel: Int,
    val dailyRewardMap: Map<String, Int>
)

data class ApprenticeList(val pageIndex: Int, val pageSize: Int, val total: Int, val apprenticeList: List<ApprenticeInfo>)

data class Contribution(val totalContribution: Int, val unclaimedContribution: Int)

data class TransformInfo(val currentContribution: Int, val currentCash: Double)
