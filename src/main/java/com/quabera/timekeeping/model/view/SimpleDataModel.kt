/*
 * Mutable holder pairing an id with display text and optional untyped metadata.
 */
package com.quabera.timekeeping.model.view

data class SimpleDataModel(
    var id: String,
    var display: String,
    var metaData: Any? = null
)
