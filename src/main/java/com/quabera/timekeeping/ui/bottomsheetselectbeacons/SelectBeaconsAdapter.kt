/*
 * Shows zone beacon items as rows of their MAC address and reports taps to one listener. setDatas
 * replaces the whole list and redraws it, treating null as an empty list. Click handlers are
 * attached at bind time but read the listener only when a tap happens, so a listener set later
 * still applies to rows already on screen.
 */
package com.quabera.timekeeping.ui.bottomsheetselectbeacons

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quabera.timekeeping.R
import com.quabera.timekeeping.data.model.api.ZoneBeaconsItem

class SelectBeaconsAdapter : RecyclerView.Adapter<SelectBeaconsAdapter.SelectBeaconsViewHolder>() {

    private val items = ArrayList<ZoneBeaconsItem?>()

    private var itemClickListener: OnItemClickListener? = null

    fun setDatas(datas: List<ZoneBeaconsItem?>?) {
        items.clear()
        if (datas == null)
            items.addAll(arrayListOf())
        else
            items.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    fun getDatas() = items

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SelectBeaconsViewHolder {
        return SelectBeaconsViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.item_select_beacons,
                viewGroup,
                false
            )
        )
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(viewHolder: SelectBeaconsViewHolder, position: Int) {

        val item = items[position]

        item?.let {
            viewHolder.txtMac.text = item.macAddress
        }

        // A null item is still clickable and is passed on to the listener as null.
        viewHolder.itemView.setOnClickListener { itemClickListener?.onItemClickListener(item) }

    }

    inner class SelectBeaconsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtMac: TextView = itemView.findViewById(R.id.txtMac)
    }

}
