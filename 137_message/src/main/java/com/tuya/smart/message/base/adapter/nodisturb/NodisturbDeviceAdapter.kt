/*
 * Backs a two-level expandable list where each group is a location bean and its children are that
 * location's devices, with a check mark at both levels. Selection lives only in checkedDeviceIds,
 * a set of device ids handed in by the caller and changed in place, so the caller reads the result
 * from its own set. A group shows as checked when every one of its devices is in the set. Tapping
 * a group adds or removes all of its devices, tapping a device row toggles just that id, and both
 * redraw the whole list through notifyDataSetChanged.
 */
package com.tuya.smart.message.base.adapter.nodisturb

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.message.R
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean
import com.tuya.smart.uispecs.component.CheckBoxWithAnim

class NodisturbDeviceAdapter(private val mContext: Context, private val mBeans: ArrayList<NodisturbDevicesBean>, private val checkedDeviceIds: MutableSet<String>) : BaseExpandableListAdapter() {

    override fun getGroup(groupPosition: Int): NodisturbDevicesBean {
        return mBeans[groupPosition]
    }

    /**
     * Empties and refills the list received in the constructor, so the caller's list changes too,
     * then redraws.
     */
    fun refresh(beans: ArrayList<NodisturbDevicesBean>) {
        mBeans.clear()
        mBeans.addAll(beans)
        notifyDataSetChanged()
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Returns null when the position is past the end of the list; otherwise reuses the recycled
     * view and the holder stored in its tag, or inflates a new one.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {
        if (mBeans.size > groupPosition) {
            val familyViewHolder: DeviceFamilyViewHolder
            val parentView: View
            if (convertView == null) {
                parentView = LayoutInflater.from(mContext).inflate(R.layout.personal_item_nodisturb_device_family, parent, false)
                familyViewHolder = DeviceFamilyViewHolder(parentView)
                parentView.tag = familyViewHolder
            } else {
                familyViewHolder = convertView.tag as DeviceFamilyViewHolder
                parentView = convertView
            }
            // The arrow sits at 0 degrees while the group is open and is turned 180 degrees while
            // closed.
            if (isExpanded) {
                familyViewHolder.noDisturbFamilyPullIcon.rotation = 0f
            } else {
                familyViewHolder.noDisturbFamilyPullIcon.rotation = 180f
            }
            familyViewHolder.noDisturbFamilyName.text = mBeans[groupPosition].locationName
            // The selected state is read once per bind and captured by the click listener below,
            // so a tap acts on the state shown when the row was last drawn; the redraw after each
            // tap rebinds it.
            var isGroupSelected = false
            if (isGroupViewSelected(mBeans[groupPosition])) {
                familyViewHolder.noDisturbFamilyCheckedIcon.setChecked(true, false)
                isGroupSelected = true
            } else {
                isGroupSelected = false
                familyViewHolder.noDisturbFamilyCheckedIcon.setChecked(false, false)
            }
            // Example: a group with devices A and B and the set {A} is shown unchecked, so a tap
            // adds B, giving {A, B}, and the group then draws checked; a second tap removes both,
            // giving {}.
            familyViewHolder.noDisturbFamilyCheckedIcon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val nodisturbDevicesBean = mBeans[groupPosition]
                    if (isGroupSelected) {
                        for (deviceBean in nodisturbDevicesBean.devices) {
                            if (checkedDeviceIds.contains(deviceBean.devId)) {
                                checkedDeviceIds.remove(deviceBean.devId)
                            }
                        }
                    } else {
                        for (deviceBean in nodisturbDevicesBean.devices) {
                            if (!checkedDeviceIds.contains(deviceBean.devId)) {
                                checkedDeviceIds.add(deviceBean.devId)
                            }
                        }
                    }
                    notifyDataSetChanged()
                }
            })
            return parentView
        }
        return null
    }

    /**
     * True only if every device id of the group is in the set; a group with no devices returns
     * true, so it shows checked and tapping it leaves the set unchanged.
     */
    private fun isGroupViewSelected(nodisturbDevicesBean: NodisturbDevicesBean): Boolean {
        for (deviceBean in nodisturbDevicesBean.devices) {
            if (!checkedDeviceIds.contains(deviceBean.devId)) {
                return false
            }
        }
        return true
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        val noDisturbDeviceBeans = mBeans[groupPosition]
        return noDisturbDeviceBeans.devices.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): NodisturbDevicesBean.DeviceBean {
        val noDisturbDeviceBeans = mBeans[groupPosition]
        return noDisturbDeviceBeans.devices[childPosition]
    }

    /**
     * Ids are plain positions, so a group's id follows its index, not its content.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Returns null if either the group or the child position is out of range; rows are reused
     * through the holder kept in the view tag.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View? {
        if (mBeans.size > groupPosition) {
            val noDisturbDeviceBean = mBeans[groupPosition]
            val deviceBeans = noDisturbDeviceBean.devices
            if (deviceBeans.size > childPosition) {
                val deviceViewHolder: DeviceViewHolder
                val deviceView: View
                if (convertView == null) {
                    deviceView = LayoutInflater.from(mContext).inflate(R.layout.personal_item_nodisturb_device, parent, false)
                    deviceViewHolder = DeviceViewHolder(deviceView)
                    deviceView.tag = deviceViewHolder
                } else {
                    deviceViewHolder = convertView.tag as DeviceViewHolder
                    deviceView = convertView
                }
                deviceViewHolder.noDisturbDeviceName.text = deviceBeans[childPosition].deviceName
                // A non-empty icon string is parsed as a URI and loaded through Fresco with
                // animated images auto-playing; an empty or null one falls back to the bundled
                // default drawable.
                if (!TextUtils.isEmpty(deviceBeans[childPosition].deviceIcon)) {
                    val uri = Uri.parse(deviceBeans[childPosition].deviceIcon)
                    val controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build()
                    deviceViewHolder.noDisturbDeviceIcon.controller = controller
                } else {
                    deviceViewHolder.noDisturbDeviceIcon.setActualImageResource(R.drawable.nodisturb_icon_default)
                }
                val devId = deviceBeans[childPosition].devId
                if (checkedDeviceIds.contains(devId)) {
                    deviceViewHolder.noDisturbDeviceSelectIcon.setChecked(true, false)
                } else {
                    deviceViewHolder.noDisturbDeviceSelectIcon.setChecked(false, false)
                }
                // The whole row, not the check box, takes the tap; it flips this single id in the
                // set and redraws, which also updates the group check mark.
                deviceViewHolder.noDisturbDeviceLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val devId = deviceBeans[childPosition].devId
                        if (checkedDeviceIds.contains(devId)) {
                            checkedDeviceIds.remove(devId)
                        } else {
                            checkedDeviceIds.add(devId)
                        }
                        notifyDataSetChanged()
                    }
                })
                return deviceView
            }
        }
        return null
    }

    /**
     * Child ids are only the child's index, so children of different groups share the same ids.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return mBeans.size
    }

    /**
     * Holds the child row's views so getChildView can rebind a recycled row without searching its
     * layout again.
     */
    class DeviceViewHolder(view: View) {
        val noDisturbDeviceLayout: RelativeLayout
        val noDisturbDeviceSelectIcon: CheckBoxWithAnim
        val noDisturbDeviceName: TextView
        val noDisturbDeviceIcon: SimpleDraweeView

        init {
            noDisturbDeviceLayout = view.findViewById(R.id.rl_nodisturb_device) as RelativeLayout
            noDisturbDeviceSelectIcon = view.findViewById(R.id.iv_nodisturb_device_check) as CheckBoxWithAnim
            // Made non-clickable so a tap on the check box reaches the row layout's listener
            // instead.
            noDisturbDeviceSelectIcon.setClickable(false)
            noDisturbDeviceName = view.findViewById(R.id.tv_device_name) as TextView
            noDisturbDeviceIcon = view.findViewById(R.id.iv_device_icon) as SimpleDraweeView
        }
    }

    /**
     * Holds the group row's views; its check box is set non-clickable here, but getGroupView then
     * attaches a click listener to it directly.
     */
    class DeviceFamilyViewHolder(view: View) {
        val noDisturbFamilyCheckedIcon: CheckBoxWithAnim
        val noDisturbFamilyName: TextView
        val noDisturbFamilyPullIcon: ImageView

        init {
            noDisturbFamilyCheckedIcon = view.findViewById(R.id.iv_nodisturb_family_check) as CheckBoxWithAnim
            noDisturbFamilyCheckedIcon.setClickable(false)
            noDisturbFamilyName = view.findViewById(R.id.tv_device_family_name) as TextView
            noDisturbFamilyPullIcon = view.findViewById(R.id.iv_family_push_pull_icon) as ImageView
        }
    }
}
