/*
 * Loads fission users of one type page by page for Paging, keying pages by number. Both loads
 * fetch through fetchPage in an appScope coroutine on the IO dispatcher and pass the response's
 * page plus one as the next key. A null response or list ends paging with a null key, and the
 * first load then shows twelve empty beans instead.
 */
package com.bralazo.crazy.up.adapter

import androidx.paging.PageKeyedDataSource

import com.eldevan.apis.data.fission.RichFissionManager

import java.io.IOException

import unnamed.CoroutineLauncher
import unnamed.DispatcherProvider
import unnamed.FissionUserBean
import unnamed.FissionUsersPage
import unnamed.appScope

class FissionUserDataSource(val type: Int) : PageKeyedDataSource<Long, FissionUserBean>() {

    /**
     * The initial load passes null as the previous key, so Paging never asks for pages before the
     * first one.
     */
    override fun loadBefore(params: LoadParams<Long>, callback: LoadCallback<Long, FissionUserBean>) {
    }

    /**
     * Runs inside the load's coroutine, so an I/O error is caught here and answered like a null
     * result.
     */
    private suspend fun fetchPage(page: Int, pageSize: Int): FissionUsersPage? = try {
        RichFissionManager.getFissionUsersList(type, page, pageSize)
    } catch (ioException: IOException) {
        ioException.printStackTrace()
        null
    }

    /**
     * The requested key is not read: the first page is always page 0, with requestedLoadSize
     * items.
     */
    override fun loadInitial(params: LoadInitialParams<Long>, callback: LoadInitialCallback<Long, FissionUserBean>) {
        val dataList = ArrayList<FissionUserBean>()
        CoroutineLauncher.launch(appScope, DispatcherProvider.io()) {
            val result = fetchPage(0, params.requestedLoadSize)
            if (result != null && result.list != null) {
                val size = result.list.size
                dataList.addAll(result.list)
                // For example, 5 items get placeholders for i = 5..11, seven in all, making 12; 8
                // to 11 items are kept as they are.
                if (size < 8) {
                    // Pad short pages with empty placeholders up to twelve items
                    for (i in size..11) dataList.add(FissionUserBean())
                }
                callback.onResult(dataList.toList(), null, result.page + 1)
            } else {
                for (i in 0..11) {
                    dataList.add(FissionUserBean())
                }
                // A null next key tells Paging there is nothing more to append, so loadAfter is
                // not called.
                callback.onResult(dataList.toList(), null, null)
            }
        }
    }

    override fun loadAfter(params: LoadParams<Long>, callback: LoadCallback<Long, FissionUserBean>) {
        CoroutineLauncher.launch(appScope, DispatcherProvider.io()) {
            val result = fetchPage(params.key.toInt(), params.requestedLoadSize)
            if (result != null && result.list != null) {
                // The next key is the response page plus one, as in loadInitial.
                callback.onResult(result.list, result.page + 1)
            } else {
                callback.onResult(ArrayList(), null)
            }
        }
    }
}
