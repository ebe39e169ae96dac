package com.quabera.timekeeping

import android.app.Dialog
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.view.View
import app.ble.BleScanner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.manager.SupportRequestManagerFragment
import java.io.File
import com.quabera.timekeeping.ui.main.MainTimekeepingActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Does the host's part: opens the module as a host app would and lets it run. */
object AppDriver {

    fun start(token: String, organizationId: String = "org-1"): ActivityController<MainTimekeepingActivity> {
        val app = RuntimeEnvironment.getApplication()
        // the beacon library keeps what it found in static lists, which outlive a test
        BleScanner.foundDevices.clear()
        BleScanner.devicesByAddress.clear()
        TimeKeepingUtils.startTimeKeeping(app, token, "vi", organizationId, false, null)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(MainTimekeepingActivity::class.java, intent).setup()
    }

    /** Runs the main looper until [done] holds, while the app's background requests finish. */
    fun waitUntil(timeoutMillis: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(20)
        }
    }

    /** Opens the module as the zone manager of the seed, past the rules. */
    fun startAsManager(): MainTimekeepingActivity {
        val activity = start("token-an").get()
        waitUntil { rulesDialog() != null && File(RuntimeEnvironment.getApplication().filesDir, "data").isDirectory }
        click(rulesDialog()!!.findViewById(R.id.btnCheckAgain))
        return activity
    }

    private fun rulesDialog() = ShadowDialog.getShownDialogs().firstOrNull {
        it.isShowing && it.findViewById<TextView>(R.id.txtTitle)?.text == RuntimeEnvironment.getApplication().getString(R.string.terms_conditions)
    }

    /** The row at [position] of a list on screen, once the list has it. */
    fun row(list: RecyclerView, position: Int): View {
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The screen on top: the last fragment added, leaving out Glide's own. */
    fun current(activity: MainTimekeepingActivity): Fragment? =
        activity.supportFragmentManager.fragments.lastOrNull { it !is SupportRequestManagerFragment }

    fun <T : Fragment> top(activity: MainTimekeepingActivity, type: Class<T>): T {
        waitUntil { type.isInstance(current(activity)) && current(activity)!!.view != null }
        return type.cast(current(activity))!!
    }

    /** A BLE scan result from the beacon [mac] (an Eddystone-UID frame), once the app scans. */
    fun seeBeacon(mac: String) {
        val bluetooth = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java).adapter
        waitUntil { shadowOf(bluetooth.bluetoothLeScanner).scanCallbacks.isNotEmpty() }
        val advert = byteArrayOf(2, 1, 6, 3, 3, 0xAA.toByte(), 0xFE.toByte(), 0x17, 0x16, 0xAA.toByte(), 0xFE.toByte(), 0, 0xEB.toByte()) + ByteArray(18) { it.toByte() }
        val result = ScanResult(bluetooth.getRemoteDevice(mac), ScanRecord.parseFromBytes(advert), -60, 0L)
        shadowOf(bluetooth.bluetoothLeScanner).scanCallbacks.forEach { it.onScanResult(1, result) }
    }

    fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Clicks after the double-tap guard of the app's safe click listener has passed; a disabled view can't be tapped. */
    fun click(view: View) {
        check(view.isEnabled) { "tapped a disabled view: $view" }
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        view.performClick()
        ShadowLooper.idleMainLooper()
    }
}
