/*
 * Wraps an optional AreaDetail payload alongside the code and message inherited from BaseModel.
 */
package com.quabera.timekeeping.data.model.api

data class AreaDetailRes(val data: AreaDetail? = null) : BaseModel()
