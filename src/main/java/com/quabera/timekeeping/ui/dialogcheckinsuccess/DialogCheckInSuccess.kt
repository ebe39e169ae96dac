/*
 * Shows a modal success dialog with the captured photo, the user's name and code, the record time,
 * and a check-in or check-out title. Its single button dismisses the dialog and then calls
 * DialogCheckInSuccessCallback.success, which does nothing while no callback is set. Views are
 * looked up lazily, and init sets the layout first, so setDataContent works once the dialog is
 * constructed, whether the dialog is shown yet or not.
 */
package com.quabera.timekeeping.ui.dialogcheckinsuccess

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.quabera.timekeeping.R
import com.quabera.timekeeping.extensions.convertLongToRecordingTime
import com.quabera.timekeeping.ui.checkface.EnumTimekeeping
import java.io.File

class DialogCheckInSuccess(context: Context): Dialog(context) {

    private var callback: DialogCheckInSuccessCallback? = null

    private val txtFullName by lazy {
        this.findViewById<TextView>(R.id.txtFullName)
    }

    private val txtUserCode by lazy {
        this.findViewById<TextView>(R.id.txtCodeUser)
    }
    private val txtDate by lazy {
        this.findViewById<TextView>(R.id.txtDate)
    }
    private val imageConfirm by lazy {
        this.findViewById<ImageView?>(R.id.imageConfirm)
    }
    private val txtTitle by lazy {
        this.findViewById<TextView>(R.id.txtTitle)
    }


    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        setContentView(R.layout.dialog_check_in_success)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        this.findViewById<AppCompatButton>(R.id.btnBackToHome).setOnClickListener {
            dismiss()

            callback?.success()
        }
    }

    fun setClickListener(listener: DialogCheckInSuccessCallback?) {
        this.callback = listener
    }

    fun setDataContent(imageUri: String, fullName: String?, userCode: String?, dateCreate: Long?, enumTimekeeping: EnumTimekeeping?) {

        // Because of the not-null assertion, this throws NullPointerException if the layout has no
        // imageConfirm view.
        this.imageConfirm!!.setImageURI(Uri.fromFile(File(imageUri)))
        this.txtFullName.text = fullName
        this.txtUserCode.text = userCode
        // A null dateCreate passes null to the TextView, which then shows empty text.
        this.txtDate.text = dateCreate?.let { it.convertLongToRecordingTime() }
        // Any value other than CHECK_IN, including null, shows the checkout title.
        this.txtTitle.text = if (enumTimekeeping == EnumTimekeeping.CHECK_IN) context.getString(R.string.checkin_successful)
        else context.getString(R.string.checkout_successful)
    }

}
