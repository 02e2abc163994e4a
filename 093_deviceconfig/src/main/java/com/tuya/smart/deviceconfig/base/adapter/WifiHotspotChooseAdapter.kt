/*
 * Lists scanned hotspot networks followed by one extra trailing row, so the list always has one
 * more row than mData. getItemViewType marks the last position as WIFI_OTHER and every other as
 * WIFI_REAL. onCreateViewHolder inflates the layout matching that type, and onBindViewHolder fills
 * the SSID and signal icon only for real rows. A tap on any row, including the trailing one,
 * reports its position to the listener.
 */
package com.tuya.smart.deviceconfig.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.constant.RSSI_IMAGE
import com.tuya.smart.deviceconfig.utils.wifiutil.WifiScanResult

class WifiHotspotChooseAdapter(private val mData: List<WifiScanResult>) : RecyclerView.Adapter<WifiChooseAdapter.ViewHolder>() {
    private var mListener: ((index: Int) -> Unit)? = null


    companion object {
        const val WIFI_REAL = 0
        const val WIFI_OTHER = 1
    }
    override fun getItemCount(): Int {
        // Because of the extra row, an empty list still shows one row, at position 0, of type
        // WIFI_OTHER.
        return mData.size + 1
    }

    override fun onCreateViewHolder(container: ViewGroup, type: Int): WifiChooseAdapter.ViewHolder {
        return if (type == WIFI_REAL) {
            val view = LayoutInflater.from(container.context).inflate(R.layout.config_wifi_item_wifi_hotspot_choose, container, false)
            WifiChooseAdapter.ViewHolder(view)
        } else {
            val view = LayoutInflater.from(container.context).inflate(R.layout.config_wifi_item_wifi_hotspot_other, container, false)
            WifiChooseAdapter.ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: WifiChooseAdapter.ViewHolder, position: Int) {
        // Skipping the last row keeps mData[position] in range. With 3 results, itemCount is 4 and
        // position 3 is the extra row.
        if (position != itemCount - 1) {
            val result = mData[position]
            holder.itemView.findViewById<TextView>(R.id.etSSID).text = result.ssid
            holder.itemView.findViewById<ImageView>(R.id.ivRSSI).setImageResource(RSSI_IMAGE.get(result.getRssiLevel()))
        }
        holder.itemView.setOnClickListener {
            // A listener that receives an index equal to mData.size is handling the extra row, not
            // a scan result.
            mListener?.invoke(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) WIFI_OTHER else WIFI_REAL
    }


    fun setOnItemClickListener(listener: (index: Int) -> Unit) {
        mListener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
