/*
 * Shows chosen files as thumbnails with remove buttons, plus an add-more tile type. Items live in
 * the public list, which setData replaces and addData appends to, each notifying the adapter. A
 * null entry in the list maps to the add-more layout, and any other entry maps to a thumbnail
 * whose remove button deletes its current adapter position. Emptying the list through removal
 * fires onRemoveAllItem.
 */
package com.quabera.timekeeping.ui.base.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.quabera.timekeeping.R
import com.quabera.timekeeping.extensions.setSafeOnClickListener
import com.quabera.timekeeping.model.view.SimpleDataModel

class ThumbnailChooseFileRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: ArrayList<SimpleDataModel> = arrayListOf()

    private val onItemAddMoreClick: () -> Unit = {}

    var onRemoveAllItem: () -> Unit = {}

    fun setData(newData: List<SimpleDataModel>) {
        items.clear()
        if (newData.isNotEmpty()) {
            items.addAll(newData)
        }
        notifyDataSetChanged()
    }

    fun addData(newData: List<SimpleDataModel>) {
        val previousSize = items.size
        if (newData.isNotEmpty()) {
            items.addAll(newData)
        }
        // The count is the appended size, so 3 items plus 2 gives range start 3 and count 2, and
        // an empty list notifies a zero-length range.
        notifyItemRangeInserted(previousSize, items.size - previousSize)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Type 1 comes from a null entry or an out-of-range position, and onCreateViewHolder
        // treats every type other than 0 as add-more.
        return when(items.getOrNull(position)) {
            null -> 1
            else -> 0
        }
    }

    // Removes the item at the given position; failures are captured in the result and ignored by callers.
    private fun remove(position: Int): Result<Unit> = runCatching {
        items.removeAt(position)
        notifyItemRemoved(position)

        // Runs after the removal notice, so the callback sees an empty list.
        if(items.size == 0) {
            onRemoveAllItem()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? NormalItem)?.let { viewHolder ->
            items.getOrNull(position)?.let {
                // Reads adapterPosition at click time rather than the bound position, so earlier
                // removals don't change which item is deleted.
                viewHolder.bind(it, onRemoveClick = {
                    remove(viewHolder.adapterPosition)
                })
            }
        }

        (holder as? AddMoreItem)?.let { it.bind(onItemAddMoreClick) }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_thumbnail_choose_file, parent, false)
                return NormalItem(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_thumbnail_add_more, parent, false)
                return AddMoreItem(view)
            }
        }
    }

    inner class NormalItem(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once per holder on first use and reused across rebinds.
         */
        private val removeButton by lazy {
            itemView.findViewById<View>(R.id.frame_remove)
        }
        private val contentImage by lazy {
            itemView.findViewById<ImageView>(R.id.img_content)
        }

        fun bind(data: SimpleDataModel, onRemoveClick: () -> Unit = {}) {
            // metaData must be a Uri, because the cast throws otherwise.
            Glide.with(itemView.context).load(data.metaData as Uri).into(contentImage)

            removeButton.setSafeOnClickListener {
                onRemoveClick()
            }
        }
    }

    inner class AddMoreItem(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bind(addMoreCallback: () -> Unit) {
            itemView.setSafeOnClickListener {
                addMoreCallback()
            }
        }
    }
}
