/*
 * Builds the app's HTTP calls with Rx2AndroidNetworking and returns each result as an RxJava
 * Single or Completable parsed into the given response class. Most methods add the same two header
 * name/value pairs from the shared apiHeader, then a path placeholder, query, JSON body or
 * multipart part. The header set and the base URL live in the companion, so every instance shares
 * them. setAppApiHelper must run before any method that reads apiHeader, because the !! is
 * evaluated while the request is built, when the method is called. The address search and the file
 * download send no app headers.
 */
package com.quabera.timekeeping.data.api

import android.net.Uri
import com.rx2androidnetworking.Rx2AndroidNetworking
import com.quabera.timekeeping.data.api.service.ApiReportService
import com.quabera.timekeeping.data.model.User
import com.quabera.timekeeping.data.model.api.AreaDetailRes
import com.quabera.timekeeping.data.model.api.BaseModel
import com.quabera.timekeeping.data.model.api.BaseResponse
import com.quabera.timekeeping.data.model.api.BeaconsResponse
import com.quabera.timekeeping.data.model.api.CheckInEncryptRequest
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
import com.quabera.timekeeping.data.model.api.report.RequestIssueModel
import com.quabera.timekeeping.data.model.api.user.RequestUserState
import com.quabera.timekeeping.data.remote.ApiEndPoint
import com.quabera.timekeeping.data.remote.ApiHeader
import com.quabera.timekeeping.extensions.convertDateToyyyyMMdd
import com.quabera.timekeeping.ui.info.ProgressDownload
import com.quabera.timekeeping.utils.NetworkUtils
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.OkHttpClient
import timber.log.Timber
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

class ApiServiceImpl : ApiService , ApiReportService {

    companion object {
        /**
         * Header names and values shared by all instances. It stays null until setAppApiHelper
         * stores a value, and while it is null every method that reads it with !! throws
         * NullPointerException at call time.
         */
        private var apiHeader: ApiHeader? = null

        private var baseUrl: String = ""

        /**
         * Public access to baseUrl. The accessors only read and write the private field, with no
         * check or normalising, so any value is stored exactly as given.
         */
        var BASE_URL: String
            get() {
                return baseUrl
            }
            set(baseURL) {
                baseUrl = baseURL
            }

        /**
         * Forwards download ticks to the optional listener and does nothing when it is null.
         * setProgressDownload takes progress first and the byte count second, the reverse of this
         * method's parameter order, so the two must not be swapped here.
         */
        private fun reportDownloadProgress(progressDownload : ProgressDownload?, bytesDownloaded: Long, progress: Long) {
            progressDownload?.setProgressDownload(progress,bytesDownloaded)
        }
    }

    /**
     * The class passed to getObjectSingle comes from a throwaway BaseResponse instance. Because of
     * type erasure it is the raw BaseResponse class, so the parser never sees the List<Any>
     * argument. doOnError only passes the message, or an empty string when there is none, to the
     * callback. The error itself still reaches the subscriber.
     */
    override fun fetchListIssue(error: (String) -> Unit): Single<BaseResponse<List<Any>>> {
        return Rx2AndroidNetworking.get(ApiEndPoint.ENDPOINT_LIST_ISSUE)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .build()
            .getObjectSingle(
                BaseResponse<List<Any>>(0, null, null).javaClass
            )
            .doOnError {
                error.invoke(it.message ?: "")
            }
    }

    /**
     * Same pattern as fetchListIssue against the area-issue endpoint: the response type is erased,
     * and the error callback runs before the error is passed on.
     */
    override fun fetchListAreaIssue(error: (String) -> Unit): Single<BaseResponse<List<Any>>> {
        return Rx2AndroidNetworking.get(ApiEndPoint.ENDPOINT_LIST_AREA_ISSUE)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .build()
            .getObjectSingle(
                BaseResponse<List<Any>>(0, null, null).javaClass
            )
            .doOnError {
                error.invoke(it.message ?: "")
            }
    }

    /**
     * POSTs dataIssue serialized as the JSON body. The response type is the raw BaseResponse
     * class, so its payload is parsed with no target type.
     */
    override fun createIssue(dataIssue: RequestIssueModel, error: (String) -> Unit): Single<BaseResponse<Any>> {
        return Rx2AndroidNetworking.post(ApiEndPoint.ENDPOINT_CREATE_ISSUE)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .addApplicationJsonBody(dataIssue)
            .build()
            .getObjectSingle(
                BaseResponse<Any>(0, null, null).javaClass
            )
            .doOnError {
                error.invoke(it.message ?: "")
            }
    }

