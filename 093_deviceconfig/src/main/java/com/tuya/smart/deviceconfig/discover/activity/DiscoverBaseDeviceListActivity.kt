/*
 * Shows discovered devices in a vertical list and hands a tap on a row's add icon to the subclass
 * through onItemClick. Subclasses supply the rows through getListData and must call showDeviceList
 * to fill the list. The cancel text closes the screen.
 */
package com.tuya.smart.deviceconfig.discover.activity

import android.net.Uri
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.activity.DefaultBaseActivityImpl
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean
import com.tuya.smart.deviceconfig.utils.getString

abstract class DiscoverBaseDeviceListActivity : DefaultBaseActivityImpl() {

    override fun getLayoutId(): Int {
        return R.layout.config_activity_discover_list
    }

    abstract fun getListData(): List<DiscoverDataBean>

    /**
     * getListData is read once per call, and the adapter keeps that list, so later changes only
     * show after calling this again.
     */
    fun showDeviceList() {
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = DeviceListAdapter(getListData()).apply {
            this.setOnItemClickListener {
                onItemClick(it)
            }
        }
    }

    abstract fun onItemClick(discoverBean: DiscoverDataBean)


    override fun initEvent() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            finish()
        }
    }

    /**
     * Rows come from a fixed list. Only the add icon reacts to taps, not the whole row.
     */
    class DeviceListAdapter(val beans: List<DiscoverDataBean>) : RecyclerView.Adapter<DeviceListAdapter.ViewHolder>() {

        private var listener: ((DiscoverDataBean) -> Unit)? = null

        fun setOnItemClickListener(listener: ((DiscoverDataBean) -> Unit)?) {
            this.listener = listener
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
            val view =
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.config_activity_discover_list_item, viewGroup, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val discoverBean = beans[position]
            // A null or empty icon URL falls back to the bundled default icon. Setting it in both
            // branches keeps a recycled view from showing the previous row's image.
            if (!TextUtils.isEmpty(discoverBean.deviceIcon)) {
                holder.itemView.findViewById<SimpleDraweeView>(R.id.ivIcon)
                    .setImageURI(Uri.parse(discoverBean.deviceIcon))
            }else{
                holder.itemView.findViewById<SimpleDraweeView>(R.id.ivIcon)
                    .setImageResource(R.drawable.config_popup_default_ble_icon)
            }
            // A null or empty name shows the generic new-device label instead.
            if (TextUtils.isEmpty(discoverBean.deviceName)) {
                holder.itemView.findViewById<TextView>(R.id.tvName)
                    .text = getString(R.string.config_new_device)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvName).text = discoverBean.deviceName
            }
            // The click listener is replaced on every bind, so a recycled view always reports its
            // current row's bean. If no listener is set, taps do nothing.
            holder.itemView.findViewById<ImageView>(R.id.tvAdd)
                .setOnClickListener {
                    listener?.invoke(discoverBean)
                }
        }

        override fun getItemCount(): Int {
            return beans.size
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
