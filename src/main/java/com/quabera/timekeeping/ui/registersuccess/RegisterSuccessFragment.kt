/*
 * Shows a confirmation screen with a registered person's full name and code, taken from the
 * fragment arguments. Leaving it, by the button or through the view model's goBack, runs
 * callbackRegisterSuccess and then calls onBackPressed twice. The view model comes from
 * ViewModelFactory, and onCreate gives it this fragment as its navigator.
 */
package com.quabera.timekeeping.ui.registersuccess

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import com.quabera.timekeeping.BR
import com.quabera.timekeeping.R
import com.quabera.timekeeping.ViewModelFactory
import com.quabera.timekeeping.data.api.ApiHelper
import com.quabera.timekeeping.data.api.ApiServiceImpl
import com.quabera.timekeeping.data.local.prefs.AppPreferencesHelper
import com.quabera.timekeeping.ui.base.BaseFragment

class RegisterSuccessFragment : BaseFragment<RegisterSuccessViewModel>(), RegisterSuccessNavigator {
    companion object {
        val TAG = "RegisterSuccessFragment"

        @JvmStatic
        fun newInstance(fullName: String, userCode: String): RegisterSuccessFragment {
            val args = Bundle().apply {
                putString("fullName", fullName)
                putString("userCode", userCode)
            }
            val fragment = RegisterSuccessFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var viewModel: RegisterSuccessViewModel? = null
    /**
     * Defaults to an empty lambda, so leaving the screen still works when the host never sets a
     * callback.
     */
    var callbackRegisterSuccess: () -> Unit = {}

    override fun getViewModel(): RegisterSuccessViewModel {
        // ViewModelProviders keys the instance to this fragment, so repeated calls return the same
        // view model.
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(
                ApiHelper(ApiServiceImpl(), AppPreferencesHelper()), context
            )
        )
            .get(RegisterSuccessViewModel::class.java)
        return viewModel!!
    }

    override fun getBindingVariable(): Int = BR.viewModel
    override fun getLayoutId(): Int = R.layout.fragment_register_success
    override fun getTitle(): String = getString(R.string.face_registration)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Relies on getViewModel having already set viewModel; otherwise the !! throws.
        viewModel!!.setNavigator(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments both values are null and the TextViews show empty text.
        val fullName = arguments?.getString("fullName")
        val userCode = arguments?.getString("userCode")
        val txtFullName = mRootView.findViewById<TextView>(R.id.txtFullName)
        val txtUserCode = mRootView.findViewById<TextView>(R.id.txtUserCode)
        val btnComeBack = mRootView.findViewById<AppCompatButton>(R.id.btnComeBack)
        txtFullName.text = fullName
        txtUserCode.text = userCode
        btnComeBack.setOnClickListener { onComeBackClick() }
    }

    /**
     * Reached through RegisterSuccessViewModel.onNavBackClick; it does the same as the button
     * handler, with the callback running before both back presses.
     */
    override fun goBack() {
        callbackRegisterSuccess.invoke()
        onBackPressed()
        onBackPressed()
    }

    private fun onComeBackClick() {
        callbackRegisterSuccess.invoke()
        onBackPressed()
        onBackPressed()
    }
}
