/*
 * Shows face records grouped by date. Each outer row holds a date label and a nested four-column
 * grid, and each grid is backed by its own FaceDetailChildAdapter. mAdapters holds one child
 * adapter per date group, in the same order, and is built in init and rebuilt in deleteSelected.
 * Selection lives in each FaceRecordAllBean's isSelect flag, and the child adapters receive the
 * same beanList, so both layers see the same flags. Mode methods forward to every child, while the
 * select and count methods walk the beans directly and then refresh the children.
 */
package com.tuya.smart.ipc.recognition.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.ipc.recognition.R
import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean

class FaceDetailAdapter constructor(private val context: Context, var list: List<FaceDetailCatalogBean>,
                                    listener: FaceDetailChildAdapter.OnClickListener) : RecyclerView.Adapter<FaceDetailAdapter.ViewHolder>() {

    private val listener: FaceDetailChildAdapter.OnClickListener = listener
    /**
     * Invariant: mAdapters[i] wraps list[i].beanList, and onBindViewHolder indexes it by position.
     * Assigning the public list from outside without rebuilding this would leave the two out of
     * step.
     */
    private val mAdapters = ArrayList<FaceDetailChildAdapter>()

    init {
        list.indices.forEach {
            mAdapters.add(FaceDetailChildAdapter(context, list[it].beanList, listener))
        }
    }

    /**
     * ViewHolder，持有日期和子列表控件
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDate: TextView = itemView.findViewById(R.id.tv_date)
        val rvList: RecyclerView = itemView.findViewById(R.id.rv_face_detail_list)
    }

    /**
     * 创建ViewHolder，加载cell布局
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.camera_layout_detail_child_list, parent, false)
        return ViewHolder(view)
    }

    /**
     * 填充视图，加载数据
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvDate.text = list[position].date
        val manager = GridLayoutManager(context, 4)
        holder.rvList.layoutManager = manager
        // A recycled row receives the prebuilt child adapter for its position. Each group's mode
        // and marker state therefore survive scrolling.
        holder.rvList.adapter = mAdapters[position]
    }

    /**
     * 返回cell数量
     */
    override fun getItemCount(): Int {
        return list.size
    }

    fun transformStatus() {
        mAdapters.indices.forEach {
            mAdapters[it].transformStatus()
        }
    }

    fun setStatus(status: Int) {
        mAdapters.indices.forEach {
            mAdapters[it].setStatus(status)
        }
    }

    fun cancel() {
        mAdapters.indices.forEach {
            mAdapters[it].cancel()

        }
    }

    /**
     * Returns true when every bean in every group is selected, and also when there are no groups.
     * It returns false at the first unselected bean.
     */
    fun checkAll(): Boolean {
        list.indices.forEach { out->
            list[out].beanList.forEach {
                if (!it.isSelect) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns false only when there are no date groups. It marks every bean and refreshes only the
     * child adapters, and it does not change their status.
     */
    fun selectAll(): Boolean {
        if (list.size == 0) {
            return false
        }
        list.indices.forEach { out ->
            list[out].beanList.forEach {
                it.isSelect = true
            }
        }

        mAdapters.indices.forEach {
            mAdapters[it].notifyDataSetChanged()
        }
        return true
    }

    /**
     * Counts selected beans across all groups. For example, groups with 2 of 3 and 1 of 1 selected
     * give 3.
     */
    fun checkSelectNum(): Int {
        var num = 0
        list.indices.forEach { out ->
            list[out].beanList.forEach {
                if (it.isSelect) {
                    num++
                }
            }
        }
        return num
    }

    fun selectNone() {
        list.indices.forEach { out ->
            list[out].beanList.forEach {
                it.isSelect = false
            }
        }
        mAdapters.indices.forEach {
            mAdapters[it].notifyDataSetChanged()
        }
    }

    /**
     * 删除勾选中的项目
     * 返回被删除的数据源
     */
    fun deleteSelected(): List<FaceRecordAllBean> {
        // Splits each group into kept and deleted beans, and a group with nothing left is dropped.
        // For example, A[x selected, y] and B[z selected] become [A(y)], and the method returns
        // [x, z].
        val needDeleteList = ArrayList<FaceRecordAllBean>()
        val tempList = ArrayList<FaceDetailCatalogBean>()
        list.indices.forEach {out ->
            val temp = ArrayList<FaceRecordAllBean>()
            list[out].beanList.indices.forEach { index ->
                if (!list[out].beanList[index].isSelect) {
                    temp.add(list[out].beanList[index])
                } else {
                    needDeleteList.add(list[out].beanList[index])
                }
            }
            if (temp.size > 0) {
                tempList.add(FaceDetailCatalogBean(temp, list[out].date))
            }
        }
        list = tempList
        // The new child adapters start in STATUS_SHOW, so any selection mode is reset after a
        // delete.
        mAdapters.clear()
        list.indices.forEach {
            mAdapters.add(FaceDetailChildAdapter(context, list[it].beanList, listener))
        }
        notifyDataSetChanged()
        return needDeleteList
    }
}
