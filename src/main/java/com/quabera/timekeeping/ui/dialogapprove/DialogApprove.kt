/*
 * Collects an approval request in a dialog: the user picks a proof file from a list or through an
 * upload, types a reason and confirms. The list pick, the upload result and the reason watcher all
 * write into the shared proofRequest, and each re-checks the Approve button. Picking a file
 * enables Approve when a reason is already typed, and typing a reason enables it when a file id is
 * set. setDataProofFiles resets the dialog before reuse. setDataUploadFile ends the loading state
 * that the upload button starts. Confirming passes proofRequest to the callback and dismisses the
 * dialog.
 */
package com.quabera.timekeeping.ui.dialogapprove

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.Window
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quabera.timekeeping.R
import com.quabera.timekeeping.data.model.api.ProofFile
import com.quabera.timekeeping.data.model.api.ProofFileRequest
import com.quabera.timekeeping.data.model.api.UploadFile
import com.quabera.timekeeping.ui.dialogselectfile.FileAdapter

class DialogApprove(private val mCtx : Context) : Dialog(mCtx) {
    private val imgThumbnail : ImageView
    private val txtNameFile : TextView
    private val edtReason : EditText
    private val cardViewFile : CardView
    private val viewSelectFile : LinearLayout
    private val pbLoading : RelativeLayout
    private val btnApprove : AppCompatButton
    private lateinit var fileAdapter : FileAdapter
    /**
     * A single instance for the dialog's lifetime: it is never replaced, only cleared field by
     * field. Its state at confirmation is what onSuccess receives.
     */
    val proofRequest: ProofFileRequest = ProofFileRequest()

    fun setClickListener(listener: DialogApproveCallback?) {
        this.callback = listener
    }

    var callback: DialogApproveCallback? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
        setContentView(R.layout.dialog_approve)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Sets both window dimensions to MATCH_PARENT, replacing the WRAP_CONTENT height given by
        // setLayout above.
        window?.attributes?.width = LayoutParams.MATCH_PARENT
        window?.attributes?.height = LayoutParams.MATCH_PARENT
        val btnSelectFile = findViewById<LinearLayout>(R.id.btnSelectFile)
        val btnUploadFile = findViewById<LinearLayout>(R.id.btnUpLoadFile)
        imgThumbnail = findViewById(R.id.imgThumbnail)
        txtNameFile = findViewById(R.id.txtNameFile)
        edtReason = findViewById(R.id.edtReason)
        val btnDeleteFile = findViewById<ImageButton>(R.id.btnDeleteFile)
        cardViewFile = findViewById(R.id.cardViewFile)
        viewSelectFile = findViewById(R.id.viewSelectFile)
        val btnCancel = findViewById<AppCompatButton>(R.id.btnCancel)
        val rcFileApprove = findViewById<RecyclerView>(R.id.rl_file)
        pbLoading = findViewById(R.id.pb_loading)
        btnApprove = findViewById(R.id.btnApprove)

        // Files come only from the list or from an upload, because the select button is hidden.
        btnSelectFile.visibility = View.GONE
        fileAdapter = FileAdapter(mCtx)
        rcFileApprove.layoutManager = LinearLayoutManager(mCtx)
        rcFileApprove.itemAnimator = DefaultItemAnimator()
        rcFileApprove.adapter = fileAdapter

        fileAdapter.setItemClickListener(object : FileAdapter.OnItemClickListener {
            override fun onItemClickListener(proofFile: ProofFile) {
                cardViewFile.visibility = View.VISIBLE
                viewSelectFile.visibility = View.GONE
                // A list pick overwrites any earlier chosen or uploaded file but keeps the typed
                // reason.
                proofRequest.proofId = proofFile.id
                proofRequest.proofName = proofFile.proofName
                proofRequest.proofType = proofFile.proofType.toString()

                txtNameFile.text = proofFile.proofName
                Glide
                    .with(mCtx)
                    .load(proofFile.iconType)
                    .centerCrop()
                    .error(R.drawable.ic_pdf)
                    .into(imgThumbnail)

                // Only the reason is checked here. The watcher below does the matching check on
                // proofId.
                btnApprove.isEnabled = !proofRequest.reason.isNullOrBlank()
            }

        })

        btnUploadFile.setOnClickListener{v -> onSelectFileClick(v)}
        btnDeleteFile.setOnClickListener{v -> onDeleteFileClick(v)}
        btnApprove.setOnClickListener{v -> onApproveClick(v)}
        edtReason.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Stores the trimmed text, so a reason of only spaces becomes empty. The
                // isNotBlank check on the raw text gives the same result.
                proofRequest.reason = s.toString().trim()
                btnApprove.isEnabled = s.isNotBlank() && proofRequest.proofId != null
            }
            override fun afterTextChanged(s: Editable) {}
        })
        btnCancel.setOnClickListener{v -> onCancelClick(v)}
    }

    private fun onSelectFileClick(view: View) {
        // setDataUploadFile is the only place in this class that hides the spinner again.
        pbLoading.visibility = View.VISIBLE
        callback?.onChooseFile()
    }

    private fun onDeleteFileClick(view: View) {
        // Removes only the file. The reason stays, so picking another file can re-enable Approve
        // straight away.
        proofRequest.proofId = null
        proofRequest.proofName = null
        proofRequest.proofType = null

        cardViewFile.visibility = View.GONE
        viewSelectFile.visibility = View.VISIBLE

        btnApprove.isEnabled = false
    }

    private fun onApproveClick(view: View) {
        // onSuccess gets the same proofRequest object, not a copy, before the dialog closes.
        callback?.onSuccess(proofRequest)
        dismiss()
    }

    private fun onCancelClick(view: View) {
        // Dismisses first and then notifies. proofRequest keeps its values until setDataProofFiles
        // clears them.
        dismiss()
        callback?.onCancel()
    }

    /**
     * Prepares the dialog for a new round: it loads the list, clears any chosen file and the
     * reason, and disables Approve.
     */
    fun setDataProofFiles(fileApproves: List<ProofFile>) {
        fileAdapter.setDatas(fileApproves)
        proofRequest.proofId = null
        proofRequest.proofName = null
        proofRequest.proofType = null

        cardViewFile.visibility = View.GONE
        viewSelectFile.visibility = View.VISIBLE

        btnApprove.isEnabled = false
        // Clearing the text fires onTextChanged, which sets proofRequest.reason to an empty
        // string.
        edtReason.setText("")
    }

    /**
     * Receives the result of an upload started through onChooseFile. With a null file, the id,
     * name and type become null, while the file card is still shown and the spinner hidden.
     */
    fun setDataUploadFile(file: UploadFile?) {
        cardViewFile.visibility = View.VISIBLE
        viewSelectFile.visibility = View.GONE
        pbLoading.visibility = View.GONE

        proofRequest.proofId = file?.id
        proofRequest.proofName = file?.name
        proofRequest.proofType = file?.type?.toString()

        txtNameFile.text = file?.name
        Glide
            .with(mCtx)
            .load(file?.iconType)
            .centerCrop()
            .error(R.drawable.ic_pdf)
            .into(imgThumbnail)

        // As with a list pick, only the reason decides whether Approve is enabled.
        btnApprove.isEnabled = !proofRequest.reason.isNullOrBlank()
    }
}
