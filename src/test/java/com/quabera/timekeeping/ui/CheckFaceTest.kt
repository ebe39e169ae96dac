/*
 * Runs the face check-in flows end to end on MainTimekeepingActivity with the stub backend. A
 * system property tells the camera stub which picture to serve, and Robolectric's shadows supply
 * location fixes and beacon sightings. The tests cover a self check-in by GPS, a refused face
 * followed by a beacon check-out after the failure countdown, a check-in made by a manager for
 * staff, and face registration from the area screen. Each test ends by checking the events, files
 * or users recorded by the backend.
 */
package com.quabera.timekeeping.ui

import android.Manifest
import android.app.Activity
import app.ble.BleScanner
import android.graphics.Bitmap
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.quabera.timekeeping.AppDriver.row
import com.quabera.timekeeping.TestFaces
import com.quabera.timekeeping.data.api.ApiHelper
import com.quabera.timekeeping.data.api.ApiServiceImpl
import com.quabera.timekeeping.data.local.prefs.AppPreferencesHelper
import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.areadetail.AreaDetailFragment
import com.quabera.timekeeping.ui.arealist.AreaListFragment
import com.quabera.timekeeping.ui.checkface.StartTimeCheckFaceTimer
import com.quabera.timekeeping.ui.dialogcheckinfailed.DialogCheckInFailed
import com.quabera.timekeeping.ui.info.InfoFragment
import com.quabera.timekeeping.ui.listtimekeepingemployees.ListTimekeepingEmployeesFragment
import com.quabera.timekeeping.ui.registerface.RegisterFaceFragment
import com.quabera.timekeeping.ui.registersuccess.RegisterSuccessFragment
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowLooper
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import com.quabera.timekeeping.AppDriver
import com.quabera.timekeeping.AppDriver.click
import com.quabera.timekeeping.AppDriver.top
import com.quabera.timekeeping.AppDriver.waitUntil
import com.quabera.timekeeping.R
import com.quabera.timekeeping.TestBackend
import com.quabera.timekeeping.ui.checkface.CheckFaceFragment
import com.quabera.timekeeping.ui.dialogcheckinsuccess.DialogCheckInSuccess
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.Backend
import stubs.camera.CameraFrames

@RunWith(RobolectricTestRunner::class)
class CheckFaceTest {

