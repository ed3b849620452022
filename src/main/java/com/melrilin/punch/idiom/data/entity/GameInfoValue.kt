/*
 * Room table of string key/value pairs for game state, with the keys and energy and level
 * constants the energy logic reads.
 */
package com.melrilin.punch.idiom.data.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity
data class GameInfoValue(@PrimaryKey val key: String, val value: String?) {
    companion object {
        const val KEY_CURRENT_ENERGY = "current_energy"
        const val KEY_CURRENT_LEVEL = "current_level"
        const val KEY_ENERGY_GROW_TIME = "energy_grow_time"

        /**
         * Energy spent per level; DEFAULT_ENERGY also serves as the energy cap.
         */
        const val ENERGY_COST = 5
        const val DEFAULT_ENERGY = 30
        const val DEFAULT_LEVEL = 1
    }
}
