package com.quabera.timekeeping

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatDelegate
import com.quabera.timekeeping.ui.main.MainTimekeepingActivity
import java.util.Locale

object TimeKeepingUtils {

    fun startTimeKeeping(
        context: Context,
        token: String,
        locale: String?,
        organizationId: String?,
        isProd: Boolean,
        resultLauncher: ActivityResultLauncher<Intent>?
    ) {
        // A null locale falls back to "vi". Any other value is used as a language tag without
        // checking it.
        val locale = Locale(locale ?: "vi")
        val config = context.resources.configuration
        config.setLocale(locale)
        context.createConfigurationContext(config)

        // This forces light mode for the whole app process, not only for the activity started
        // below.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        val intent = Intent(context, MainTimekeepingActivity::class.java)
        intent.putExtra("token", token)
        intent.putExtra("organizationId", organizationId)
        intent.putExtra("isProd", isProd)
        // NEW_TASK is needed because the context may not be an Activity. Starting an activity from
        // a plain context without this flag throws. A launcher starts it for a result, which the
        // flag would cancel at once.
        if (resultLauncher == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // When no launcher is given, the activity is started directly and no result comes back to
        // the caller.
        resultLauncher?.launch(intent) ?: run {
            context.startActivity(intent)
        }
    }
}
