/*
 * Paged proof file result: rows plus count, limit, page and totalPage, all nullable.
 */
package com.quabera.timekeeping.data.model.api

data class ProofFiles(
  val count: Long?,
  val limit: Long?,
  val page: Long?,
  val rows: List<ProofFile>?,
  val totalPage: Long?
)
