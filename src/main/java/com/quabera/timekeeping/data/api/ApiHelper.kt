/*
 * Gives the Repository one entry point to both the service calls of ApiService and the values kept
 * by PreferencesHelper. Each method forwards its arguments unchanged to one of the two
 * collaborators and returns whatever that call returns. The RxJava Single or Completable from
 * ApiService therefore reaches the caller untouched, and errors surface at the subscriber rather
 * than here. The helper holds nothing beyond the two references, so every saved value lives in
 * PreferencesHelper.
 */
package com.quabera.timekeeping.data.api

import com.quabera.timekeeping.data.local.prefs.PreferencesHelper
import com.quabera.timekeeping.data.model.api.BaseResponse
import com.quabera.timekeeping.data.model.api.CheckInRequest
import com.quabera.timekeeping.data.model.api.FaceModelResponse
import com.quabera.timekeeping.data.model.api.Profile
import com.quabera.timekeeping.data.model.api.ProofFileRequest
import com.quabera.timekeeping.data.model.api.ProofFileResponse
import com.quabera.timekeeping.data.model.api.UploadFileResponse
import com.quabera.timekeeping.data.model.api.ZoneRequest
import com.quabera.timekeeping.data.model.api.ZoneRes
import com.quabera.timekeeping.data.model.api.user.RequestUserState
import com.quabera.timekeeping.ui.info.ProgressDownload
import io.reactivex.Single
import java.io.File
import java.util.Date

class ApiHelper(private val apiService: ApiService, private val preferencesHelper: PreferencesHelper) {

    fun uploadImageFace(imageUri: String, userID: String): Single<FaceModelResponse> =
        apiService.uploadImageFace(imageUri, userID)

    fun uploadFile(fileUri: File): Single<UploadFileResponse> =
        apiService.uploadFile(fileUri)

    /**
     * Profile may be null, and the helper passes null straight through to PreferencesHelper.
     */
    fun saveInfoLocal(data: Profile?) = preferencesHelper.saveInfoLocal(data)
    fun getInfoLocal() = preferencesHelper.getInfoLocal()

    fun getListZone(keyWord: String) = apiService.getListZone(keyWord)
    fun getListBeacons(key: String) = apiService.getListBeacons(key)
    /**
     * hasBriefZone is forwarded as is, and its effect on the returned InfoUserResponse is decided
     * by the ApiService implementation.
     */
    fun getInfoStaff(userID: String, hasBriefZone: Boolean) =
        apiService.getInfoStaff(userID, hasBriefZone)

    fun getListEmployee(key: String) = apiService.getListEmployee(key)
    fun getZoneDetail(idZone: String) = apiService.getZoneDetail(idZone)

    /**
     * The service method it calls is named changeAllowUserCheckPoint, and the request state, zone
     * id and proof body go through in that same order.
     */
    fun changeUserAllowCheckPoint(
        paramsRequest: RequestUserState,
        zoneID: String,
        bodyRequest: ProofFileRequest
    ) =
        apiService.changeAllowUserCheckPoint(paramsRequest, zoneID, bodyRequest)

    /**
     * The parameter is named userID here but userId in ApiService. Arguments are passed by
     * position, so the value still lands in the right slot.
     */
    fun deleteUserZone(zoneID: String, userID: String, proofFileRequest: ProofFileRequest) =
        apiService.deleteUserZone(zoneID, userID, proofFileRequest)

    fun deleteFace(fileId: String, userID: String): Single<BaseResponse<Any>> =
        apiService.deleteFace(fileId, userID)

    fun getInfoUser() = apiService.getInfoUser()

    fun getListTimekeepingEmployee(key: String) =
        apiService.getListTimekeepingEmployee(key)

    fun getAddress(query: String) = apiService.getAddress(query)

    fun saveStatusEnrolled(isEnrolled: Boolean) = preferencesHelper.saveStatusEnrolled(isEnrolled)
    fun getStatusEnrolled() = preferencesHelper.getStatusEnrolled()

    fun saveStatusModeVelmeMex(isSave: Boolean) =
        preferencesHelper.saveStatusModeVelmeMex(isSave)

    fun getStatusModeVelmeMex() = preferencesHelper.getStatusModeVelmeMex()

    /**
     * The two submitCheckin overloads are picked by argument type at compile time: a
     * CheckInRequest object or a String. Each goes to the matching ApiService overload.
     */
    fun submitCheckin(checkin: CheckInRequest) = apiService.submitCheckin(checkin)
    fun submitCheckin(checkin: String) = apiService.submitCheckin(checkin)

    fun uploadCheckin(imageFileUrl: String, imageFileId: String?, userID: String?) =
        apiService.uploadCheckin(imageFileUrl, imageFileId, userID)

    fun updateZone(zoneRequest: ZoneRequest, zoneID: String) = apiService.updateZone(zoneRequest, zoneID)
    fun getHistoryTimekeeping(date: Date?) = apiService.getHistoryTimekeeping(date)

    fun getZoneTimekeeping() = apiService.getZoneTimekeeping()

    fun saveZoneTimekeeping(data: ZoneRes) = preferencesHelper.saveZoneTimekeeping(data)
    fun getZoneTimekeepingLocal() = preferencesHelper.getZoneTimekeepingLocal()

    fun getStatusAcceptRules() = preferencesHelper.getStatusAcceptRules()
    fun saveStatusAcceptRules(isSave: Boolean) =
        preferencesHelper.saveStatusAcceptRules(isSave)

    /**
     * Returns the Completable from ApiService, which signals only completion or failure. Progress,
     * if wanted, comes through the ProgressDownload callback, which may be null.
     */
    fun saveImageFace(
        imageFileUrl: String,
        dirPath: String,
        fileName: String,
        progressDownload: ProgressDownload?
    ) =
        apiService.saveImageFace(imageFileUrl, dirPath, fileName, progressDownload)

    fun getProof(): Single<ProofFileResponse> = apiService.getProof()
}
