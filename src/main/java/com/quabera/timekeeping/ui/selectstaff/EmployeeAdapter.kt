/*
 * Binds a list of employees to checkable rows and keeps the picked employees in dataSelects, which
 * survives any replacement of datas. Tapping a row flips that item's isSelect flag, adds it to or
 * removes it from dataSelects, then rebinds that row. Binding recomputes isSelect from dataSelects
 * by id, so dataSelects, not the flag, decides what shows as checked after a new list arrives.
 */
package com.quabera.timekeeping.ui.selectstaff

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quabera.timekeeping.R
import com.quabera.timekeeping.data.model.api.Employees

class EmployeeAdapter(
    private val fragment: Fragment
) : RecyclerView.Adapter<EmployeeAdapter.AreaViewHolder>() {

    /**
     * Assigning a new list redraws every row; null gives zero items.
     */
    var datas: ArrayList<Employees>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Selected employees kept across list replacements; the fragment reads this same list object
     * when saving.
     */
    val dataSelects = arrayListOf<Employees>()

    private fun onItemClick(position: Int, employees: Employees, view: View) {
        datas?.get(position)?.let { it.isSelect = !it.isSelect }
        if (datas?.get(position)?.isSelect == true) {
            dataSelects.add(employees)
        } else {
            // A deselect drops every entry with the same id, so duplicates added by preselection
            // go too; this removal runs only on API 24 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dataSelects.removeIf { employees.id == it.id }
            }
        }
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(viewHolder: AreaViewHolder, position: Int) {
        // Restore the selection state from the list of selected employees
        val isSelect =
            dataSelects.any { it.id == datas?.get(position)?.id }
        // Matching is by id rather than by object, so an employee from a reloaded list still
        // counts as selected.
        datas?.get(position)?.isSelect = isSelect

        datas?.get(position)?.let { employees ->
            viewHolder.txtName.text = employees.fullName
            viewHolder.txtUserName.text = employees.username
            viewHolder.txtCodeStaff.text = employees.userCode
            viewHolder.checkBox.isChecked = employees.isSelect
            // Loads the face image tied to the fragment's lifecycle and shows ic_empty_image when
            // loading fails.
            Glide.with(fragment)
                .load(employees.faceModel?.imageFileUrl)
                .centerCrop()
                .error(R.drawable.ic_empty_image)
                .into(viewHolder.imgRegister)
            viewHolder.itemView.setOnClickListener {
                onItemClick(position, employees, it)
            }
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AreaViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_employees, viewGroup, false)
        return AreaViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    /**
     * Adds preselected employees without clearing existing ones, and null is ignored; call it
     * before rows bind so they show as checked.
     */
    fun setDataEmployeesSelect(employees: ArrayList<Employees>?) {
        employees?.let {
            dataSelects.addAll(it)
        }
    }

    inner class AreaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtName: TextView = itemView.findViewById(R.id.txtName)
        val txtCodeStaff: TextView = itemView.findViewById(R.id.txtCodeStaff)
        val txtUserName: TextView = itemView.findViewById(R.id.txtUserName)
        val imgRegister: ImageView = itemView.findViewById(R.id.imgRegister)
        val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.checkBox)
    }
}
