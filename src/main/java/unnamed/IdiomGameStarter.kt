/*
 * Starts the idiom game and reports its energy and level progress, building the Room database from
 * the bundled asset on first use. The energy, progress and start entry points call initDbIfNeed
 * first, which builds the database once and launches EnergyManager.init in the background. start
 * chooses how a game begins: a free game skips energy, a normal one refreshes and spends energy,
 * and without enough energy a reward video must finish first. isFreeGame is shared state set
 * before the activity opens and read later by shouldExitGame and isFromChat.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.room.Room
import com.melrilin.punch.idiom.data.IdiomDatabase
import com.melrilin.punch.idiom.game.EnergyManager
import com.melrilin.punch.idiom.ui.IdiomActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object IdiomGameStarter {

    var isFreeGame = false

    var database: IdiomDatabase? = null
        private set

    fun currentEnergyLiveData(context: Context): LiveData<Int> {
        initDbIfNeed(context)
        return EnergyManager.currentEnergyLiveData
    }

    fun defaultEnergy(context: Context): Int {
        initDbIfNeed(context)
        return EnergyManager.defaultEnergy
    }

    /** The level being played, at most the number of shipped levels. */
    fun getProgress(context: Context): LiveData<Int> {
        initDbIfNeed(context)
        val total = getTotalCount(context)
        // Clamps the stored level to the shipped level count; for example, a stored level of 31
        // with 30 levels reports 30.
        return EnergyManager.currentLevelLiveData.map { it.coerceAtMost(total) }
    }

    fun getTotalCount(context: Context): Int = IdiomRepository.levels(context).size

    /** A game started from a chat (free) plays one level; any game ends after the last level. */
    suspend fun shouldExitGame(): Boolean =
        isFreeGame || IdiomRepository.getCurrentLevel() > IdiomRepository.levelCount()

    fun isFromChat(): Boolean = isFreeGame

    fun initDbIfNeed(context: Context) {
        // Returns early once built, so the database and the EnergyManager.init launch happen once
        // per process.
        if (database != null) {
            return
        }
        database = Room.databaseBuilder(
            context.applicationContext,
            IdiomDatabase::class.java,
            "idiom.db"
        ).createFromAsset("idiom.db").build()
        // The init call is not awaited, so the caller gets the database at once while energy setup
        // continues on a background coroutine.
        GlobalScope.launch {
            EnergyManager.init()
        }
    }

    fun start(activity: Activity, isFree: Boolean) {
        initDbIfNeed(activity)
        // Runs on the main dispatcher so that the toast and the reward video are shown from the
        // main thread.
        GlobalScope.launch(Dispatchers.Main) {
            if (isFree) {
                isFreeGame = true
                startGame(activity, false)
                return@launch
            }
            // Energy that grew back since the last update counts.
            EnergyManager.updateEnergy()
            if (!EnergyManager.isEnergyEnough()) {
                if(!AdManager.isRewardVideoReady()) {
                    ToastUtil.makeText(activity, "视频正在火速赶来，请稍后再试～").show()
                    return@launch
                }
                // The game starts only in onReward, with consumeEnergy false, so the watched video
                // takes the place of the energy cost, and isFreeGame is set only then.
                AdManager.showRewardVideo(activity, object : AdManager.AdCallback() {
                    override fun onReward(tid: String) {
                        GlobalScope.launch {
                            isFreeGame = isFree
                            startGame(activity, false)
                        }
                    }
                })
                return@launch
            }
            isFreeGame = isFree
            // With enough energy, startGame spends one level's energy before it opens the
            // activity.
            startGame(activity, true)
        }
    }

    suspend fun startGame(context: Context, consumeEnergy: Boolean) {
        if (consumeEnergy) {
            EnergyManager.reduceLevelEnergy()
        }
        withContext(Dispatchers.Main) {
            context.startActivity(Intent(context, IdiomActivity::class.java).apply {
                // NEW_TASK lets startGame open the activity from a context that is not an
                // Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }
}
