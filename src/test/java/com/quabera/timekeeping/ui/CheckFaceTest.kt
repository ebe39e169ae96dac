package com.quabera.timekeeping.ui

import android.Manifest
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

    private lateinit var backend: Backend
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = TestBackend.start()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        System.setProperty(CameraFrames.IMAGE_SETTING, File("stubs/backend/faces/an.jpg").absolutePath)
    }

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
        waitUntil { activity.findViewById<TextView>(R.id.txtStatusFace).text == app.getString(R.string.registered_face) }
        fixAt(21.0246, 105.8561)
        waitUntil { checkIn.isEnabled }
        click(checkIn)
        top(activity, CheckFaceFragment::class.java)
        waitUntil(30_000) { ShadowDialog.getLatestDialog() is DialogCheckInSuccess && ShadowDialog.getLatestDialog().isShowing }
        val success = ShadowDialog.getLatestDialog()
        assertEquals("Nguyễn Văn An", success.findViewById<TextView>(R.id.txtFullName).text)
        val event = backend.events.single()
        assertEquals("u-an", event.get("userId").asString)
        assertEquals("IN", event.get("direction").asString)
        waitUntil { backend.files.containsKey(event.get("imageFileId").asString) }
    }
}