    override fun saveImageFace(imageFileUrl: String,dirPath :String,fileName : String, progressDownload: ProgressDownload?): Completable {
        // Builds a new client for each download, with longer read and write timeouts than the
        // connect timeout. It carries none of the app headers.
        val okHttpClient = OkHttpClient()
            .newBuilder()
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(6, TimeUnit.MINUTES)
            .writeTimeout(6, TimeUnit.MINUTES)
            .build()
        // Writes the response body to fileName inside dirPath. The Completable completes once the
        // file is saved and errors otherwise, and each progress tick goes to
        // reportDownloadProgress.
        return Rx2AndroidNetworking.download(imageFileUrl,dirPath,fileName)
            .setOkHttpClient(okHttpClient)
            .build()
            .setDownloadProgressListener { bytesDownloaded, progress ->
                reportDownloadProgress(progressDownload,bytesDownloaded, progress)
            }
            .downloadCompletable
    }

    /**
     * Writes the companion field, so the new headers apply to every instance. Passing null makes
     * later calls fail at their !!.
     */
    fun setAppApiHelper(apiHeader: ApiHeader?) {
        ApiServiceImpl.apiHeader = apiHeader
    }

    /**
     * Goes through the BASE_URL setter, so the new value is likewise shared by all instances.
     */
    fun setBASEURL(baseUrl: String) {
        BASE_URL = baseUrl
    }

    /**
     * Sends the check-in object as the JSON body. The String overload below posts to the same
     * endpoint and parses the same response type.
     */
    override fun submitCheckin(checkin: CheckInRequest): Single<CheckInResponse> {
        return Rx2AndroidNetworking.post(ApiEndPoint.ENDPOINT_SUBMIT_CHECKIN)
                .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
                .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
                .addApplicationJsonBody(checkin)
            .build()
            .getObjectSingle(CheckInResponse::class.java)
    }

    /**
     * Wraps the prepared string in CheckInEncryptRequest, so the JSON body is that object rather
     * than a bare string.
     */
    override fun submitCheckin(checkin: String): Single<CheckInResponse> {
        return Rx2AndroidNetworking.post(ApiEndPoint.ENDPOINT_SUBMIT_CHECKIN)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .addApplicationJsonBody(CheckInEncryptRequest(checkin))
            .build()
            .getObjectSingle(CheckInResponse::class.java)
    }

    /**
     * Calls the public OpenStreetMap Nominatim geocoder, so none of the app's API headers are
     * sent. The query text goes into the URL percent-encoded.
     */
    override fun getAddress(query: String): Single<List<LocationAddress>> {
        // format=json makes the service reply with a JSON array, which is parsed item by item into
        // LocationAddress.
        return Rx2AndroidNetworking.get("${NetworkUtils.ADDRESS_SEARCH_URL}?q=${Uri.encode(query)}&polygon_geojson=1&format=json")
            .build()
            .getObjectListSingle(LocationAddress::class.java)
    }

    /**
     * A plain authenticated GET whose body is parsed straight into ProfileResponse.
     */
    override fun getInfoUser(): Single<ProfileResponse> {
        return Rx2AndroidNetworking.get(ApiEndPoint.ENDPOINT_PROFILE_USER)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .build()
            .getObjectSingle(ProfileResponse::class.java)
    }

    /**
     * keyWord goes out as the keyword query parameter. The library encodes query values, so
     * callers pass raw text.
     */
    override fun getListZone(keyWord: String): Single<ListZone> {
        return Rx2AndroidNetworking.get(ApiEndPoint.ENDPOINT_ZONE_LIST_TIMEKEEPING)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
           .addQueryParameter("keyword",keyWord)
            .build()
            .getObjectSingle(ListZone::class.java)
    }

    /**
     * A PUT in which zoneID fills the ID placeholder of the endpoint path and zoneRequest becomes
     * the JSON body.
     */
    override fun updateZone(zoneRequest: ZoneRequest, zoneID: String): Single<BaseModel> {
        return Rx2AndroidNetworking.put(ApiEndPoint.ENDPOINT_UPDATE_ZONE)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .addPathParameter("ID",zoneID)
            .addApplicationJsonBody(zoneRequest)
            .build()
            .getObjectSingle(BaseModel::class.java)
    }

