/*
 * Exposes a paged list of fission users and the outcome of transformContribution.
 * getFissionUserList builds the list once, from a factory that makes a FissionUserDataSource for
 * the given type, and fetches on a thread owned by this model that is shut down in onCleared.
 * invalidateList forces a reload through that factory. transformResult receives the Boolean answer
 * for each apprentice request.
 */
package com.bralazo.crazy.up.model

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.eldevan.apis.data.fission.RichFissionManager
import com.bralazo.crazy.up.adapter.FissionUserDataSource
import com.bralazo.crazy.up.adapter.SimpleDataFactory

import java.util.concurrent.Executors

import unnamed.CoroutineLauncher
import unnamed.DispatcherProvider
import unnamed.FissionUserBean

class MoneyViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Null until the first getFissionUserList call.
     */
    var pagedList: LiveData<PagedList<FissionUserBean>>? = null
    private var dataFactory: SimpleDataFactory<Long, FissionUserBean>? = null
    private val fetchExecutor = Executors.newSingleThreadExecutor()

    val transformResult = MutableLiveData<Boolean>()

    fun getFissionUserList(type: Int): LiveData<PagedList<FissionUserBean>>? {
        // Only the first call builds the list; a later call with another type still gets the list
        // of the first type.
        if (pagedList == null) {
            // Loads 10 items per page, the first page too (the source keys pages by number, so a
            // larger first load would come back in the next page), and prefetches when within 20
            // items of the end. Placeholders are off.
            val pagedListConfig = PagedList.Config.Builder()
                .setPageSize(10)
                .setInitialLoadSizeHint(10)
                .setPrefetchDistance(20)
                .setEnablePlaceholders(false)
                .build()
            dataFactory = object : SimpleDataFactory<Long, FissionUserBean>() {
                override fun createDataSource(): DataSource<Long, FissionUserBean> {
                    return FissionUserDataSource(type)
                }
            }
            // Page loads start on the single fetch thread, and each data source then moves the
            // request onto an IO coroutine.
            pagedList = LivePagedListBuilder(dataFactory!!, pagedListConfig)
                .setFetchExecutor(fetchExecutor)
                .setInitialLoadKey(0)
                .build()
        }

        return pagedList
    }

    override fun onCleared() {
        // The list's fetch thread ends with this model.
        fetchExecutor.shutdown()
    }

    fun invalidateList() {
        // Does nothing before the list is built. Otherwise Paging replaces the invalidated source
        // with a new one from the factory and loads again.
        dataFactory?.currentDataSource()?.invalidate()
    }

    fun transformContribution(apprenticeId: String) {
        CoroutineLauncher.launch(viewModelScope, DispatcherProvider.io()) {
            val result = RichFissionManager.transformContribution(apprenticeId)
            // Uses postValue because this runs off the main thread.
            transformResult.postValue(result)
        }
    }
}
