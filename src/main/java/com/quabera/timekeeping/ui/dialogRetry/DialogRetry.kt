/*
 * Shows a full-width error dialog with a title, a message and two buttons, and passes the close
 * and retry taps to one registered DialogRetryCallback. The views are bound in the constructor, so
 * the setters work as soon as the dialog is built. Taps made before setClickListener is called do
 * nothing.
 */
package com.quabera.timekeeping.ui.dialogRetry

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.quabera.timekeeping.R

class DialogRetry(context: Context) : Dialog(context) {
    private val txtTitle: TextView
    private val txtDataContent: TextView
    private val btnClose: AppCompatButton
    private val btnRetry: AppCompatButton
    private var callback: DialogRetryCallback? = null

    /**
     * The dialog is not dismissed here, so closing or keeping it open is left to the callback.
     */
    private fun onCloseClick(view: View) {
        if (callback != null) callback!!.close()
    }

    private fun onRetryClick(view: View) {
        if (callback != null) callback!!.retry()
    }

    fun setClickListener(listener: DialogRetryCallback?) {
        this.callback = listener
    }

    fun setTitle(title: String) {
        txtTitle.text = title
    }

    fun setDataContent(message: String) {
        txtDataContent.text = message
    }

    /**
     * A null argument keeps that button's current text, so either button can be relabelled on its
     * own.
     */
    fun setButtonText(left: String? = null, right: String? = null) {
        if (left != null) this.btnClose.text = left
        if (right != null) this.btnRetry.text = right
    }

    init {
        // Must come before setContentView, because window features can't be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_error_retry)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        txtTitle = findViewById(R.id.txtTitle)
        txtDataContent = findViewById(R.id.txtMessageError)
        btnClose = findViewById(R.id.btnClose)
        btnRetry = findViewById(R.id.btnRetry)
        btnClose.setOnClickListener { view: View -> onCloseClick(view) }

        btnRetry.setOnClickListener { view: View -> onRetryClick(view) }
        // Applied after the content is set, so the dialog spans the screen width and wraps its
        // height.
        window?.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
    }
}
