/*
 * Shows one of five overlapping, centred children to represent adding a device: an add button, a
 * complete icon, a fail icon, a progress ring or a retry text. updateDeviceState switches which
 * single child is visible, and setProcess feeds progress to the ring. Taps on the add button, ring
 * and retry text are forwarded to one registered DeviceStateClickListener. The view starts in the
 * add state and keeps no record of later states.
 */
package com.tuya.smart.activator.bluescan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.tuya.smart.activator.bluescan.api.bean.TyDeviceStateEnum
import com.tuya.smart.activator.bluescan.ui.R
import com.tuya.smart.sdk.TuyaSdk

class TyDeviceStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private val ivAddDevice = ImageView(context)
    private val ivAddDeviceComplete = ImageView(context)
    private val ivAddDeviceFail = ImageView(context)
    private val circleProgressView = TyCircleProgressView(context)
    private val tvRetry = TextView(context)
    /**
     * Only one listener is held. Until it is set, taps on the children do nothing, and setting it
     * again replaces the previous one.
     */
    private var deviceStateClickListener: DeviceStateClickListener? = null

    /**
     * Used only to pick the initial state in init. updateDeviceState never writes it, so it does
     * not reflect what is on screen.
     */
    private val deviceState:TyDeviceStateEnum = TyDeviceStateEnum.DEVICE_ADD_STATE

    init {
        // With CENTER gravity, all children sit in the same spot, so visibility alone decides
        // which one is seen.
        gravity = Gravity.CENTER
        // The three icons and the ring share this one 24 dp square params object; the retry text
        // is added without it and sizes to its content.
        val rlParam = RelativeLayout.LayoutParams(dp(24).toInt(), dp(24).toInt())
        ivAddDevice.setImageResource(R.drawable.add_device)
        ivAddDevice.setBackgroundResource(R.drawable.background_bluescan_add)
        ivAddDevice.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                deviceStateClickListener?.let {
                    it.onAddDeviceClick()
                }
            }
        })
        addView(ivAddDevice, rlParam)

        ivAddDeviceComplete.setImageResource(R.drawable.bleconfig_add_device_complete)
        addView(ivAddDeviceComplete, rlParam)

        ivAddDeviceFail.setImageResource(R.drawable.bleconfig_add_device_fail)
        ivAddDeviceFail.setBackgroundResource(R.drawable.background_bluescan_fail)
        addView(ivAddDeviceFail, rlParam)

        // Tapping the ring while progress is shown reports a cancel.
        circleProgressView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                deviceStateClickListener?.let {
                    it.onCancelClick()
                }
            }
        })
        addView(circleProgressView, rlParam)

        tvRetry.setPadding(dp(5).toInt(), dp(5).toInt(), dp(5).toInt(), dp(5).toInt())
        tvRetry.setTextColor(resources.getColor(R.color.ty_theme_color_m4))
        tvRetry.textSize = 15f
        tvRetry.text = TuyaSdk.getApplication().getString(R.string.retry)
        tvRetry.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                deviceStateClickListener?.let {
                    it.onRetryClick()
                }
            }
        })
        addView(tvRetry)

        // Every child starts visible, so this call is what hides all but the add button when the
        // view is created.
        updateDeviceState(deviceState)
    }

    /**
     * 设置设备进度
     */
    fun setProcess(process: Float) {
        // Progress sent while the ring is hidden is dropped, not stored, so callers must switch to
        // DEVICE_PROCESS_STATE first. The ring keeps its last value across hiding and showing.
        if (circleProgressView.getVisibility() == View.GONE) {
            return
        }

        circleProgressView.setProgress(process)
        // setProgress only stores the value; refresh invalidates the ring so that onDraw repaints
        // it.
        circleProgressView.refresh()
    }

    /**
     * 修改设备添加视图状态
     */
    fun updateDeviceState(state: TyDeviceStateEnum) {

        // Each branch sets all five children, so exactly one stays VISIBLE whatever the previous
        // state was. GONE also removes the hidden children from layout.
        when(state) {
            TyDeviceStateEnum.DEVICE_COMPLETE_STATE -> {
                ivAddDeviceComplete.visibility = View.VISIBLE
                ivAddDevice.visibility = View.GONE
                ivAddDeviceFail.visibility = View.GONE
                circleProgressView.visibility = View.GONE
                tvRetry.visibility = View.GONE
            }
            TyDeviceStateEnum.DEVICE_FAIL_STATE -> {
                ivAddDeviceFail.visibility = View.VISIBLE
                ivAddDeviceComplete.visibility = View.GONE
                ivAddDevice.visibility = View.GONE
                circleProgressView.visibility = View.GONE
                tvRetry.visibility = View.GONE
            }
            TyDeviceStateEnum.DEVICE_PROCESS_STATE -> {
                circleProgressView.visibility = View.VISIBLE
                ivAddDeviceFail.visibility = View.GONE
                ivAddDeviceComplete.visibility = View.GONE
                ivAddDevice.visibility = View.GONE
                tvRetry.visibility = View.GONE
            }
            TyDeviceStateEnum.DEVICE_RETRY_STATE -> {
                tvRetry.visibility = View.VISIBLE
                circleProgressView.visibility = View.GONE
                ivAddDeviceFail.visibility = View.GONE
                ivAddDeviceComplete.visibility = View.GONE
                ivAddDevice.visibility = View.GONE
            }
            else -> {
                ivAddDevice.visibility = View.VISIBLE
                ivAddDeviceComplete.visibility = View.GONE
                ivAddDeviceFail.visibility = View.GONE
                circleProgressView.visibility = View.GONE
                tvRetry.visibility = View.GONE
            }
        }
    }

    fun setOnDeviceStateClickListener(deviceStateClickListener: DeviceStateClickListener) {
        this.deviceStateClickListener = deviceStateClickListener
    }

    /**
     * Each callback fires once per tap on its matching child: the add button, the retry text, or
     * the progress ring for cancel.
     */
    interface DeviceStateClickListener {
        /**
         * 点击添加设备
         */
        fun onAddDeviceClick()

        /**
         * 点击重试
         */
        fun onRetryClick()

        /**
         * 点击取消
         */
        fun onCancelClick()
    }
}
