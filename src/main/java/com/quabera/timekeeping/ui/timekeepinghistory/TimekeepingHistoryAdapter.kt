/*
 * Shows timekeeping history as one flat RecyclerView list in which each day's header row is
 * followed by that day's event rows. setDatas flattens the nested days-and-events data into tagged
 * rows. getItemViewType maps each tag to a view type, and onCreateViewHolder and onBindViewHolder
 * use that type to pick the layout and fill it.
 */
package com.quabera.timekeeping.ui.timekeepinghistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quabera.timekeeping.R
import com.quabera.timekeeping.data.model.api.EnumTypeTimekeeping
import com.quabera.timekeeping.data.model.api.HistoryTimekeeping
import com.quabera.timekeeping.data.model.api.HistoryTimekeepingType
import com.quabera.timekeeping.extensions.convertLongToDayOfWeek
import com.quabera.timekeeping.extensions.convertLongToTime
import java.util.Locale

class TimekeepingHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Flattened rows. Each is either a CATEGORY header that carries a date or a CONTENT row that
     * carries one event.
     */
    private val items = ArrayList<HistoryTimekeepingType?>()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * View type 0 is a day header and 1 is an event row. A null row counts as an event row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        if (item?.type == EnumTypeTimekeeping.CATEGORY) {
            return 0
        }
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is CategoryViewHolder) {
            holder.txtCategory.text = item?.date?.convertLongToDayOfWeek()
        }
        if (holder is TimekeepingHistoryViewHolder) {
            val event = item?.event
            holder.txtTime.text = "• ${event?.eventAt?.convertLongToTime()}"
            // Kotlin string templates print a null field as the text null. Direction is
            // lower-cased with Locale.ROOT, so the result does not depend on the device language.
            holder.txtName.text = "${event?.userName} Đã check - ${event?.direction?.lowercase(Locale.ROOT)} tại ${event?.zoneName}"
            holder.txtAddress.text = event?.coordinate
            holder.txtBeacon.text = event?.beaconMac
        }
    }

    /**
     * i is the view type from getItemViewType, so 0 inflates the header layout and any other value
     * inflates the event layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return if (i == 0) {
            val view: View = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_category, viewGroup, false)
            CategoryViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_history_timekeeoing, viewGroup, false)
            TimekeepingHistoryViewHolder(view)
        }
    }

    /**
     * Each day gives one header, then one row per event. Two days with 2 and 1 events give header,
     * event, event, header, event. A null day still adds a header with a null date, and a null
     * list empties the adapter.
     */
    fun setDatas(datas: List<HistoryTimekeeping?>?) {
        val listItem = ArrayList<HistoryTimekeepingType?>()
        datas?.forEach { timekeeping ->
            listItem.add(
                HistoryTimekeepingType(
                    date = timekeeping?.date,
                    type = EnumTypeTimekeeping.CATEGORY
                )
            )
            timekeeping?.events?.forEach { event ->
                listItem.add(
                    HistoryTimekeepingType(
                        event = event,
                        type = EnumTypeTimekeeping.CONTENT
                    )
                )
            }
        }
        // The new rows are fully built before the old ones are replaced, and then every row is
        // redrawn.
        this.items.clear()
        this.items.addAll(listItem)

        notifyDataSetChanged()
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtCategory: TextView = itemView.findViewById(R.id.txtCategory)
    }

    inner class TimekeepingHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTime: TextView = itemView.findViewById(R.id.txtTime)
        val txtName: TextView = itemView.findViewById(R.id.txtName)
        val txtAddress: TextView = itemView.findViewById(R.id.txtAddress)
        val txtBeacon: TextView = itemView.findViewById(R.id.txtBeacon)
    }
}
