/*
 * Builds the entries of a device or group panel's settings menu as IMenuBean items and hands them
 * to a subclass for display. Each getX method appends at most one entry (plus, for some, a
 * subheading) to a caller-owned list. Entries are gated by the admin flag, the device's share
 * state and attribute bit masks, and each carries a float order. Synchronous builders only append,
 * and the caller then sorts and publishes. Asynchronous ones query PanelMoreApiModel, append or
 * update on reply, and go through handleDataList, which sorts the list, keeps it as mMenuList and
 * passes converted items to callbackData.
 */
package com.tuya.smart.panel.base.data.source

import android.content.Context
import android.text.TextUtils
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.TuyaUtil
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.R
import com.tuya.smart.panel.base.bean.IMenuBean
import com.tuya.smart.panel.base.bean.PanelMoreConfigBean
import com.tuya.smart.panel.base.bean.RemoveEnum
import com.tuya.smart.panel.base.bean.ThirdControlBean
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag
import com.tuya.smart.panel.base.interactor.OffLineInteractor
import com.tuya.smart.panel.base.model.PanelMoreApiModel
import com.tuya.smart.panel.base.utils.DataTransferUtil
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.tuyapackconfig.PackConfig
import com.tuya.smart.uispec.list.bean.IUIItemBean

/**
 * 默认面板更多配置
 *
 */
abstract class BasePanelMoreSource(ctx: Context) : IPanelMoreSource {
    /**
     * Log tag, used when a group lookup fails in getGroupInfo.
     */
    private var TAG = "BasePanelMoreSource"
    /**
     * Minimum gateway version at which a Zigbee sub-device may offer group creation; open, so
     * subclasses can change it.
     */
    open val VERSION_1_0_2 = "1.0.2"
    /**
     * Set during construction by getBaseInfo(); it stays false when no family service or home bean
     * is found, which hides every admin-only entry.
     */
    protected var isAdmin = false
    /**
     * Empty until setBaseData runs; getControlShow adds nothing while it is empty, and the
     * offline-status and migration queries send whatever value it holds.
     */
    protected var mDevId: String = ""
    /**
     * Shown as the location subtitle in the header; null is shown as an empty string.
     */
    protected var position: String? = ""
    /**
     * Nullable, so every remote query is written with ?. and does nothing at all if the model is
     * null.
     */
    protected var mPanelMoreApiModel: PanelMoreApiModel? = PanelMoreApiModel()
    protected var mPanelName: String? = ""
    protected var isThirdControlSupport = true
    protected var mContext: Context = ctx
    /**
     * Last list published through handleDataList. The offline and third-party helpers that take no
     * list argument search and change this one, so they only see entries after a list has been
     * published.
     */
    protected var mMenuList = arrayListOf<IMenuBean>()

    /**
     * Runs inside the base constructor, so an override of getBaseInfo() executes before any
     * subclass property initializers and must not rely on them.
     */
    init {
        getBaseInfo()
    }

    /**
     * Only stores the values and rebuilds nothing, so it must be called before the builders that
     * read mDevId or position.
     */
    override fun setBaseData(devId: String, panelName: String?, panelPosition: String?) {
        position = panelPosition
        mPanelName = panelName
        mDevId = devId
    }

    /**
     * Reads the current home id from the family micro-service; with no service the id stays 0, and
     * if the SDK holds no home bean for that id, isAdmin keeps its previous value.
     */
    open fun getBaseInfo() {
        var homeId = 0L
        val familyService = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
        if (familyService != null) {
            homeId = familyService.currentHomeId
        }
        TuyaHomeSdk.getDataInstance().getHomeBean(homeId)?.let {
            isAdmin = it.isAdmin
        }
    }

