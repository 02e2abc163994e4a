/*
 * Binds category entries to rows that show an icon URI and a name, and reports a tap as the row's
 * position to one optional listener. The adapter only reads the list it is given. Its owner
 * changes that list and calls notify.
 */
package com.tuya.smart.deviceconfig.sub.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.deviceconfig.R
import kotlinx.android.synthetic.main.config_item_device_config_help.view.*

class SubDeviceConfigHelpListAdapter(
    private val mDataSource: List<CategoryLevelThirdBean>
) : RecyclerView.Adapter<SubDeviceConfigHelpListAdapter.ViewHolder>() {

    // When this is null, taps are ignored. Setting it again replaces the previous listener.
    private var mOnItemClickListener: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.config_item_device_config_help, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val categoryLevelThirdBean = mDataSource[position]
        holder.itemView.ivIcon.setImageURI(categoryLevelThirdBean.icon)
        holder.itemView.tvName.text = categoryLevelThirdBean.name
        // The listener receives the position captured at bind time, so a row that moves without
        // being rebound reports its old index.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.apply {
                invoke(position)
            }
        }
    }

    // The count follows the backing list directly, so it changes as soon as the owner edits that
    // list.
    override fun getItemCount(): Int = mDataSource.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
