/*
 * Base for dialogs shown as a title-less, transparent, full-width window whose content is an empty
 * RelativeLayout. It keeps its BaseActivity from onAttach to onDetach and forwards keyboard,
 * network, loading and token calls to it; these do nothing, or return false, while detached.
 * Showing replaces any dialog with the same tag and adds a back-stack entry.
 */
package com.quabera.timekeeping.ui.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

abstract class BaseDialog : DialogFragment() {

    private var activity: BaseActivity<*>? = null

    fun dismissDialog(tag: String?) {
        // Must run while attached, because the !! throws once onDetach has cleared the activity.
        dismiss()
        activity!!.onFragmentDetached(tag)
    }

    val baseActivity: BaseActivity<*>?
        get() = activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity<*>) {
            this.activity = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = RelativeLayout(getActivity())
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        if (dialog.window != null) {
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    fun hideKeyboard() {
        baseActivity?.hideKeyboard()
    }

    fun isNetworkConnected(): Boolean {
        return baseActivity?.isNetworkConnected() == true
    }

    override fun onDetach() {
        activity = null
        super.onDetach()
    }

    fun openActivityOnTokenExpire() {
        baseActivity?.openActivityOnTokenExpire()
    }

    fun hideLoading() {
        baseActivity?.hideLoading()
    }

    fun showLoading() {
        baseActivity?.showLoading()
    }

    override fun show(fragmentManager: FragmentManager, tag: String?) {
        val transaction = fragmentManager.beginTransaction()
        val prevFragment = fragmentManager.findFragmentByTag(tag)
        if (prevFragment != null) {
            // Removing the same-tag dialog and showing the new one share one transaction, which
            // show(transaction, tag) commits.
            transaction.remove(prevFragment)
        }
        // The back-stack entry lets a back press pop the dialog.
        transaction.addToBackStack(null)
        show(transaction, tag)
    }
}
