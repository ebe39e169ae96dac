/*
 * Hosts the timekeeping screens. onCreate reads a token, an organization id and an environment
 * flag from the launching intent, configures the API layer and wires the toolbar buttons, then
 * adds InfoFragment as the first screen. The toolbar buttons either stack AreaListFragment or
 * TimekeepingHistoryFragment onto the same container, or forward to InfoFragment and to a
 * replaceable delete callback. The settings button shows only when a single fragment is attached
 * and the manager flag from setManager is true. Back handling re-checks this after each change.
 */
package com.quabera.timekeeping.ui.main

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.quabera.timekeeping.BR
import com.quabera.timekeeping.R
import com.quabera.timekeeping.ViewModelFactory
import com.quabera.timekeeping.data.api.ApiHelper
import com.quabera.timekeeping.data.api.ApiServiceImpl
import com.quabera.timekeeping.data.local.prefs.AppPreferencesHelper
import com.quabera.timekeeping.data.remote.ApiHeader
import com.quabera.timekeeping.extensions.setSafeOnClickListener
import com.quabera.timekeeping.ui.arealist.AreaListFragment
import com.quabera.timekeeping.ui.base.BaseActivity
import com.quabera.timekeeping.ui.info.InfoFragment
import com.quabera.timekeeping.ui.timekeepinghistory.TimekeepingHistoryFragment
import com.quabera.timekeeping.utils.NetworkUtils
import io.reactivex.exceptions.Exceptions
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class MainTimekeepingActivity :
    BaseActivity<MainTimekeepingViewModel>(), MainTimekeepingNavigator {

    companion object {
        /**
         * Callers must add the "token" and "organizationId" extras, and "isProd" if needed,
         * themselves; this intent carries none.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, MainTimekeepingActivity::class.java)
        }
    }

    /**
     * Last value passed to setManager, kept so showHideSetting can restore the settings button
     * after hiding it.
     */
    private var manager: Boolean = false

    private var settingButton: AppCompatImageView? = null
    private var historyButton: AppCompatImageView? = null
    private var reportIssueButton: AppCompatImageView? = null
    private var deleteButton: AppCompatImageView? = null
    private lateinit var titleText: TextView

    private var infoFragment: InfoFragment? = null

    /**
     * Cancelled in onDestroy so that work launched on it stops with the activity.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    override fun getBindingVariable(): Int = BR.viewModel

    override fun getLayoutId(): Int = R.layout.timekeeping_activity_main

    override fun getViewModel(): MainTimekeepingViewModel {
        // ViewModelProviders returns the same activity-scoped instance on each call, so the
        // navigator set in onCreate persists; the factory built here matters only on first
        // creation.
        return ViewModelProviders.of(this, ViewModelFactory(ApiHelper(ApiServiceImpl(), AppPreferencesHelper()))).get(MainTimekeepingViewModel::class.java)
    }

    override fun handleError(throwable: Throwable?) {
    }

    override fun openLoginActivity() {
        finish()
    }

    override fun setIsLoading(isLoading: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Either extra is null if the launcher left it out, and it goes into the header unchanged.
        val token = intent.getStringExtra("token")
        val organizationId = intent.getStringExtra("organizationId")

        val header = ApiHeader("AuthorizationAzure", token, "x-org-id", organizationId)

        ApiServiceImpl().setAppApiHelper(header)
        AppPreferencesHelper().setAppPreferencesHelper(this)
        // A missing "isProd" extra defaults to true, so production is the fallback environment.
        if (intent.getBooleanExtra("isProd", true)) {
            ApiServiceImpl().setBASEURL(NetworkUtils.BASE_URL_PROD)
        } else {
            ApiServiceImpl().setBASEURL(NetworkUtils.BASE_URL_UAT)
        }

        getViewModel().setNavigator(this)
        setUpViews()

        // Fatal errors are rethrown; any other error reaching RxJava's global handler, such as one
        // with no subscriber left to receive it, is only printed rather than crashing the app.
        RxJavaPlugins.setErrorHandler { throwable ->
            Exceptions.throwIfFatal(throwable)
            throwable.printStackTrace()
        }
        // reportIssueButton is assigned in setUpViews, so this must come after that call.
        reportIssueButton?.visibility = View.VISIBLE
        infoFragment = InfoFragment.newInstance()
        // InfoFragment is kept in a field so the report button can call into it later.
        onFragmentAttached(infoFragment, InfoFragment.TAG)
    }

    private fun setUpViews() {
        // Draw behind transparent status and navigation bars
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        val attributes = window.attributes
        // The translucent-status flag is cleared because statusBarColor below has no effect while
        // it is set.
        attributes.flags = attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        window.attributes = attributes
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        titleText = findViewById(R.id.txtTitle)

        findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener { onBackPressed() }

        settingButton = findViewById(R.id.imageButtonSetting)
        reportIssueButton = findViewById(R.id.img_report_issue)
        deleteButton = findViewById(R.id.imageDeleteButton)
        historyButton = findViewById(R.id.imageHistory)

        // Fragments are added over the current one rather than replacing it, so each tap stacks
        // another instance.
        settingButton?.setOnClickListener {
            onFragmentAttached(AreaListFragment.newInstance(), AreaListFragment.TAG)
        }

        historyButton?.setOnClickListener {
            onFragmentAttached(TimekeepingHistoryFragment.newInstance(), TimekeepingHistoryFragment.TAG)
        }

        reportIssueButton?.setSafeOnClickListener {
            infoFragment?.showBottomSheetReport()
        }

        deleteButton?.setSafeOnClickListener {
            // Invokes whatever callback is assigned at click time, so reassigning iDeleteClick
            // changes the action without rebinding the listener.
            iDeleteClick.invoke()
        }

        try {
            // A version label L and versionName 1.2.0 give "L 1.2.0".
            val version =
                "${getString(R.string.version)} ${packageManager.getPackageInfo(packageName, 0).versionName}"
            getViewModel().updateAppVersion(version)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        showHideSetting()
    }

    override fun onBackPressed(tag: String) {
        super.onBackPressed(tag)
        showHideSetting()
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
    }

    override fun setTitle(title: CharSequence) {
        titleText.text = title
    }

    /**
     * Defaults to a no-op, so the delete button does nothing until a callback is assigned.
     */
    var iDeleteClick : () -> Unit = {}

    override fun onFragmentAttached(fragment: Fragment?, tag: String?) {
        if (fragment != null) {
            // A null fragment is ignored. commit is asynchronous, so the new fragment is not in
            // supportFragmentManager.fragments until the transaction runs.
            supportFragmentManager
                .beginTransaction()
                .disallowAddToBackStack()
                .setCustomAnimations(R.anim.slide_left, R.anim.slide_right)
                .add(R.id.clRootView, fragment, tag)
                .commit()
        }
    }

    override fun onFragmentDetached(tag: String?) {
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            // commitNow removes the fragment synchronously, so a fragment count taken right
            // afterwards already reflects the removal.
            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_left, R.anim.slide_right)
                .remove(fragment)
                .commitNow()
        }
    }

    override fun showHideSetting() {
        val fragmentManager = supportFragmentManager
        // A count of exactly one (e.g. only InfoFragment) is the root screen, where the button
        // follows the stored manager flag. With InfoFragment plus AreaListFragment the count is 2,
        // so the button is hidden.
        if (fragmentManager.fragments.size - 1 == 0) {
            setManager(manager)
        } else {
            settingButton?.visibility = View.GONE
        }
    }

    override fun setManager(isManage: Boolean) {
        manager = isManage
        settingButton?.visibility = if (isManage) View.VISIBLE else View.GONE
    }

}
