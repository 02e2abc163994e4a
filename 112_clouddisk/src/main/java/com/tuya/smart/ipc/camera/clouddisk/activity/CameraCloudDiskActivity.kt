/*
 * Shows a camera device's cloud-disk service screen and passes the user's actions to
 * CameraCloudDiskPresenter. onCreate inflates the layout, finds the views, sets up the sub-device
 * list adapter and then creates the presenter with mDevId and this activity as its view. The
 * ICameraCloudDiskView overrides switch between three states: the unopened/expired panel, the
 * opened panel with capacity and channel data, or neither panel. Toggling a sub-device goes to
 * setCloudDiskProperty, and setDiskStatus then asks for the property data again so the list is
 * reloaded.
 */
package com.tuya.smart.ipc.camera.clouddisk.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.camera.base.utils.StatusBarCompat
import com.tuya.smart.camera.uiview.view.ProgressView
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.ipc.camera.clouddisk.R
import com.tuya.smart.ipc.camera.clouddisk.adapter.CameraCloudDiskDevicesAdapter
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean
import com.tuya.smart.ipc.camera.clouddisk.presenter.CameraCloudDiskPresenter
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskView
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import java.util.Locale

class CameraCloudDiskActivity : BaseCameraActivity(), ICameraCloudDiskView {

    /**
     * Returned as the page name by getPageName.
     */
    private val TAG = "CameraCloudDiskActivity"
    private var mCloudDiskImgServiceStatus: ImageView? = null
    private var mCloudDiskTxtServiceStatusTitle: TextView? = null
    private var mCloudDiskTxtServiceStatusContent: TextView? = null
    private var mClouddiskBtnBuy: TextView? = null


    // open

    private var mUnOpenedFrameLayout: FrameLayout? = null
    /**
     * After showUnOpenedCloudDisk, showExpiredCloudDisk or showActivationCloudDisk, exactly one of
     * these two panels is visible; showFailureCloudDisk hides both.
     */
    private var mOpenedFrameLayout: LinearLayout? = null

    private var mClouddiskTxtServiceName: TextView? = null
    private var mClouddiskTxtCapacity: TextView? = null
    private var mClouddiskTxtExpiredTime: TextView? = null

    private var mCloudDiskTxtLeftChanel: TextView? = null

    private var mProgressView: ProgressView? = null


    private var mCloudDiskRecyclerDevices: RecyclerView? = null
    private var mClouddiskSubDeviceAdapter: CameraCloudDiskDevicesAdapter? = null

