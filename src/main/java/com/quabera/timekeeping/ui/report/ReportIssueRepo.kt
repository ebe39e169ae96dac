/*
 * Wraps ApiServiceImpl calls for issue reporting in RxJava pipelines that do network work on the
 * io scheduler and deliver results on the Android main thread. Each method subscribes at once and
 * reports through lambdas the caller supplies, except the image upload, which only logs. Failures
 * arrive by two routes: the error lambda handed to the service method and the subscribe error
 * handler.
 */
package com.quabera.timekeeping.ui.report

import com.quabera.timekeeping.data.api.ApiServiceImpl
import com.quabera.timekeeping.data.model.api.report.RequestIssueModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import timber.log.Timber

class ReportIssueRepo {
    /**
     * Created on first use, then shared by every call on this instance.
     */
    private val service by lazy { ApiServiceImpl() }

    fun createIssue(data: RequestIssueModel, success: () -> Unit, error: (String?) -> Unit) {
        // The service's error lambda forwards its message to error, while a throwable that reaches
        // subscribe is only logged.
        service.createIssue(data) {
            error(it)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.d("createIssue success")
                success()
            }, {
                Timber.e("createIssue throwable $it")
            })
    }

    /**
     * The outcome is only logged, and the caller gets no result.
     */
    fun uploadImageReport(file: File, uuid: String, userId: String) {
        service.uploadImage(file, uuid, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ Timber.d("uploadImageReport success") }, { Timber.e("uploadImageReport throwable $it") })
    }

    fun fetchListAreaIssue(
        data: (List<*>) -> Unit,
        error: (code: Int, msg: String) -> Unit
    ) {
        // Both failure routes report code 0, and a throwable with no message becomes an empty
        // string.
        service.fetchListAreaIssue({
            Timber.e("fetchListIssue error $it")
            error(0, it)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Timber.d("fetchListIssue code ${it.code} and data ${it.data?.size}")
                    // A response whose data is null calls neither data nor error, so the caller
                    // gets no callback.
                    it.data?.let { values -> data(values) }
                },
                {
                    Timber.e("fetchListIssue throwable $it")
                    error(0, it.message ?: "")
                })
    }

    fun getListBeacon(
        key: String,
        any: Any,
        any1: Any
    ) {
        TODO("Not yet implemented")
    }

    fun fetchListIssue(
        keyword: String, limit: Int, page: Int,
        sort: List<String>, data: (List<*>) -> Unit,
        error: (code: Int, msg: String) -> Unit
    ) {
        // Handled like fetchListAreaIssue: code 0 on either failure route and no callback when
        // data is null.
        service.fetchListIssue({
            Timber.e("fetchListIssue error $it")
            error(0, it)
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Timber.d("fetchListIssue code ${it.code} and total data ${it.data?.size}")
                    it.data?.let { values -> data(values) }
                },
                {
                    Timber.e("fetchListIssue throwable $it")
                    error(0, it.message ?: "")
                })
    }
}
