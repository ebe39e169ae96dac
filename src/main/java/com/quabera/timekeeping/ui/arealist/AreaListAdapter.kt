/*
 * Binds a nullable list of zones to cards showing each zone's name and address, and forwards a tap
 * on a card to whatever listener has been set. The list is swapped out whole through addDatas,
 * which redraws every row, and null entries are left unbound.
 */
package com.quabera.timekeeping.ui.arealist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.quabera.timekeeping.R
import com.quabera.timekeeping.data.model.api.ZoneTimekeeping

class AreaListAdapter(context: Context) : RecyclerView.Adapter<AreaListAdapter.AreaViewHolder>() {
    /**
     * Null until addDatas is first called, and only this class can assign it, so outside code can
     * read the list but not replace it.
     */
    var datas: List<ZoneTimekeeping?>? = null
        private set
    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClickListener(item: ZoneTimekeeping)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AreaViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_area, viewGroup, false)
        return AreaViewHolder(view)
    }

    override fun onBindViewHolder(areaViewHolder: AreaViewHolder, position: Int) {
        val item = datas?.get(position)
        // A null entry leaves the holder's text and click handler as they were.
        item?.let {
            areaViewHolder.txtName.text = item.name
            areaViewHolder.txtAddress.text = item.address
            // The handler captures this row's item, and it reads itemClickListener only when
            // tapped, so a listener set after binding still receives the tap.
            areaViewHolder.itemView.setOnClickListener {
                itemClickListener?.onItemClickListener(item)
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so nothing is bound before the first load.
        return datas?.size ?: 0
    }

    inner class AreaViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtName: TextView = itemView.findViewById(R.id.txtName)
        val txtAddress: TextView = itemView.findViewById(R.id.txtAddress)
        val cardView: CardView = itemView.findViewById(R.id.cardView)
    }

    /**
     * Replaces the list reference instead of appending to it, and notifyDataSetChanged makes every
     * visible row rebind.
     */
    fun addDatas(datas: List<ZoneTimekeeping?>?) {
        this.datas = datas
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

}
