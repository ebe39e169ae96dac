/*
 * Robolectric tests of how the module starts, driven by AppDriver with the token of a seeded user
 * that the backend stub looks up. They cover the home screen of a manager with a registered face,
 * including a model download that unzips off the main thread and a terms dialog shown only on the
 * first start. They also cover a staff member without a face, an unknown token that ends the
 * module, and a wrong organization whose 403 goes back to a host activity as a result. The last
 * test checks that other server errors are shown in a dialog that closes without leaving.
 */
package com.quabera.timekeeping.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.quabera.timekeeping.TimeKeepingUtils
import com.quabera.timekeeping.ui.main.MainTimekeepingActivity
import java.io.OutputStream
import java.io.PrintStream
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import android.view.View
import android.widget.TextView
import com.quabera.timekeeping.AppDriver
import com.quabera.timekeeping.R
import com.quabera.timekeeping.TestBackend
import com.quabera.timekeeping.ui.dialogpercentdownload.DialogPercentDownload
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestBackend.start()
    }

    /**
     * Throws if the view is missing, so a wrong id fails the test at once.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun homeShowsProfileDownloadsAndAsksRulesOnce() {
        val unzipThreads = ArrayList<Thread>()
        // Replaces Robolectric's log output with a sink that records the thread of every log line
        // containing "Decompress". This is how the test sees where the model zip is unpacked.
        ShadowLog.stream = object : PrintStream(OutputStream.nullOutputStream()) {
            override fun println(line: String?) { if (line?.contains("Decompress") == true) unzipThreads.add(Thread.currentThread()) }
        }
        val activity = AppDriver.start("token-an").get()
        // The download is complete once the zip's data/ folder exists and the face image has been
        // saved.
        AppDriver.waitUntil { File(app.filesDir, "data").isDirectory && File(app.filesDir, "ImageRegister.jpg").exists() }
        // The normal log stream is restored before assertions, so a failure leaves no capturing
        // stream behind.
        ShadowLog.stream = null
        // Requires at least one unzip log line, and none of them on the main looper's thread.
        assertTrue(unzipThreads.isNotEmpty() && unzipThreads.none { it == Looper.getMainLooper().thread })
        AppDriver.waitUntil { text(activity, R.id.txtStatusFace) == app.getString(R.string.registered_face) }
        assertEquals("Nguyễn Văn An", text(activity, R.id.txtName))
        assertEquals("NV001", text(activity, R.id.txtCode))
        // getShownDialogs keeps dialogs that have closed, so this only proves the download
        // progress dialog appeared at some point.
        assertTrue(ShadowDialog.getShownDialogs().any { it is DialogPercentDownload })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imageButtonSetting).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnTimeKeepingStaff).visibility)

        // single fails if the terms dialog is showing more than once or not at all.
        val rules = ShadowDialog.getShownDialogs().single { it.isShowing && it.findViewById<TextView>(R.id.txtTitle)?.text == app.getString(R.string.terms_conditions) }
        AppDriver.click(rules.findViewById(R.id.btnCheckAgain))
        activity.finish()

        // Dialogs from the first start stay in the shown list, so only the ones shown after this
        // count are checked for a second terms dialog.
        val dialogsBefore = ShadowDialog.getShownDialogs().size
        val again = AppDriver.start("token-an").get()
        AppDriver.waitUntil { text(again, R.id.txtStatusFace) == app.getString(R.string.registered_face) }
        assertTrue(ShadowDialog.getShownDialogs().drop(dialogsBefore).none {
            it.isShowing && it.findViewById<TextView>(R.id.txtTitle)?.text == app.getString(R.string.terms_conditions)
        })
    }

    @Test
    fun staffWithoutFaceIsToldSoAndSeesNoManagerButtons() {
        val activity = AppDriver.start("token-binh").get()
        AppDriver.waitUntil { text(activity, R.id.txtStatusFace) == app.getString(R.string.face_not_registered) }
        assertEquals("Trần Thị Bình", text(activity, R.id.txtName))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.imageButtonSetting).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnTimeKeepingStaff).visibility)
        // With no face registered, check-in stays disabled.
        assertFalse(activity.findViewById<View>(R.id.btnCheckIn).isEnabled)
    }

    @Test
    fun expiredSessionClosesTheModule() {
        val activity = AppDriver.start("token-unknown").get()
        // An unknown token matches no stub user, which gives 401.
        AppDriver.waitUntil { AppDriver.shownDialog()?.findViewById<TextView>(R.id.txtTitle)?.text == app.getString(R.string.session_expired) }
        AppDriver.click(AppDriver.shownDialog()!!.findViewById(R.id.btnCheckAgain))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun forbiddenOrganizationReturnsCode403ToTheHost() {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var result: ActivityResult? = null
        // The registry delivers into result only when a result is passed to the host, which
        // happens further down.
        val launcher = host.activityResultRegistry.register("timekeeping", ActivityResultContracts.StartActivityForResult()) { result = it }
        // "org-2" differs from the user's organization, so the stub answers 403 on every call that
        // checks the organization.
        TimeKeepingUtils.startTimeKeeping(host, "token-an", "vi", "org-2", false, launcher)
        val started = shadowOf(host).nextStartedActivityForResult
        // The intent must not carry FLAG_ACTIVITY_NEW_TASK. Android cancels the result of an
        // activity started for result in a new task, so the host would never get the code.
        assertEquals(0, started.intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        val activity = Robolectric.buildActivity(MainTimekeepingActivity::class.java, started.intent).setup().get()
        AppDriver.waitUntil { AppDriver.shownDialog()?.findViewById<TextView>(R.id.txtTitle)?.text == app.getString(R.string.sdk_warning) }
        assertEquals("Bạn không có quyền truy cập tổ chức này", AppDriver.shownDialog()!!.findViewById<TextView>(R.id.txtMessage).text)
        AppDriver.click(AppDriver.shownDialog()!!.findViewById(R.id.btnCheckAgain))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The default of 0 makes a missing KEY_CODE extra fail this check.
        assertEquals(403, shadowOf(activity).resultIntent.getIntExtra("KEY_CODE", 0))
        // Robolectric does not route results between activities on its own, so the test passes the
        // finished activity's result code and intent to the host by hand.
        shadowOf(host).receiveResult(started.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(403, result!!.data!!.getIntExtra("KEY_CODE", 0))
    }

    @Test
    fun otherErrorsShowTheServersMessage() {
        // The stub answers a user marked locked with status 400 and the message asserted below.
        val activity = AppDriver.start("token-em").get()
        AppDriver.waitUntil { AppDriver.shownDialog()?.findViewById<TextView>(R.id.txtMessageError) != null }
        assertEquals("Tài khoản đã bị khóa", AppDriver.shownDialog()!!.findViewById<TextView>(R.id.txtMessageError).text)
        AppDriver.click(AppDriver.shownDialog()!!.findViewById(R.id.btnClose))
        assertNull(AppDriver.shownDialog())
        // Closing the error dialog leaves the module open, unlike the 401 and 403 cases.
        assertFalse(activity.isFinishing)
    }
}
