package com.melrilin.punch.idiom.data

import androidx.room.Database
import androidx.room.RoomDatabase
import com.melrilin.punch.idiom.data.dao.GameInfoDao
import com.melrilin.punch.idiom.data.dao.IdiomDao
import com.melrilin.punch.idiom.data.entity.GameInfoValue
import com.melrilin.punch.idiom.data.entity.Idiom

/**
 * Copied on first use from the asset idiom.db (built from src/main/assets-src/idiom.db.sql), whose
 * user_version must equal this version.
 */
@Database(entities = [Idiom::class, GameInfoValue::class], version = 1, exportSchema = false)
abstract class IdiomDatabase : RoomDatabase() {
    abstract fun gameInfoDao(): GameInfoDao

    abstract fun idiomDao(): IdiomDao
}
