package example

import android.view.View
import android.widget.TextView
import com.quabera.timekeeping.AppDriver
import com.quabera.timekeeping.R
import com.quabera.timekeeping.utils.NetworkUtils
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.Backend

/**
 * The start, as a host app does it, under Robolectric: starts the backend stand-in from its seed
 * file, opens the module for a seeded user (-Dexample.token, default token-an) and prints what the
 * home screen shows. Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    @Test
    fun start() {
        val seed = File(System.getProperty("example.seed", "stubs/backend/seed.json"))
        val backend = Backend(seed.readText(), seed.absoluteFile.parentFile).start(Integer.getInteger("example.port", 0))
        System.setProperty(NetworkUtils.BASE_URL_SETTING, backend.baseUrl)
        System.setProperty(NetworkUtils.ADDRESS_SEARCH_SETTING, "${backend.baseUrl}/search.php")
        val app = RuntimeEnvironment.getApplication()
        val activity = AppDriver.start(System.getProperty("example.token", "token-an")).get()
        val status = { activity.findViewById<TextView>(R.id.txtStatusFace)?.text?.toString() }
        AppDriver.waitUntil {
            status() != app.getString(R.string.loading_information) && (File(app.filesDir, "data").isDirectory || AppDriver.shownDialog() != null)
        }
        fun text(id: Int) = activity.findViewById<TextView>(id)?.text
        fun shown(id: Int) = activity.findViewById<View>(id)?.visibility == View.VISIBLE
        println("== Home screen (backend stand-in at ${backend.baseUrl})")
        println("Name:            ${text(R.id.txtName)}")
        println("Staff code:      ${text(R.id.txtCode)}")
        println("Face:            ${status()}")
        println("Face model:      ${if (File(app.filesDir, "data").isDirectory) "downloaded" else "missing"}")
        println("Check-in button: ${if (activity.findViewById<View>(R.id.btnCheckIn).isEnabled) "enabled" else "disabled (no zone proven yet)"}")
        println("Settings button: ${if (shown(R.id.imageButtonSetting)) "shown" else "hidden"}")
        println("Staff button:    ${if (shown(R.id.btnTimeKeepingStaff)) "shown" else "hidden"}")
        AppDriver.shownDialog()?.let { dialog ->
            println("Dialog:          ${dialog.findViewById<TextView>(R.id.txtTitle)?.text}")
        }
        backend.stop()
    }
}