    /**
     * Appends the three header rows (image, name, position) under TAG_HEADER; the third argument
     * is "1" for admins and "0" otherwise, so the same rows appear for everyone with a different
     * flag.
     */
    open fun getBaseInfo(menuBeanList: MutableList<IMenuBean>, mIconUrl: String?, mName: String?) {
        val clickable = if (isAdmin) "1" else "0"
        //修改设备图片
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.ty_activator_dev_img), mIconUrl, clickable,
                R.id.action_show_dev_img.toString(), PanelMoreConfigTag.TYPE_DEVICE_IMG,
                PanelMoreConfigTag.TAG_HEADER
            )
        )
        //修改设备名称
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.ty_activator_dev_name),
                mName,
                clickable,
                R.id.action_rename.toString(),
                PanelMoreConfigTag.TYPE_DEVICE_RENAME,
                PanelMoreConfigTag.TAG_HEADER
            )
        )
        //设备位置
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.ty_activator_dev_position),
                position ?: "",
                clickable,
                R.id.action_dev_position.toString(),
                PanelMoreConfigTag.TYPE_DEVICE_POSITION,
                PanelMoreConfigTag.TAG_HEADER
            )
        )
    }

    /**
     * Returns the SDK's cached device bean, or null when the id is unknown.
     */
    open fun getDeviceInfo(devId: String): DeviceBean? {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
    }

    /**
     * Group ids are numeric, so a device id such as "abc" throws NumberFormatException from
     * toLong, is logged as "not a group" and yields null; any other Throwable also yields null.
     */
    open fun getGroupInfo(devId: String): GroupBean? {
        return try {
            TuyaHomeSdk.getDataInstance().getGroupBean(devId.toLong())
        } catch (e: Exception) {
            L.d(TAG, "not a group")
            null
        } catch (e: Throwable) {
            null
        }
    }

    //其他
    open fun getSectionOther(menuBeanList: MutableList<IMenuBean>, order: Float) {
        // Adds only a heading; the entries meant to sit under it need larger orders so they sort
        // after it.
        addSubHeadingItem(
            menuBeanList, mContext.getString(R.string.ty_device_detail_section_other),
            order, PanelMoreConfigTag.TAG_OTHER_SECTION
        )
    }

    //意见反馈
    open fun getFeedBack(menuBeanList: MutableList<IMenuBean>, order: Float) {
        // Always added, whatever the admin or share state.
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.help_and_feedback), "1",
                R.id.action_feedback.toString(), order, PanelMoreConfigTag.TAG_FEEDBACK
            )
        )
    }

    //网络检测
    open fun getNetworkCheck(
        menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean,
        order: Float,
    ) {
        // Shared devices never show the network check.
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        // The entry appears only when bit mask 0x0400 is set in baseAttribute; its subtitle offers
        // an immediate check.
        if ((mDeviceBean.baseAttribute and 0x0400L) != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_device_network_status_init),
                    mContext.getString(R.string.ty_device_network_check_immediately), "1",
                    R.id.action_dev_network_check.toString(), order,
                    PanelMoreConfigTag.TAG_NETWORK_CHECK
                )
            )
        }
    }

    //检测固件升级
    open fun getOTA(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        // Requires admin, an owned device and a non-null, non-empty otaUpgradeModes list; a device
        // with an empty list gets no entry.
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        if (mDeviceBean.otaUpgradeModes == null) {
            return
        }
        val otaUpgradeModes = mDeviceBean.otaUpgradeModes
        if (!otaUpgradeModes!!.isEmpty()) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.check_firmware_update),
                    mContext.getString(R.string.firmware_no_update_title), "1",
                    R.id.action_check_update.toString(), order, PanelMoreConfigTag.TAG_OTA, false
                )
            )
        }
    }

    //显示远程控制
    open fun getControlShow(
        menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean,
        order: Float,
    ) {
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        // Only infrared Wi-Fi devices qualify. The home id is then looked up again rather than
        // cached, and a home id of 0 or an empty mDevId ends without an entry.
        if (!mDeviceBean.isInfraredWifi) {
            return
        }
        var homeId = 0L
        val familyService = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
        if (familyService != null) {
            homeId = familyService.currentHomeId
        }
        if (homeId == 0L || TextUtils.isEmpty(mDevId)) return
        val mDeviceService = MicroContext.findServiceByInterface<AbsDeviceService>(
            AbsDeviceService::class.java.name)
            ?: return
        // Reads the stored display setting for this home and device synchronously; the subtitle
        // shows open or close to match it.
        val isOpen = mDeviceService.infraredSubDevShownManager.getInfraredSubDevDisplaySettings(
            homeId, mDevId)
        val subtitle = if (isOpen) mContext.getString(R.string.ty_device_detail_open) else mContext
            .getString(R.string.ty_device_detail_close)
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.ty_device_detail_display_remote_control),
                subtitle, "1", R.id.action_show_control.toString(), order,
                PanelMoreConfigTag.TAG_SHOW_CONTROL, false
            )
        )
    }

    //设备信息
    open fun getDevInfo(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        // Device information is hidden only for shared devices; the admin flag is not checked.
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.ty_equipment_information), "1",
                R.id.action_dev_info.toString(), order, PanelMoreConfigTag.TAG_DEV_INFO
            )
        )
    }

    //设备来源
    open fun getDevFrom(
        menuBeanList: MutableList<IMenuBean>, devFrom: String?,
        isShare: Boolean, order: Float,
    ) {
        // Only shared devices show their source, with devFrom (possibly null) as the subtitle.
        if (!isShare) {
            return
        }
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.ty_share_beshared), devFrom,
                "0", R.id.action_dev_from.toString(), order,
                PanelMoreConfigTag.TAG_DEV_FROM
            )
        )
    }

    //场景自动化
    open fun getSceneSupport(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        // Requires the app-level is_scene_support flag and excludes mesh, 433, Zigbee and infrared
        // gateway devices; for example, a Zigbee gateway with the flag on still gets no entry.
        val isSceneSupport = mContext.resources.getBoolean(R.bool.is_scene_support)
        if (isSceneSupport && !mDeviceBean.isBleMeshWifi && !mDeviceBean.is433Wifi && !mDeviceBean.isZigBeeWifi && !mDeviceBean.isInfraredWifi) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_scene_and_automation), "1",
                    R.id.action_smart_and_auto.toString(), order,
                    PanelMoreConfigTag.TAG_SCENE_AUTO
                )
            )
        }
    }

    //同步控制
    open fun getDevSync(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean?, order: Float) {
        // Unlike the other builders, this one accepts a null bean and adds nothing for it; the
        // entry needs bit mask 0x01000000000 in attribute.
        if (mDeviceBean == null) return
        if (mDeviceBean.attribute and 0x01000000000L != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_sync_control_item), "1",
                    R.id.action_sync_control.toString(), order,
                    PanelMoreConfigTag.TAG_SYNC_CONTROL
                )
            )
        }
    }

    // 添加快捷桌面
    open fun addToDeskTop(menuBeanList: MutableList<IMenuBean>, devId: String, order: Float) {
    }

    //设备分享
    open fun getDevShare(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.menu_title_share), "1",
                R.id.action_share.toString(), order, PanelMoreConfigTag.TAG_SHARE
            )
        )
    }

    //创建群组
    protected fun getCreateGroup(
        menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean,
        order: Float,
    ) {
        // Admin and isSupportGroup are both required, and shared devices are skipped.
        if (!isAdmin || !mDeviceBean.isSupportGroup) {
            return
        }
        if (isSharedDevice(mDeviceBean)) return
        // A device that is not a Zigbee sub-device qualifies directly. A Zigbee sub-device needs
        // its gateway, found through getMeshId(), to be cached and to report a cadv of at least
        // VERSION_1_0_2; for example, "1.0.2" passes and "1.0.1" does not.
        if (!mDeviceBean.isZigBeeSubDev) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.group_create), "1",
                    R.id.action_add_group.toString(), order,
                    PanelMoreConfigTag.TAG_GROUP_CREATE
                )
            )
        } else {
            if (mDeviceBean.getMeshId() == null) return
            val deviceBean = TuyaHomeSdk.getDataInstance()
                .getDeviceBean(mDeviceBean.getMeshId()) ?: return
            val mGwDeviceBean = deviceBean
            if (TuyaUtil.compareVersion(mGwDeviceBean.cadv, VERSION_1_0_2) >= 0) {
                menuBeanList.add(
                    IMenuBean(
                        mContext.getString(R.string.group_create), "1",
                        R.id.action_add_group.toString(), order,
                        PanelMoreConfigTag.TAG_GROUP_CREATE
                    )
                )
            }
        }
    }

    open fun getGroupShare(menuBeanList: MutableList<IMenuBean>, groupBean: GroupBean, order: Float) {
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(groupBean)) {
            return
        }
        // Only groups whose type is 0 offer sharing; the label is read through the application
        // context instead of mContext.
        if (groupBean.type == 0) {
            menuBeanList.add(
                IMenuBean(
                    TuyaSdk.getApplication().getString(R.string.ty_panel_share_group), "1",
                    R.id.action_share.toString(), order, PanelMoreConfigTag.TAG_SHARE
                )
            )
        }
    }

    open fun getGroupSceneAuto(menuBeanList: MutableList<IMenuBean>, order: Float) {
        // For groups, only the is_scene_support flag is checked, with no device-type exclusions.
        val isSceneNeed = mContext.resources.getBoolean(R.bool.is_scene_support)
        if (isSceneNeed) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_scene_and_automation), "1",
                    R.id.action_smart_and_auto.toString(), order,
                    PanelMoreConfigTag.TAG_SCENE_AUTO
                )
            )
        }
    }

    open fun getMultiControl(
        menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean,
        order: Float,
    ) {
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        // Needs admin, an owned device and bit mask 0x0100000000 in attribute.
        if (mDeviceBean.attribute and 0x0100000000L != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_device_bind_multi_control_link), "1",
                    R.id.action_mutil_switch_link.toString(), order,
                    PanelMoreConfigTag.TAG_MULTI_CONTROL
                )
            )
        }
    }

    //一键联动
    open fun getDevLink(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        // Needs admin, an owned device and bit mask 0x020000000 in attribute.
        if (mDeviceBean.attribute and 0x020000000L != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.menu_title_link), "1",
                    R.id.action_link.toString(), order, PanelMoreConfigTag.TAG_DEV_LINK
                )
            )
        }
    }

    //群设备
    open fun getGroupDeviceManage(menuBeanList: MutableList<IMenuBean>, groupBean: GroupBean, order: Float) {
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(groupBean)) {
            return
        }
        // The subtitle is the member count; a null device list shows "0".
        val deviceList = groupBean.deviceBeans
        var deviceSize = 0
        if (deviceList != null) {
            deviceSize = deviceList.size
        }
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.group_edit_devices), "$deviceSize",
                "1", R.id.action_edit_group.toString(), order,
                PanelMoreConfigTag.TAG_MODIFY_GROUP_DEV
            )
        )
    }

    /**
     * Adds a blank spacer row tagged TAG_EMPTY; value is passed through unchanged and may be null.
     */
    open fun getEmptyArea(menuBeanList: MutableList<IMenuBean>, value: Int?, order: Float) {
        menuBeanList.add(
            IMenuBean(
                "", "0", "",
                order, PanelMoreConfigTag.TAG_EMPTY, value
            )
        )
    }

    //删除
    open fun getRemoveItem(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        // A shared device offers removing the share to anyone. An owned device offers
        // disconnecting only to admins, so a non-admin member of the home gets no remove entry.
        if (isSharedDevice(mDeviceBean)) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_share_delete), "1",
                    R.id.action_unconnect.toString(), order,
                    PanelMoreConfigTag.TAG_REMOVE, RemoveEnum.REMOVE_SHARE
                )
            )
        } else {
            if (isAdmin) {
                menuBeanList.add(
                    IMenuBean(
                        mContext.getString(R.string.cancel_connect), "1",
                        R.id.action_unconnect.toString(), order,
                        PanelMoreConfigTag.TAG_REMOVE, RemoveEnum.REMOVE_DEVICE
                    )
                )
            }
        }
    }

    /**
     * Same rule for groups, with dismissing the group as the admin action; both overloads use
     * action_unconnect and differ only in the RemoveEnum value.
     */
    open fun getRemoveItem(menuBeanList: ArrayList<IMenuBean>, mGroupBean: GroupBean, order: Float) {
        if (isSharedDevice(mGroupBean)) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_share_delete), "1",
                    R.id.action_unconnect.toString(), order,
                    PanelMoreConfigTag.TAG_REMOVE, RemoveEnum.REMOVE_SHARE
                )
            )
        } else if (isAdmin) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.group_dismiss), "1",
                    R.id.action_unconnect.toString(), order, PanelMoreConfigTag.TAG_REMOVE,
                    RemoveEnum.REMOVE_GROUP
                )
            )
        }
    }

    //第三方服务
    open fun getSupportThirdControlList(menuBeanList: ArrayList<IMenuBean>, devId: String, order: Float) {
        // Asynchronous: the reply arrives after this method returns, and a null or empty result
        // adds nothing.
        mPanelMoreApiModel?.updateThirdControl(
            devId,
            object : ITuyaResultCallback<List<ThirdControlBean>> {
                override fun onSuccess(result: List<ThirdControlBean>?) {
                    if (result.isNullOrEmpty()) {
                        return
                    }

                    // Adds the heading and data row to the list the caller passed, then
                    // republishes it, which makes that list the new mMenuList.
                    addThirdControlData(menuBeanList, result, order)
                    handleDataList(menuBeanList)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                }

            })
    }

    //是否支持离线提醒
    open fun getOfflineSupport(menuBeanList: MutableList<IMenuBean>, devId: String, order: Float) {
        // The support check is asynchronous; updateOfflineItem adds the rows only when the answer
        // is true.
        mPanelMoreApiModel?.getIsSupportOffLine(
            devId,
            object : OffLineInteractor.IsSupportOffLineCallback {
                override fun isSupportOffLine(isSupport: Boolean) {
                    updateOfflineItem(menuBeanList, isSupport, order)
                }

            })
    }

    //离线提醒
    protected fun updateOfflineItem(menuBeanList: MutableList<IMenuBean>, isSupport: Boolean, order: Float) {
        if (!isSupport) {
            return
        }
        // The heading goes at order - 0.1, so with order 8.0 it sorts at 7.9, directly above the
        // switch row at 8.0.
        addSubHeadingItem(
            menuBeanList, mContext.getString(R.string.ty_activator_dev_off_line_warn),
            order - 0.1f, PanelMoreConfigTag.TAG_OFFLINE_REMIND
        )
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.ty_activator_off_line_warn), "1", "",
                order, PanelMoreConfigTag.TAG_OFFLINE_REMIND, true
            )
        )
        // The status reply edits the TAG_OFFLINE_REMIND rows it finds in mMenuList and republishes
        // that list.
        getOfflineItemStatus()
    }

    protected fun addSubHeadingItem(menuBeanList: MutableList<IMenuBean>, title: String, order: Float, tag: String?) {
        val iMenuBean = IMenuBean(title, "0", "", order, tag)
        // Headings are ordinary IMenuBeans whose menu type is set to SUBHEADING after
        // construction.
        iMenuBean.menuTypeEnum = IMenuBean.MenuTypeEnum.SUBHEADING
        menuBeanList.add(iMenuBean)
    }

    open fun sortMenu(mMenuBeanList: ArrayList<IMenuBean>) {
        // sortBy is stable, so entries with equal order keep their insertion order.
        if (mMenuBeanList.size > 1) {
            mMenuBeanList.sortBy {
                it.order
            }
        }
    }

    open fun getOfflineItemStatus() {
        mPanelMoreApiModel?.getOffLineStatus(mDevId, object : OffLineInteractor.OffLineStatusCallback {
            override fun offLineStatus(enable: Boolean) {
                // The heading and the switch row both carry TAG_OFFLINE_REMIND, so both get
                // switchMode 1 when enabled and 0 otherwise.
                var mutableIterator = mMenuList.iterator()
                while (mutableIterator.hasNext()) {
                    val menuBean = mutableIterator.next()
                    if (menuBean.tag.equals(PanelMoreConfigTag.TAG_OFFLINE_REMIND)) {
                        if (enable) {
                            //更新menu，showMenu
                            menuBean.switchMode = 1
                        } else {
                            //更新menu，hideMenu
                            menuBean.switchMode = 0
                        }
                    }
                }
                // Republishing sorts mMenuList again and passes it to callbackData.
                handleDataList(mMenuList)
            }
        })

    }

    open fun isSupportMigration(menuBeanList: ArrayList<IMenuBean>, order: Float) {
        // Sends mDevId, so setBaseData must have run first; a false result adds nothing.
        mPanelMoreApiModel?.checkSupportMigration(mDevId, object : ITuyaResultCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                if (!result) {
                    return
                }
                menuBeanList.add(
                    IMenuBean(
                        mContext.getString(R.string.ty_migration_toolbar_title), "1",
                        R.id.action_migration.toString(),
                        order,
                        PanelMoreConfigTag.TAG_SUB_DEVICE_MIGRATE
                    )
                )
                // Publishing here makes menuBeanList the new mMenuList.
                handleDataList(menuBeanList)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
            }

        })
    }

    open fun isSupportDeviceInfo(menuBeanList: ArrayList<IMenuBean>, deviceBean: DeviceBean, order: Float) {
        if (!isAdmin) {
            return
        }
        // Needs admin, bit mask 0x1000 in devAttribute and the pack config switch
        // "open_device_network", which defaults to true when absent.
        if (deviceBean.devAttribute and 0x1000L != 0L) {
            if (PackConfig.getBoolean("open_device_network", true)) {
                menuBeanList.add(
                    IMenuBean(
                        mContext.getString(R.string.ty_net_pool_set_device_net), "1",
                        R.id.action_device_net_info.toString(), order,
                        PanelMoreConfigTag.TAG_DEVICE_NET_INFO
                    )
                )
                // Publishes immediately, even though this method runs synchronously.
                handleDataList(menuBeanList)
            }
        }
    }

    protected fun updateOfflineItem(isSupport: Boolean) {
        // Works on the published mMenuList. When supported, matching rows get data true, and the
        // status query runs for each row whose order differs from the section order. When
        // unsupported, each matching row is removed through the iterator, and the list is
        // republished after every removal without being sorted again.
        val mutableIterator = mMenuList.iterator()
        while (mutableIterator.hasNext()) {
            val menuBean = mutableIterator.next()
            if (menuBean.tag.equals(PanelMoreConfigTag.TAG_OFFLINE_REMIND)) {
                if (isSupport) {
                    menuBean.setData(true)
                    if (menuBean.order != PanelMoreConfigTag.TYPE_DEVICE_OFFLINE_REMIND_SECTION) getOfflineItemStatus()
                } else {
                    mutableIterator.remove()
                    callbackData(DataTransferUtil.menu2IUIItemBean(mMenuList))
                }
            }
        }
    }

    //第三方服务
    protected fun addThirdControlData(result: List<ThirdControlBean>) {
        // Sets the data on every published TAG_THIRD_CONTROL row, the heading included, and
        // publishes nothing; the caller has to do that.
        val mutableIterator = mMenuList.iterator()
        while (mutableIterator.hasNext()) {
            val menuBean = mutableIterator.next()
            if (menuBean.tag.equals(PanelMoreConfigTag.TAG_THIRD_CONTROL)) {
                menuBean.setData(result)
            }
        }
    }

    protected fun removeThirdControlData() {
        // Removes rows tagged TAG_THIRD_CONTROL or TAG_THIRD_CONTROL_SECTION from mMenuList
        // without publishing the change.
        val mutableIterator = mMenuList.iterator()
        while (mutableIterator.hasNext()) {
            val menuBean = mutableIterator.next()
            if (menuBean.tag.equals(PanelMoreConfigTag.TAG_THIRD_CONTROL) ||
                menuBean.tag.equals(PanelMoreConfigTag.TAG_THIRD_CONTROL_SECTION)
            ) {
                mutableIterator.remove()
            }
        }
    }

    //第三方服务
    protected fun addThirdControlData(menuBeanList: MutableList<IMenuBean>, result: List<ThirdControlBean>, order: Float) {
        // The heading and the data row share TAG_THIRD_CONTROL; the heading sits at order - 0.1,
        // so with order 12.0 it sorts at 11.9.
        addSubHeadingItem(
            menuBeanList, mContext.getString(R.string.ty_device_detail_section_control),
            order - 0.1f, PanelMoreConfigTag.TAG_THIRD_CONTROL
        )
        menuBeanList.add(
            IMenuBean(
                "", "0", "",
                order, PanelMoreConfigTag.TAG_THIRD_CONTROL, result
            )
        )
    }

    /**
     * Sorts in place and keeps a reference to the same list as mMenuList, so later changes to the
     * caller's list also change mMenuList; the list is then converted and handed to callbackData.
     */
    open fun handleDataList(menuBeanList: ArrayList<IMenuBean>) {
        sortMenu(menuBeanList)
        mMenuList = menuBeanList
        callbackData(DataTransferUtil.menu2IUIItemBean(menuBeanList))
    }

    /**
     * Implemented by subclasses to receive the converted items; called on every publish, including
     * from asynchronous replies.
     */
    protected abstract fun callbackData(data: List<IUIItemBean>)

    open fun gotoWeb(menuBeanList: MutableList<IMenuBean>, panelMoreConfigBean: PanelMoreConfigBean) {
        // Title, order and url all come from the config bean; the url travels as the row's data
        // under TAG_H5.
        menuBeanList.add(
            IMenuBean(
                panelMoreConfigBean.title, "1",
                R.id.action_goto_web.toString(), panelMoreConfigBean.order,
                PanelMoreConfigTag.TAG_H5, panelMoreConfigBean.url
            )
        )
    }

    open fun getIsAdmin(): Boolean {
        return isAdmin
    }

    /**
     * Share state comes straight from the bean; the method is open, so an override changes the
     * outcome of every builder that checks it.
     */
    open fun isSharedDevice(mDeviceBean: DeviceBean): Boolean {
        return mDeviceBean.isShare
    }

    open fun isSharedDevice(mGroupBean: GroupBean): Boolean {
        return mGroupBean.isShare
    }

    /**
     * Tests bit mask 0x1000 of the product's attribute; a missing product bean counts as false.
     */
    private fun isLowPowerDevice(data: DeviceBean): Boolean {
        return if (data.productBean != null) {
            val attribute = data.productBean.attribute
            attribute and 0x1000L != 0L
        } else false
    }

    open fun onDestroy() {
        // Forwards teardown to the API model; nothing happens when the model is null.
        mPanelMoreApiModel?.onDestroy()
    }

}
