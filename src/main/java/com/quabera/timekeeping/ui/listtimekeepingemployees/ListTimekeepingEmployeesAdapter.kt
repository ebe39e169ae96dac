/*
 * Shows a scrolling list of employees, one row for each entry of datas, with name, username, code
 * and a face image plus a registered marker. The owning fragment sets datas and itemClickListener.
 * Setting datas redraws every row, and tapping a row passes that row's employee to the listener.
 * Holders are inflated once and rebound as the list scrolls.
 */
package com.quabera.timekeeping.ui.listtimekeepingemployees

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quabera.timekeeping.R
import com.quabera.timekeeping.data.model.api.Employees
import java.util.ArrayList

class ListTimekeepingEmployeesAdapter(private val fragment: Fragment) :
    RecyclerView.Adapter<ListTimekeepingEmployeesAdapter.AreaViewHolder>() {
    /**
     * A null list counts as empty. The setter refreshes all rows at once instead of diffing, so
     * any replacement redraws everything.
     */
    var datas: ArrayList<Employees>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var itemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(viewHolder: AreaViewHolder, position: Int) {
        // Skips binding when no list is set.
        val item = datas?.get(position) ?: return
        viewHolder.apply {
            txtName.text = item.fullName
            txtUserName.text = item.username
            txtCodeStaff.text = item.userCode

            // The "registered" indicators are only shown once a face image exists
            val status = if (item.faceModel?.imageFileUrl != null) View.VISIBLE else View.GONE
            txtStatus.visibility = status
            imgStatus.visibility = status
            // Tying Glide to the fragment stops the load when the fragment's lifecycle ends. The
            // error drawable fills the image when the load fails.
            Glide.with(fragment).load(item.faceModel?.imageFileUrl).centerCrop().error(R.drawable.ic_empty_image).into(imgRegister)
            // The listener is set again on each bind so a recycled row reports the employee it now
            // shows, not an earlier one.
            itemView.setOnClickListener {
                itemClickListener?.onItemClickListener(item)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AreaViewHolder {
        val context = viewGroup.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_staff, viewGroup, false)
        return AreaViewHolder(view)
    }

    override fun getItemCount(): Int = datas?.size ?: 0

    inner class AreaViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val txtName: TextView = itemView.findViewById(R.id.txtName)
        val txtCodeStaff: TextView = itemView.findViewById(R.id.txtCodeStaff)
        val txtUserName: TextView = itemView.findViewById(R.id.txtUserName)
        val imgRegister: ImageView = itemView.findViewById(R.id.imgRegister)
        val txtStatus: TextView = itemView.findViewById(R.id.txtStatus)
        val imgStatus: ImageView = itemView.findViewById(R.id.imgStatus)
    }

    interface OnItemClickListener {
        fun onItemClickListener(item: Employees?)
    }
}
