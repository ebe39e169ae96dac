/*
 * Shows a list of ProofFile entries in a full-width dialog and reports the one the user picks.
 * Callers fill the list with setDatas and register a callback with setClickListener. Tapping a row
 * passes that item to the callback and then closes the dialog. Tapping outside the dialog closes
 * it without a pick.
 */
package com.quabera.timekeeping.ui.dialogselectfile

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quabera.timekeeping.R
import com.quabera.timekeeping.data.model.api.ProofFile

class DialogSelectFile(context: Context) : Dialog(context) {

    private var callback: DialogSelectFileCallback? = null
    /**
     * Created lazily on first use, which is in init when the RecyclerView is attached, so it
     * exists before any setDatas call.
     */
    private val adapter: FileAdapter by lazy { FileAdapter(context) }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_select_file)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val rcFile: RecyclerView = findViewById(R.id.rl_file)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        with(rcFile) {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = this@DialogSelectFile.adapter
        }
        // The callback is read only when a tap happens, so setClickListener may be called after
        // construction; with no callback set, a tap just dismisses.
        adapter.setItemClickListener(object : FileAdapter.OnItemClickListener {
            override fun onItemClickListener(item: ProofFile) {
                callback?.onSelectFile(item)
                dismiss()
            }
        })

    }


    fun setClickListener(listener: DialogSelectFileCallback?) {
        this.callback = listener
    }

    fun setDatas(fileApproves: List<ProofFile>) {
        adapter.setDatas(fileApproves)
    }


    interface DialogSelectFileCallback {
        fun onSelectFile(item: ProofFile) // click list
    }

}
