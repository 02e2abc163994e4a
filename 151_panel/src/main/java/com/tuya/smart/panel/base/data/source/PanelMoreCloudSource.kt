/*
 * Builds the "more" menu for a device or group panel from an asset config file. The constructor
 * reads configList.json from assets, takes its "deviceDetail" array and numbers the entries in
 * file order. getMenuList stores the result callback and then calls loadCloudConfig. That method
 * looks up a group or a device for mDevId and prunes the config entries that don't apply. It then
 * walks the remaining entries, has base-class helpers append menu beans, and hands the list to
 * handleDataList. Pruning changes the shared mJsonConfigList in place, so a removed entry stays
 * removed for later calls on the same instance.
 */
package com.tuya.smart.panel.base.data.source

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.JSONReader
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.base.bean.IMenuBean
import com.tuya.smart.panel.base.bean.PanelMoreConfigBean
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_ADD_TO_DESKTOP
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_DEVICE_NET_INFO
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_DEV_FROM
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_DEV_INFO
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_DEV_LINK
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_EMPTY
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_FEEDBACK
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_GROUP_CREATE
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_HEADER
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_MODIFY_GROUP_DEV
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_MULTI_CONTROL
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_NETWORK_CHECK
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_OFFLINE_REMIND
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_OTA
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_OTHER_SECTION
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_REMOVE
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_SCENE_AUTO
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_SHARE
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_SHOW_CONTROL
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_SUB_DEVICE_MIGRATE
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_SYNC_CONTROL
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag.Companion.TAG_THIRD_CONTROL
import com.tuya.smart.panel.base.service.AbsPanelMoreExpandService
import com.tuya.smart.panel.base.service.IMenuItemCallback
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.uispec.list.bean.IUIItemBean
import java.io.InputStreamReader

open class PanelMoreCloudSource(ctx: Context) : BasePanelMoreSource(ctx) {
    private val TAG = "PanelMoreCloudSource"
    private val JSON_FILE = "configList.json"
    private val JSON_LOCATION = "deviceDetail"
    /**
     * Config entries in JSON order, each with its order already set. removeGroupConfig and
     * removeDevConfig shrink this list in place, and both builders iterate it.
     */
    protected var mJsonConfigList: ArrayList<PanelMoreConfigBean>? = null
    /**
     * Set by getMenuList and read by callbackData. While it is null, results go nowhere.
     */
    protected var callback: ITuyaResultCallback<List<IUIItemBean>>? = null

    /**
     * The list must exist before readJsonConfig runs, because readJsonConfig adds entries through
     * a safe call that would silently skip them on a null list.
     */
    init {
        mJsonConfigList = ArrayList()
        readJsonConfig()
    }

    open fun readJsonConfig() {
        var jsonReader: JSONReader? = null
        try {
            // If the asset is missing, this throws. The catch below logs the error and leaves the
            // list empty, which later yields a menu with no config-driven items.
            val inputStream = mContext.assets.open(JSON_FILE)
            jsonReader = JSONReader(InputStreamReader(inputStream, "utf-8"))
            val json = jsonReader!!.readString()
            val jsonObject = JSONObject.parseObject(json)
            // Only the "deviceDetail" member is used. Its text is parsed again as an array, and
            // each element is mapped to a PanelMoreConfigBean.
            val detailStr = jsonObject.getString(JSON_LOCATION)
            val list = JSON.parseArray(detailStr, PanelMoreConfigBean::class.java)
            // Post-increment numbers the entries 0f, 1f, 2f… in file order. For example, a
            // three-entry array gives orders 0, 1 and 2, and each builder passes these values on.
            var order: Float = 0f
            list.forEach {
                it.order = order++
                mJsonConfigList?.add(it)
            }
        } catch (e: Exception) {
            // Entries are added only after the whole array has parsed, so a parse failure leaves
            // the list empty rather than half filled.
            e.printStackTrace()
            L.e(TAG, "parse json error")
        } finally {
            // Closed on both success and failure. The reader is still null if opening the asset
            // threw.
            jsonReader?.close()
        }
    }

