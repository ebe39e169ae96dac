/*
 * Calls the REST client directly through Repository and ApiServiceImpl against the in-process test
 * backend. Each test starts with a fresh backend, the production base URL and a signed-in header.
 * Most checks do a call and then read the result back: an update followed by a detail fetch, or an
 * upload followed by a profile or history read. The error helper turns failed blocking calls into
 * the ANError that carries the HTTP code and body.
 */
package com.quabera.timekeeping.data

import com.androidnetworking.error.ANError
import com.google.gson.Gson
import com.quabera.timekeeping.TestBackend
import com.quabera.timekeeping.data.api.ApiHelper
import com.quabera.timekeeping.data.api.ApiServiceImpl
import com.quabera.timekeeping.data.local.prefs.AppPreferencesHelper
import com.quabera.timekeeping.data.model.api.ApiError
import com.quabera.timekeeping.data.model.api.Beacon
import com.quabera.timekeeping.data.model.api.CheckInRequest
import com.quabera.timekeeping.data.model.api.CoordinatesItem
import com.quabera.timekeeping.data.model.api.ProofFileRequest
import com.quabera.timekeeping.data.model.api.ZoneRequest
import com.quabera.timekeeping.data.model.api.report.RequestIssueModel
import com.quabera.timekeeping.data.model.api.user.RequestUserState
import com.quabera.timekeeping.data.remote.ApiHeader
import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.info.ProgressDownload
import com.quabera.timekeeping.utils.HandleImage
import com.quabera.timekeeping.utils.NetworkUtils
import java.io.File
import java.util.Date
import java.util.zip.ZipFile
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {

    /**
     * Reassigned in setUp, so tests can read the stored issues from this backend.
     */
    private lateinit var backend: Backend
    private val api = ApiServiceImpl()
    /**
     * Repository over the same api instance, so headers set through signIn apply to repository
     * calls too.
     */
    private val repository = Repository(ApiHelper(api, AppPreferencesHelper()))
    private val files = RuntimeEnvironment.getApplication().filesDir

    @Before
    fun setUp() {
        // Starts the stub backend before the base URL is set, so requests made in the tests reach
        // it.
        backend = TestBackend.start()
        api.setBASEURL(NetworkUtils.BASE_URL_PROD)
        signIn("token-an")
    }

    /**
     * Replaces the auth header. The backend accepts "token-an" with org-1. The tests expect a
     * wrong token to give 401 and a wrong organization to give 403.
     */
    private fun signIn(token: String, organization: String = "org-1") =
        api.setAppApiHelper(ApiHeader("AuthorizationAzure", token, "x-org-id", organization))

    /**
     * Runs a call that must fail and returns its ANError. Blocking calls may throw the ANError
     * wrapped as the cause of a RuntimeException, or throw it directly. Any other exception is
     * rethrown. If the block succeeds, the AssertionError thrown is not a RuntimeException, so it
     * escapes the catch and fails the test.
     */
    private fun error(block: () -> Unit): ANError = try {
        block(); throw AssertionError("no error")
    } catch (e: RuntimeException) {
        e.cause as? ANError ?: e as? ANError ?: throw e
    }

    /**
     * Writes four fixed bytes. A later saved copy is checked to have length 4.
     */
    private fun image(name: String) = File(files, name).apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }

    @Test
    fun profileAndOwnZones() {
        val profile = repository.getInfoUser().blockingGet().data!!
        assertEquals("NV001", profile.userCode)
        assertTrue(profile.isZoneManager)
        assertTrue(profile.imageFileUrl!!.endsWith("/an.jpg"))
        val zones = repository.getZoneTimekeeping().blockingGet().data!!
        assertEquals(listOf("z-hq"), zones.map { it.id })
        // The zone's coordinate comes back as one "lat,long" string with no space.
        assertEquals("21.0245,105.856", zones[0].coordinates!![0].latlong)
        assertEquals("AC:23:3F:00:00:01", zones[0].beacons!![0].macAddress)
    }

    @Test
    fun sessionErrorsCarryTheServersMessage() {
        signIn("wrong")
        val unauthorized = error { repository.getInfoUser().blockingGet() }
        assertEquals(401, unauthorized.errorCode)
        // The 401 body parses as ApiError, and its message is the server's session-expired text.
        assertEquals("Phiên đăng nhập đã hết hạn", Gson().fromJson(unauthorized.errorBody, ApiError::class.java).message)
        signIn("token-an", "org-2")
        assertEquals(403, error { repository.getInfoUser().blockingGet() }.errorCode)
        signIn("token-an")
        assertEquals(404, error { repository.getZoneDetail("nowhere").blockingGet() }.errorCode)
    }

    @Test
    fun zoneUpdateIsSeenByTheNextDetailCall() {
        // The search text has no accents and is in lower case, yet it matches only the warehouse
        // zone.
        assertEquals(listOf("z-wh"), repository.getListZone("long bien").blockingGet().data!!.map { it?.id })
        val request = ZoneRequest(
            externalUserIds = arrayListOf("u-dung"), name = "Trụ sở mới", isUseGPS = false, isUseBeacon = true,
            locations = listOf(CoordinatesItem(radius = 50, latlong = "21.03, 105.85")),
            beacons = listOf(Beacon("AC:23:3F:00:00:03", 3, 60)), reason = "Chuyển trụ sở", proofId = "p-1"
        )
        assertEquals(200, repository.updateZone(request, "z-hq").blockingGet().code)
        val detail = repository.getZoneDetail("z-hq").blockingGet().data!!
        assertEquals("Trụ sở mới", detail.name)
        assertEquals(false, detail.isUseGPS)
        // The update sent "21.03, 105.85" with a space. The detail reports the latitude as the
        // number 21.03.
        assertEquals(21.03, detail.zoneLocations!![0].latitude!!, 1e-9)
        assertEquals(listOf("AC:23:3F:00:00:03"), detail.zoneBeacons!!.map { it.macAddress })
        assertTrue(detail.zoneUsers!!.any { it.userId == "u-dung" && it.enabled == true })

        // Disables u-binh in z-hq. The next detail read shows the member as enabled=false, while
        // the removed u-dung disappears entirely.
        repository.changeAllowUserCheckPoint(RequestUserState(false, "u-binh", "z-hq"), "z-hq", ProofFileRequest("Nghỉ phép", "p-1", "a.pdf", "pdf")).blockingGet()
        repository.deleteUserZone("z-hq", "u-dung", ProofFileRequest("Chuyển công tác")).blockingGet()
        val users = repository.getZoneDetail("z-hq").blockingGet().data!!.zoneUsers!!
        assertEquals(false, users.first { it.userId == "u-binh" }.enabled)
        assertFalse(users.any { it.userId == "u-dung" })
    }

    @Test
    fun usersListedAndDescribed() {
        // The search text "binh" without accents finds u-binh. The timekeeping list is searched
        // with the accented form instead.
        assertEquals(listOf("u-binh"), repository.getListEmployee("binh").blockingGet().data!!.rows!!.map { it.id })
        assertEquals(listOf("u-cuong"), repository.getListTimekeepingEmployee("Cường").blockingGet().data!!.map { it.id })
        // Passing true asks for the user's zones in briefZones. The default call leaves briefZones
        // null.
        val info = repository.getInfoStaff("u-binh", true).blockingGet().data!!
        assertEquals("Trần Thị Bình", info.fullName)
        assertEquals(listOf("z-hq"), info.briefZones!!.map { it?.id })
        assertNull(repository.getInfoStaff("u-binh").blockingGet().data!!.briefZones)
    }

    @Test
    fun faceUploadedServedAndDeleted() {
        // Uploading a face for u-an makes the profile's imageFileUrl equal to the returned one.
        val face = repository.uploadImageFace(image("face.jpg").path, "u-an").blockingGet().data!![0]
        val profile = repository.getInfoUser().blockingGet().data!!
        assertEquals(face.imageFileUrl, profile.imageFileUrl)
        // saveImageFace downloads any URL into a directory under a given name. Here it fetches the
        // four bytes uploaded above.
        repository.saveImageFace(profile.imageFileUrl!!, files.path, "ImageRegister.jpg").blockingAwait()
        assertEquals(4L, File(files, "ImageRegister.jpg").length())
        repository.deleteFace(face.imageFileId!!, "u-an").blockingGet()
        // Deleting by the file id clears the profile's image URL.
        assertNull(repository.getInfoUser().blockingGet().data!!.imageFileUrl)
    }

    @Test
    fun beaconsSearched() {
        // Search matches a fragment of the MAC address: "00:03" returns only b-3.
        val rows = repository.getListBeacons("00:03").blockingGet().data!!.rows!!
        assertEquals(listOf("b-3"), rows.map { it.id })
        assertEquals("z-hq", repository.getListBeacons("00:01").blockingGet().data!!.rows!![0].zoneId)
    }

    @Test
    fun checkInAcceptedOnlyInsideAZoneAndListedInHistory() {
        val inside = CheckInRequest(coordinate = "21.0250,105.8565", zoneId = "z-hq", userId = "u-an", eventCategoryCode = "APP_CHECKED_IN", fromManager = false)
        // Builds the encrypted payload by hand. The key comes from checkInKey for the current
        // time. Cipher "AES" uses the provider's default mode and padding. The result is Base64
        // encoded, and the string overload of submitCheckin sends it as is.
        val key = HandleImage().checkInKey(System.currentTimeMillis()).toByteArray()
        val cipher = Cipher.getInstance("AES").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES")) }
        val encrypted = android.util.Base64.encodeToString(cipher.doFinal(Gson().toJson(inside).toByteArray()), android.util.Base64.DEFAULT)
        assertEquals("IN", repository.submitCheckin(encrypted).blockingGet().data!!.direction)

        // 21.0400 lies about 0.0155° of latitude, roughly 1.7 km, north of the zone point 21.0245,
        // and the backend answers 400.
        val outside = inside.copy(coordinate = "21.0400,105.8565")
        assertEquals(400, error { repository.submitCheckin(outside).blockingGet() }.errorCode)
        // The beacon MAC is given in lower case, yet it matches the zone's upper-case beacon, and
        // the event is recorded as OUT.
        val byBeacon = inside.copy(coordinate = null, beacon = Beacon("ac:23:3f:00:00:01", 1, 90), eventCategoryCode = "APP_CHECKED_OUT")
        assertEquals("OUT", repository.submitCheckin(byBeacon).blockingGet().data!!.direction)
        // u-cuong is refused with 400 even when fromManager is set.
        val disabled = inside.copy(userId = "u-cuong", fromManager = true)
        assertEquals(400, error { repository.submitCheckin(disabled).blockingGet() }.errorCode)

        repository.uploadImageCheckIn(image("checkin.jpg").path, "img-1", "u-an").blockingGet()
        val today = repository.getHistoryTimekeeping(Date()).blockingGet().data!!
        // Today's history groups into one day whose events are listed newest first.
        assertEquals(listOf("OUT", "IN"), today.single().events!!.map { it.direction })
        // A null date still returns a single day.
        assertEquals(1, repository.getHistoryTimekeeping(null).blockingGet().data!!.size)
        // Date(0), the epoch, has no events.
        assertTrue(repository.getHistoryTimekeeping(Date(0)).blockingGet().data!!.isEmpty())
    }

    @Test
    fun issueCodesAndIssues() {
        // The trailing lambda is the second argument of fetchListIssue. It is empty here.
        assertEquals(3, api.fetchListIssue {}.blockingGet().data!!.size)
        api.createIssue(RequestIssueModel(listOf("img-1"), null, "GPS", null, "Sai vị trí", null, null, null, "z-hq")) {}.blockingGet()
        assertEquals("Sai vị trí", backend.issues.single().get("description").asString)
        // An issue with only a description and a zone id is rejected with 400.
        assertEquals(400, error { api.createIssue(RequestIssueModel(null, null, null, null, "x", null, null, null, "z-hq")) {}.blockingGet() }.errorCode)
    }

    @Test
    fun proofFilesUploadedAndListed() {
        val uploaded = repository.uploadFile(File(files, "Quyet_dinh.pdf").apply { writeText("pdf") }).blockingGet().data!![0]
        assertEquals("pdf", uploaded.type.toString())
        // A .txt file is refused with 400, while the .pdf above is accepted and typed "pdf".
        assertEquals(400, error { repository.uploadFile(File(files, "notes.txt").apply { writeText("x") }).blockingGet() }.errorCode)
        assertEquals(listOf("p-1"), repository.getProof().blockingGet().data!!.rows!!.map { it.id })
    }

    @Test
    fun modelDownloadedWithProgress() {
        val profile = repository.getInfoUser().blockingGet().data!!
        var all = 0L
        repository.saveImageFace(profile.aiModelUrl!!, files.path, "faceid_model.zip", object : ProgressDownload {
            override fun setProgressDownload(total: Long, progress: Long) { all = total }
        }).blockingAwait()
        ShadowLooper.idleMainLooper()
        // The last reported total equals the size of the saved file.
        assertEquals(File(files, "faceid_model.zip").length(), all)
        assertTrue(ZipFile(File(files, "faceid_model.zip")).getEntry("data/")!!.isDirectory)
    }

    @Test
    fun addressSearched() {
        // The address lookup for "Long Bien" returns one place whose latitude string is "21.0600".
        assertEquals(listOf("21.0600"), repository.getAddress("Long Bien").blockingGet().map { it.lat })
    }
}
