package com.bralazo.crazy.up.adapter

import androidx.paging.DataSource

/** A DataSource.Factory that keeps the source it made last, so the list can be invalidated. */
abstract class SimpleDataFactory<K, V> : DataSource.Factory<K, V>() {
    private var current: DataSource<K, V>? = null

    abstract fun createDataSource(): DataSource<K, V>

    override fun create(): DataSource<K, V> = createDataSource().also { current = it }

    fun currentDataSource() = current
}
