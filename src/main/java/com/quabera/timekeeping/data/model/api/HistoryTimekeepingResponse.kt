/*
 * Carries a nullable list of per-date event histories and extends BaseModel.
 */
package com.quabera.timekeeping.data.model.api

data class HistoryTimekeepingResponse(
    val data: List<HistoryTimekeeping>? = null
) : BaseModel()