    /**
     * Started fresh per test, so events.single() sees only that test's check-ins.
     */
    private lateinit var backend: Backend
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = TestBackend.start()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // By default the camera serves the registered face of the signed-in user. Tests swap the
        // property to serve another picture.
        System.setProperty(CameraFrames.IMAGE_SETTING, File("stubs/backend/faces/an.jpg").absolutePath)
    }

    /**
     * Enables the fused provider before simulating the fix, and stamps the fix with the current
     * time.
     */
    private fun fixAt(latitude: Double, longitude: Double) {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.FUSED_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.FUSED_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        })
    }

    @Test
    fun selfCheckInAtAZoneLocation() {
        val activity = AppDriver.startAsManager()
        val checkIn = activity.findViewById<View>(R.id.btnCheckIn)
        // Check-in becomes possible only after the face status reads as registered and a GPS fix
        // is inside a zone.
        waitUntil { activity.findViewById<TextView>(R.id.txtStatusFace).text == app.getString(R.string.registered_face) }
        fixAt(21.0246, 105.8561)
        waitUntil { checkIn.isEnabled }
        click(checkIn)
        top(activity, CheckFaceFragment::class.java)
        // Recognition and the request can take a while, so this wait is allowed up to 30 s.
        waitUntil(30_000) { ShadowDialog.getLatestDialog() is DialogCheckInSuccess && ShadowDialog.getLatestDialog().isShowing }
        val success = ShadowDialog.getLatestDialog()
        assertEquals("Nguyễn Văn An", success.findViewById<TextView>(R.id.txtFullName).text)
        val event = backend.events.single()
        assertEquals("u-an", event.get("userId").asString)
        assertEquals("IN", event.get("direction").asString)
        // The check-in image is uploaded separately, so the test waits for the file id named in
        // the event to reach the backend.
        waitUntil { backend.files.containsKey(event.get("imageFileId").asString) }
    }

    /** A camera picture of someone else: the green-eyed face of TestFaces. */
    private fun otherFace(): String {
        val file = File(app.filesDir, "other.jpg")
        file.outputStream().use { TestFaces.bitmap(480, 640, TestFaces.GREEN_EYES).compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file.path
    }

    @Test
    fun anotherFaceIsRefusedAndRetryAfterTheCountdownChecksOutAtABeacon() {
        val activity = AppDriver.startAsManager()
        System.setProperty(CameraFrames.IMAGE_SETTING, otherFace())
        val checkOut = activity.findViewById<View>(R.id.btnCheckOut)
        waitUntil { activity.findViewById<TextView>(R.id.txtStatusFace).text == app.getString(R.string.registered_face) }
        // Visits the staff list and the staff sheet, then comes back. After that navigation, the
        // BLE scanner must not be holding an Activity as its context.
        click(activity.findViewById(R.id.btnTimeKeepingStaff))
        val staff = top(activity, ListTimekeepingEmployeesFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rl_staff)
        waitUntil { staff.adapter?.itemCount ?: 0 > 0 }
        click(row(staff, 0))
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnCancel) != null }
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel))
        click(activity.findViewById(R.id.btnBack))
        waitUntil { AppDriver.current(activity) is InfoFragment }
        AppDriver.seeBeacon("AC:23:3F:00:00:01")
        assertFalse(BleScanner.appContext is Activity)
        waitUntil { checkOut.isEnabled }
        click(checkOut)
        val screen = top(activity, CheckFaceFragment::class.java).requireView()
        // The wrong face shows the invalid-face error, and no event is sent.
        waitUntil(30_000) { screen.findViewById<TextView>(R.id.txtError).text == app.getString(R.string.invalid_face) }
        assertTrue(backend.events.isEmpty())

        // Advancing the main looper past the check countdown, plus a second, brings up the failure
        // dialog.
        ShadowLooper.idleMainLooper(StartTimeCheckFaceTimer.CHECK_FACE_MILLIS + 1000, TimeUnit.MILLISECONDS)
        val failed = ShadowDialog.getLatestDialog()
        assertTrue(failed is DialogCheckInFailed && failed.isShowing)
        // Serves the registered face again before retrying, so the second attempt succeeds.
        System.setProperty(CameraFrames.IMAGE_SETTING, File("stubs/backend/faces/an.jpg").absolutePath)
        click(failed.findViewById(R.id.btnCheckAgain))
        waitUntil(30_000) { ShadowDialog.getLatestDialog() is DialogCheckInSuccess && ShadowDialog.getLatestDialog().isShowing }
        val event = backend.events.single()
        assertEquals("OUT", event.get("direction").asString)
        // The check-out is attributed to the beacon seen earlier, since no GPS fix was given.
        assertEquals("AC:23:3F:00:00:01", event.get("beaconMac").asString)
    }

    @Test
    fun staffCheckedInByAManager() {
        val activity = AppDriver.startAsManager()
        val face = otherFace()
        // Registers the green-eyed face for u-binh directly through the API. The camera then
        // serves the same picture, so the manager-driven check matches it.
        Repository(ApiHelper(ApiServiceImpl(), AppPreferencesHelper())).uploadImageFace(face, "u-binh").blockingGet()
        System.setProperty(CameraFrames.IMAGE_SETTING, face)
        click(activity.findViewById(R.id.btnTimeKeepingStaff))
        val list = top(activity, ListTimekeepingEmployeesFragment::class.java).requireView()
        val staff = list.findViewById<RecyclerView>(R.id.rl_staff)
        list.findViewById<SearchView>(R.id.searchView).setQuery("binh", false)
        waitUntil { staff.adapter?.itemCount == 1 }
        click(row(staff, 0))
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnCheckIn) != null }
        val sheet = ShadowDialog.getLatestDialog()
        val checkIn = sheet.findViewById<View>(R.id.btnCheckIn)
        // The sheet's check-in stays disabled until a location fix inside a zone arrives.
        assertFalse(checkIn.isEnabled)
        fixAt(21.0246, 105.8561)
        waitUntil { checkIn.isEnabled }
        assertEquals(app.getString(R.string.valid_coor), sheet.findViewById<TextView>(R.id.txtStatusGPS).text)
        click(checkIn)
        waitUntil(30_000) { ShadowDialog.getLatestDialog() is DialogCheckInSuccess && ShadowDialog.getLatestDialog().isShowing }
        val event = backend.events.single()
        assertEquals("u-binh", event.get("userId").asString)
        // The event is for u-binh but created by the signed-in manager u-an, with fromManager set.
        assertEquals("u-an", event.get("createdBy").asString)
        assertTrue(event.get("fromManager").asBoolean)
    }

    @Test
    fun staffFaceRegisteredFromTheAreaScreen() {
        val activity = AppDriver.startAsManager()
        System.setProperty(CameraFrames.IMAGE_SETTING, otherFace())
        click(activity.findViewById(R.id.imageButtonSetting))
        val areas = top(activity, AreaListFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rl_area)
        click(row(areas, 0))
        val area = top(activity, AreaDetailFragment::class.java).requireView()
        val staff = area.findViewById<RecyclerView>(R.id.rl_staff)
        waitUntil { staff.adapter?.itemCount == 3 }
        // Tapping the image of the third member, who has no face yet, opens face registration.
        click(row(staff, 2).findViewById(R.id.cardViewImage))
        val register = top(activity, RegisterFaceFragment::class.java).requireView()
        val next = register.findViewById<View>(R.id.btnNext)
        // Next enables once the camera frame has given a usable face, which may take up to 30 s.
        waitUntil(30_000) { next.isEnabled }
        click(next)
        val success = top(activity, RegisterSuccessFragment::class.java).requireView()
        assertEquals("Lê Văn Cường", success.findViewById<TextView>(R.id.txtFullName).text)
        assertTrue(backend.users.getValue("u-cuong").has("face"))
        click(success.findViewById(R.id.btnComeBack))
        top(activity, AreaDetailFragment::class.java)
        // Back in the area editor, the member's row shows the registered-face status icon.
        waitUntil { row(staff, 2).findViewById<View>(R.id.imgStatus).visibility == View.VISIBLE }
    }
}
