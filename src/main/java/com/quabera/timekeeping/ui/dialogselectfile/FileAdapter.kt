/*
 * Binds ProofFile items to item_file rows for a RecyclerView, showing each item's proofName and
 * loading its iconType through Glide into the thumbnail. The list is replaced as a whole through
 * setDatas, which redraws every row. A registered listener receives the tapped item itself.
 */
package com.quabera.timekeeping.ui.dialogselectfile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quabera.timekeeping.R
import com.quabera.timekeeping.data.model.api.ProofFile

class FileAdapter constructor(val context: Context) : RecyclerView.Adapter<FileAdapter.FileViewHolder>() {
    private var datas: List<ProofFile>? = null

    private var itemClickListener: OnItemClickListener? = null


    override fun onBindViewHolder(fileViewHolder: FileViewHolder, position: Int) {
        // Item is null only when no list is set, and then getItemCount returns zero, so no row is
        // bound.
        val item = datas?.get(position)
        item?.let {
            fileViewHolder.txtName.text = it.proofName
            // Always cleared, so a recycled row never shows text left from an earlier item.
            fileViewHolder.txtSize.text = ""
            // When iconType fails to load, the ic_pdf drawable is shown instead.
            Glide.with(context)
                .load(it.iconType)
                .centerCrop()
                .error(R.drawable.ic_pdf)
                .into(fileViewHolder.imgThumbnail)
            // The listener is looked up at tap time, so one registered after binding still
            // receives the click.
            fileViewHolder.itemView.setOnClickListener { view ->
                itemClickListener?.onItemClickListener(it)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FileViewHolder {
        val row = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_file, viewGroup, false)

        return FileViewHolder(row)
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }


    fun getDatas(): List<ProofFile>? {
        return datas
    }

    fun setDatas(datas: List<ProofFile>?) {
        this.datas = datas
        notifyDataSetChanged()
    }

    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtName: TextView = itemView.findViewById(R.id.txtName)
        val txtSize: TextView = itemView.findViewById(R.id.txtSize)
        val imgThumbnail: ImageView = itemView.findViewById(R.id.imgThumbnail)

    }

    interface OnItemClickListener {
        fun onItemClickListener(item: ProofFile)
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        this.itemClickListener = listener
    }
}