    /**
     * A group match takes precedence: the device branch runs only when mDevId is not a group. If
     * it is neither, the error is logged and an empty list still goes to handleDataList.
     */
    protected fun loadCloudConfig() {
        val mMenuBeanList = ArrayList<IMenuBean>()
        val mGroupBean: GroupBean? = getGroupInfo(mDevId)
        val mDeviceBean: DeviceBean? = getDeviceInfo(mDevId)

        if (mGroupBean == null) {
            if (mDeviceBean != null) {//device
                // Drops the group-only TAG_MODIFY_GROUP_DEV entry before building device items.
                removeGroupConfig()
                getCloudDevList(mMenuBeanList)
            } else {
                L.e(TAG, "devicebean is null")
            }
        } else {
            // Drops device-only entries first. Otherwise, any of them that carries a url would
            // reach gotoWeb through the group builder's else branch.
            removeDevConfig()
            getCloudGroupList(mMenuBeanList, mGroupBean)
        }
        handleDataList(mMenuBeanList)
    }

    private fun removeGroupConfig() {
        // filter collects the matching entries, and removeAll then deletes every element equal to
        // one of them.
        mJsonConfigList!!.removeAll(mJsonConfigList!!.filter {
            it.type.equals(TAG_MODIFY_GROUP_DEV)
        })
    }

    private fun removeDevConfig() {
        mJsonConfigList!!.removeAll(mJsonConfigList!!.filter {
            it.type.equals(TAG_DEV_INFO)
                    || it.type.equals(TAG_OFFLINE_REMIND)
                    || it.type.equals(TAG_SYNC_CONTROL)
                    || it.type.equals(TAG_MULTI_CONTROL)
                    || it.type.equals(TAG_DEV_LINK)
                    || it.type.equals(TAG_OTA)
                    || it.type.equals(TAG_GROUP_CREATE)
                    || it.type.equals(TAG_NETWORK_CHECK)
        })
    }

