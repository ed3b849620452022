// Stands in for the rewards SDK's (RichOX) server: per-user assets, missions, withdraw tiers,
// piggy bank, apprentices, key/value data and bound WeChat id, kept in-process and saved to a file
// in the app's files dir. The rules come from richox-config.json beside this class (class path),
// or from the path in the "richox.config" system property, or from stubs/ under the working dir.
package com.richox.base

import android.content.Context
import com.google.gson.Gson
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.roundToLong

/**
 * Every user's state lives only in richox-state.json on this device, so clearing app data or
 * reinstalling resets coins, missions and withdrawals, which a real server account would keep.
 */
object RewardsBackend {
    const val NO_USER = -1
    const val NOT_FOUND = 5400
    const val WECHAT_UNBOUND = 5401
    const val TIER_USED_UP = 5407
    const val MISSION_LIMIT = 5408
    const val PIGGY_NOT_READY = 5409
    const val BALANCE_LOW = 5414
    const val NO_CONTRIBUTION = 5420
    const val BOUND_ELSEWHERE = 5301
    const val DAILY_LIMIT = -206
    const val COIN = "红包券"

    class Mission { var id = ""; var asset = ""; var amount = 0.0; var limit = 0; var piggyBank = 0.0 }
    class Tier { var id = ""; var rewardAmount = 0.0; var frequency = 0; var frequencyType = 0; var extreme = false }
    class Seed { var uid = ""; var name = ""; var avatar = ""; var contribution = 0; var level = 0; var verified = false }
    class Config {
        var strategyId = 0; var coinsPerYuan = 10000; var dailyWithdrawLimit = 0
        var missions = listOf<Mission>(); var withdrawTasks = listOf<Tier>(); var apprentices = listOf<Seed>()
    }
    class Record(var taskId: String = "", var amount: Double = 0.0, var time: Long = 0)
    class Apprentice(var uid: String = "", var unclaimed: Int = 0, var total: Int = 0)
    class UserState {
        var assets = HashMap<String, Double>(); var missionCounts = HashMap<String, Int>()
        var withdraws = ArrayList<Record>(); var piggyAmount = 0.0; var piggyTime = System.currentTimeMillis()
        var apprentices = ArrayList<Apprentice>(); var kv = HashMap<String, String>(); var wechatOpenId: String? = null
    }
    private class Saved { var users = HashMap<String, UserState>() }

    /** Thrown inside the backend; the facades turn it into onFailed(code, msg). */
    class Failure(val code: Int, msg: String) : Exception(msg)

    val config: Config by lazy { Gson().fromJson(readConfig(), Config::class.java) }
    private val gson = Gson()
    private var saved = Saved()
    private var file: File? = null
    var userId: String? = null
    var initiated = false

    private fun readConfig(): String {
        RewardsBackend::class.java.getResourceAsStream("richox-config.json")?.use { return it.reader().readText() }
        val path = System.getProperty("richox.config")
            ?: listOf("stubs", "../stubs").map { "$it/com/richox/base/richox-config.json" }.firstOrNull { File(it).exists() }
            ?: throw IllegalStateException("richox-config.json is neither on the class path nor under stubs/")
        return File(path).readText()
    }

    @Synchronized
    fun init(context: Context) {
        file = File(context.filesDir, "richox-state.json").also {
            if (it.exists()) saved = gson.fromJson(it.readText(), Saved::class.java)
        }
        initiated = true
    }

    /** Runs [block] on the current user's state, saves it, and reports the outcome (outside the lock). */
    fun <T> call(callback: CommonCallback<T>, block: (UserState) -> T) {
        val result = try {
            synchronized(this) {
                val id = userId ?: throw Failure(NO_USER, "no user")
                block(saved.users.getOrPut(id) { newUser() }).also { file?.writeText(gson.toJson(saved)) }
            }
        } catch (e: Failure) {
            return callback.onFailed(e.code, e.message)
        }
        callback.onSuccess(result)
    }

    private fun newUser() = UserState().apply {
        config.apprentices.forEach { apprentices.add(Apprentice(it.uid, it.contribution, it.contribution)) }
    }

    fun assetNames() = config.missions.map { it.asset }.distinct()

    fun grant(user: UserState, asset: String, delta: Double): Double =
        ((user.assets[asset] ?: 0.0) + delta).also { user.assets[asset] = it }

    fun cash(user: UserState) = (user.assets[COIN] ?: 0.0) / config.coinsPerYuan

    fun doMission(user: UserState, missionId: String): Pair<Double, Double> {
        val mission = config.missions.find { it.id == missionId } ?: throw Failure(NOT_FOUND, "no mission $missionId")
        val done = user.missionCounts[missionId] ?: 0
        if (mission.limit in 1..done) throw Failure(MISSION_LIMIT, "mission $missionId done $done times")
        user.missionCounts[missionId] = done + 1
        if (mission.piggyBank > 0) {
            user.piggyAmount += mission.piggyBank
            user.piggyTime = System.currentTimeMillis()
        }
        return mission.amount to grant(user, mission.asset, mission.amount)
    }

    fun withdraw(user: UserState, taskId: String) {
        val tier = config.withdrawTasks.find { it.id == taskId } ?: throw Failure(NOT_FOUND, "no withdraw task $taskId")
        if (user.wechatOpenId == null) throw Failure(WECHAT_UNBOUND, "wechat not bound")
        val now = System.currentTimeMillis()
        val today = user.withdraws.filter { sameDay(it.time, now) }
        val used = (if (tier.frequencyType == 1) today else user.withdraws).count { it.taskId == taskId }
        if (used >= tier.frequency) throw Failure(TIER_USED_UP, "withdraw task $taskId used up")
        if (today.size >= config.dailyWithdrawLimit) throw Failure(DAILY_LIMIT, "withdrawn today")
        val cost = (tier.rewardAmount * config.coinsPerYuan).roundToLong().toDouble()
        if ((user.assets[COIN] ?: 0.0) < cost) throw Failure(BALANCE_LOW, "balance too low")
        grant(user, COIN, -cost)
        user.withdraws.add(Record(taskId, tier.rewardAmount, now))
    }

    fun piggyBankWithdraw(user: UserState, piggyBankId: Int) {
        if (piggyBankId != PIGGY_BANK_ID) throw Failure(NOT_FOUND, "no piggy bank $piggyBankId")
        val now = System.currentTimeMillis()
        if (user.piggyAmount <= 0 || sameDay(user.piggyTime, now)) throw Failure(PIGGY_NOT_READY, "piggy bank not ready")
        grant(user, COIN, user.piggyAmount)
        user.piggyAmount = 0.0
        user.piggyTime = now
    }

    fun bindWechat(user: UserState, openId: String) {
        // Only users saved on this device are checked, so an open id bound on another install goes
        // unnoticed, unlike a server that sees every account.
        if (saved.users.any { (id, other) -> id != userId && other.wechatOpenId == openId }) {
            throw Failure(BOUND_ELSEWHERE, "wechat bound to another user")
        }
        user.wechatOpenId = openId
    }

    fun transform(user: UserState): Int {
        val moved = user.apprentices.sumOf { it.unclaimed }
        if (moved <= 0) throw Failure(NO_CONTRIBUTION, "no contribution to transform")
        user.apprentices.forEach { it.unclaimed = 0 }
        grant(user, COIN, moved.toDouble())
        return moved
    }

    fun sameDay(a: Long, b: Long) = SimpleDateFormat("yyyyMMdd").run { format(Date(a)) == format(Date(b)) }

    const val PIGGY_BANK_ID = 1
}
