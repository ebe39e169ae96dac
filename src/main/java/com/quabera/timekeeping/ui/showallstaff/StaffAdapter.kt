/*
 * Shows zone staff in a RecyclerView, one card per user with name, user name, code and a face
 * image loaded through Glide. setDatas replaces the whole list, removeUserById drops one row, and
 * userCanCheckPoint changes an item's enabled flag in place. Row taps and image taps go to one
 * optional OnItemClickListener set by the host.
 */
package com.quabera.timekeeping.ui.showallstaff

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
import com.quabera.timekeeping.data.model.api.ZoneUsersItem

class StaffAdapter(val fragment: Fragment) : RecyclerView.Adapter<StaffAdapter.AreaViewHolder>() {

    /**
     * The adapter's own list. setDatas copies into it, so later changes to the caller's list are
     * not seen here.
     */
    private val items = ArrayList<ZoneUsersItem?>()

    inner class AreaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtName: TextView = itemView.findViewById(R.id.txtName)
        val txtUserName: TextView = itemView.findViewById(R.id.txtUserName)
        val txtCodeStaff: TextView = itemView.findViewById(R.id.txtCodeStaff)
        val imgRegister: ImageView = itemView.findViewById(R.id.imgRegister)
        val cardViewImage: CardView = itemView.findViewById(R.id.cardViewImage)
        val txtStatus: TextView = itemView.findViewById(R.id.txtStatus)
        val imgStatus: ImageView = itemView.findViewById(R.id.imgStatus)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AreaViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_staff, viewGroup, false)
        return AreaViewHolder(view)
    }

    /**
     * Returns the live backing list itself, not a copy, so callers also see later removals and
     * flag changes.
     */
    fun getDatas() : List<ZoneUsersItem?> {
        return this.items
    }

    /**
     * Binds only non-null items. The status text and icon are shown only when the user has a face
     * image URL.
     */
    override fun onBindViewHolder(viewHolder: AreaViewHolder, position: Int) {
        val item = items[position]
        item?.apply {
            with(viewHolder) {
                txtName.text = this@apply.fullName
                txtUserName.text = userName
                txtCodeStaff.text = userCode
                if (this@apply.faceModel?.imageFileUrl != null) {
                    txtStatus.visibility = View.VISIBLE
                    imgStatus.visibility = View.VISIBLE
                } else {
                    txtStatus.visibility = View.GONE
                    imgStatus.visibility = View.GONE
                }
                // Glide ties the request to the fragment's lifecycle. A failed load shows
                // ic_empty_image in the image view.
                Glide.with(this@StaffAdapter.fragment)
                    .load(faceModel?.imageFileUrl)
                    .centerCrop()
                    .error(R.drawable.ic_empty_image)
                    .into(imgRegister)
                // Both listeners capture this row's item, so a tap reports the item that was bound
                // when the listener was set.
                cardViewImage.setOnClickListener { dispatchImageClick(item, it) }
                itemView.setOnClickListener { dispatchItemClick(item, it) }
            }
        }
    }

    private fun dispatchImageClick(item: ZoneUsersItem?, view: View) {
        // Does nothing when no listener is set or the item is null.
        itemClickListener?.onItemClickImageListener(item ?: return)
    }

    private fun dispatchItemClick(item: ZoneUsersItem?, view: View) {
        itemClickListener?.onItemClickListener(item ?: return)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private var itemClickListener: OnItemClickListener? = null

    fun setItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClickListener(item: ZoneUsersItem)
        fun onItemClickImageListener(item: ZoneUsersItem)
    }

    /**
     * A null argument just empties the list. In either case every row is redrawn.
     */
    fun setDatas(datas: ArrayList<ZoneUsersItem>?) {
        items.clear()
        datas?.apply {
            items.addAll(this)
        }
        notifyDataSetChanged()
    }

    /**
     * Removes only the first item with a matching userId. For ids [A, B, A] and userId A, pos
     * stays at 0, so only index 0 is removed. With no match the list is unchanged.
     */
    fun removeUserById(userId: String) {
        var pos = -1
        this.items.forEachIndexed { index, zoneUsersItem ->
            if (pos == -1 && zoneUsersItem?.userId == userId) {
                pos = index
            }
        }
        if (pos >= 0) {
            this.items.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    fun userCanCheckPoint(userId: String, checkPoint: Boolean) {
        // Only the first matching item has its enabled flag set. An unknown id changes nothing.
        this.items.firstOrNull { it?.userId == userId }?.let {
            it.enabled = checkPoint
        }
    }
}
