/*
 * Room entity for one idiom record keyed by _id, with all other fields stored as strings.
 */
package com.melrilin.punch.idiom.data.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity
data class Idiom(@PrimaryKey var _id: Long, var _name: String, var _spell: String, var _content: String, var _derivation: String,
                 var _samples: String)
