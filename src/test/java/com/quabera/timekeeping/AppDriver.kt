package com.quabera.timekeeping

import android.app.Dialog
import android.view.View
import com.quabera.timekeeping.ui.main.MainTimekeepingActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Does the host's part: opens the module as a host app would and lets it run. */
object AppDriver {

    fun start(token: String, organizationId: String = "org-1"): ActivityController<MainTimekeepingActivity> {
        val app = RuntimeEnvironment.getApplication()
        TimeKeepingUtils.startTimeKeeping(app, token, "vi", organizationId, false, null)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(MainTimekeepingActivity::class.java, intent).setup()
    }

    /** Runs the main looper until [done] holds, while the app's background requests finish. */
    fun waitUntil(timeoutMillis: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(20)
        }
    }

    fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun click(view: View) {
        view.performClick()
        ShadowLooper.idleMainLooper()
    }
}
