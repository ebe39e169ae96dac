/*
 * Shows saved coordinate entries followed by one editable input row, which is stored as a null
 * slot at the end of locations. Saved rows are read-only and can be removed or clicked. The input
 * row edits the shared draft zoneLocationsItem and reports through onEnable whether the draft can
 * be added. setDatas loads entries and appends the null slot, addLocation commits a copy of the
 * draft ahead of a fresh null slot, addLocationSelect fills the draft from a map pick, and
 * getDatas collects saved entries plus any partly filled draft.
 */
package com.quabera.timekeeping.ui.areadetail

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import com.quabera.timekeeping.R
import com.quabera.timekeeping.data.model.api.CoordinatesItem
import com.quabera.timekeeping.extensions.onChange

class LocationAdapter : RecyclerView.Adapter<LocationAdapter.LocationViewHolder>() {

    /**
     * Draft typed into the input row; replaced by an empty CoordinatesItem after each commit or
     * reload.
     */
    var zoneLocationsItem = CoordinatesItem()
    /**
     * A null entry marks the input row; setDatas and addLocation always leave exactly one null, at
     * the end.
     */
    private var locations: ArrayList<CoordinatesItem?> = ArrayList()
    /**
     * Captured from the parent in onCreateViewHolder; binding reads it for the row label.
     */
    private var context: Context? = null
    private var listener: OnItemClickListener? = null
    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): LocationViewHolder {
        context = viewGroup.context
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val view: View = layoutInflater.inflate(R.layout.item_add_location, viewGroup, false)
        return LocationViewHolder(view)
    }

    override fun getItemCount(): Int = locations.size

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        val location = locations[position]
        // Numbers are padded to two digits for the first nine rows, so position 0 gives " 01" and
        // position 9 gives " 10".
        val stringStt: String =
            context?.getString(R.string.coordinates) + (if (position < 9) " 0" else " ") + (position + 1)
        holder.txtName.text = stringStt

        // Replace any listeners left over from a previous binding of this holder
        holder.edtLocation.onChange {/*nothing*/ }
        holder.edtRadius.onChange {/*nothing*/ }

        // A non-null entry is a saved row, so its fields are shown but locked.
        if (location != null) {
            holder.btnRemove.visibility = View.VISIBLE
            holder.btnRemove.setOnClickListener { onRemoveClick(position, it) }
            holder.edtLocation.setText(location.latlong)
            holder.edtRadius.setText("${location.radius}")
            holder.edtLocation.isEnabled = false
            holder.edtRadius.isEnabled = false
            holder.itemView.setOnClickListener { onItemClick(location, it) }
        } else {
            holder.btnRemove.visibility = View.GONE
            holder.edtLocation.isEnabled = true
            holder.edtRadius.isEnabled = true
            holder.itemView.setOnClickListener(null)
            // The input row is filled from the draft so its text survives rebinds, such as the one
            // triggered by addLocationSelect.
            holder.edtLocation.setText(zoneLocationsItem.latlong)

            val radius = zoneLocationsItem.radius
            // A radius of 0 means unset and is shown as an empty field.
            if (radius > 0) {
                holder.edtRadius.setText(radius.toString())
            } else {
                holder.edtRadius.setText("")
            }
            // Each edit stores the text in the draft; the add action is enabled only when the
            // radius is positive and the text is a valid new pair, e.g. "10.5, 106.7" with radius
            // 50 enables it.
            holder.edtLocation.onChange {
                if (!it.isBlank()) {
                    Log.d("DEV_TAG", "str: $it")
                    zoneLocationsItem.latlong = it
                    if (zoneLocationsItem.radius > 0 && validateLocation(it)) {
                        listener?.onEnable(true)
                        return@onChange
                    }
                } else {
                    zoneLocationsItem.latlong = ""
                }
                listener?.onEnable(false)
                return@onChange
            }

            // Radius edits update the draft and re-run the same check; blank text resets the
            // radius to 0 and disables.
            holder.edtRadius.onChange {
                if (!it.isBlank()) {
                    zoneLocationsItem.radius = it.toInt()
                    if (zoneLocationsItem.radius > 0 && validateLocation(zoneLocationsItem.latlong)) {
                        listener?.onEnable(true)
                        return@onChange
                    }
                    listener?.onEnable(false)
                } else {
                    zoneLocationsItem.radius = 0
                    listener?.onEnable(false)
                    return@onChange
                }
            }
        }
        // On the input row this asks the listener to pick a point; on a saved row it shows that
        // entry.
        holder.btnShowMap.setOnClickListener { onShowMapClick(location, it) }
    }

    // Valid when the text is "lat,long" with two numbers and not already in the list
    private fun validateLocation(str: String): Boolean {
        val parts = str.split(",")
        if (parts.size == 2) {
            val lat = parts[0].trim().toDoubleOrNull()
            val long = parts[1].trim().toDoubleOrNull()
            if (lat == null || long == null) return false
            // Spaces are removed on both sides, so "1, 2" matches a saved "1,2"; the null slot
            // maps to null and never matches.
            val latLongs = locations.map { it?.latlong?.replace(" ", "") }
            return !latLongs.contains(str.replace(" ", ""))
        }
        return false
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onRemoveClick(position: Int, view: View) {
        // The input row hides its remove button, so the null slot is never removed here and stays
        // last.
        locations.removeAt(position)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addLocationSelect(lat: Double, long: Double) {
        zoneLocationsItem.latlong = "$lat,$long"
        zoneLocationsItem.latitude = lat
        zoneLocationsItem.longitude = long
        // The null slot is last, so this rebinds the input row with the new draft text, e.g. lat
        // 10.0 and long 20.0 give "10.0,20.0".
        notifyItemChanged(locations.size - 1)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addLocation() {
        // Only the first null is removed, which is the single input slot.
        val savedLocations = ArrayList(locations)
        savedLocations.remove(null)
        locations = ArrayList<CoordinatesItem?>()
        notifyDataSetChanged()
        locations.addAll(savedLocations)
        // A copy is stored so that resetting the draft on the next line leaves the committed entry
        // unchanged.
        locations.add(zoneLocationsItem.copy())
        zoneLocationsItem = CoordinatesItem()
        locations.add(null)
        // The new draft is empty, so the add action starts disabled.
        listener?.onEnable(false)
        notifyDataSetChanged()
    }

    fun getDatas(): MutableList<CoordinatesItem> {
        // The draft is included when it has any radius or text, without the pair check used for
        // enabling.
        val locationCommit = ArrayList<CoordinatesItem>(locations.filterNotNull())
        if (zoneLocationsItem.radius > 0 || !zoneLocationsItem.latlong.isBlank()) {
            locationCommit.add(zoneLocationsItem.copy())
        }
        return locationCommit
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setDatas(datas: ArrayList<CoordinatesItem>?) {
        // Null or empty input leaves only the input row.
        this.locations.clear()
        if (!datas.isNullOrEmpty()) {
            this.locations.addAll(datas)
        }
        zoneLocationsItem = CoordinatesItem()
        this.locations.add(null)
        notifyDataSetChanged()
    }

    private fun onItemClick(locationsItem: CoordinatesItem, view: View) {
        listener?.onItemClickListener(locationsItem)
    }

    private fun onShowMapClick(locationsItem: CoordinatesItem?, view: View) {
        if (locationsItem == null) {
            listener?.onPickLocation()
        } else {
            listener?.onShowLocation(locationsItem)
        }
    }

    /**
     * Listener receiving row clicks, map requests and enable-state changes.
     */
    var itemClickListener: OnItemClickListener?
        get() = listener
        set(listener) {
            this.listener = listener
        }

    inner class LocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val edtLocation: EditText = itemView.findViewById(R.id.edtLocation)
        val edtRadius: EditText = itemView.findViewById(R.id.edt_number)
        val btnShowMap: AppCompatImageButton = itemView.findViewById(R.id.btnShowMap)
        val txtName: TextView = itemView.findViewById(R.id.txtName)
        val btnRemove: AppCompatImageButton = itemView.findViewById(R.id.btnRemove)
    }

    /**
     * onEnable carries whether the current draft passes the radius and coordinate checks.
     */
    interface OnItemClickListener {
        fun onItemClickListener(item: CoordinatesItem)
        fun onPickLocation()
        fun onShowLocation(item: CoordinatesItem)
        fun onEnable(isEnable: Boolean)

    }
}
