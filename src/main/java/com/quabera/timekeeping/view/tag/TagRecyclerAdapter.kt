/*
 * Renders SimpleDataModel entries as tag rows that show their display text, and hands a tapped
 * entry to onItemAdapterCLick. setData replaces the private dataList and addData appends to it.
 * That list drives the item count and the binding.
 */
package com.quabera.timekeeping.view.tag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quabera.timekeeping.R
import com.quabera.timekeeping.extensions.setSafeOnClickListener
import com.quabera.timekeeping.model.view.SimpleDataModel

class TagRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val dataList: MutableList<SimpleDataModel> by lazy { mutableListOf() }

    var itemSelected: SimpleDataModel? = null
    var onItemAdapterCLick: (SimpleDataModel) -> Unit = { _ -> }

    /**
     * oldSize is read before addAll so the inserted range starts after the existing rows. For
     * example, three items added to five are reported as rows 5 to 7.
     */
    fun addData(newData: MutableList<SimpleDataModel>) {
        val oldSize = dataList.size
        if (newData.isNotEmpty()) {
            dataList.addAll(newData)
        }
        notifyItemRangeInserted(oldSize, newData.size)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NormalItem -> {
                // getOrNull skips out-of-range positions rather than raising an exception.
                dataList.getOrNull(position)?.let {data ->
                    holder.bind(data) { i -> onItemAdapterCLick(i) }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return NormalItem(
            inflater.inflate(
                R.layout.item_tag_recycler,
                parent,
                false
            )
        )
    }

    /**
     * The list is cleared first so no stale entries remain. notifyDataSetChanged is used because
     * the old and new lists are never compared.
     */
    fun setData(newData: MutableList<SimpleDataModel>) {
        dataList.clear()
        if (newData.isNotEmpty()) {
            dataList.addAll(newData)
        }
        notifyDataSetChanged()
    }

    inner class NormalItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looked up on the first bind, then kept for this holder's lifetime.
         */
        private val tContent by lazy { itemView.findViewById<TextView>(R.id.txt_content) }

        fun bind(data: SimpleDataModel, callback: (SimpleDataModel) -> Unit) {
            tContent.text = data.display
            itemView.setSafeOnClickListener {
                callback(data)
            }
        }
    }
}
