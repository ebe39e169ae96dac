/*
 * Declares the issue-report API contract: creating an issue and fetching issue and area-issue
 * lists, each returning an RxJava Single of BaseResponse and taking a message-string error
 * callback.
 */
package com.quabera.timekeeping.data.api.service

import com.quabera.timekeeping.data.model.api.BaseResponse
import com.quabera.timekeeping.data.model.api.report.RequestIssueModel
import io.reactivex.Single

interface ApiReportService {
    fun createIssue(dataIssue: RequestIssueModel, error: (message: String) -> Unit): Single<BaseResponse<Any>>
    fun fetchListIssue(error: (message: String) -> Unit): Single<BaseResponse<List<Any>>>
    fun fetchListAreaIssue(error: (message: String) -> Unit): Single<BaseResponse<List<Any>>>
}
