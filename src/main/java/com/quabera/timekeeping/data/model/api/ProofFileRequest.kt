/*
 * Mutable request body naming one proof file and a reason; every field defaults to null.
 */
package com.quabera.timekeeping.data.model.api

data class ProofFileRequest(
  var reason: String? = null,
  var proofId: String? = null,
  var proofName: String? = null,
  var proofType: String? = null
)
