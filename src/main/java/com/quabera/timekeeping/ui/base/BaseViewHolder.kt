/*
 * RecyclerView holder base where subclasses bind by position, and a null view throws.
 */
package com.quabera.timekeeping.ui.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {


    abstract  fun onBind(position:Int)
}
