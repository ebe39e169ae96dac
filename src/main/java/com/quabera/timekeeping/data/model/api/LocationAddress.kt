/*
 * Holds one place record that Gson decodes from JSON. Each property is bound to its JSON key
 * through SerializedName. Every property is nullable and defaults to null, so a key missing from
 * the payload leaves that property null.
 */
package com.quabera.timekeeping.data.model.api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The coordinates in lat, lon and boundingbox arrive as strings, so callers must parse them before
 * using them as numbers; class_ receives the key class, which is a Kotlin keyword.
 */
data class LocationAddress(
    @Expose
    @SerializedName("place_id")
    var placeId: Int? = null,
    @Expose
    @SerializedName("licence")
    var licence: String? = null,
    @Expose
    @SerializedName("osm_type")
    var osmType: String? = null,
    @Expose
    @SerializedName("osm_id")
    var osmId: Int? = null,
    @Expose
    @SerializedName("lat")
    var lat: String? = null,
    @Expose
    @SerializedName("lon")
    var lon: String? = null,
    @Expose
    @SerializedName("class")
    var class_: String? = null,
    @Expose
    @SerializedName("type")
    var type: String? = null,
    @Expose
    @SerializedName("place_rank")
    var placeRank: Int? = null,
    @Expose
    @SerializedName("importance")
    var importance: Double? = null,
    @Expose
    @SerializedName("addresstype")
    var addresstype: String? = null,
    @Expose
    @SerializedName("name")
    var name: String? = null,
    @Expose
    @SerializedName("display_name")
    var displayName: String? = null,
    @Expose
    @SerializedName("boundingbox")
    var boundingbox: List<String>? = null
)