    /**
     * Searches employees by keyword and parses the reply into EmployeesNewResponse.
     * getListTimekeepingEmployee sends the same keyword to a different endpoint and parses a
     * different type.
     */
    override fun getListEmployee(key: String): Single<EmployeesNewResponse> {
        return Rx2AndroidNetworking.get(ApiEndPoint.ENDPOINT_LIST_EMPLOYEE)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .addQueryParameter("keyword",key)
            .build()
            .getObjectSingle(EmployeesNewResponse::class.java)
    }

    override fun getListTimekeepingEmployee(key: String): Single<EmployeesResponse> {
        return Rx2AndroidNetworking.get(ApiEndPoint.ENDPOINT_GET_ALL_STAFF_TIMEKEEPING_ZONE)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .addQueryParameter("keyword",key)
            .build()
            .getObjectSingle(EmployeesResponse::class.java)
    }

    /**
     * A multipart upload. The file goes in the files part, its own name is sent as the fileName
     * part, and keepName=true travels as a query parameter. Failures are logged through Timber and
     * still passed on to the subscriber.
     */
    override fun uploadFile(fileUri: File): Single<UploadFileResponse> {
        return Rx2AndroidNetworking.upload(ApiEndPoint.ENDPOINT_UPLOAD_MULTI)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .addMultipartFile("files", fileUri)
            .addQueryParameter("keepName","true")
            .addMultipartParameter("fileName",fileUri.name)
            .build()
            .getObjectSingle(UploadFileResponse::class.java)
            .doOnError {
                Timber.e("uploadImage $it")
            }
    }

    /**
     * imageUri is opened through File, so it is read as a filesystem path rather than a content
     * URI and must name a readable local file.
     */
    override fun uploadImageFace(imageUri: String,userID : String) : Single<FaceModelResponse>{
        return Rx2AndroidNetworking.upload(ApiEndPoint.ENDPOINT_UPDATE_IMAGE_REGISTER)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .addMultipartFile("file", File(imageUri))
            .addQueryParameter("userId",userID)
            .build()
            .getObjectSingle(FaceModelResponse::class.java)
    }

    /**
     * Posts to the same endpoint as uploadImage, but takes a path string and nullable ids and
     * parses UploadImageResponse.
     */
    override fun uploadCheckin(imageFileUrl: String, imageFileId: String?, userID: String?): Single<UploadImageResponse> {
        return Rx2AndroidNetworking.upload(ApiEndPoint.ENDPOINT_UPDATE_IMAGE_CHECKIN)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .addMultipartFile("file", File(imageFileUrl))
            .addQueryParameter("fileId",imageFileId)
            .addQueryParameter("userId",userID)
            .build()
            .getObjectSingle(UploadImageResponse::class.java)
    }

    /**
     * Both ids go into one query map. The reply is parsed as Any, so callers get an untyped
     * result, and errors are logged before being passed on.
     */
    override fun uploadImage(file: File, imageId: String, userID: String): Single<Any> {
        return Rx2AndroidNetworking.upload(ApiEndPoint.ENDPOINT_UPDATE_IMAGE_CHECKIN)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .addQueryParameter(mapOf(Pair("fileId",imageId),Pair("userId",userID)))
            .addMultipartFile("file", file)
            .build()
            .getObjectSingle(Any::class.java)
            .doOnError {
                Timber.e("uploadImage $it")
            }
    }

    override fun getZoneTimekeeping(): Single<ZoneRes> {
        return Rx2AndroidNetworking.get(ApiEndPoint.ENDPOINT_ZONE_TIMEKEEPING)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .build()
            .getObjectSingle(ZoneRes::class.java)
    }

    /**
     * idZone fills the ID placeholder of the detail endpoint's path.
     */
    override fun getZoneDetail(idZone: String): Single<AreaDetailRes> {
        return Rx2AndroidNetworking.get(ApiEndPoint.ENDPOINT_ZONE_DETAIL_TIMEKEEPING)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .addPathParameter("ID",idZone)
            .build()
            .getObjectSingle(AreaDetailRes::class.java)
    }

