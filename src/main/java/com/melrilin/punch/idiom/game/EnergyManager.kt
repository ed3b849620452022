/*
 * Tracks player energy in the key/value game table. init hands UpdateEnergyRunnable to DelayedTask
 * with one-second and one-minute values, and each run calls updateEnergy. updateEnergy adds one
 * point per elapsed minute up to 30, while reduceLevelEnergy takes 5. Both change energy while
 * holding lock, so their read-then-write steps cannot interleave. Reads are available as suspend
 * calls on the IO dispatcher or as LiveData mapped from the table.
 */
package com.melrilin.punch.idiom.game

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.melrilin.punch.idiom.data.entity.GameInfoValue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import unnamed.DelayedTask
import unnamed.IdiomGameStarter

/**
 * 体力管理器
 *
 */
object EnergyManager {
    private const val KEY_CURRENT_ENERGY = GameInfoValue.KEY_CURRENT_ENERGY
    private const val KEY_ENERGY_GROW_TIME = GameInfoValue.KEY_ENERGY_GROW_TIME
    private const val KEY_CURRENT_LEVEL = GameInfoValue.KEY_CURRENT_LEVEL

    /**
     * Guards energy updates; increaseEnergy takes no lock itself, so both shown callers hold it.
     */
    val lock: Mutex = Mutex()

    val defaultEnergy: Int
        get() = GameInfoValue.DEFAULT_ENERGY

    private object UpdateEnergyRunnable : Runnable {
        override fun run() {
            GlobalScope.launch(Dispatchers.IO) {
                updateEnergy()
            }
        }
    }

    suspend fun init() {
        DelayedTask(null, TimeUnit.SECONDS.toMillis(1), TimeUnit.MINUTES.toMillis(1), UpdateEnergyRunnable).start()
    }

    suspend fun isEnergyEnough(): Boolean {
        return withContext(Dispatchers.IO) {
            IdiomGameStarter.database!!.run {
                // A missing or non-numeric value counts as 0 here, whereas increaseEnergy treats
                // it as full.
                gameInfoDao().queryValue(KEY_CURRENT_ENERGY)?.toIntOrNull() ?: 0
            } >= GameInfoValue.ENERGY_COST
        }
    }

    val currentEnergyLiveData: LiveData<Int>
        get() = getGameLiveData(KEY_CURRENT_ENERGY, 0)

    val currentLevelLiveData: LiveData<Int>
        get() = getGameLiveData(KEY_CURRENT_LEVEL, GameInfoValue.DEFAULT_LEVEL)

    suspend fun getCurrentEnergy(): Int? {
        return withContext(Dispatchers.IO) {
            IdiomGameStarter.database!!.gameInfoDao().queryValue(KEY_CURRENT_ENERGY)?.toIntOrNull()
        }
    }

    fun getGameLiveData(key: String, default: Int): LiveData<Int> {
        return IdiomGameStarter.database!!.gameInfoDao().queryLive(key).map {
            runCatching {
                // An empty list, null value or non-numeric text throws, so the default is emitted
                // instead.
                it[0].value!!.toInt()
            }.getOrDefault(default)
        }
    }

    suspend fun increaseEnergy(amount: Int) {
        withContext(Dispatchers.IO) {
            // The saved value is clamped to 0..30; for example, 28 + 5 saves 30 and 3 - 5 saves 0.
            val current = getCurrentEnergy() ?: GameInfoValue.DEFAULT_ENERGY
            IdiomGameStarter.database!!.gameInfoDao()
                .save(KEY_CURRENT_ENERGY, (current + amount).coerceAtMost(GameInfoValue.DEFAULT_ENERGY).coerceAtLeast(0).toString())
        }
    }

    suspend fun reduceLevelEnergy() {
        withContext(Dispatchers.IO) {
            lock.withLock {
                // Spending with fewer than 5 points leaves 0 rather than a negative value.
                increaseEnergy(-GameInfoValue.ENERGY_COST)
            }
        }
    }

    suspend fun updateEnergy() {
        withContext(Dispatchers.IO) {
            lock.withLock {
                val current = getCurrentEnergy()
                val growTime = IdiomGameStarter.database!!.gameInfoDao().queryValue(KEY_ENERGY_GROW_TIME)?.toIntOrNull() ?: 0
                val curTime = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis())
                val full = defaultEnergy
                when {
                    // While energy is full the grow time keeps moving, so minutes spent full are
                    // never counted later.
                    current == full -> setEnergyGrowTime(curTime)
                    else -> {
                        // With no stored energy, fill to full; otherwise add one point per minute
                        // since the grow time. For example, at 27 energy with 10 minutes elapsed,
                        // min(10, 3) gives 3.
                        val delta = if (current == null) full else (curTime - growTime).toInt().coerceAtMost(full - current).coerceAtLeast(0)
                        // The grow time advances only when points are added, so a partial minute
                        // keeps accumulating.
                        if (delta != 0) {
                            increaseEnergy(delta)
                            setEnergyGrowTime(curTime)
                        }
                    }
                }
            }
        }
    }

    private fun setEnergyGrowTime(time: Long) {
        IdiomGameStarter.database!!.gameInfoDao().save(KEY_ENERGY_GROW_TIME, time.toString())
    }
}
