/*
 * Backs a device or group "more" settings screen: it reads the device id, name, group id and group
 * flag from the launching Intent, registers on the SDK event bus, works out admin status and the
 * current room, and then builds the menu list through PanelMoreUseCaseManager. Every menu load
 * goes through loadMenuData, whether it starts from initData, updateData, handleMessage or the
 * room-change event. The shared state is the panel name compared with the original name, which
 * decides what exit reports, plus the room name and id and the isPositionChanged flag. The init
 * block must create the use-case manager before any load, and onDestroy unregisters from the bus
 * and releases that manager.
 */
package com.tuya.smart.panel.base.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.bean.RoomBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.R
import com.tuya.smart.panel.base.action.HomeServiceManager
import com.tuya.smart.panel.base.action.PanelActionBusiness
import com.tuya.smart.panel.base.bean.ShareInfoBean
import com.tuya.smart.panel.base.manager.PanelMoreUseCaseManager
import com.tuya.smart.panel.base.model.DevicePositionChangedEvent
import com.tuya.smart.panel.base.model.PositionChangedModel
import com.tuya.smart.panel.base.view.IPanelMoreView
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispec.list.bean.IUIItemBean
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextBean
import com.tuya.smart.utils.ToastUtil
import com.syteno.stencil.event.EventSender

