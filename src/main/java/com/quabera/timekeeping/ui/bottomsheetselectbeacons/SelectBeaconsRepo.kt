/*
 * Loads a list from ApiServiceImpl on the io scheduler and delivers it on the main thread through
 * the data and error callbacks. The service is created lazily on the first call. A success with
 * null data invokes neither callback. Failures from the service's error hook or from the stream
 * both report code 0, and a missing message becomes an empty string.
 */
package com.quabera.timekeeping.ui.bottomsheetselectbeacons

import com.quabera.timekeeping.data.api.ApiServiceImpl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class SelectBeaconsRepo {

    private val service = lazy { ApiServiceImpl() }

    fun fetchListIssue(
        keyword: String,
        limit: Int,
        page: Int,
        sort: List<String>,
        data: ((contacts: List<Any>) -> Unit),
        error: ((code: Int, message: String) -> Unit)
    ) {
        service.value.fetchListIssue(error = { message ->
            Timber.e("fetchListIssue error $message")
            error.invoke(0, message)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            Timber.d("fetchListIssue code ${it.code} and total data ${it.data?.size}")
            it.data?.let { values -> data.invoke(values) }
        }, { throwable ->
            Timber.e("fetchListIssue throwable $throwable")
            error.invoke(0, throwable.message ?: "")
        })
    }
}
