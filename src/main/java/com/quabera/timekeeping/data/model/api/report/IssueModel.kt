/*
 * Pairs an issue code with a name; both default to null.
 */
package com.quabera.timekeeping.data.model.api.report

data class IssueModel(
  val code: String? = null,
  val name: String? = null
)
