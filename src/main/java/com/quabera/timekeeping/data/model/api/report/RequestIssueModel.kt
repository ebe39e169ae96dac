/*
 * Request body for reporting an issue; every field is nullable and mutable, so any can be left
 * unset.
 */
package com.quabera.timekeeping.data.model.api.report

data class RequestIssueModel(
    var attachments: List<String>?,
    var beaconMac: String?,
    var code: String?,
    var coordinate: String?,
    var description: String?,
    var note: String?,
    var processTeam: String?,
    var status: String?,
    var zoneId: String?
)
