/*
 * Shows a general two-button confirmation dialog. The caller fills in the message, title and
 * button labels after construction. The left button reports clickLeft and the right button reports
 * clickRight, and each button dismisses the dialog before notifying. setOneButton hides the left
 * card so that only the right action remains.
 */
package com.quabera.timekeeping.ui.dialogconfirm

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import com.quabera.timekeeping.R

class DialogConfirm(context: Context): Dialog(context) {

    private var callback: DialogConfirmCallback? = null

    private val btnCancel by lazy {
        this.findViewById<AppCompatButton>(R.id.btnCancel)
    }

    private val btnCheckAgain by lazy {
        this.findViewById<AppCompatButton>(R.id.btnCheckAgain)
    }
    private val txtMessage by lazy {
        this.findViewById<TextView>(R.id.txtMessage)
    }

    private val txtTitle by lazy {
        this.findViewById<TextView>(R.id.txtTitle)
    }

    /**
     * The card that holds the left button. Hiding it with GONE also removes the space it takes in
     * the layout.
     */
    private val cardViewCancel by lazy {
        this.findViewById<CardView>(R.id.cardViewLeft)
    }


    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_confirm)
        setBackground()

        btnCancel.setOnClickListener {
            dismiss()

            callback?.clickLeft()
        }
        btnCheckAgain.setOnClickListener {
            dismiss()

            callback?.clickRight()
        }

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun setBackground() {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun setClickListener(listener: DialogConfirmCallback?) {
        this.callback = listener
    }

    fun setDataContent(content: String) {
        this.txtMessage.text = content
    }

    /**
     * true hides the left button and false shows it again, so passing false undoes an earlier
     * true.
     */
    fun setOneButton(isOnButton: Boolean) {
        this.cardViewCancel.visibility = if (isOnButton) View.GONE else View.VISIBLE
    }

    /**
     * A null argument leaves that label unchanged, so setTextAction(right = "OK") relabels only
     * the right button.
     */
    fun setTextAction(left: String? = null, right: String? = null) {
        left?.let {
            btnCancel.text = it
        }
        right?.let {
            btnCheckAgain.text = it
        }

    }
    /**
     * A String argument selects this overload over Dialog.setTitle(CharSequence). The text
     * therefore goes into the layout's txtTitle, since init turned off the window title.
     */
    fun setTitle(title: String) {
        txtTitle.text = title
    }
}
