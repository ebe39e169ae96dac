/*
 * Drives the zone management screens of MainTimekeepingActivity, signed in as a manager, against
 * the stub backend. It covers the area list and search, editing locations and beacons, proofs,
 * staff membership, employee approval and the map picker. Each test opens screens through
 * AppDriver by clicking views. It waits on adapter counts or text, because loads finish
 * asynchronously, and then checks the saved state directly in the backend's JSON zones and users.
 * Picker results, such as the document chooser and the map, are fed back by hand with
 * receiveResult.
 */
package com.quabera.timekeeping.ui

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import java.io.File
import android.view.View
import android.widget.EditText
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.quabera.timekeeping.AppDriver
import com.quabera.timekeeping.AppDriver.click
import com.quabera.timekeeping.AppDriver.row
import com.quabera.timekeeping.AppDriver.top
import com.quabera.timekeeping.AppDriver.waitUntil
import com.quabera.timekeeping.R
import com.quabera.timekeeping.TestBackend
import com.quabera.timekeeping.ui.areadetail.AreaDetailFragment
import com.quabera.timekeeping.ui.arealist.AreaListFragment
import com.quabera.timekeeping.ui.employeedetail.EmployeeDetailFragment
import com.quabera.timekeeping.ui.main.MainTimekeepingActivity
import com.quabera.timekeeping.ui.map.OsmMapActivity
import com.quabera.timekeeping.ui.selectstaff.SelectStaffFragment
import com.quabera.timekeeping.ui.showallstaff.ShowAllStaffFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class AreaTest {

    /**
     * Reassigned mid-test when employeeAllowedRemovedAndFaceDeleted restarts the backend.
     */
    private lateinit var backend: Backend
    private lateinit var activity: MainTimekeepingActivity
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = TestBackend.start()
        activity = AppDriver.startAsManager()
    }

    /**
     * Reads the zone as stored by the backend, not as shown in the UI.
     */
    private fun zone(id: String) = backend.zones.first { it.get("id").asString == id }

    /**
     * The view type is inferred from the call site, so callers write find<TextView>(...).
     */
    private fun <T : View> View.find(id: Int): T = findViewById(id)

    private fun openAreaList(): AreaListFragment {
        click(activity.findViewById(R.id.imageButtonSetting))
        return top(activity, AreaListFragment::class.java)
    }

    /**
     * Opens the first of the two listed zones and waits until its name has loaded. The editor's
     * field values are not reliable before that.
     */
    private fun openHeadquarters(): View {
        val list = openAreaList().requireView().find<RecyclerView>(R.id.rl_area)
        waitUntil { list.adapter?.itemCount == 2 }
        click(row(list, 0))
        val view = top(activity, AreaDetailFragment::class.java).requireView()
        waitUntil { view.find<TextView>(R.id.txtName).text == "Trụ sở chính" }
        return view
    }

    @Test
    fun areaListLoadsAndSearchNarrowsIt() {
        val view = openAreaList().requireView()
        val list = view.find<RecyclerView>(R.id.rl_area)
        waitUntil { list.adapter?.itemCount == 2 }
        view.find<SearchView>(R.id.searchView).setQuery("long bien", false)
        // The accent-free query "long bien" narrows the two zones to "Kho Long Biên".
        waitUntil { list.adapter?.itemCount == 1 }
        assertEquals("Kho Long Biên", row(list, 0).find<TextView>(R.id.txtName).text)
    }

    @Test
    fun areaEditedAndSavedWithAProof() {
        val view = openHeadquarters()
        val locations = view.find<RecyclerView>(R.id.rl_location)
        // Row 1 of each editable list is the empty input row that follows the one stored entry.
        val input = row(locations, 1)
        input.find<EditText>(R.id.edtLocation).setText("abc")
        input.find<EditText>(R.id.edt_number).setText("50")
        // Text that is not a coordinate pair keeps the add button disabled.
        assertFalse(view.find<View>(R.id.btnAddLocation).isEnabled)
        input.find<EditText>(R.id.edtLocation).setText("21.03, 105.85")
        click(view.find(R.id.btnAddLocation))
        // Unchecks GPS use. The saved zone is asserted below to have isUseGPS false.
        click(view.find(R.id.checkBoxLocation))

        // Tapping the MAC field of the input row opens a sheet listing all four known beacons.
        click(row(view.find(R.id.rl_beacons), 1).find(R.id.edt_mac))
        val sheet = ShadowDialog.getLatestDialog()
        val beacons = sheet.findViewById<RecyclerView>(R.id.rlBeacons)
        waitUntil { beacons.adapter?.itemCount == 4 }
        // Once a scan has seen AC:23:3F:00:00:03, the nearby filter narrows the sheet to that one
        // beacon.
        AppDriver.seeBeacon("AC:23:3F:00:00:03")
        click(sheet.findViewById(R.id.linearLayoutBeaconsNearby))
        waitUntil { beacons.adapter?.itemCount == 1 }
        click(row(beacons, 0))
        // After a beacon is picked, no BLE scan callback is still registered.
        assertTrue(shadowOf(app.getSystemService(BluetoothManager::class.java).adapter.bluetoothLeScanner).scanCallbacks.isEmpty())
        val beaconRow = row(view.find(R.id.rl_beacons), 1)
        assertEquals("AC:23:3F:00:00:03", beaconRow.find<TextView>(R.id.edt_mac).text.toString())
        beaconRow.find<EditText>(R.id.edt_number).setText("3")
        click(view.find(R.id.btnAddBeacons))

        click(view.find(R.id.btnUpLoadFile))
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        Robolectric.setupContentProvider(Documents::class.java, "documents")
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://documents/Quyet_dinh_02.pdf")))
        // The shown file name is the DISPLAY_NAME that Documents.query returns, which is the URI's
        // last segment.
        waitUntil { view.find<TextView>(R.id.txtNameFile).text == "Quyet_dinh_02.pdf" }
        view.find<EditText>(R.id.edtReason).setText("Mở rộng khu vực")
        click(view.find(R.id.btnSave))
        // Saving returns to the area list. The backend is checked only after that, once the
        // request has completed.
        waitUntil { AppDriver.current(activity) is AreaListFragment }

        val saved = zone("z-hq")
        assertEquals(false, saved.get("isUseGPS").asBoolean)
        assertEquals(2, saved.getAsJsonArray("locations").size())
        // Locations are kept in the order added, so the new point is index 1, after the original
        // headquarters point.
        assertEquals(21.03, saved.getAsJsonArray("locations")[1].asJsonObject.get("latitude").asDouble, 1e-9)
        assertEquals(listOf("AC:23:3F:00:00:01", "AC:23:3F:00:00:03"), saved.getAsJsonArray("beacons").map { it.asJsonObject.get("macAddress").asString })
        val change = saved.getAsJsonArray("changes").last().asJsonObject
        assertEquals("Mở rộng khu vực", change.get("reason").asString)
        // The change record's proofId refers to a file the backend stored from the picked
        // document, which keeps the picked name.
        assertEquals("Quyet_dinh_02.pdf", backend.files.getValue(change.get("proofId").asString).name)
    }

    /** A document provider serving one picked PDF, as the system picker hands it back. */
    class Documents : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            val file = File(context!!.cacheDir, uri.lastPathSegment!!).apply { writeText("%PDF-1.4 quyết định") }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        }
        override fun getType(uri: Uri): String = "application/pdf"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun clearRestoresTheLoadedArea() {
        val view = openHeadquarters()
        val beacons = view.find<RecyclerView>(R.id.rl_beacons)
        // Removes the single stored beacon, so only the input row remains.
        click(row(beacons, 0).find(R.id.btnRemove))
        waitUntil { beacons.adapter!!.itemCount == 1 }
        click(row(beacons, 0).find(R.id.edt_mac))
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rlBeacons) != null }
        // Opening and dismissing the beacon sheet is part of the edits that Clear must undo.
        ShadowDialog.getLatestDialog().dismiss()
        click(view.find(R.id.checkBoxBeacons))
        click(view.find(R.id.btnClear))
        // Clear reloads the zone. The beacons checkbox comes back checked, and each list again
        // shows its one stored entry plus the input row.
        waitUntil { view.find<android.widget.CheckBox>(R.id.checkBoxBeacons).isChecked }
        assertEquals(2, view.find<RecyclerView>(R.id.rl_location).adapter!!.itemCount)
        assertEquals(2, beacons.adapter!!.itemCount)
    }

    @Test
    fun staffAddedAndAllStaffSearchedWithoutAccents() {
        val view = openHeadquarters()
        click(view.find(R.id.btnAddStaff))
        val picker = top(activity, SelectStaffFragment::class.java).requireView()
        val candidates = picker.find<RecyclerView>(R.id.rl_staff)
        // Five candidate staff are listed before filtering, and "dung" leaves one of them.
        waitUntil { candidates.adapter!!.itemCount == 5 }
        picker.find<SearchView>(R.id.searchView).setQuery("dung", false)
        waitUntil { candidates.adapter!!.itemCount == 1 }
        click(row(candidates, 0))
        click(picker.find(R.id.btnSave))
        // top waits until the editor is back on top after the picker saves.
        top(activity, AreaDetailFragment::class.java)
        view.find<EditText>(R.id.edtReason).setText("Thêm nhân viên")
        click(view.find(R.id.btnSelectFile))
        // Picks the first proof already on the backend, so no upload is needed.
        click(row(ShadowDialog.getLatestDialog().findViewById(R.id.rl_file), 0))
        click(view.find(R.id.btnSave))
        waitUntil { AppDriver.current(activity) is AreaListFragment }
        assertTrue(zone("z-hq").getAsJsonArray("members").any { it.asJsonObject.get("userId").asString == "u-dung" })

        click(row(top(activity, AreaListFragment::class.java).requireView().find(R.id.rl_area), 0))
        val detail = top(activity, AreaDetailFragment::class.java).requireView()
        waitUntil { detail.find<TextView>(R.id.txtName).text == "Trụ sở chính" }
        click(detail.find(R.id.btnViewMore))
        val all = top(activity, ShowAllStaffFragment::class.java).requireView()
        val staff = all.find<RecyclerView>(R.id.rl_staff)
        // After the addition, the zone has four members, and the accent-free "Cuong" finds "Lê Văn
        // Cường".
        waitUntil { staff.adapter!!.itemCount == 4 }
        all.find<SearchView>(R.id.searchView).setQuery("Cuong", false)
        waitUntil { staff.adapter!!.itemCount == 1 }
        assertEquals("Lê Văn Cường", row(staff, 0).find<TextView>(R.id.txtName).text)
    }

    @Test
    fun employeeAllowedRemovedAndFaceDeleted() {
        val view = openHeadquarters()
        val staff = view.find<RecyclerView>(R.id.rl_staff)
        waitUntil { staff.adapter!!.itemCount == 3 }
        // With the backend stopped, opening an employee still reaches the detail screen. start
        // returns a new backend, so the field is reassigned before the next assertions.
        backend.stop()
        click(row(staff, 1))
        top(activity, EmployeeDetailFragment::class.java)
        click(activity.findViewById(R.id.btnBack))
        backend = TestBackend.start()
        click(row(staff, 1))
        val allowed = top(activity, EmployeeDetailFragment::class.java).requireView()
        waitUntil { allowed.find<TextView>(R.id.txtName).text == "Trần Thị Bình" }
        assertTrue(allowed.find<SwitchCompat>(R.id.switch_allow_check_point).isChecked)
        click(activity.findViewById(R.id.btnBack))

        click(row(staff, 2))
        val detail = top(activity, EmployeeDetailFragment::class.java).requireView()
        waitUntil { detail.find<TextView>(R.id.txtName).text == "Lê Văn Cường" }
        val allow = detail.find<SwitchCompat>(R.id.switch_allow_check_point)
        // Row 2 is an employee not allowed to check in, so the switch starts off.
        assertFalse(allow.isChecked)

        click(allow)
        var approve = ShadowDialog.getLatestDialog()
        // Cancelling the approval dialog leaves the switch off.
        click(approve.findViewById(R.id.btnCancel))
        assertFalse(allow.isChecked)

        click(allow)
        approve = ShadowDialog.getLatestDialog()
        approve.findViewById<EditText>(R.id.edtReason).setText("Đã duyệt")
        click(approve.findViewById(R.id.btnSelectFile))
        click(row(ShadowDialog.getLatestDialog().findViewById(R.id.rl_file), 0))
        // Approving with a reason and a proof enables the member in the backend. The test waits on
        // the backend rather than on the UI.
        click(approve.findViewById(R.id.btnApprove))
        waitUntil { backend.zones.first { it.get("id").asString == "z-hq" }.getAsJsonArray("members").any { it.asJsonObject.get("userId").asString == "u-cuong" && it.asJsonObject.get("enabled").asBoolean } }

        click(detail.find(R.id.imageDeleteButton))
        approve = ShadowDialog.getLatestDialog()
        approve.findViewById<EditText>(R.id.edtReason).setText("Chuyển công tác")
        click(approve.findViewById(R.id.btnSelectFile))
        click(row(ShadowDialog.getLatestDialog().findViewById(R.id.rl_file), 0))
        click(approve.findViewById(R.id.btnApprove))
        waitUntil { zone("z-hq").getAsJsonArray("members").none { it.asJsonObject.get("userId").asString == "u-cuong" } }
        // Removing the member closes the detail screen and returns to the area editor, whose staff
        // list drops to two.
        waitUntil { AppDriver.current(activity) is AreaDetailFragment }
        waitUntil { staff.adapter!!.itemCount == 2 }

        click(row(staff, 0))
        val own = top(activity, EmployeeDetailFragment::class.java).requireView()
        // The delete-face button appears only after the profile, with its registered face, has
        // loaded.
        waitUntil { own.find<TextView>(R.id.txtName).text == "Nguyễn Văn An" && own.find<View>(R.id.btnDeleteFace).visibility == View.VISIBLE }
        click(own.find(R.id.btnDeleteFace))
        // The delete request removes the stored face, and the button hides.
        waitUntil { !backend.users.getValue("u-an").has("face") && own.find<View>(R.id.btnDeleteFace).visibility == View.GONE }
    }

    @Test
    fun mapShowsPicksAndFindsAPoint() {
        val view = openHeadquarters()
        click(row(view.find(R.id.rl_location), 1).find(R.id.btnShowMap))
        // The input row opens the map for a result. Robolectric does not launch it, so the test
        // builds OsmMapActivity itself from the recorded intent.
        val pick = shadowOf(activity).nextStartedActivityForResult
        val map = Robolectric.buildActivity(OsmMapActivity::class.java, pick.intent).setup().get()
        map.findViewById<EditText>(R.id.locationAddress).apply {
            setText("Long Bien")
            onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        }
        // Searching "Long Bien" moves the point to the geocoded 21.0600, which the coordinate text
        // shows.
        waitUntil { map.findViewById<TextView>(R.id.txtCoordinator).text.contains("21.060") }
        click(map.findViewById(R.id.btnConfirm))
        assertTrue(map.isFinishing)
        val result = shadowOf(map).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(map).resultCode)
        assertEquals(105.87, result.getDoubleExtra("ARG_LONGITUDE", 0.0), 1e-4)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, result)
        val added = row(view.find(R.id.rl_location), 1).find<EditText>(R.id.edtLocation).text.toString()
        // Feeding the map's result back fills the input row with the picked point.
        assertTrue(added, added.startsWith("21.06"))

        click(row(view.find(R.id.rl_location), 0).find(R.id.btnShowMap))
        // A stored row opens the map as a plain start, not for a result. Its confirm button is
        // hidden, and it centres on the zone point 21.0245.
        val show = shadowOf(activity).nextStartedActivity
        val viewOnly = Robolectric.buildActivity(OsmMapActivity::class.java, show).setup().get()
        assertEquals(View.GONE, viewOnly.findViewById<View>(R.id.btnConfirm).visibility)
        assertTrue(viewOnly.findViewById<TextView>(R.id.txtCoordinator).text.contains("21.024"))
    }
}
