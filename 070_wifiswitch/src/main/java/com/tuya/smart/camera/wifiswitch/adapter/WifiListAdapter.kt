/*
 * Binds the Wi-Fi network list plus one trailing footer row offering manual adding, with every row
 * using the same item layout. Rows before the end show a signal icon and ssid and report taps
 * through onItemClick. The last row hides the icon and reports onFooterClick.
 */
package com.tuya.smart.camera.wifiswitch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.camera.wifiswitch.R
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils

/**
 *
 * @description   Wifi适配器
 * <p>
 */
class WifiListAdapter(
    private val context: Context,
    private val beans: List<WifiValueBean>,
    private val listener: OnClickListener
)
    : RecyclerView.Adapter<WifiListAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiListAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.camera_layout_wifi_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // One extra row for the footer, so 3 networks give 4 rows with position 3 as the footer,
        // and an empty list still shows the footer.
        return beans.size + 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows are recycled between both kinds, so each branch sets the icon visibility, text and
        // click listener again.
        if (position < beans.size) {
            when (WifiSwitchUtils.getSignalLevel(beans[position].signal)) {
                1 -> holder.ivSignal.setImageResource(R.drawable.camera_wifi_signal_1)
                2 -> holder.ivSignal.setImageResource(R.drawable.camera_wifi_signal_2)
                3 -> holder.ivSignal.setImageResource(R.drawable.camera_wifi_signal_3)
            }
            holder.ivSignal.visibility = View.VISIBLE
            holder.ivName.text = beans[position].ssid
            holder.rlItem.setOnClickListener {
                listener.onItemClick(beans[position])
            }
        } else {
            holder.ivSignal.visibility = View.GONE
            holder.ivName.text = context.getString(R.string.ipc_settings_switch_wf_manual_add)
            holder.rlItem.setOnClickListener {
                listener.onFooterClick()
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivSignal: ImageView = itemView.findViewById(R.id.iv_item_signal)
        val ivName: TextView = itemView.findViewById(R.id.tv_item_wifi_name)
        val rlItem: RelativeLayout = itemView.findViewById(R.id.rl_wifi_item)
    }

    /**
     * Implemented by WifiSwitchActivity to open the connect screen, either for a chosen ssid or
     * for manual entry.
     */
    interface OnClickListener {

        fun onItemClick(bean: WifiValueBean)

        fun onFooterClick()
    }
}
