/*
 * Holds a zone's id, name, beacons and coordinates. Outside code can read them but only ZoneItem
 * can set them.
 */
package com.quabera.timekeeping.data.model.api

class ZoneItem {
    var id: String? = null
        private set
    var name: String? = null
        private set
    var beacons: List<BeaconsItem>? = null
        private set
    var coordinates: List<CoordinatesItem>? = null
        private set
}
