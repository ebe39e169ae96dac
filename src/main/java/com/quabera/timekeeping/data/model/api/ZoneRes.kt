/*
 * Extends BaseModel with a zone list that outside code can only read.
 */
package com.quabera.timekeeping.data.model.api

class ZoneRes : BaseModel() {
    var data: List<ZoneItem>? = null
        private set
}
