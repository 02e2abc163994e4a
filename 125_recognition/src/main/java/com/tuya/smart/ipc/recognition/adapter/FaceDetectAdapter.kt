/*
 * Shows face items in a RecyclerView grid and tracks a browse mode versus a multi-select mode. The
 * mode is held in status, and each item's selection is held in its isSelect flag. Binding reads
 * both to choose the tick icons. selectAll, selectNone and cancel rewrite every flag and then
 * redraw the whole list. A tap on the face image reports to the listener, passing the current
 * count of selected items. In select mode, the tap also flips that item's flag and swaps its icons
 * at once, without rebinding.
 */
package com.tuya.smart.ipc.recognition.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.tuya.drawee.view.DecryptImageView
import com.tuya.smart.ipc.recognition.R
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem

class FaceDetectAdapter(private val context: Context, private var list: MutableList<FaceDetectItem>, private val listener: OnClickListener
) : RecyclerView.Adapter<FaceDetectAdapter.ViewHolder>() {

    /**
     * Holds one of the three STATUS_ constants. STATUS_SHOW hides both tick icons, and either
     * select status shows one icon per item.
     */
    var status = STATUS_SHOW

    init {
        status = STATUS_SHOW
    }

    companion object {
        const val STATUS_SHOW = 101
        const val STATUS_SELECT = 102
        const val STATUS_SELECT_ALL = 103
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.camera_new_recycler_item_face, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * An out-of-range position is caught and printed, so no rebind happens.
     */
    fun updateName(position: Int, name: String) {
        try {
            list[position].name = name
            notifyItemChanged(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The returned size equals what getTotal gives afterwards, because every flag is now true.
     */
    fun selectAll(): Int {
        status = STATUS_SELECT_ALL
        for (index in list.indices) {
            list[index].isSelect = true
        }
        notifyDataSetChanged()
        return list.size
    }

    /**
     * Clears the flags but stays in select mode, so every item now shows the unselected icon.
     */
    fun selectNone() {
        status = STATUS_SELECT
        for (index in list.indices) {
            list[index].isSelect = false
        }
        notifyDataSetChanged()
    }

    /**
     * Leaves select mode and clears every flag, so a later switch to select mode starts with
     * nothing ticked.
     */
    fun cancel() {
        status = STATUS_SHOW
        for (item in list.indices) {
            list[item].isSelect = false
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own backing list, so changes made through it show up after the next
     * notify.
     */
    fun getData(): List<FaceDetectItem> {
        return list
    }

    override fun onBindViewHolder(holder: ViewHolder, postion: Int) {
        // An empty or null name falls back to the localized "unnamed" string.
        holder.tvName.text = if (TextUtils.isEmpty(list[postion].name)) {
            context.getString(R.string.ipc_ai_fr_list_person_unnamed)
        } else {
            list[postion].name
        }
        // The item's encryption value must be a JSONObject or the cast throws. If it has a "key"
        // entry, that entry's string bytes go to DecryptImageView with the avatar URI. Otherwise
        // the URI is loaded as is.
        val encryption = list[postion].encryption as JSONObject
        val encryption1 = encryption["key"]
        if (encryption1 == null) {
            try {
                holder.divFace.setImageURI(list[postion].aver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            holder.divFace.setImageURI(list[postion].aver, encryption1.toString().toByteArray())
        }

        if (status == STATUS_SHOW) {
            holder.ivUnSelect.visibility = View.GONE
            holder.ivSelect.visibility = View.GONE
        } else {
            if (list[postion].isSelect) {
                holder.ivUnSelect.visibility = View.GONE
                holder.ivSelect.visibility = View.VISIBLE
            } else {
                holder.ivSelect.visibility = View.GONE
                holder.ivUnSelect.visibility = View.VISIBLE
            }
        }
        // The tag lets click handlers read the bound item straight from the view.
        holder.divFace.tag = list[postion]

        holder.divFace.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (status == STATUS_SHOW) {
                    listener.onClick(v, getTotal(), false, postion)
                } else {
                    if (list[postion].isSelect) {
                        holder.ivUnSelect.visibility = View.VISIBLE
                        holder.ivSelect.visibility = View.GONE
                    } else {
                        holder.ivSelect.visibility = View.VISIBLE
                        holder.ivUnSelect.visibility = View.GONE
                    }
                    val select = list[postion]
                    select.isSelect = !select.isSelect
                    listener.onClick(v, getTotal(), true, postion)
                }
            }
        })
    }

    /**
     * Counts the set flags on each call. For example, three of five items selected gives 3.
     */
    fun getTotal(): Int {
        var total = 0
        for (i in list) {
            if (i.isSelect) {
                total++
            }
        }
        return total
    }

    interface OnClickListener {
        fun onClick(v: View, total: Int, isSelect: Boolean, position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvName: TextView = itemView.findViewById(R.id.tv_face_item)
        val ivUnSelect: ImageView = itemView.findViewById(R.id.iv_face_item_undetermined)
        val ivSelect: ImageView = itemView.findViewById(R.id.iv_face_item_selected)
        val divFace: DecryptImageView = itemView.findViewById(R.id.iv_face_item_aver)

    }

    /**
     * Replaces the list reference rather than copying it, then rebinds everything.
     */
    fun setData(list: MutableList<FaceDetectItem>) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * A bad position is caught and printed.
     */
    fun removeData(position: Int) {
        try {
            list.removeAt(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
