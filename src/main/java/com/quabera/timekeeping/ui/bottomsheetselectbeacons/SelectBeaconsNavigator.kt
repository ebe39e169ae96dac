/*
 * Receives a loaded Beacons result; the bottom sheet implements it to refill its list.
 */
package com.quabera.timekeeping.ui.bottomsheetselectbeacons

import com.quabera.timekeeping.data.model.api.Beacons

interface SelectBeaconsNavigator {

    fun setListBeacons(data: Beacons?)
}
