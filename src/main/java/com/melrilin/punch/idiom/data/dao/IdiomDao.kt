/*
 * Finds one Idiom row whose _name equals name; null when none matches.
 */
package com.melrilin.punch.idiom.data.dao

import androidx.room.Dao
import androidx.room.Query
import com.melrilin.punch.idiom.data.entity.Idiom

@Dao
interface IdiomDao {
    @Query("SELECT * FROM Idiom WHERE _name = :name LIMIT 1")
    fun query(name: String): Idiom?
}
