/*
 * Hosts screens built from BaseFragment and BaseDialog: it inflates the subclass layout, keeps one
 * view model, and tracks attached fragments by tag. Both back-press paths remove fragments through
 * onFragmentDetached, so the tag map and the fragment manager change together. A shared counter
 * lets several callers show the loading overlay, which hides only after every show is matched by a
 * hide.
 */
package com.quabera.timekeeping.ui.base

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.quabera.timekeeping.R
import com.quabera.timekeeping.utils.NetworkUtils
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.util.concurrent.ConcurrentHashMap

abstract class BaseActivity<V : BaseViewModel<*>> : AppCompatActivity(),
    BaseFragment.Callback {

    @JvmField
    var viewModel: BaseViewModel<*>? = null
    private lateinit var viewLoading: RelativeLayout
    private var loadingCount = 0
    /**
     * Keyed by fragment tag; attaching with a tag already present overwrites that entry.
     */
    private val mapFragment: ConcurrentHashMap<String, BaseFragment<*>> by lazy {
        ConcurrentHashMap()
    }

    abstract fun getBindingVariable(): Int

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun getViewModel(): V

    fun openActivityOnTokenExpire() {

    }

    /**
     * Records nothing when the fragment or its tag is null; the cast throws if the fragment is not
     * a BaseFragment.
     */
    override fun onFragmentAttached(fragment: Fragment?, tag: String?) {
        if (fragment != null && tag != null)
            mapFragment[tag] = fragment as BaseFragment<*>
    }

    override fun onFragmentDetached(tag: String?) {
        tag?.let { mapFragment.remove(tag) }
        // commitNow removes the fragment synchronously, so the fragment list read right after, as
        // in onBackPressed, no longer holds it.
        supportFragmentManager.findFragmentByTag(tag)?.let {
            supportFragmentManager.beginTransaction().disallowAddToBackStack()
                .setCustomAnimations(R.anim.slide_left, R.anim.slide_right)
                .remove(it).commitNow()
        }
    }

    /**
     * Keeps only the fragment tagged tag and detaches all others: fragments A, B, C with tag B
     * leave just B. If no fragment has that tag, nothing changes. With exactly one fragment the
     * normal back press runs.
     */
    open fun onBackPressed(tag: String) {
        val fm = supportFragmentManager
        val backStackCount = fm.fragments.size - 1
        if (backStackCount == 0) {
            super.onBackPressed()
        } else {
            val fragmentTag = fm.fragments.map {
                it.tag
            }
            if (fragmentTag.contains(tag)) {
                fragmentTag.forEach {
                    if (it != tag)
                        onFragmentDetached(it)
                }
            }
        }

    }

    override fun onBackPressed() {
        val fm = supportFragmentManager
        // Index of the top fragment. Zero or one fragment finishes the activity, while [Home,
        // Detail] gives 1 and removes Detail.
        val i = fm.fragments.size - 1
        if (i <= 0) {
            finish()
        } else {
            val fragment = fm.fragments[i]
            var tag = fragment.tag
            // Glide's request-manager fragment is removed together with the fragment below it
            if (tag == "com.bumptech.glide.manager") {
                onFragmentDetached(fragment.tag)
                tag = fm.fragments[i - 1].tag
                onFragmentDetached(tag)
            } else {
                onFragmentDetached(tag)
            }
        }
        // Shows the title of the new top fragment. If the top is not a BaseFragment, the title
        // comes from the nearest BaseFragment below it, if any.
        if (supportFragmentManager.fragments.size > 0) {
            val fm1 = supportFragmentManager.fragments.last()
            if (fm1 !is BaseFragment<*>) {
                supportFragmentManager.fragments.filterIsInstance<BaseFragment<*>>().lastOrNull()?.setTitle()
            } else {
                fm1.setTitle()
            }
        }
    }

    open fun setManager(isManage: Boolean) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // A view model that is already set is kept; the subclass is asked only when none is set.
        viewModel = viewModel ?: getViewModel()
        // The layout must contain R.id.pb_loading, and showLoading and hideLoading throw until
        // this runs.
        viewLoading = findViewById(R.id.pb_loading)
    }

    fun hasPermission(permission: String?): Boolean {
        return checkSelfPermission(permission!!) == PackageManager.PERMISSION_GRANTED
    }

    fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun isNetworkConnected(): Boolean {
        return NetworkUtils.isNetworkConnected(applicationContext)
    }

    fun requestPermissionsSafely(permissions: Array<String>?, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below Android M no request is made, so no permission result follows.
            requestPermissions(permissions!!, requestCode)
        }
    }

    /**
     * Show, show, hide leaves the count at 1 and the overlay visible, and the next hide reaches 0
     * and hides it. The count stays at 0 or above, and a hide at 0 still sets GONE.
     */
    fun hideLoading() {
        if (loadingCount > 0) {
            loadingCount--
        }
        if (loadingCount == 0) {
            viewLoading.visibility = View.GONE
        }
    }

    /**
     * Only the step from 0 to 1 changes visibility; later calls just count.
     */
    fun showLoading() {
        loadingCount++
        if (loadingCount == 1) {
            viewLoading.visibility = View.VISIBLE
        }
    }

    override fun setTitle(title: CharSequence) {
        super.setTitle(title)
    }


    final override fun attachBaseContext(newBase: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
        // Ignore the system font scale
        val configuration = Configuration(newBase.resources?.configuration)
        configuration.fontScale = 1.0f
        // applyOverrideConfiguration has to run before the resources are first used, which is why
        // it sits here. The copy starts from newBase, so only the font scale differs.
        applyOverrideConfiguration(configuration)
    }
}
