/*
 * Callbacks the area-detail view model invokes to update the view: back navigation, zone detail
 * and users, zone update result, uploaded and proof files, and errors.
 */
package com.quabera.timekeeping.ui.areadetail

import com.quabera.timekeeping.data.model.api.AreaDetailRes
import com.quabera.timekeeping.data.model.api.BaseModel
import com.quabera.timekeeping.data.model.api.ProofFile
import com.quabera.timekeeping.data.model.api.UploadFile
import com.quabera.timekeeping.data.model.api.ZoneUsersItem
import com.quabera.timekeeping.ui.base.BaseNavigator

interface AreaDetailNavigator : BaseNavigator{
    fun goBack()
    fun setData(areaDetail: AreaDetailRes)
    /**
     * May receive null when the detail response carries no zone users.
     */
    fun setDataShowAll(zoneUsers: ArrayList<ZoneUsersItem>?)
    fun setDataUpdateZone(zoneDetail: BaseModel?)
    fun setChooseFile(file: UploadFile?)
    fun handleError(throwable: Throwable?)
    fun setDataProof(proof: List<ProofFile>?)
}
