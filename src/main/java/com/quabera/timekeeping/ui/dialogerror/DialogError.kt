/*
 * Shows a modal error dialog with a title and an optional message. The close button is reported to
 * DialogErrorCallback.
 */
package com.quabera.timekeeping.ui.dialogerror

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.quabera.timekeeping.R

class DialogError(context: Context): Dialog(context) {

    /**
     * While this is null, tapping close does nothing.
     */
    private var callback: DialogErrorCallback? = null
    private val txtTitle by lazy {
        this.findViewById<TextView>(R.id.txtTitle)
    }
    private val txtMessageError by lazy {
        this.findViewById<TextView>(R.id.txtMessageError)
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_error)
        setBackground()

        // Closing is left to the callback; the dialog does not dismiss itself here
        this.findViewById<AppCompatButton>(R.id.btnClose).setOnClickListener { callback?.close() }
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun setBackground() {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun setClickListener(listener: DialogErrorCallback?) {
        this.callback = listener
    }

    /**
     * An empty message hides the view with GONE, so the layout collapses. For example, "" hides
     * the message, and a later "Timeout" sets the text and makes the view visible again.
     */
    fun setDataContent(message: String) {
        if (message.isNotEmpty()) {
            this.txtMessageError.text = message
            this.txtMessageError.visibility = View.VISIBLE
        } else {
            this.txtMessageError.visibility = View.GONE
        }
    }

    /**
     * A String argument selects this overload over Dialog.setTitle(CharSequence), so the text goes
     * into the layout's title view.
     */
    fun setTitle(title: String) {
        this.txtTitle.text = title
    }
}
