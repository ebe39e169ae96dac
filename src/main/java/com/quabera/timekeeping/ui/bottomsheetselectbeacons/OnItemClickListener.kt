/*
 * Reports a tapped beacon row by passing its item, which may be null.
 */
package com.quabera.timekeeping.ui.bottomsheetselectbeacons

import com.quabera.timekeeping.data.model.api.ZoneBeaconsItem

interface OnItemClickListener {

    fun onItemClickListener(item: ZoneBeaconsItem?)

}
