/*
 * Adapter for a list of a zone's saved beacons followed by one editable row for composing a new
 * beacon. The new row's state lives in selectedBeacon: tapping its MAC field asks the listener to
 * pick a beacon, the host passes the pick back through addBeaconSelect, and typing a number
 * updates the same object. Through onEnable, the listener is told whether the new row can be
 * added, which needs a MAC and a number not already used by a row. addBeacons commits that row,
 * and getListBeacon gathers the saved rows plus any picked new row.
 */
package com.quabera.timekeeping.ui.areadetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import com.quabera.timekeeping.R
import com.quabera.timekeeping.data.model.api.Beacon
import com.quabera.timekeeping.data.model.api.ZoneBeaconsItem
import com.quabera.timekeeping.extensions.onChange

class BeaconsAdapter(context: Context) :
    RecyclerView.Adapter<BeaconsAdapter.BeaconsViewHolder>() {

    // A trailing null entry is the row used to add a new beacon
    private val datas = ArrayList<ZoneBeaconsItem?>()
    private var listener: OnItemClickListener? = null
    private var context: Context? = null
    /**
     * Holds the new row's values; setDatas and addBeacons reset it to an empty item.
     */
    private var selectedBeacon: ZoneBeaconsItem = ZoneBeaconsItem()

    inner class BeaconsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val edtMac: TextView = itemView.findViewById(R.id.edt_mac)
        val editNumber: EditText = itemView.findViewById(R.id.edt_number)
        val txtPin: TextView = itemView.findViewById(R.id.txtPin)
        val txtName: TextView = itemView.findViewById(R.id.txtName)
        val btnRemove: AppCompatImageButton = itemView.findViewById(R.id.btnRemove)

    }

    /**
     * A null list leaves only the trailing new row, so getItemCount returns 1.
     */
    fun setDatas(datas: ArrayList<ZoneBeaconsItem>?){
        this.datas.clear()
        selectedBeacon = ZoneBeaconsItem()
        this.datas.addAll(datas ?: arrayListOf())
        this.datas.add(null)
        this.notifyDataSetChanged()
    }

    fun getDatas(): ArrayList<ZoneBeaconsItem?> {
        return this.datas
    }

    /**
     * Drops the last entry, which is the trailing null row, appends the new items, then adds the
     * null row back so it stays last; on an empty list nothing is dropped.
     */
    fun addDatas(datas: ArrayList<ZoneBeaconsItem>?) {
        if (this.datas.isNotEmpty()) this.datas.removeAt(this.datas.lastIndex)
        if (datas != null) {
            this.datas.addAll(datas)
        }
        this.datas.add(null)
        this.notifyDataSetChanged()
    }

    fun addData(data: ZoneBeaconsItem?) {
        if (this.datas.isNotEmpty()) this.datas.removeAt(this.datas.lastIndex)
        if (data != null) {
            this.datas.add(data)
        }
        this.datas.add(null)
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(beaconsViewHolder: BeaconsViewHolder, position: Int) {
        val item = datas[position]
        // Names are one-based and padded to two digits below ten: position 8 gives 09, position 9
        // gives 10.
        if (position < 9) {
            beaconsViewHolder.txtName.text = "${context?.getString(R.string.device)} 0${position + 1}"
        } else {
            beaconsViewHolder.txtName.text = "${context?.getString(R.string.device)} ${position + 1}"
        }

        beaconsViewHolder.editNumber.onChange {  }

        if (item != null) {
            beaconsViewHolder.btnRemove.visibility = View.VISIBLE
            beaconsViewHolder.btnRemove.setOnClickListener {
                // The captured position stays valid because removeItemAt calls
                // notifyDataSetChanged, which rebinds every row with fresh positions.
                removeItemAt(position)
            }
            beaconsViewHolder.edtMac.text = item.macAddress
            beaconsViewHolder.editNumber.setText(item.index?.toString() ?: "")
            beaconsViewHolder.txtPin.text = "${item.batteryPercentage?.toString() ?: ""}%"
            beaconsViewHolder.edtMac.isEnabled = false
            beaconsViewHolder.editNumber.isEnabled = false
            beaconsViewHolder.itemView.setOnClickListener {
                selectBeacon(item)
            }
        } else {
            beaconsViewHolder.btnRemove.visibility = View.GONE
            // A recycled holder may come from a saved row, whose fields were disabled.
            beaconsViewHolder.edtMac.isEnabled = true
            beaconsViewHolder.editNumber.isEnabled = true
            beaconsViewHolder.itemView.setOnClickListener(null)
            beaconsViewHolder.edtMac.text = selectedBeacon.macAddress ?: ""
            beaconsViewHolder.editNumber.setText(selectedBeacon.index?.toString() ?: "")
            // A null index counts as allowed, because null != false. With rows numbered 1 and 2, a
            // typed 2 fails the check and 3 passes. This branch only ever enables; it never sends
            // onEnable(false).
            if (selectedBeacon.macAddress != null && selectedBeacon.index?.let { !datas.map { item -> item?.index }.contains(it) } != false) {
                listener?.onEnable(true)
            }

            beaconsViewHolder.edtMac.setOnClickListener {
                clickSelectBeacons()
            }
            beaconsViewHolder.editNumber.onChange {
                if (it.isNotBlank()) {
                    // toInt throws for text that is not a whole number or is outside Int range.
                    selectedBeacon.index = it.toInt()
                } else {
                    selectedBeacon.index = null
                }

                if (selectedBeacon.macAddress != null && selectedBeacon.index?.let { index -> !datas.map { row -> row?.index }.contains(index) } != false) {
                    listener?.onEnable(true)
                } else {
                    listener?.onEnable(false)
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BeaconsViewHolder {
        // Kept so onBindViewHolder can read the device string. It stays null until the first
        // holder is created, and then the name shows "null".
        context = viewGroup.context
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_add_beacons, viewGroup, false)
        return BeaconsViewHolder(itemView)
    }

    override fun getItemCount(): Int = datas.size

    private fun removeItemAt(position: Int) {
        datas.removeAt(position)
        this.notifyDataSetChanged()
    }

    private fun selectBeacon(item: ZoneBeaconsItem) {
        listener?.onItemClickListener(item)
    }

    private fun clickSelectBeacons() {
        listener?.onClickSelectBeacons()
    }

    /**
     * The number typed before picking is carried over to the picked item. A null pick changes
     * nothing.
     */
    fun addBeaconSelect(item: ZoneBeaconsItem?) {
        if (item != null) {
            val index = selectedBeacon.index
            selectedBeacon = item
            selectedBeacon.index = index
            this.notifyDataSetChanged()
        }
    }

    /**
     * Example: three saved rows plus the null row make a size of 4. Afterwards the size is 5, so
     * position 3 (the committed row, where the null row was) is refreshed and position 4 (the new
     * null row) is inserted.
     */
    fun addBeacons() {
        datas.remove(null)
        datas.add(selectedBeacon.copy())
        datas.add(null)
        selectedBeacon = ZoneBeaconsItem()
        listener?.onEnable(false)
        notifyItemChanged(datas.size - 2)
        notifyItemInserted(datas.size - 1)
    }

    /**
     * A picked but uncommitted new row is included whenever it has a MAC, even if its index is
     * null.
     */
    fun getListBeacon(): List<Beacon> {
        val listDatas = ArrayList<Beacon>()
        for (i in datas) {
            if (i != null) {
                listDatas.add(Beacon(i.macAddress, i.index, i.batteryPercentage))
            }
        }
        if (selectedBeacon.macAddress != null) {
            listDatas.add(Beacon(selectedBeacon.macAddress, selectedBeacon.index, selectedBeacon.batteryPercentage))
        }
        return listDatas
    }

    interface OnItemClickListener {
        fun onItemClickListener(item: ZoneBeaconsItem)
        fun onClickSelectBeacons()
        fun onEnable(isEnable: Boolean)
    }

    /**
     * Must be set for row taps, MAC picking and onEnable updates to reach the host; calls are
     * skipped while it is null.
     */
    var itemClickListener: OnItemClickListener?
        get() = listener
        set(listener) {
            this.listener = listener
        }

}
