/*
 * Runs a sub-device search through a gateway and shows each found device as a tile at a random
 * spot on screen. startScanGWSubDevice starts a SUB-mode activation whose listener handles
 * results. Devices that activate and devices that hit a limit both become DeviceScanConfigBean
 * entries. Each id is kept once in mBoundSubDevices and passed to the view with a tile rectangle.
 * buildAvailableRect keeps drawing random rectangles until one misses every tile in mRectangles.
 * onDestroy also calls stopScanGWSubDevice, so the activator is stopped at most once.
 */
package com.tuya.smart.deviceconfig.sub.search

import android.app.Activity
import android.content.Context
import android.graphics.Rect

import com.tuya.smart.activator.core.api.ITyActiveManager
import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager
import com.tuya.smart.deviceconfig.bluetooth.enum_.BleWifiOrAPErrorCode
import com.tuya.smart.deviceconfig.utils.CacheUtil
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.utils.WidgetUtils

import java.util.Random

/**
 * 子设备搜索
 */
class SubDeviceConfigSearchPresenter(
        private val mView: Contract.View,
        val mContext:Context
) : BasePresenter(), Contract.Presenter {

    /**
     * Tiles handed to the view, in order. Null entries stand for devices shown without a position,
     * so the size counts every device shown.
     */
    private val mRectangles = ArrayList<Rect?>()

    private var mITyActiveManager: ITyActiveManager? = null

    /**
     * Keyed by device id for activated devices and by uuid for limited ones, so a repeated
     * callback for the same key adds no second tile.
     */
    private val mBoundSubDevices = HashMap<String, DeviceScanConfigBean>()

    /**
     * Set after the first stop, so later calls to stopScanGWSubDevice and onDestroy do nothing;
     * starting a new scan does not clear it.
     */
    private var hasStop = false

    companion object {
        private const val CONFIG_TIME_OUT = 2 * 60L //2分钟
        private const val DEVICE_DISPLAY_RANGE = 300
        private const val DEVICE_DISPLAY_WIDTH = 60
        private const val DEVICE_DISPLAY_HEIGHT = 86
        /**
         * Once mRectangles holds this many entries, null ones included, buildRect returns null and
         * further devices get no position.
         */
        private const val MAX_SHOW_DEVICE: Int = 8
        /**
         * Random positions tried for one device before it is shown without a position.
         */
        private const val MAX_RECT_ATTEMPTS: Int = 100
    }

    override fun stopScanGWSubDevice() {
        if (!hasStop) {
            mITyActiveManager?.stopActive()
            hasStop = true
        }
    }

    override fun startScanGWSubDevice(gatewayId: String) {
        val activeBuilder = TyDeviceActiveBuilder()
                .setGwId(gatewayId)
                .setTimeOut(CONFIG_TIME_OUT)
                .setActiveModel(TyDeviceActiveModeEnum.SUB)
                .setListener(object : ITyDeviceActiveListener {
                    override fun onFind(id: String) {

                    }

                    override fun onBind(id: String) {

                    }

                    override fun onActiveSuccess(devResp: DeviceBean) {
                        devResp.let {
                            val subId = it.devId
                            // Only the first success for a device id creates a tile, while
                            // BindDeviceManager below is told of every success, repeats included.
                            if (!mBoundSubDevices.containsKey(subId)) {
                                mBoundSubDevices[subId] = DeviceScanConfigBean().apply {
                                    setDeviceType(8)
                                    setDeviceConfigId(it.devId)
                                    setDeviceConfigName(it.name)
                                    setDeviceConfigIcon(it.iconUrl)
                                    setDeviceBean(it)
                                }.apply {
                                    showScanResult(this)
                                }
                            }

                            BindDeviceManager.getInstance().configDevSuccess(it)
                        }
                    }

                    override fun onActiveError(errInfo: TyDeviceActiveErrorBean) {
                        // An empty error code shows nothing; otherwise the code is parsed as a
                        // number and only the sub-device limit code gets its own message.
                        if (errInfo.errCode.isNotEmpty()) {
                            if (errInfo.errCode.toInt() == BleWifiOrAPErrorCode.SUB_DEV_OVER_LIMIT.errorCode) {
                                mView.showScanFailureMsg(BleWifiOrAPErrorCode.SUB_DEV_OVER_LIMIT.desc)
                            } else {
                                mView.showScanError()
                            }
                        }
                    }

                    override fun onActiveLimited(limitedInfo: TyDeviceActiveLimitBean) {
                        // The failure is reported before the duplicate check, so it is sent on
                        // every limited callback, while the tile is added only once per uuid.
                        BindDeviceManager.getInstance().configDevFailure(limitedInfo)

                        limitedInfo.let {
                            val subUuid:String = it.uuid
                            if (!mBoundSubDevices.containsKey(subUuid)) {
                                mBoundSubDevices[subUuid] = DeviceScanConfigBean().apply {
                                    setDeviceType(8)
                                    setDeviceConfigId(it.uuid)
                                    setDeviceConfigName(it.name)
                                    setDeviceConfigIcon(it.iconUrl)
                                }.apply {
                                    showScanResult(this)
                                }
                            }

                        }
                    }
                })

        // A new manager replaces any earlier one, and only this field is what stopScanGWSubDevice
        // stops.
        mITyActiveManager = TyDeviceActivator.newTyActiveManager()
        mITyActiveManager?.startActive(activeBuilder)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopScanGWSubDevice()
    }

    /**
     * The rectangle, null or not, is stored before the view is called, so the count passed along
     * includes this device: the third device shown passes 3.
     */
    private fun showScanResult(deviceConfigItem: DeviceScanConfigBean) {
        buildAvailableRect().also {
            mRectangles.add(it)
            mView.showScanResult(deviceConfigItem, it, mRectangles.size)
        }
    }

    /**
     * A null from buildRect ends the loop at once and is returned unchanged.
     */
    private fun buildAvailableRect(): Rect? {
        var rect: Rect? = buildRect()
        var attempts = 1
        // Redraws random positions until one overlaps no tile already placed, giving up with null
        // after MAX_RECT_ATTEMPTS tries.
        while (rect != null && intersect(rect)) {
            if (attempts >= MAX_RECT_ATTEMPTS) {
                return null
            }
            rect = buildRect()
            attempts++
        }

        return rect
    }

    private fun buildRect(): Rect? {
        // A position needs an Activity context for the screen width; without one, or once
        // MAX_SHOW_DEVICE entries exist, no rectangle is made.
        if (mContext !is Activity || mRectangles.size >= MAX_SHOW_DEVICE) {
            return null
        }

        // Left is drawn so the tile's right edge stays on screen: with a 1080 px screen and a tile
        // width that converts to 180 px, left falls in 0..899 and right in 180..1079. The screen
        // must be wider than the tile, since nextInt needs a positive bound.
        val left: Int = Random().nextInt(WidgetUtils.getScreenWidth(mContext) - CacheUtil.dp2px(mContext, DEVICE_DISPLAY_WIDTH.toFloat()))
        // Top is drawn from DEVICE_DISPLAY_RANGE minus the tile height, 300 - 86 = 214 dp
        // converted, so the bottom stays within the 300 dp band.
        val top: Int = Random().nextInt(CacheUtil.dp2px(mContext, (DEVICE_DISPLAY_RANGE - DEVICE_DISPLAY_HEIGHT).toFloat()))
        val right: Int = left + CacheUtil.dp2px(mContext, DEVICE_DISPLAY_WIDTH.toFloat())
        val bottom: Int = top + CacheUtil.dp2px(mContext, DEVICE_DISPLAY_HEIGHT.toFloat())

        return Rect(left, top, right, bottom)
    }

    private fun intersect(rec: Rect): Boolean {
        for (rect: Rect? in mRectangles) {
            // Rect.intersect changes rec to the overlap only when it returns true, and
            // buildAvailableRect then throws that rectangle away, so the change never reaches the
            // view.
            if (rect != null && rec.intersect(rect)) {
                return true
            }
        }

        return false
    }
}
