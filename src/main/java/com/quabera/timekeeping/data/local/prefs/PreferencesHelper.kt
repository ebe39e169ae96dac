/*
 * Declares storage for boolean app flags, the user Profile and the ZoneRes zone. The Profile and
 * ZoneRes getters return nullable results, since nothing may have been stored.
 */
package com.quabera.timekeeping.data.local.prefs

import com.quabera.timekeeping.data.model.api.Profile
import com.quabera.timekeeping.data.model.api.ZoneRes

interface PreferencesHelper {
    fun saveStatusAcceptRules(isSave: Boolean)
    fun getStatusAcceptRules(): Boolean
    fun saveStatusModeVelmeMex(isSave: Boolean)
    fun getStatusModeVelmeMex(): Boolean
    fun saveInfoLocal(data: Profile?)
    fun getInfoLocal(): Profile?
    fun saveStatusEnrolled(isEnrolled: Boolean)
    fun getStatusEnrolled(): Boolean
    fun saveZoneTimekeeping(data: ZoneRes?)
    fun getZoneTimekeepingLocal(): ZoneRes?

}
