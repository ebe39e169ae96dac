/*
 * Wraps one API call, fetchListIssue, and reports its outcome through two callbacks instead of
 * returning a stream. The request runs on an IO thread, and both callbacks are invoked on the main
 * thread.
 */
package com.quabera.timekeeping.ui.bottomsheettimekeepingemployees

import com.quabera.timekeeping.data.api.ApiServiceImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class TimekeepingEmployeesRepo {

    /**
     * Because this is lazy, ApiServiceImpl is only built on the first fetch and then reused.
     */
    val service = lazy {
        ApiServiceImpl()
    }

    fun fetchListIssue(
        keyword: String,
        limit: Int,
        page: Int,
        sort: List<String>,
        data: (List<Any>) -> Unit,
        error: (Int, String) -> Unit
    ) {
        // Errors arrive by two routes, the service's own error lambda and the stream's onError,
        // and both report code 0.
        service.value.fetchListIssue(
            error = {
                Timber.e("fetchListIssue error $it")
                error.invoke(0, it)
            }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.d("fetchListIssue code ${it.code} and total data ${it.data?.size}")
                // If data is null, neither callback is invoked, so the caller hears nothing.
                it.data?.let { listData ->
                    data.invoke(listData)
                }
            }, {
                Timber.e("fetchListIssue throwable $it")
                error.invoke(0, it.message ?: "")
            })
    }
}
