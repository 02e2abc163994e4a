/*
 * Binds a list of ConfigModeWrap entries into RecyclerView rows, each showing the model's title
 * and description plus a hook icon when the wrapper is selected. Taps are reported as the row's
 * position through the callback stored by setOnClickListener, and the adapter never changes
 * selection itself.
 */
package com.tuya.smart.deviceconfig.base.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.deviceconfig.R

class ChangeConfigWayAdapter(private val mData: List<SwitchConfigWayWindow.ConfigModeWrap>) : RecyclerView.Adapter<ChangeConfigWayAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Stays null until setOnClickListener is called, and taps are ignored until then.
     */
    private var mListener: ((position: Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(container: ViewGroup, type: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(container.context)
                .inflate(R.layout.config_wifi_change_config_way_item_popup_window, container, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val configWrap = mData[position]
        val configWay = configWrap.model
        holder.itemView.findViewById<TextView>(R.id.tvTitle) .text = configWay.title
        // INVISIBLE rather than GONE keeps the hook's space, so titles line up whether or not a
        // row is selected.
        holder.itemView.findViewById<ImageView>(R.id.ivHook).visibility = if (configWrap.isSelected) View.VISIBLE else View.INVISIBLE
        // Visibility is set in both branches because a recycled row may still carry the state of
        // an earlier item.
        if (configWay.desc == "") {
            holder.itemView.findViewById<TextView>(R.id.tvDesc).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvDesc).visibility = View.VISIBLE
        }
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = configWay.desc

        holder.itemView.setOnClickListener {
            // The position passed is the one captured when this row was bound.
            mListener?.invoke(position)
        }
    }

    fun setOnClickListener(listener: (position: Int) -> Unit) {
        this.mListener = listener
    }
}
