/*
 * Robolectric UI tests that drive the app through AppDriver against the in-process backend stub,
 * and then read what the stub recorded. The history test first stores a check-in and a check-out
 * through the app's own Repository. It moves the first event to 14:05:07 today, opens the
 * manager's staff history and checks the rows. It then searches for yesterday and expects an empty
 * list. The issue test fills the report sheet and attaches two photos through a fake media
 * provider and simulated permission and picker activities. It removes one photo, sends, and checks
 * the stored issue and the uploaded image.
 */
package com.quabera.timekeeping.ui

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import com.gun0912.tedonactivityresult.ProxyActivity
import com.gun0912.tedpermission.TedPermissionActivity
import com.gun0912.tedpermission.provider.TedPermissionProvider
import com.quabera.timekeeping.TestFaces
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quabera.timekeeping.AppDriver
import com.quabera.timekeeping.AppDriver.click
import com.quabera.timekeeping.AppDriver.row
import com.quabera.timekeeping.AppDriver.top
import com.quabera.timekeeping.AppDriver.waitUntil
import com.quabera.timekeeping.R
import com.quabera.timekeeping.TestBackend
import com.quabera.timekeeping.data.api.ApiHelper
import com.quabera.timekeeping.data.api.ApiServiceImpl
import com.quabera.timekeeping.data.local.prefs.AppPreferencesHelper
import com.quabera.timekeeping.data.model.api.CheckInRequest
import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.listtimekeepingemployees.ListTimekeepingEmployeesFragment
import com.quabera.timekeeping.ui.timekeepinghistory.TimekeepingHistoryFragment
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class HistoryAndReportTest {

    /**
     * The stub the app talks to. The tests read its recorded events, issues and files lists
     * directly instead of going through the API.
     */
    private lateinit var backend: Backend
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Runs before each test, so every test works against the backend that TestBackend.start
        // returns at that point.
        backend = TestBackend.start()
    }

    /**
     * Typed view lookup, so call sites can write find<RecyclerView>(id) or let the expected type
     * choose T.
     */
    private fun <T : View> View.find(id: Int): T = findViewById(id)

    @Test
    fun historyListsEventsByDayAndSearchesADate() {
        val activity = AppDriver.startAsManager()
        // Events are submitted through the app's data layer rather than the UI. blockingGet waits
        // for each one, so both are stored before the history screen is opened.
        val repository = Repository(ApiHelper(ApiServiceImpl(), AppPreferencesHelper()))
        for (code in listOf("APP_CHECKED_IN", "APP_CHECKED_OUT")) {
            // Without a beacon, the stub accepts a check-in only if the coordinate falls within
            // the radius of one of zone z-hq's locations. It also requires u-an to be an enabled
            // member of that zone.
            repository.submitCheckin(CheckInRequest(coordinate = "21.0245,105.856", zoneId = "z-hq", eventCategoryCode = code, userId = "u-an", fromManager = false)).blockingGet()
        }
        // This keeps today's date and fixes the clock part, so one event shows a known time.
        // Moving it earlier or later still leaves both events in today's group.
        val afternoon = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 14); set(Calendar.MINUTE, 5); set(Calendar.SECOND, 7) }
        // events[0] is the check-in, because the loop submits APP_CHECKED_IN first. Changing
        // eventAt on the stub's stored object changes what its history endpoint returns.
        backend.events[0].addProperty("eventAt", afternoon.timeInMillis)
        click(activity.findViewById(R.id.btnTimeKeepingStaff))
        click(top(activity, ListTimekeepingEmployeesFragment::class.java).requireView().find(R.id.imageHistory))
        val view = top(activity, TimekeepingHistoryFragment::class.java).requireView()
        val list = view.find<RecyclerView>(R.id.rcvHistory)
        // Two events of one day give three rows. Rows 1 and 2 hold the events and row 0 is not
        // checked.
        waitUntil { list.adapter?.itemCount == 3 }
        assertTrue(row(list, 1).find<TextView>(R.id.txtName).text.contains("Nguyễn Văn An"))
        // The history is sorted newest first. The edited event sorts before the other one only
        // when the test runs before 14:05:07, so either event row may carry the fixed time.
        assertTrue((1..2).any { row(list, it).find<TextView>(R.id.txtTime).text == "• 14:05:07" })

        click(view.find(R.id.txtSelectDate))
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        // updateDate only moves the picker; the choice takes effect when the positive button is
        // pressed below.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH))
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        // The picker is opened a second time and cancelled. The search that follows must still use
        // yesterday, so cancelling is expected to keep the date picked before.
        click(view.find(R.id.txtSelectDate))
        click((ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        click(view.find(R.id.btnSearch))
        // Both events are dated today, so a search for yesterday must empty the list.
        waitUntil { list.adapter?.itemCount == 0 }
    }

    @Test
    fun issueReportedWithTypeAreaAndDescription() {
        val activity = AppDriver.startAsManager()
        click(activity.findViewById(R.id.img_report_issue))
        val sheet = ShadowDialog.getLatestDialog()
        // The send button is captured once and checked after each step. It must stay disabled
        // until both an issue type and an area are chosen.
        val send = sheet.findViewById<View>(R.id.btn_positive)

        click(sheet.findViewById(R.id.linear_issue))
        val chooser = ShadowDialog.getLatestDialog()
        val issues = chooser.findViewById<RecyclerView>(R.id.recycler_content)
        waitUntil { issues.adapter?.itemCount == 3 }
        // After filtering on "gps", one issue type is left. The final assertions expect its code
        // to be "GPS", so the match is not case-sensitive.
        chooser.findViewById<EditText>(R.id.etxt_search).setText("gps")
        waitUntil { issues.adapter?.itemCount == 1 }
        click(row(issues, 0).find(R.id.linear_container))
        // Choosing only the type is not enough to enable sending.
        assertFalse(send.isEnabled)

        click(sheet.findViewById(R.id.linear_area_issue))
        val areas = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_content)
        waitUntil { areas.adapter?.itemCount == 1 }
        click(row(areas, 0).find(R.id.linear_container))
        assertTrue(send.isEnabled)
        sheet.findViewById<EditText>(R.id.etxt_description).setText("Không bắt được GPS")

        // Both photos are 600×800 JPEGs served through MediaFiles.
        pickPhotos(sheet.findViewById(R.id.linear_choose_file), photo("a"), photo("b"))
        val thumbs = sheet.findViewById<RecyclerView>(R.id.recycler_thumb)
        waitUntil { thumbs.adapter?.itemCount == 2 }
        // Removing the second thumbnail must drop it from the upload, which the single attachment
        // below confirms.
        click(row(thumbs, 1).find(R.id.frame_remove))
        waitUntil { thumbs.adapter?.itemCount == 1 }

        click(send)
        // The test waits both for the issue to reach the stub and for the sheet to close, so the
        // sheet is expected to dismiss itself after a successful send.
        waitUntil { backend.issues.isNotEmpty() && !sheet.isShowing }
        val issue = backend.issues.single()
        assertEquals("GPS", issue.get("code").asString)
        assertEquals("z-hq", issue.get("zoneId").asString)
        assertEquals("Không bắt được GPS", issue.get("description").asString)
        val attachments = issue.getAsJsonArray("attachments").map { it.asString }
        assertEquals(1, attachments.size)
        // The attachment id is present in the issue, but its file may reach the stub separately,
        // so the test waits for it.
        waitUntil { backend.files.containsKey(attachments[0]) }
        val uploaded = backend.files.getValue(attachments[0]).bytes
        // The source photo is 800 pixels tall. Expecting 533 checks that the app resized the image
        // before upload rather than sending the original.
        assertEquals(533, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.size).height)
    }

    /** A gallery photo as the media store serves it: a content URI whose _data column is the file. */
    private fun photo(name: String): Uri {
        // Writes a real JPEG at quality 90 into the app's files dir, so that decoding the upload
        // later has real pixels to read.
        val file = File(app.filesDir, "$name.jpg")
        file.outputStream().use { TestFaces.bitmap(600, 800, TestFaces.BLUE_EYES).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The key is the URI's last path segment, which is how MediaFiles.query maps the URI back
        // to this file.
        MediaFiles.paths[name] = file.path
        return Uri.parse("content://media/external/images/media/$name")
    }

    /** Taps [button] and plays the picker's part: permissions granted, photos chosen in TedImagePicker. */
    private fun pickPhotos(button: View, vararg uris: Uri) {
        // With every read and write image permission granted up front, the permission activity
        // started below finds nothing left to ask for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(MediaFiles::class.java, "media")
        // Set up under this app's provider authority before the button is tapped.
        Robolectric.setupContentProvider(TedPermissionProvider::class.java, "com.quabera.timekeeping.tedpermissionprovider")
        click(button)
        // Robolectric only records started activities. Each step therefore waits for the next
        // intent and then builds that activity by hand, and the order permission, proxy, picker
        // result must be kept.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // setup runs the permission activity's lifecycle. Since the permissions are already
        // granted, it goes on to start the next activity.
        Robolectric.buildActivity(TedPermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val proxy = Robolectric.buildActivity(ProxyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // This is the picker launched for a result from the proxy. The picker's UI is never run;
        // its result is handed back directly below.
        val picker = shadowOf(proxy).nextStartedActivityForResult
        // The selected URIs travel as a parcelable list under "EXTRA_SELECTED_URI_LIST". RESULT_OK
        // makes the app treat them as chosen photos.
        shadowOf(proxy).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("EXTRA_SELECTED_URI_LIST", arrayListOf(*uris)))
    }

    /**
     * A minimal read-only media provider that answers every query with a one-row cursor holding
     * only the _data column. Inserts give null, and deletes and updates change nothing.
     */
    class MediaFiles : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.ImageColumns.DATA)).apply { addRow(arrayOf(paths[uri.lastPathSegment])) }
        override fun getType(uri: Uri): String = "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            /**
             * This lives in the companion because the test fills it, while the provider instance
             * is one that Robolectric creates. All instances therefore share the same map.
             */
            val paths = HashMap<String?, String>()
        }
    }
}
