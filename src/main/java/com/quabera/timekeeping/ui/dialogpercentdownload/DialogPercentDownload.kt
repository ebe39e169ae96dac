/*
 * Builds a title-less, full-width modal dialog whose content comes entirely from the
 * dialog_dialog_percent_download layout on a transparent background; taps outside are ignored and
 * it keeps no state of its own.
 */
package com.quabera.timekeeping.ui.dialogpercentdownload

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.view.Window
import com.quabera.timekeeping.R

class DialogPercentDownload(context: Context) : Dialog(context) {


    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_dialog_percent_download)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