    /**
     * Builds device items by walking the config in order, so the menu follows the JSON sequence.
     * It adds to the caller's list and returns that same instance. If the device lookup now fails,
     * the list comes back unchanged.
     */
    open fun getCloudDevList(menuBeanList: ArrayList<IMenuBean>): List<IMenuBean> {
        val mDeviceBean = getDeviceInfo(mDevId) ?: return menuBeanList
        for (item in mJsonConfigList!!) {
            when (item.type) {
                TAG_HEADER -> {
                    // For shared devices, the header, scene/automation and device network info
                    // entries are omitted.
                    if (!mDeviceBean.isShare)
                        getBaseInfo(menuBeanList, mDeviceBean.iconUrl, mDeviceBean.name)
                }
                TAG_DEV_INFO -> {
                    getDevInfo(menuBeanList, mDeviceBean, item.order)
                }
                TAG_NETWORK_CHECK -> {
                    getNetworkCheck(menuBeanList, mDeviceBean, item.order)
                }
                TAG_SCENE_AUTO -> {
                    if (!mDeviceBean.isShare)
                        getSceneSupport(menuBeanList, mDeviceBean, item.order)
                }
                TAG_THIRD_CONTROL -> {
                    getSupportThirdControlList(menuBeanList, mDevId, item.order)

                }
                TAG_SUB_DEVICE_MIGRATE -> {
                    isSupportMigration(menuBeanList, item.order)
                }
                TAG_DEVICE_NET_INFO -> {
                    if (!mDeviceBean.isShare)
                        isSupportDeviceInfo(menuBeanList, mDeviceBean, item.order)
                }
                TAG_DEV_FROM -> {
                    // Passes the share flag so the source item can reflect whether the device is
                    // shared.
                    getDevFrom(menuBeanList, mPanelName, mDeviceBean.isShare, item.order)
                }
                TAG_OFFLINE_REMIND -> {
                    getOfflineSupport(menuBeanList, mDevId, item.order)
                }
                TAG_OTHER_SECTION -> {
                    getSectionOther(menuBeanList, item.order)
                }
                TAG_DEV_LINK -> {
                    getDevLink(menuBeanList, mDeviceBean, item.order)
                }
                TAG_SYNC_CONTROL -> {
                    getDevSync(menuBeanList, mDeviceBean, item.order)
                }
                TAG_SHARE -> {
                    getDevShare(menuBeanList, mDeviceBean, item.order)
                }
                TAG_MULTI_CONTROL -> {
                    getMultiControl(menuBeanList, mDeviceBean, item.order)
                }
                TAG_ADD_TO_DESKTOP -> {
                    addToDeskTop(menuBeanList, mDevId, item.order)
                }
                TAG_OTA -> {
                    getOTA(menuBeanList, mDeviceBean, item.order)
                }
                TAG_GROUP_CREATE -> {
                    getCreateGroup(menuBeanList, mDeviceBean, item.order)
                }
                TAG_FEEDBACK -> {
                    getFeedBack(menuBeanList, item.order)
                }
                TAG_EMPTY -> {
                    // Empty spacer entries take their height from the config entry.
                    getEmptyArea(menuBeanList, item.height, item.order)
                }
                TAG_REMOVE -> {
                    getRemoveItem(menuBeanList, mDeviceBean, item.order)
                }
                TAG_SHOW_CONTROL -> {
                    getControlShow(menuBeanList, mDeviceBean, item.order)
                }
                else -> {
                    // Unrecognised types are handled this way: a non-empty url becomes a web
                    // entry, and otherwise a type starting with "c_" is delegated to the expand
                    // service if one is registered. All other types add nothing.
                    if (!TextUtils.isEmpty(item.url)) {
                        gotoWeb(menuBeanList, item)
                    } else if (!TextUtils.isEmpty(item.type) && item.type.startsWith("c_")) {
                        //caller insert
                        val absPanelMoreExpandService = MicroContext.findServiceByInterface<AbsPanelMoreExpandService>(AbsPanelMoreExpandService::class.java.name)
                        absPanelMoreExpandService?.let {
                            // Synchronous insertion: the service may return null, and in that case
                            // nothing is added.
                            it.insertDevMenuItem(mContext, item.type, getIsAdmin(), mDeviceBean, item.order)?.let {
                                menuBeanList.add(it)
                            }
                            // The async path may answer later. It then appends to the same list
                            // and calls handleDataList again, so the menu can be delivered more
                            // than once for one getMenuList call.
                            it.insertDevMenuItemAsync(mContext, item.type, getIsAdmin(), mDeviceBean, item.order, object : IMenuItemCallback {
                                override fun setMenuItem(menuItem: IMenuBean?) {
                                    menuItem?.let {
                                        menuBeanList.add(menuItem)
                                        handleDataList(menuBeanList)
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }
        return menuBeanList
    }

    /**
     * Builds group items from the pruned config. The group's share flag hides the header and
     * scene/automation entries. Unlike the device builder, unknown types without a url add
     * nothing, because there is no "c_" delegation here.
     */
    open fun getCloudGroupList(menuBeanList: ArrayList<IMenuBean>, mGroupBean: GroupBean?): List<IMenuBean> {
        if (mGroupBean == null) {
            L.e(TAG, "getCloudGroupList mGroupBean is null")
            return menuBeanList
        }
        for (item in mJsonConfigList!!) {
            when (item.type) {
                TAG_MODIFY_GROUP_DEV -> {
                    getGroupDeviceManage(menuBeanList, mGroupBean, item.order)
                }
                TAG_SCENE_AUTO -> {
                    if (!mGroupBean.isShare) {
                        getGroupSceneAuto(menuBeanList, item.order)
                    }
                }
                // Matched explicitly so that a feedback entry with a url does not fall through to
                // the web entry in else.
                TAG_FEEDBACK -> {
                    // no feedback entry for groups
                }
                TAG_SHARE -> {
                    getGroupShare(menuBeanList, mGroupBean, item.order)
                }
                TAG_DEV_FROM -> {
                    getDevFrom(menuBeanList, mPanelName, mGroupBean.isShare, item.order)
                }
                TAG_HEADER -> {
                    if (!mGroupBean.isShare) {
                        getBaseInfo(menuBeanList, mGroupBean.iconUrl, mGroupBean.name)
                    }
                }
                TAG_OTHER_SECTION -> {
                    getSectionOther(menuBeanList, item.order)
                }
                TAG_REMOVE -> {
                    getRemoveItem(menuBeanList, mGroupBean, item.order)
                }
                TAG_EMPTY -> {
                    getEmptyArea(menuBeanList, item.height, item.order)
                }
                else -> {
                    if (!TextUtils.isEmpty(item.url)) {
                        gotoWeb(menuBeanList, item)
                    }
                }
            }
        }
        return menuBeanList
    }

    /**
     * The callback is stored before loading starts, so callbackData has a target whenever results
     * are produced, including later async additions.
     */
    override fun getMenuList(callback: ITuyaResultCallback<List<IUIItemBean>>?) {
        this.callback = callback
        loadCloudConfig()
    }

    /**
     * Forwards the finished items to the stored callback. If getMenuList was never called or got
     * null, nothing happens.
     */
    override fun callbackData(data: List<IUIItemBean>) {
        this.callback?.onSuccess(data)
    }
}
