/*
 * Response wrapper extending BaseModel whose data holds one page of proof files, or null.
 */
package com.quabera.timekeeping.data.model.api

data class ProofFileResponse(
  val data: ProofFiles? = null
) : BaseModel()
