/*
 * Base for screens whose layout has a title text and a back button: it inflates the subclass
 * layout, shows getTitle, and sends the back button to the host BaseActivity. The host is kept
 * from onAttach to onDetach. Loading, keyboard, network and token calls are forwarded to it and
 * become no-ops, or false, while detached. handleError turns a failed request into a confirm
 * dialog or an error dialog, chosen by the HTTP status.
 */
package com.quabera.timekeeping.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.androidnetworking.error.ANError
import com.google.gson.Gson
import com.quabera.timekeeping.R
import com.quabera.timekeeping.data.model.api.ApiError
import com.quabera.timekeeping.ui.dialogconfirm.DialogConfirm
import com.quabera.timekeeping.ui.dialogconfirm.DialogConfirmCallback
import com.quabera.timekeeping.ui.dialogerror.DialogError
import com.quabera.timekeeping.ui.dialogerror.DialogErrorCallback
import timber.log.Timber
import java.net.HttpURLConnection

abstract class BaseFragment<V : BaseViewModel<*>> : Fragment(), BaseNavigator {

    /**
     * Built on first access. If there is no context at that moment, lazy keeps the null, and every
     * later call through dialogConfirm or dialogError is skipped.
     */
    private val dialogConfirmLazy = lazy { DialogConfirm(context ?: return@lazy null) }
    private val dialogErrorLazy = lazy { DialogError(context ?: return@lazy null) }
    lateinit var mRootView: View
    private lateinit var txtTitle: TextView

    abstract fun getBindingVariable(): Int
    @LayoutRes
    abstract fun getLayoutId(): Int
    abstract fun getViewModel(): V
    abstract fun getTitle(): String

    var baseActivity: BaseActivity<*>? = null
        /**
         * The JVM name keeps this getter from compiling to the same signature as getBaseActivity
         * below.
         */
        @JvmName("baseActivityOrNull") get
        private set
    fun getBaseActivity() = baseActivity

    open fun setTitle() {
        // txtTitle is set only in onCreateView, so calling this earlier throws.
        txtTitle.text = getTitle()
    }

    fun onBackPressed() {
        // The host's onBackPressed removes the top fragment and sets the title of the fragment now
        // on top.
        setTitle()
        activity?.onBackPressed()
    }

    fun onBackPressed(tag: String) {
        baseActivity?.onBackPressed(tag)
    }

    fun setTitle(title: String) {
        txtTitle.text = title
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity<*>) {
            baseActivity = context
            context.showHideSetting()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.plant(Timber.DebugTree())
        // Called for its effect only; the returned view model is not kept here.
        getViewModel()
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mRootView = inflater.inflate(getLayoutId(), container, false)
        // The layout must contain R.id.txtTitle and R.id.btnBack, or these lookups throw.
        txtTitle = mRootView.findViewById(R.id.txtTitle)
        mRootView.findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener {
            onBackPressed()
        }
        setTitle()
        return mRootView
    }

    override fun onDetach() {
        baseActivity = null
        super.onDetach()
    }

    fun hideKeyboard() {
        baseActivity?.hideKeyboard()
    }

    fun isNetworkConnected(): Boolean {
        return baseActivity?.isNetworkConnected() == true
    }


    fun openActivityOnTokenExpire() {
        baseActivity?.openActivityOnTokenExpire()
    }

    override fun hideLoading() {
        baseActivity?.hideLoading()
    }

    override fun showLoading() {
        baseActivity?.showLoading()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun handleError(error: ANError) {
        Timber.e("handleError code: ${error?.response?.code}\ncontent: ${error?.errorBody}\nErrrorCode: ${error?.errorCode}")
        // errorCode carries the HTTP status. A 401 shows the session-expired dialog, a 403 shows
        // the warning with the server message, and any other code shows the error dialog.
        when (error?.errorCode) {
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                dialogConfirm?.setTitle(getString(R.string.session_expired))
                dialogConfirm?.setDataContent(getString(R.string.session_expired_please_try_again))
                dialogConfirm?.setOneButton(true)
                dialogConfirm?.setTextAction(right = getString(R.string.close))
                dialogConfirm?.setClickListener(object : DialogConfirmCallback {
                    // Unlike the 403 case, no result is set before the host finishes.
                    override fun clickRight() {
                        activity?.finish()
                    }
                })
                dialogConfirm?.show()
            }
            HttpURLConnection.HTTP_FORBIDDEN -> {
                dialogConfirm?.setTitle(getString(R.string.sdk_warning))
                val messageErroFinish =
                    kotlin.runCatching {
                        Gson().fromJson(
                            error.errorBody,
                            ApiError::class.java
                        )
                    }.getOrNull()?.message ?: ""
                dialogConfirm?.setDataContent(messageErroFinish)
                dialogConfirm?.setOneButton(true)
                dialogConfirm?.setTextAction(right = getString(R.string.close))
                dialogConfirm?.setClickListener(object : DialogConfirmCallback {
                    override fun clickRight() {
                        val intent = Intent()
                        // The calling activity receives RESULT_OK and can read KEY_CODE to see the
                        // 403.
                        intent.putExtra("KEY_CODE", HttpURLConnection.HTTP_FORBIDDEN)
                        activity?.setResult(Activity.RESULT_OK, intent)
                        activity?.finish()

                    }
                })
                dialogConfirm?.show()
            }
            else -> {
                val messageErro =
                    kotlin.runCatching { Gson().fromJson(error?.errorBody, ApiError::class.java) }
                        .getOrNull()?.message ?: ""
                dialogError?.setDataContent(messageErro)
                dialogError?.setClickListener(object : DialogErrorCallback {
                    override fun close() {
                        // Only dismisses the dialog; the fragment stays on screen.
                        dialogError?.dismiss()
                    }
                })
                dialogError?.show()
            }
        }
    }

    /**
     * Getters, so every use reads the lazy value, and the first use builds the dialog.
     */
    private val dialogConfirm get() = dialogConfirmLazy.value

    private val dialogError get() = dialogErrorLazy.value

    interface Callback {
        /**
         * Implemented by the host; BaseActivity records fragments by tag on attach and removes
         * them by tag on detach.
         */
        fun onFragmentAttached(fragment: Fragment?, tag: String?)
        fun onFragmentDetached(tag: String?)
        fun showHideSetting()
    }
}
