/*
 * Shows a list of SimpleDataModel entries with one text row each, and reports a tapped row's entry
 * through onItemAdapterCLick. setData replaces the private dataList and addData appends to it.
 * getItemCount and onBindViewHolder both read that list. Each bound row gets a callback that calls
 * onItemAdapterCLick at tap time, so the entry goes to whatever handler the property holds then.
 */
package com.quabera.timekeeping.view.bottomsheet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quabera.timekeeping.R
import com.quabera.timekeeping.extensions.setSafeOnClickListener
import com.quabera.timekeeping.model.view.SimpleDataModel

class SimpleChooseRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val dataList: MutableList<SimpleDataModel> by lazy { mutableListOf() }

    var itemSelected: SimpleDataModel? = null
    var onItemAdapterCLick: (SimpleDataModel) -> Unit = { _ -> }

    /**
     * Only the new range is announced. With 3 rows and 2 new items, rows 3 and 4 are reported as
     * inserted, and an empty list reports a zero-length range.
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
                // getOrNull leaves the row unbound instead of throwing when the position lies
                // outside dataList.
                dataList.getOrNull(position)?.let {data ->
                    holder.bind(data) { i -> onItemAdapterCLick(i) }
                }

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is ignored, so every holder is a NormalItem, which keeps the when in
        // onBindViewHolder matching every holder.
        return NormalItem(
            inflater.inflate(
                R.layout.item_simple_choose_recycler,
                parent,
                false
            )
        )
    }

    fun setData(newData: MutableList<SimpleDataModel>) {
        dataList.clear()
        if (newData.isNotEmpty()) {
            dataList.addAll(newData)
        }
        notifyDataSetChanged()
    }

    inner class NormalItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tContent by lazy { itemView.findViewById<TextView>(R.id.txt_content) }

        private val lContainer by lazy { itemView.findViewById<View>(R.id.linear_container) }

        fun bind(data: SimpleDataModel, callback: (SimpleDataModel) -> Unit) {

            tContent.text = data.display

            itemView.setSafeOnClickListener {
                callback(data)
            }
        }
    }
}
