/*
 * Shows a modal, title-less failure dialog after a check-in or check-out attempt and reports the
 * user's choice through DialogCheckInFailedCallback. The constructor sets the layout and wires
 * both buttons, and setDataContent then picks the wording. Listeners read the callback field only
 * when tapped, so setClickListener may be called any time before a tap. Each button dismisses the
 * dialog first and then notifies the callback.
 */
package com.quabera.timekeeping.ui.dialogcheckinfailed

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.quabera.timekeeping.R
import com.quabera.timekeeping.ui.checkface.EnumTimekeeping

class DialogCheckInFailed(context: Context): Dialog(context) {

    private var callback: DialogCheckInFailedCallback? = null

    /**
     * Resolved on first use, which in init comes after setContentView, so the view already exists.
     */
    private val btnCheckAgain by lazy {
        this.findViewById<AppCompatButton>(R.id.btnCheckAgain)
    }
    private val txtCheckInFailed by lazy {
        this.findViewById<TextView>(R.id.txtTitle)
    }

    /**
     * requestWindowFeature must run before setContentView, or Android throws when the feature is
     * requested.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_check_in_failed)
        setBackground()

        findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener {
            dismiss()

            callback?.cancel()
        }
        btnCheckAgain.setOnClickListener {
            dismiss()

            callback?.checkInAgain()
        }

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun setBackground() {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun setClickListener(listener: DialogCheckInFailedCallback?) {
        this.callback = listener
    }

    /**
     * Any value other than CHECK_IN, including null, gets the checkout wording for both title and
     * button.
     */
    fun setDataContent(enumTimekeeping: EnumTimekeeping?) {

        this.txtCheckInFailed.text =
            if (enumTimekeeping == EnumTimekeeping.CHECK_IN) context.getString(R.string.checkin_failed)
            else context.getString(R.string.checkout_failed)
        this.btnCheckAgain.text =
            if (enumTimekeeping == EnumTimekeeping.CHECK_IN) context.getString(R.string.checkin_again)
            else context.getString(R.string.checkout_again)
    }
}
