/*
 * Shows the cloud storage service screen for one camera. An intent factory carries the device id,
 * and onCreate builds the toolbar, looks up the text views and then creates the presenter, which
 * fills them through showCloudDiskService. The two text links forward clicks to the presenter's
 * gotoCloudStorageOrder and gotoCloudStorage. Both calls are skipped while the presenter is still
 * null.
 */
package com.tuya.smart.ipc.camera.clouddisk.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.camera.base.utils.StatusBarCompat
import com.tuya.smart.ipc.camera.clouddisk.R
import com.tuya.smart.ipc.camera.clouddisk.presenter.CameraCloudDiskManagerPresenter
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskManagerView

class CameraCloudDiskManagerActivity : BaseCameraActivity(), ICameraCloudDiskManagerView {

    /**
     * Returned by getPageName as this screen's page name.
     */
    private val TAG: String = "CameraCloudDiskManagerActivity"

    companion object {
        /**
         * Builds the launch intent. The device id travels under the "extra_camera_uuid" extra, and
         * no other extras or flags are set.
         */
        fun getGotoCameraCloudDiskManagerActivityIntent(devId: String, context: Context): Intent {
            val intent = Intent(context, CameraCloudDiskManagerActivity::class.java)
            intent.putExtra("extra_camera_uuid", devId)
            return intent
        }
    }

    /**
     * The view references stay null until initView runs. Every use goes through ?., so any call
     * made before that is ignored.
     */
    private var mClouddiskTxtServiceName: TextView? = null
    private var mClouddiskTxtServiceStatus: TextView? = null
    private var mClouddiskTxtExpiredTime: TextView? = null
    private var mCloudDiskTxtOrderCheck: TextView? = null
    private var mCloudDiskTxtOrderRenew: TextView? = null
    private var mCloudDiskManagerPresenter: CameraCloudDiskManagerPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_cloud_disk_manager)
        initToolbar()
        // The views are looked up before the presenter exists, so any callback the presenter makes
        // into showCloudDiskService finds them already set.
        initView()
        initPresenter()
    }

    private fun initPresenter() {
        // mDevId is inherited from the base activity; it is not set anywhere in this file.
        mCloudDiskManagerPresenter = CameraCloudDiskManagerPresenter(this, mDevId, this)
    }

    private fun initView() {
        mClouddiskTxtServiceName = findViewById(R.id.camera_cloud_disk_txt_service_name)
        mClouddiskTxtServiceStatus = findViewById(R.id.camera_cloud_disk_txt_service_status)
        mClouddiskTxtExpiredTime = findViewById(R.id.camera_cloud_disk_txt_expried_date)
        mCloudDiskTxtOrderCheck = findViewById(R.id.camera_cloud_disk_txt_order_check)
        mCloudDiskTxtOrderCheck?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mCloudDiskManagerPresenter?.gotoCloudStorageOrder()
            }
        })
        mCloudDiskTxtOrderRenew = findViewById(R.id.camera_cloud_disk_txt_renew)
        // clickListener is a property initialised during construction. It is therefore already
        // non-null here, even though it is declared further down.
        mCloudDiskTxtOrderRenew?.setOnClickListener(clickListener)
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitle(getString(R.string.ipc_cloud_disk_service_manage))
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"))
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null)
    }


    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            mCloudDiskManagerPresenter?.gotoCloudStorage()
        }
    }

    override fun getPageName(): String {
        return TAG
    }

    /**
     * serviceStatus is a string resource id, not a status code. getString resolves it, and an id
     * that is not a string resource throws Resources.NotFoundException. The name and expiry text
     * are shown exactly as given.
     */
    override fun showCloudDiskService(serviceStatus: Int, serveName: String, expiredTime: String) {
        mClouddiskTxtServiceName?.setText(serveName)
        mClouddiskTxtServiceStatus?.setText(getString(serviceStatus))
        mClouddiskTxtExpiredTime?.setText(expiredTime)
    }

    override fun showFailureCloudDisk() {
        TODO("not implemented")
    }
}
