/*
 * Lists scanned Wi-Fi networks, one row per scan result, showing the SSID, frequency text, a
 * signal icon picked by RSSI level and a lock icon. A tap reports the row's position to the single
 * listener set through setOnClickListener. With no listener set, taps do nothing.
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

class WifiChooseAdapter(private val mData: List<WifiScanResult>) : RecyclerView.Adapter<WifiChooseAdapter.ViewHolder>() {
    private var mListener: ((index: Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(container: ViewGroup, type: Int): ViewHolder {
        val view = LayoutInflater.from(container.context).inflate(R.layout.config_wifi_item_wifi_choose, container, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val result = mData[position]
        holder.itemView.findViewById<TextView>(R.id.etSSID).text = result.ssid
        holder.itemView.findViewById<TextView>(R.id.tvFreq).text = result.getFrequency()
        // The level returned by getRssiLevel is looked up in RSSI_IMAGE to pick the signal icon
        // resource.
        holder.itemView.findViewById<ImageView>(R.id.ivRSSI).setImageResource(RSSI_IMAGE.get(result.getRssiLevel()))
        // INVISIBLE rather than GONE keeps the lock's space for open networks, so rows stay
        // aligned.
        holder.itemView.findViewById<ImageView>(R.id.ivLock).visibility = if (result.isOpenWifi()) View.INVISIBLE else View.VISIBLE
        // The position captured at bind time is the index into mData that the listener receives.
        holder.itemView.setOnClickListener {
            mListener?.invoke(position)
        }
    }

    /**
     * Replaces any earlier listener. One listener serves all rows.
     */
    fun setOnClickListener(listener: (index: Int) -> Unit) {
        mListener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
