/*
 * Carries a nullable list of ZoneTimekeeping entries, and each entry may also be null.
 */
package com.quabera.timekeeping.data.model.api

class ListZone (
    val data: List<ZoneTimekeeping?>? = null
): BaseModel()
