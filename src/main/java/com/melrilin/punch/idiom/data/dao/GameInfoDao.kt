package com.melrilin.punch.idiom.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melrilin.punch.idiom.data.entity.GameInfoValue

/** Blocking calls: run them off the main thread. */
@Dao
abstract class GameInfoDao {
    @Query("SELECT value FROM GameInfoValue WHERE `key` = :key")
    abstract fun queryValue(key: String): String?

    /** Empty while the key has no row. */
    @Query("SELECT * FROM GameInfoValue WHERE `key` = :key")
    abstract fun queryLive(key: String): LiveData<List<GameInfoValue>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(value: GameInfoValue)

    fun save(key: String, value: String?) {
        insert(GameInfoValue(key, value))
    }
}
