/*
 * Declares the operations the data layer needs from the server side: zone, beacon, employee and
 * profile lookups, face image upload and deletion, check-in submission, timekeeping history and
 * file download. Every call returns an RxJava Single except saveImageFace, which returns a
 * Completable, so callers subscribe to get a result or an error. The interface carries no
 * transport annotations, so how each call is made is left to whichever class implements it.
 */
package com.quabera.timekeeping.data.api

import com.quabera.timekeeping.data.model.User
import com.quabera.timekeeping.data.model.api.AreaDetailRes
import com.quabera.timekeeping.data.model.api.BaseModel
import com.quabera.timekeeping.data.model.api.BaseResponse
import com.quabera.timekeeping.data.model.api.BeaconsResponse
import com.quabera.timekeeping.data.model.api.CheckInRequest
import com.quabera.timekeeping.data.model.api.CheckInResponse
import com.quabera.timekeeping.data.model.api.EmployeesNewResponse
import com.quabera.timekeeping.data.model.api.EmployeesResponse
import com.quabera.timekeeping.data.model.api.FaceModelResponse
import com.quabera.timekeeping.data.model.api.HistoryTimekeepingResponse
import com.quabera.timekeeping.data.model.api.InfoUserResponse
import com.quabera.timekeeping.data.model.api.ListZone
import com.quabera.timekeeping.data.model.api.LocationAddress
import com.quabera.timekeeping.data.model.api.ProfileResponse
import com.quabera.timekeeping.data.model.api.ProofFileRequest
import com.quabera.timekeeping.data.model.api.ProofFileResponse
import com.quabera.timekeeping.data.model.api.UploadFileResponse
import com.quabera.timekeeping.data.model.api.UploadImageResponse
import com.quabera.timekeeping.data.model.api.ZoneRequest
import com.quabera.timekeeping.data.model.api.ZoneRes
import com.quabera.timekeeping.data.model.api.user.RequestUserState
import com.quabera.timekeeping.ui.info.ProgressDownload
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import java.util.Date

interface ApiService {

    fun getUsers(): Single<List<User>>

    fun uploadImageFace(
        imageUri: String,
        userID: String
    ): Single<FaceModelResponse>

    /**
     * Returns Single<Any>, so callers get no typed payload from this upload.
     */
    fun uploadImage(
        file: File,
        imageId: String,
        userID: String
    ): Single<Any>

    fun uploadFile(fileUri: File): Single<UploadFileResponse>

    fun getListZone(keyWord: String): Single<ListZone>

    fun getListBeacons(key: String): Single<BeaconsResponse>

    fun getInfoStaff(
        userID: String,
        hasBriefZone: Boolean
    ): Single<InfoUserResponse>

    fun getListEmployee(key: String): Single<EmployeesNewResponse>

    fun getZoneDetail(
        idZone: String
    ): Single<AreaDetailRes>

    /**
     * This call and the two delete calls below return BaseResponse<Any>, whose payload type is
     * left open.
     */
    fun changeAllowUserCheckPoint(
        paramsRequest: RequestUserState,
        zoneID: String,
        bodyRequest: ProofFileRequest
    ): Single<BaseResponse<Any>>


    fun deleteUserZone(
        zoneID: String,
        userId: String,
        proofFileRequest: ProofFileRequest
    ): Single<BaseResponse<Any>>

    fun deleteFace(
        fileId: String,
        userID: String
    ): Single<BaseResponse<Any>>

    fun getInfoUser(): Single<ProfileResponse>

    fun getListTimekeepingEmployee(key: String): Single<EmployeesResponse>

    fun getAddress(query: String): Single<List<LocationAddress>>

    /**
     * This is overloaded with the String form below. Kotlin resolves the call by argument type, so
     * a String check-in body and a CheckInRequest go to different implementations.
     */
    fun submitCheckin(checkin: CheckInRequest): Single<CheckInResponse>

    fun submitCheckin(checkin: String): Single<CheckInResponse>

    /**
     * A Completable carries no value, only success or error. ProgressDownload, when not null, is
     * the only channel for progress.
     */
    fun saveImageFace(
        imageFileUrl: String,
        dirPath: String,
        fileName: String,
        progressDownload: ProgressDownload?
    ): Completable

    /**
     * imageFileId and userID are nullable here, unlike userID in uploadImageFace, so
     * implementations must accept null for both.
     */
    fun uploadCheckin(
        imageFileUrl: String,
        imageFileId: String?,
        userID: String?
    ): Single<UploadImageResponse>

    fun updateZone(zoneRequest: ZoneRequest, zoneID: String): Single<BaseModel>

    /**
     * date is nullable, and what a null date asks for is up to the implementation.
     */
    fun getHistoryTimekeeping(date: Date?): Single<HistoryTimekeepingResponse>

    fun getZoneTimekeeping(): Single<ZoneRes>

    fun getProof(): Single<ProofFileResponse>

}