    /**
     * Stays null until onCreate finishes; every use is a safe call, so a callback that arrives
     * earlier does nothing.
     */
    private var mCloudDiskPresenter: CameraCloudDiskPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_cloud_disk)
        initToolbar()
        initView()
        // Runs after initView, so every view field is already assigned by the time the presenter
        // exists.
        initPresenter()
    }

    private fun initPresenter() {
        mCloudDiskPresenter = CameraCloudDiskPresenter(this, mDevId, this)
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitle(getString(R.string.ipc_cloudstorage_title))
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"))
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null)
    }

    private fun initView() {
        mCloudDiskImgServiceStatus = findViewById(R.id.cloud_disk_img_service_status)
        mCloudDiskTxtServiceStatusTitle = findViewById(R.id.cloud_disk_txt_service_title)
        mCloudDiskTxtServiceStatusContent = findViewById(R.id.cloud_disk_txt_service_content)
        mClouddiskBtnBuy = findViewById(R.id.cloud_disk_btn_buy)

        //opened
        mUnOpenedFrameLayout = findViewById(R.id.camera_cloud_disk_unopend)
        mOpenedFrameLayout = findViewById(R.id.camera_cloud_disk_opend)

        mProgressView = findViewById(R.id.camera_cloud_disk_storage_pv)

        mClouddiskTxtServiceName = findViewById(R.id.camera_cloud_disk_txt_service_name)
        mClouddiskTxtCapacity = findViewById(R.id.camera_cloud_disk_capacity)
        mClouddiskTxtExpiredTime = findViewById(R.id.camera_cloud_disk_txt_expired_data)
        // Tapping the expiry text opens the manager screen for the same mDevId.
        mClouddiskTxtExpiredTime?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                gotoActivity(
                    CameraCloudDiskManagerActivity.getGotoCameraCloudDiskManagerActivityIntent(
                        mDevId,
                        this@CameraCloudDiskActivity

                    )
                )
            }
        })

        mCloudDiskTxtLeftChanel = findViewById(R.id.camera_cloud_disk_txt_left_ch)
        mCloudDiskRecyclerDevices = findViewById(R.id.camera_cloud_disk_rv_devices)

        initAdapter()
    }

    private fun initAdapter() {
        mClouddiskSubDeviceAdapter = CameraCloudDiskDevicesAdapter(this)
        mClouddiskSubDeviceAdapter?.setOncheckedChangeListener(object :
            CameraCloudDiskDevicesAdapter.OnCheckedChangeListener {
            override fun onCheckedChanged(
                isChecked: Boolean,
                diskSubIdPropertyBean: DiskSubIdPropertyBean?
            ) {
                //修改云盘开关状态
                diskSubIdPropertyBean?.let {
                    // A null bean is ignored; otherwise the new checked state and that row's bean
                    // go to the presenter.
                    mCloudDiskPresenter?.setCloudDiskProperty(isChecked, it)
                }

            }

        })
        // The list needs a layout manager, or RecyclerView lays out no rows.
        mCloudDiskRecyclerDevices?.setLayoutManager(LinearLayoutManager(this))
        mCloudDiskRecyclerDevices?.adapter = mClouddiskSubDeviceAdapter
    }

    override fun showUnOpenedCloudDisk() {
        mUnOpenedFrameLayout?.visibility = View.VISIBLE
        mOpenedFrameLayout?.visibility = View.GONE
        mCloudDiskImgServiceStatus?.setImageResource(R.drawable.cloud_disk_service_close)
        mCloudDiskTxtServiceStatusTitle?.setText(R.string.ipc_cloud_disk_service_unactivated)
        mCloudDiskTxtServiceStatusContent?.setText(R.string.ipc_cloud_disk_service_unactivated_hint)

        // The unopened and expired states share clickListener, so the buy button does the same
        // thing in both.
        mClouddiskBtnBuy?.setOnClickListener(clickListener)
    }

    override fun showExpiredCloudDisk() {
        mUnOpenedFrameLayout?.visibility = View.VISIBLE
        mOpenedFrameLayout?.visibility = View.GONE

        mCloudDiskImgServiceStatus?.setImageResource(R.drawable.cloud_disk_expired)
        mCloudDiskTxtServiceStatusTitle?.setText(R.string.ipc_cloud_disk_service_expired)
        mCloudDiskTxtServiceStatusContent?.setText(R.string.ipc_cloud_disk_service_expired_hint)

        mClouddiskBtnBuy?.setOnClickListener(clickListener)
    }

    override fun showActivationCloudDisk() {
        mUnOpenedFrameLayout?.visibility = View.GONE
        mOpenedFrameLayout?.visibility = View.VISIBLE
        // The listener is removed in the opened state, so a tap on the hidden button does nothing.
        mClouddiskBtnBuy?.setOnClickListener(null)
    }

    override fun setDiskStatus(diskSubIdPropertyBean: DiskSubIdPropertyBean) {
        // Only the "DEVICE_OVERRUN" error code shows the limit dialog; in every case the property
        // data is then requested again, so the list shows the stored state rather than the local
        // toggle.
        if ("DEVICE_OVERRUN" == diskSubIdPropertyBean.errorLocalCode) {
            showOverLimitDialog()
        }
        mCloudDiskPresenter?.getCloudDiskProperty()
    }

    override fun showActivationCloudDiskCapacity(
        usedCapacity: String,
        capacity: String,
        serviceName: String,
        expireData: String
    ) {

        mClouddiskTxtServiceName?.setText(serviceName)
        mClouddiskTxtCapacity?.setText(
            String.format(
                getString(R.string.ipc_cloud_disk_usage_data),
                IPCCameraUtils.translateSpaceGB(usedCapacity) + "/" + IPCCameraUtils.translateSpaceGB(capacity)
            )
        )
        mClouddiskTxtExpiredTime?.setText(String.format(getString(R.string.ipc_cloud_disk_expired_data), expireData))
        //进度条

        try {
            val usedCapacityDouble = usedCapacity.toDouble()
            val capacityDouble = capacity.toDouble()
            // The ratio is rounded to two decimals with Locale.US, so the decimal separator is a
            // dot that toFloat can parse. For example, 250 used of 1000 gives 0.25, then "0.25",
            // then 0.25f. If either input is not numeric, the parse throws, the exception is
            // caught and the progress view keeps its old value.
            var usedProportion = String.format(Locale.US, "%.2f", usedCapacityDouble / capacityDouble)
            mProgressView?.setProgress(usedProportion.toFloat())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showActivationCloudDiskProperty(
        usedDeviceCount: String,
        deviceCount: String,
        propertyList: List<DiskSubIdPropertyBean>
    ) {
        //已使用通道，剩余通道数
        mCloudDiskTxtLeftChanel?.setText(String.format(getString(R.string.ipc_cloud_disk_usage_data), "$usedDeviceCount/$deviceCount"))

        //设备列表
        mClouddiskSubDeviceAdapter?.updateData(propertyList)
    }

    override fun showOverLimitDialog() {
        // Both buttons are no-ops; the dialog only tells the user that the channel limit was hit.
        FamilyDialogUtils.showDefaultConfirmDialog(this, getString(R.string.fail), getString(R.string.ipc_errmsg_cloud_disk_limit_ch), object : FamilyDialogUtils.ConfirmAndCancelListener{
            override fun onCancelClick() {
            }

            override fun onConfirmClick() {
            }
        })
    }

    /**
     * Neither panel is shown, so only the status header stays on screen.
     */
    override fun showFailureCloudDisk() {
        mUnOpenedFrameLayout?.visibility = View.GONE
        mOpenedFrameLayout?.visibility = View.GONE
    }

    /**
     * Created when the activity is constructed, so it already exists when the show methods attach
     * it. It reads mCloudDiskPresenter at click time.
     */
    private var clickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            mCloudDiskPresenter?.gotoCloudStorage()
        }

    }

    override fun getPageName(): String {
        return TAG
    }
}
