/*
 * Shows employees followed by zone users in one RecyclerView list, never more than four rows. The
 * employees list is replaced by assigning the property, which refreshes every row, while zone
 * users are appended or replaced through the add and set methods. onBindViewHolder maps a position
 * to one of the two lists by offsetting it by the employee count, and removal uses the same
 * offset. Taps on a row or its image reach itemClickListener as a ZoneUsersItem, so employees are
 * converted to that type first.
 */
package com.quabera.timekeeping.ui.areadetail

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quabera.timekeeping.R
import com.quabera.timekeeping.data.model.api.Employees
import com.quabera.timekeeping.data.model.api.ZoneUsersItem

/**
 * Glide requests are bound to this fragment, so image loads follow its lifecycle.
 */
class StaffAdapter(private val fragment: Fragment) :
    RecyclerView.Adapter<StaffAdapter.AreaViewHolder>() {

    /**
     * Zone users take the positions after all employees; a null entry binds nothing.
     */
    var zoneUsers: ArrayList<ZoneUsersItem?> = ArrayList()
    /**
     * When null, taps on rows and images are ignored.
     */
    var itemClickListener: OnItemClickListener? = null

    var employees: ArrayList<Employees>? = null
        /**
         * Only assigning a new list refreshes the rows; changing the current list in place sends
         * no notification.
         */
        @SuppressLint("NotifyDataSetChanged") set(value) {
            field = value
            notifyDataSetChanged()
        }

    // Employees are listed first, followed by the zone users
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: AreaViewHolder, position: Int) {
        // Example: with 3 employees, positions 0 to 2 bind employees and position 3 binds
        // zoneUsers[0].
        val sizeOfUserList = employees?.size ?: 0
        if (position < sizeOfUserList) {
            employees?.get(position)?.let { emp ->
                viewHolder.txtName.text = emp.fullName
                viewHolder.txtUserName.text = emp.fullName
                viewHolder.txtCodeStaff.text = emp.userCode

                // A missing URL or a failed load leaves ic_empty_image in the view.
                Glide.with(fragment)
                    .load(emp.faceModel?.imageFileUrl)
                    .centerCrop()
                    .error(R.drawable.ic_empty_image)
                    .into(viewHolder.imgRegister)

                // Both branches set visibility because views are recycled and could keep the
                // previous row's state.
                if (emp.faceModel?.imageFileUrl != null) {
                    viewHolder.txtStatus.visibility = View.VISIBLE
                    viewHolder.imgStatus.visibility = View.VISIBLE
                } else {
                    viewHolder.txtStatus.visibility = View.GONE
                    viewHolder.imgStatus.visibility = View.GONE
                }

                // The employee is wrapped so listeners receive one type; its full name fills both
                // the user name and the full name.
                val convertData = ZoneUsersItem(
                    faceModel = emp.faceModel,
                    userName = emp.fullName,
                    fullName = emp.fullName,
                    userId = emp.id,
                    userCode = emp.userCode
                )

                // The image card and the whole row go to different listener methods.
                viewHolder.cardViewImage.setOnClickListener {
                    onImageDataClick(convertData, it)
                }

                viewHolder.itemView.setOnClickListener {
                    onItemDataClick(convertData, it)
                }
            }
        } else {
            // A null zone user returns early, so the recycled view keeps its previous text, image
            // and click listeners.
            val zoneUser = zoneUsers[position - sizeOfUserList] ?: return
            viewHolder.txtName.text = zoneUser.fullName
            viewHolder.txtUserName.text = zoneUser.userName
            viewHolder.txtCodeStaff.text = zoneUser.userCode

            Glide.with(fragment)
                .load(zoneUser.faceModel?.imageFileUrl)
                .centerCrop()
                .error(R.drawable.ic_empty_image)
                .into(viewHolder.imgRegister)

            if (zoneUser.faceModel?.imageFileUrl != null) {
                viewHolder.txtStatus.visibility = View.VISIBLE
                viewHolder.imgStatus.visibility = View.VISIBLE
            } else {
                viewHolder.txtStatus.visibility = View.GONE
                viewHolder.imgStatus.visibility = View.GONE
            }

            viewHolder.cardViewImage.setOnClickListener {
                onImageClick(zoneUser, it)
            }

            viewHolder.itemView.setOnClickListener {
                onItemClick(zoneUser, it)
            }
        }
    }

    /**
     * Every row inflates item_staff, whatever the viewType.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) =
        AreaViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_staff, viewGroup, false)
        )

    /**
     * Row taps and image taps have separate callbacks, both given a ZoneUsersItem.
     */
    interface OnItemClickListener {
        fun onItemClickListener(item: ZoneUsersItem)
        fun onItemClickImageListener(item: ZoneUsersItem)
    }

    private fun onItemClick(item: ZoneUsersItem, view: View) {
        itemClickListener?.onItemClickListener(item)
    }

    private fun onImageDataClick(convertData: ZoneUsersItem, view: View) {
        itemClickListener?.onItemClickImageListener(convertData)
    }

    private fun onItemDataClick(convertData: ZoneUsersItem, view: View) {
        itemClickListener?.onItemClickListener(convertData)
    }

    private fun onImageClick(item: ZoneUsersItem, view: View) {
        itemClickListener?.onItemClickImageListener(item)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addData(data: ZoneUsersItem?) {
        // Null input adds nothing, but the list is still refreshed.
        if (data != null)
            zoneUsers.add(data)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addDatas(datas: ArrayList<ZoneUsersItem>?) {
        if (datas != null)
            zoneUsers.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list rather than a copy.
     */
    fun getDatas(): List<ZoneUsersItem?> {
        return zoneUsers
    }

    // At most four entries are shown
    override fun getItemCount(): Int {
        // Example: 3 zone users plus 2 employees gives 5, reported as 4, so the last entry is
        // never bound.
        val itemCount = zoneUsers.size + (employees?.size ?: 0)
        return if (itemCount > 4) 4 else itemCount
    }

    /**
     * Zone user ids come before employee ids, the reverse of the display order; a null zone user
     * adds a null id.
     */
    fun getListUseID(): ArrayList<String?> {
        val listUserIds = arrayListOf<String?>()
        listUserIds.addAll(zoneUsers.map { it?.userId })
        employees?.let {
            listUserIds.addAll(it.map { emp -> emp?.id })
        }
        return listUserIds
    }

    fun removeUserById(userId: String) {
        // Only the first zone user with this id is removed.
        var pos = zoneUsers.indexOfFirst { userItem -> userItem?.userId == userId }
        if (pos >= 0) {
            zoneUsers.removeAt(pos)
            // Zone users are shown after the employees.
            notifyItemRemoved(pos + (employees?.size ?: 0))
        }
        // Employees are then searched as well, so an id present in both lists removes one entry
        // from each.
        val sizeOfUserList = employees?.size ?: 0
        pos = -1
        for (i in 0 until sizeOfUserList) {
            if (employees?.get(i)?.id == userId) {
                pos = i
                break
            }
        }
        if (pos >= 0) {
            employees?.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setDatas(datas: ArrayList<ZoneUsersItem>?) {
        zoneUsers.clear()
        // A null argument leaves the list empty.
        zoneUsers.addAll(datas ?: arrayListOf())
        notifyDataSetChanged()
    }

    /**
     * Sets enabled on the first zone user with this id; employees are not searched and no
     * notification is sent, so rows show the change only when next bound.
     */
    fun userCanCheckPoint(
        userId: String,
        canDelete: Boolean
    ) {
        val change = zoneUsers.find { it?.userId == userId }
        change?.enabled = canDelete
    }

    /**
     * Looks up each row's views once, when the row is inflated.
     */
    inner class AreaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtName: TextView = itemView.findViewById(R.id.txtName)
        val txtCodeStaff: TextView = itemView.findViewById(R.id.txtCodeStaff)
        val txtUserName: TextView = itemView.findViewById(R.id.txtUserName)
        val imgRegister: ImageView = itemView.findViewById(R.id.imgRegister)
        val cardViewImage: CardView = itemView.findViewById(R.id.cardViewImage)
        val txtStatus: TextView = itemView.findViewById(R.id.txtStatus)
        val imgStatus: ImageView = itemView.findViewById(R.id.imgStatus)
    }
}
