/*
 * Shows the face thumbnails of one date group as a grid. Each cell shows the decrypted image, a
 * time string, and, in the selection modes, a selected or unselected marker. status picks the
 * mode: in STATUS_SHOW a tap is only forwarded to the listener, and in the other two modes a tap
 * also toggles the bean's isSelect. The list is not copied, so flag writes land in beans shared
 * with FaceDetailAdapter. transformStatus and cancel change the mode and refresh, while setStatus
 * does neither.
 */
package com.tuya.smart.ipc.recognition.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.drawee.view.DecryptImageView
import com.tuya.smart.ipc.recognition.R
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.utils.WidgetUtil

class FaceDetailChildAdapter constructor(private val context: Context, private val list: List<FaceRecordAllBean>,
                                         private val listener: OnClickListener) : RecyclerView.Adapter<FaceDetailChildAdapter.ViewHolder>() {

    /**
     * Holds one of the three companion constants.
     */
    private var status = STATUS_SHOW

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val divFace: DecryptImageView = itemView.findViewById(R.id.iv_face_item_aver)
        val tvDate: TextView = itemView.findViewById(R.id.tv_date)
        val ivUnSelect: ImageView = itemView.findViewById(R.id.iv_face_item_undetermined)
        val ivSelect: ImageView = itemView.findViewById(R.id.iv_face_item_selected)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        WidgetUtil.setDecryptImage(list[position].encryption, list[position].facePath, holder.divFace)
        // Keeps only the part of the parsed time from index 11 on. A string shorter than 11
        // characters would throw.
        holder.tvDate.text = WidgetUtil.parseTime(list[position].createTime)
                .substring(11)
        // The click handler captures the position from bind time and passes it to the listener.
        holder.divFace.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // In either selection mode the tap flips the marker and the flag before the
                // listener runs, so the listener sees the new state.
                if (status != STATUS_SHOW) {
                    if (list[position].isSelect) {
                        unSelect(holder)
                        list[position].isSelect = false
                    } else {
                        select(holder)
                        list[position].isSelect = true
                    }
                }
                listener.onClick(view!!, position)
            }
        })
        // The bean is stored as the view tag so click handlers can read it from the view.
        holder.divFace.tag = list[position]
        // In show mode both markers are hidden, and otherwise the marker matches the bean's flag.
        if (status == STATUS_SHOW) {
            holder.ivUnSelect.visibility = View.GONE
            holder.ivSelect.visibility = View.GONE
        } else {
            if (list[position].isSelect) {
                select(holder)
            } else {
                unSelect(holder)
            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.camera_new_face_detail_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * 切换状态：正常显示 -> 普通选择，全选 <-> 普通选择
     */
    fun transformStatus() {
        // Cycle: SHOW goes to SELECT and keeps the flags, SELECT goes to SELECT_ALL and marks all,
        // and SELECT_ALL goes to SELECT and clears all. Only cancel returns to SHOW.
        when (status) {
            STATUS_SHOW -> {
                status = STATUS_SELECT
            }
            STATUS_SELECT_ALL -> {
                status = STATUS_SELECT
                list.indices.forEach {
                    list[it].isSelect = false
                }
            }
            STATUS_SELECT -> {
                status = STATUS_SELECT_ALL
                list.indices.forEach {
                    list[it].isSelect = true
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * 取消选中
     */
    fun cancel() {
        // Clears every flag in this group and returns to show mode.
        status = STATUS_SHOW
        list.indices.forEach {
            list[it].isSelect = false
        }

        notifyDataSetChanged()
    }

    fun setStatus(status: Int) {
        // Nothing is redrawn here, so the caller must notify for markers to change.
        this.status = status
    }

    private fun select(holder: ViewHolder) {
        holder.ivSelect.visibility = View.VISIBLE
        holder.ivUnSelect.visibility = View.GONE
    }

    private fun unSelect(holder: ViewHolder) {
        holder.ivUnSelect.visibility = View.VISIBLE
        holder.ivSelect.visibility = View.GONE
    }

    interface OnClickListener {
        fun onClick(view: View, position: Int)
    }

    companion object {
        /**
         * The states are compared only by equality.
         */
        const val STATUS_SHOW = 101//正常显示状态
        const val STATUS_SELECT_ALL = 102//全选状态
        const val STATUS_SELECT = 103//普通选择状态
    }

}
