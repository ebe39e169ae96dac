/*
 * Describes one beacon whose properties can be read anywhere but assigned only inside this class.
 */
package com.quabera.timekeeping.data.model.api

class BeaconsItem {
    var id: String? = null
        private set
    var status: String? = null
        private set
    var zoneId: String? = null
        private set
    var macAddress: String? = null
        private set
    var zoneName: String? = null
        private set
    var uuid: String? = null
        private set
    /**
     * Unlike the string fields, index is non-null and starts at 0.
     */
    var index: Int = 0
        private set
}