    /**
     * A non-null date is formatted by convertDateToyyyyMMdd before it is sent as the date query. A
     * null date gives a null value for that parameter.
     */
    override fun getHistoryTimekeeping(date: Date?): Single<HistoryTimekeepingResponse> {
        return Rx2AndroidNetworking.get(ApiEndPoint.ENDPOINT_HISTORY_TIMEKEEPING)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .addQueryParameter("date",date?.run { convertDateToyyyyMMdd() })
            .build()
            .getObjectSingle(HistoryTimekeepingResponse::class.java)
    }

    override fun getUsers(): Single<List<User>> {
        return Rx2AndroidNetworking.get("")
            .build()
            .getObjectListSingle(User::class.java)

    }

    /**
     * userID fills the userId path placeholder, and the Boolean is sent as the text true or false.
     */
    override fun getInfoStaff(userID : String,hasBriefZone : Boolean): Single<InfoUserResponse> {
        return Rx2AndroidNetworking.get(ApiEndPoint.ENDPOINT_INFO_EMPLOYEE)
            .addPathParameter("userId",userID)
            .addQueryParameter("hasBriefZone",hasBriefZone.toString())
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .build()
            .getObjectSingle(InfoUserResponse::class.java)
    }

    /**
     * Beacon search using the same keyword-query pattern as the employee and zone searches.
     */
    override fun getListBeacons(key: String): Single<BeaconsResponse> {
        return Rx2AndroidNetworking.get(ApiEndPoint.ENDPOINT_SEARCH_BEACONS)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .addQueryParameter("keyword",key)
            .build()
            .getObjectSingle(BeaconsResponse::class.java)
    }



    /**
     * Sends only the apiKey/accessToken header pair, without the organization pair that the other
     * authenticated calls add.
     */
    override fun getProof(): Single<ProofFileResponse> {
        return Rx2AndroidNetworking.get(ApiEndPoint.ENDPOINT_PROOF_OF_APPROVAL)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .build()
            .getObjectSingle(ProofFileResponse::class.java)
    }

    /**
     * A DELETE that carries a JSON body. zoneID fills ZONE_ID in the path, userId is sent as the
     * mapId query parameter, and proofFileRequest is the body.
     */
    override fun deleteUserZone(zoneID: String,userId : String,proofFileRequest: ProofFileRequest): Single<BaseResponse<Any>> {
        return Rx2AndroidNetworking.delete(ApiEndPoint.ENDPOINT_DELETE_USER_ZONE)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .addPathParameter("ZONE_ID",zoneID)
            .addQueryParameter(mapOf(Pair("mapId" , userId)))
            .addApplicationJsonBody(proofFileRequest)
            .build()
            .getObjectSingle(
                BaseResponse<Any>(0, null, null).javaClass
            )
    }

    /**
     * userID fills the userId path placeholder, and fileId selects the face file through the
     * query.
     */
    override fun deleteFace(fileId: String,userID : String): Single<BaseResponse<Any>> {
        return Rx2AndroidNetworking.delete(ApiEndPoint.ENDPOINT_DELETE_FACE)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .addPathParameter("userId",userID)
            .addQueryParameter("fileId",fileId)
            .build()
            .getObjectSingle(
                BaseResponse<Any>(0, null, null).javaClass
            )
    }

    /**
     * A PATCH in which the library turns the fields of paramsRequest into query parameters, zoneID
     * fills ZONE_ID, and bodyRequest is the JSON body. As in the other BaseResponse calls, the
     * result type is the raw BaseResponse class.
     */
    override fun changeAllowUserCheckPoint(paramsRequest: RequestUserState,zoneID : String,bodyRequest: ProofFileRequest): Single<BaseResponse<Any>> {
        return Rx2AndroidNetworking.patch(ApiEndPoint.ENDPOINT_CHANGE_USER_STATE_IN_ZONE)
            .addHeaders(apiHeader!!.apiKey, apiHeader!!.accessToken)
            .addHeaders(apiHeader!!.apiKeyOrganizationId, apiHeader!!.accessOrganizationId)
            .addPathParameter("ZONE_ID",zoneID)
            .addQueryParameter(paramsRequest)
            .addApplicationJsonBody(bodyRequest)
            .build()
            .getObjectSingle(
                BaseResponse<Any>(0, null, null).javaClass
            )
    }
}
