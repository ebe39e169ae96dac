/*
 * Thin pass-through layer over ApiHelper that adds no logic, caching or error handling of its own.
 * Each method forwards its arguments unchanged to one ApiHelper method and returns that call's
 * result. The injected helper is the only state, so threading, persistence and any needed call
 * order all depend on ApiHelper.
 */
package com.quabera.timekeeping.data.repository

import com.quabera.timekeeping.data.api.ApiHelper
import com.quabera.timekeeping.data.model.api.CheckInRequest
import com.quabera.timekeeping.data.model.api.Profile
import com.quabera.timekeeping.data.model.api.ProofFileRequest
import com.quabera.timekeeping.data.model.api.ZoneRequest
import com.quabera.timekeeping.data.model.api.ZoneRes
import com.quabera.timekeeping.data.model.api.user.RequestUserState
import com.quabera.timekeeping.ui.info.ProgressDownload

import java.io.File
import java.util.Date

class Repository(
    private val apiHelper: ApiHelper
) {

    //User
    fun getInfoUser() = apiHelper.getInfoUser()
    /**
     * Two overloads: the argument's static type, CheckInRequest or String, picks which apiHelper
     * overload runs; the String is passed through unparsed.
     */
    fun submitCheckin(checkin: CheckInRequest) = apiHelper.submitCheckin(checkin)
    fun submitCheckin(checkin: String) = apiHelper.submitCheckin(checkin)
    /**
     * hasBriefZone defaults to false, so getInfoStaff(id) is the same call as getInfoStaff(id,
     * false).
     */
    fun getInfoStaff(userID: String, hasBriefZone: Boolean = false) =
        apiHelper.getInfoStaff(userID, hasBriefZone)

    fun saveStatusEnrolled(isEnrolled: Boolean) = apiHelper.saveStatusEnrolled(isEnrolled)
    fun getStatusEnrolled() = apiHelper.getStatusEnrolled()
    fun saveStatusModeVelmeMex(isSave: Boolean) = apiHelper.saveStatusModeVelmeMex(isSave)
    fun getStatusModeVelmeMex() = apiHelper.getStatusModeVelmeMex()
    fun saveStatusAcceptRules(isSave: Boolean) = apiHelper.saveStatusAcceptRules(isSave)
    fun getStatusAcceptRules() = apiHelper.getStatusAcceptRules()
    fun uploadFile(file: File) = apiHelper.uploadFile(file)
    fun uploadImageFace(imageUri: String, userID: String) = apiHelper.uploadImageFace(imageUri, userID)
    /**
     * When omitted, progressDownload is forwarded to the helper as null.
     */
    fun saveImageFace(
        imageFileUrl: String,
        dirPath: String,
        fileName: String,
        progressDownload: ProgressDownload? = null
    ) =
        apiHelper.saveImageFace(imageFileUrl, dirPath, fileName, progressDownload)

    fun deleteFace(fileId: String, userID: String) = apiHelper.deleteFace(fileId, userID)

    //Zone
    fun getListZone(keyWord: String) = apiHelper.getListZone(keyWord)
    fun getZoneDetail(idZone: String) = apiHelper.getZoneDetail(idZone)
    fun getListBeacons(key: String) = apiHelper.getListBeacons(key)
    fun getListEmployee(key: String) = apiHelper.getListEmployee(key)
    fun getListTimekeepingEmployee(key: String) = apiHelper.getListTimekeepingEmployee(key)
    /**
     * The name differs from the delegate's changeUserAllowCheckPoint; zoneID travels separately
     * from paramsRequest.zoneId, and the two are not compared here.
     */
    fun changeAllowUserCheckPoint(
        paramsRequest: RequestUserState,
        zoneID: String,
        bodyRequest: ProofFileRequest
    ) =
        apiHelper.changeUserAllowCheckPoint(paramsRequest, zoneID, bodyRequest)

    /**
     * Delegates to apiHelper.uploadCheckin; a null imageFileId or userID is forwarded unchanged,
     * not defaulted.
     */
    fun uploadImageCheckIn(imageUri: String, imageFileId: String?, userID: String?) =
        apiHelper.uploadCheckin(imageUri, imageFileId, userID)

    fun deleteUserZone(zoneID: String, userID: String, proofFileRequest: ProofFileRequest) =
        apiHelper.deleteUserZone(zoneID, userID, proofFileRequest)

    fun getAddress(query: String) = apiHelper.getAddress(query)

    fun updateZone(zoneRequest: ZoneRequest, zoneID: String) = apiHelper.updateZone(zoneRequest, zoneID)

    fun saveZoneTimekeeping(data: ZoneRes) = apiHelper.saveZoneTimekeeping(data)

    /**
     * The local and remote zone timekeeping reads are separate delegates; nothing here chooses
     * between them or keeps them in sync.
     */
    fun getZoneTimekeepingLocal() = apiHelper.getZoneTimekeepingLocal()

    fun getZoneTimekeeping() = apiHelper.getZoneTimekeeping()

    /**
     * Block body, so unlike its neighbours it returns Unit and discards whatever saveInfoLocal
     * returns; a null profile is forwarded.
     */
    fun saveInfoLocal(data: Profile?) {
        apiHelper.saveInfoLocal(data)
    }

    fun getInfoLocal() = apiHelper.getInfoLocal()

    /**
     * A null date is passed through; this layer substitutes no default.
     */
    fun getHistoryTimekeeping(date: Date?) =
        apiHelper.getHistoryTimekeeping(date)

    fun getProof() = apiHelper.getProof()

}
