/*
 * Gson-mapped user record. Every field has a default, so JSON keys that are missing keep those
 * defaults.
 */
package com.quabera.timekeeping.data.model

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("name")
    val name: String = "",

    @SerializedName("email")
    val email: String = "",

    @SerializedName("avatar")
    val avatar: String = ""
)