abstract class PanelMorePresenter(context: Context, activityData: Intent, view: IPanelMoreView) : BasePresenter(context),
    DevicePositionChangedEvent {

    /**
     * Message codes matched in handleMessage; they are instance fields, so each presenter holds
     * its own copy of the same values.
     */
    @JvmField
    val MSG_TOASTE: Int = 1011
    @JvmField
    val MSG_TITLE_CHANGE_SUCC = 1012
    @JvmField
    val MSG_EXIT_PANEL = 1013
    @JvmField
    val MSG_EXIT = 1014
    @JvmField
    val MSG_GETSHARE_DEV_FROM = 1015//获取共享信息
    @JvmField
    val MSG_REFRESH_SHARE_DEV_INFO = 1016//刷新数据
    @JvmField
    val MSG_GETSHARE_GROUP_FROM = 1017//获取共享信息
    @JvmField
    val MSG_REFRESH_SHARE_GROUP_INFO = 1018//刷新数据

    @JvmField
    var mView: IPanelMoreView? = null
    @JvmField
    var mDevId: String
    /**
     * Compared with mPanelName in exit and exitPanel; when they differ, the new name is added to
     * the result Intent.
     */
    @JvmField
    var mOriginalPanelName: String? = null//记录第一次过来得title，以便判断更新不更新
    @JvmField
    var mPanelName: String? = null
    @JvmField
    var mContext: Context
    /**
     * An empty string means the item is in no room, and getRoomBaseInfo compares against that
     * value to detect a move.
     */
    @JvmField
    var currentRoomName: String = ""
    @JvmField
    var currentRoomId: Long = -1
    @JvmField
    var isGroup: Boolean = false
    @JvmField
    var isAdmin: Boolean = false
    /**
     * Set by getRoomBaseInfo; when true, exit calls HomeServiceManager.onRoomRelationChanged
     * before closing.
     */
    @JvmField
    var isPositionChanged: Boolean = false

    open val devId: String?
        get() = mDevId

    @JvmField
    var mDevInfoChangeListener: DevInfoChangeListener? = null
    /**
     * Assigned in init through loadUseCaseManager; loadMenuData and onDestroy would throw if they
     * ran before that.
     */
    protected lateinit var mPanelMoreUseCaseManager: PanelMoreUseCaseManager

    protected fun loadUseCaseManager() {
        mPanelMoreUseCaseManager = PanelMoreUseCaseManager(mContext)
    }

    protected fun loadMenuData(name: String?, roomName: String?) {
        loadMenuData(name, roomName, null)
    }

    /**
     * A group passes its numeric id as text, so group 42 becomes "42". With a null callback, a
     * success goes to the view's updateItemList and an error is only logged; with a callback, both
     * outcomes go to it and the view is left alone.
     */
    protected fun loadMenuData(name: String?, roomName: String?, callback: ITuyaResultCallback<List<IUIItemBean>>?) {
        val devId = if (isGroup) mGroupId.toString() else mDevId
        mPanelMoreUseCaseManager.getMenuList(devId, name, roomName, object : ITuyaResultCallback<List<IUIItemBean>> {
            override fun onSuccess(result: List<IUIItemBean>?) {
                if (callback == null) {
                    mView?.updateItemList(result)
                } else {
                    callback.onSuccess(result)
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                L.e(TAG, "loaddata failed")
                if (callback != null) {
                    callback.onError(errorCode, errorMessage)
                }
            }
        })
    }


    /**
     * Uses home id 0 when no family service is found; with no HomeBean it returns false and leaves
     * the cached isAdmin unchanged.
     */
    fun getIsAdmin(): Boolean {
        var homeIdTemp = 0L
        val service =
            MicroServiceManager.getInstance().findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
        if (service != null) {
            homeIdTemp = service.getCurrentHomeId()
        }
        val bean: HomeBean? = TuyaHomeSdk.getDataInstance().getHomeBean(homeIdTemp)
        if (bean != null) {
            isAdmin = bean.isAdmin
            return isAdmin
        }
        return false
    }

    private var mType = 0

    /**
     * Each subclass supplies the list delegates used to render the menu items.
     */
    abstract fun generateDelegateList(): List<BaseUIDelegate<*, *>>?

    @JvmField
    var mGroupId: Long = 0
    /**
     * The extras must be read first, because getIsAdmin and getRoomBean depend on them; a missing
     * group id becomes -1, which makes getRoomBean look up the device instead.
     */
    init {
        mContext = context
        mView = view
        TuyaSdk.getEventBus().register(this)
        mDevId = activityData.getStringExtra(EXTRA_PANEL_DEV_ID)
        mPanelName = activityData.getStringExtra(EXTRA_PANEL_NAME)
        mOriginalPanelName = mPanelName
        mGroupId = activityData.getLongExtra(EXTRA_PANEL_GROUP_ID, -1)
        isGroup = activityData.getBooleanExtra(EXTRA_IS_GROUP,false)
        isAdmin = getIsAdmin()

        val roomBean = getRoomBean()
        if (roomBean != null) {
            currentRoomName = roomBean.name
        }
        loadUseCaseManager()
    }

    /**
     * -1 matches Activity.RESULT_OK and 0 matches RESULT_CANCELED: a changed, non-null name
     * returns -1 with the new title, and anything else returns 0 with no data.
     */
    open fun exit() {
        if (isPositionChanged) {
            HomeServiceManager.onRoomRelationChanged()
        }
        var itent = Intent()
        if (mPanelName != null && mPanelName != mOriginalPanelName) {
            itent.putExtra(EXTRA_RESULT_CHANGE_TITLE, mPanelName)
            mView!!.exit(-1, itent)
        } else {
            mView!!.exit(0, null)
        }
    }

    /**
     * Always returns -1 with the need-exit flag; the title extra is added whenever the names
     * differ, even when mPanelName is null.
     */
    open fun exitPanel() {
        var itent = Intent()
        if (mPanelName != mOriginalPanelName) {
            itent.putExtra(EXTRA_RESULT_CHANGE_TITLE, mPanelName)
        }
        itent.putExtra(EXTRA_RESULT_NEED_EXIT, true)
        mView!!.exit(-1, itent)
        EventSender.closeBeforeActivity()
    }

    /**
     * Holds the isOpen value taken from the initial menu and stays true until initData succeeds.
     */
    @JvmField
    var mIsEnableInit = true
    open fun initData() {
        loadMenuData(mPanelName, currentRoomName, object : ITuyaResultCallback<List<IUIItemBean>> {
            override fun onSuccess(result: List<IUIItemBean>?) {
                if (mView != null) {
                    mView!!.initItemList(result)
                }
                // If several SwitchTextBean items are present, the last one decides mIsEnableInit.
                result?.forEach {
                    if (it is SwitchTextBean) {
                        setInitSwitchStatus(it.isOpen)
                    }
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                L.e(TAG, "initData error")
            }

        })
    }

    /**
     * Reloads the menu with the current name and room, then passes the name to the listener, if
     * one is set.
     */
    open fun updateData() {
        loadMenuData(mPanelName, currentRoomName)
        mDevInfoChangeListener?.onDevInfoChange(mPanelName)
    }

    fun setInitSwitchStatus(status: Boolean) {
        mIsEnableInit = status
    }

    open fun setDevInfoChangeListener(devInfoChangeListener: DevInfoChangeListener) {
        mDevInfoChangeListener = devInfoChangeListener
    }

    /**
     * Example: with currentRoomName "Kitchen" and a bean named "Bedroom", the flag becomes true
     * and the name and id are replaced; with no bean and the name already "", the flag stays
     * false.
     */
    protected open fun getRoomBaseInfo() {

        val roomBean = getRoomBean()

        isPositionChanged = false

        if (roomBean != null) {
            if (currentRoomName != roomBean.name) {
                isPositionChanged = true
            }
            currentRoomName = roomBean.name
            currentRoomId = roomBean.roomId
        } else {
            if (currentRoomName != "") {
                isPositionChanged = true
            }
            currentRoomName = ""
            currentRoomId = -1L
        }
    }

    /**
     * The group room is used only when the group flag is set and the id is not -1.
     */
    protected fun getRoomBean(): RoomBean? = if (isGroup && mGroupId != -1L) {
        TuyaHomeSdk.getDataInstance().getGroupRoomBean(mGroupId)
    } else {
        TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDevId)
    }

    /**
     * Ids other than the two handled actions are ignored.
     */
    open fun onItemClick(id: Int) {
        if (id == R.id.panel_action_echo) {
            UrlRouter.execute(mContext, PanelActionBusiness().getEchoUrl(mContext.getString(R.string.menu_title_echo)))
        } else if (id == R.id.panel_action_google_home) {
            UrlRouter.execute(mContext, PanelActionBusiness().getGoogleUrl(mContext.getString(R.string.menu_title_gh)))
        }
    }

    /**
     * Always returns the base class result. The title and share cases expect msg.obj to be a
     * Result that wraps a String or a ShareInfoBean, and the casts throw otherwise.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_TOASTE -> {
                ToastUtil.shortToast(mContext, msg.arg1)
            }

            MSG_TITLE_CHANGE_SUCC -> {
                mPanelName = ((msg.obj as Result).obj as String)
                updateData()
            }
            MSG_EXIT -> {
                exit()
            }
            MSG_EXIT_PANEL -> {
                exitPanel()
            }
            MSG_GETSHARE_DEV_FROM,
            MSG_GETSHARE_GROUP_FROM -> {
                val model = (msg.obj as Result).obj as ShareInfoBean
                mPanelName = model.shareName
                // The share name becomes the panel name, and the menu is loaded with no room name.
                loadMenuData(model.shareName, null)
            }
            MSG_REFRESH_SHARE_DEV_INFO,
            MSG_REFRESH_SHARE_GROUP_INFO -> {
                loadMenuData(null, null)
            }
        }
        return super.handleMessage(msg)
    }

    /**
     * Request codes 1005 and 1006 both reload the menu; other codes and results that are not OK
     * are ignored.
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1005 -> {
                    updateData()
                }
                1006 -> {
                    updateData()
                }
            }
        }
    }



    /**
     * A null model or room name keeps currentRoomName unchanged, yet the menu is still loaded with
     * a null room.
     */
    override fun onEventMainThread(model: PositionChangedModel?) {
        model?.roomName?.let {
            currentRoomName = it
        }
        loadMenuData(mPanelName, model?.roomName)
    }

    interface DevInfoChangeListener {
        fun onDevInfoChange(devName: String?)
    }

    /**
     * Unregisters so that the event bus stops calling onEventMainThread on this presenter after it
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        TuyaSdk.getEventBus().unregister(this)
        mPanelMoreUseCaseManager.onDestroy()
    }

    /**
     * Keys for the Intent extras; the EXTRA_RESULT_ keys are the ones exit and exitPanel write
     * into the result Intent.
     */
    companion object {
        @JvmField
        var TAG = "PanelMorePresenter"
        @JvmField
        var NOT_FINISH_BEFORE_ACTIVITY = "not finish before activity"
        @JvmField
        var EXTRA_PANEL_MORE_TYPE = "extra_panel_more_panel"
        @JvmField
        var EXTRA_PANEL_NAME = "extra_panel_name"
        @JvmField
        var EXTRA_PANEL_DEV_ID = "extra_panel_dev_id"
        @JvmField
        var EXTRA_PANEL_BLE_UUID = "extra_panel_ble_uuid"
        @JvmField
        var EXTRA_IS_GROUP = "extra_is_group"
        @JvmField
        var EXTRA_PANEL_GROUP_ID = "extra_panel_group_id"
        @JvmField
        var EXTRA_RESULT_NEED_EXIT = "extra_result_need_exit"
        @JvmField
        var EXTRA_RESULT_CHANGE_TITLE = "extra_result_change_title"
    }
}
