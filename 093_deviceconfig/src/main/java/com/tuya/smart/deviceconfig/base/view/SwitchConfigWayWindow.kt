/*
 * Shows a drop-down popup that lists configuration modes with one marked as selected, and passes a
 * newly picked index to a registered callback. The constructor wraps each mode with a selection
 * flag and wires the list to the adapter. The adapter's click handler updates selectedIndex, calls
 * the callback only when the index changes, and dismisses the popup. Each call to show builds a
 * new PopupWindow around the same root view, dims the activity behind it and clears the dim on
 * dismiss.
 */
package com.tuya.smart.deviceconfig.base.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.extension.dp2px
import com.tuya.smart.deviceconfig.utils.applyDim
import com.tuya.smart.deviceconfig.utils.clearDim
import com.tuya.smart.deviceconfig.viewutil.DividerItemDecoration

class SwitchConfigWayWindow @JvmOverloads constructor(val context: Context,
                                                      configModes: List<ConfigMode>,
                                                      defaultIndex: Int = 0) {

    private val mRootView: View = View.inflate(context, R.layout.config_wifi_change_config_way_popup_window, null)
    private val mConfigModes = ArrayList<ConfigModeWrap>()
    private val mAdapter: ChangeConfigWayAdapter = ChangeConfigWayAdapter(mConfigModes)
    private var mListener: ((Int) -> Unit)? = null
    private var mPopupWindow: PopupWindow? = null
    /**
     * Assigning an index outside the list throws. Re-setting the current index keeps it selected,
     * because the old flag is cleared before the new one is set.
     */
    var selectedIndex: Int = defaultIndex
        set(value) {
            // This reads field before it is reassigned, so it clears the previous row's flag.
            mConfigModes[field].isSelected = false
            mConfigModes[value].isSelected = true
            mAdapter.notifyDataSetChanged()
            field = value
        }


    init {
        mConfigModes.addAll(convertToWrapList(configModes))
        // An empty list or an out-of-range defaultIndex throws here.
        mConfigModes[selectedIndex].isSelected = true
        mRootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay).layoutManager = LinearLayoutManager(context)
        mRootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay).addItemDecoration(DividerItemDecoration(DividerItemDecoration.VERTICAL))
        mRootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay).adapter = mAdapter
        mAdapter.setOnClickListener {
            // Clicking the row that is already selected only dismisses the popup.
            if (it != selectedIndex) {
                selectedIndex = it
                mListener?.invoke(it)
            }
            mPopupWindow?.dismiss()
        }
    }

    fun show(anchor: View) {
        // Zero means UNSPECIFIED in both dimensions, so the sizes below are the list's natural
        // size.
        mRootView.measure(0, 0)
        val w = mRootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay).measuredWidth
        val h = mRootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay).measuredHeight + 11.dp2px(context)
        // The root view is reused on every show, so it must be detached from an earlier popup
        // first.
        mRootView.parent.let {
            if (it is ViewGroup) {
                it.removeView(mRootView)
            }
        }
        PopupWindow(w, h).apply {
            contentView = mRootView
            isFocusable = true
            isOutsideTouchable = true
            // This cast throws if the window was built with a non-Activity context.
            val activity = context as Activity
            val contentView: ViewGroup = activity.window.decorView.rootView as ViewGroup
            setBackgroundDrawable(ColorDrawable(0))
            // The popup's right edge lands at anchor.left - anchor.width + 25dp. For example, with
            // w=200, anchor width 40 and 25dp=75px, xoff is -165.
            showAsDropDown(anchor, -(w + anchor.width - 25.dp2px(context)), 25.dp2px(context))
            setOnDismissListener {
                contentView.clearDim()
            }
            // Dim the activity behind the popup until it is dismissed
            contentView.applyDim(0.5f)
        }.also {
            // The popup is kept so the click handler can dismiss it.
            mPopupWindow = it
        }
    }

    /**
     * This replaces any earlier listener.
     */
    fun setOnClickListener(listener: ((Int) -> Unit)) {
        mListener = listener
    }

    private fun convertToWrapList(configModes: List<ConfigMode>): List<ConfigModeWrap> {
        return mutableListOf<ConfigModeWrap>().apply {
            configModes.forEach {
                add(ConfigModeWrap(it, false))
            }
        }
    }

    data class ConfigMode(val title: String, val desc: String, val linkMode: Int)

    data class ConfigModeWrap(val model: ConfigMode, var isSelected: Boolean)
}
