/*
 * Shows a list of DLNA devices, one row per device with its friendly name, and passes a tap on a
 * row's select area to the hosting activity's popup. The device list is fixed at construction.
 * selectedPosition records the last tapped row.
 */
package com.ralnerio.meiriyiwen.alladapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.core.dlna.DlnaController
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.activity.XexoPlayActivity

class DlnaAdapter(
    val context: Context,
    private var devices: List<DlnaController.DlnaDevice>
) : RecyclerView.Adapter<BaseHolder>() {

    /**
     * Index of the last tapped row. It starts at 0 and is not reset or checked against the list
     * size.
     */
    var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_dlna_device, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (holder is ItemHolder) {

            val device = devices[position].device
            holder.textView.text = device.details.friendlyName

            // Set click listener for the LinearLayout
            holder.checkboxLayout.setOnClickListener {

                // This is the position captured when the row was bound. The context must be an
                // XexoPlayActivity, or the cast throws when a row is tapped.
                selectedPosition = position
                (context as XexoPlayActivity).showDlnaDevicePopup(selectedPosition)

            }
        }
    }

    override fun getItemCount(): Int {
        return devices.size
    }

    inner class ItemHolder(itemView: View) : BaseHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tv_device)
        val checkboxLayout: LinearLayout = itemView.findViewById(R.id.ll_select_cb)
    }
}
