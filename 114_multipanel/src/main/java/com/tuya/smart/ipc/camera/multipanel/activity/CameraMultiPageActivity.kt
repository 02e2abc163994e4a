/*
 * Shows a paged grid of camera previews, either four per page in a 2x2 layout or one per page, and
 * forwards the user's actions (mute, snapshot, record, hold-to-talk, pan/tilt, zoom and full
 * screen) to CameraMutliPanelPresenter. The presenter reports back through the ICameraMutliView
 * methods, and the activity answers by sending payload strings such as "fetchPageData" or
 * "focused" to CameraMultiPageAdapter through notifyItemChanged. Portrait and landscape use
 * different control sets: the tab bar and bottom pan/tilt pad in portrait, and the full-screen
 * toolbar, operate layout and full-screen pad in landscape. Pages are numbered from 1, and in the
 * 2x2 layout a page's first item is (page - 1) * 4. The fields isLayoutClickable, isSpeakLongClick
 * and mNowPageIndex are shared across callbacks. initView runs before initPresenter, so the
 * adapter is first built from a null presenter and only gets the real device list in
 * initDataSuccess.
 */
package com.tuya.smart.ipc.camera.multipanel.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils
import com.tuya.smart.camera.base.utils.StatusBarCompat
import com.tuya.smart.camera.base.utils.UrlRouterUtils
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.uiview.tab.TabViewLayout
import com.tuya.smart.camera.uiview.utils.DensityUtil
import com.tuya.smart.camera.uiview.view.CameraFullScreenOperateLayout
import com.tuya.smart.camera.uiview.view.CameraFullToolBar
import com.tuya.smart.camera.uiview.view.NewUIPTZControlView
import com.tuya.smart.camera.uiview.view.PhotoLayout
import com.tuya.smart.camera.utils.AppUtils
import com.tuya.smart.camera.utils.RXClickUtils
import com.tuya.smart.camera.utils.SharedPreferencesUtil
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.ipc.camera.multipanel.R
import com.tuya.smart.ipc.camera.multipanel.adapter.CameraMultiPageAdapter
import com.tuya.smart.ipc.camera.multipanel.presenter.CameraMutliPanelPresenter
import com.tuya.smart.ipc.camera.multipanel.view.ICameraMutliView
import com.tuya.smart.ipc.camera.multipanel.widget.PageMultiGridView
import com.tuya.smart.uispecs.component.util.Utils
import com.tuya.smart.utils.DialogUtil

/**
 * Acts as the presenter's view, as the click callback for RXClickUtils, and as the page-change and
 * item-gesture listener of the grid and its adapter.
 */
class CameraMultiPageActivity : BaseMultiCameraActivity(), ICameraMutliView, RXClickUtils.IRxCallback, PageMultiGridView.OnPageChangedListener, CameraMultiPageAdapter.OnCameraMultiPageGestureListener {

    private var mToolTitleView: TextView? = null
    private var mMenuSet: ImageView? = null
    private var mRVNvrGridView: PageMultiGridView? = null
    private var mTabViewLayout: TabViewLayout? = null
    private var mFullToolBar: CameraFullToolBar? = null
    private var muteView: View? = null
    private var snapView: View? = null
    private var speakView: View? = null
    private var recordView: View? = null
    private var fullView: View? = null

    private var mGuildActivatorClose: View? = null

    private var controlEnlargeIv: ImageView? = null
    private var controlShrinkIv: ImageView? = null
    private var controlFullEnlargeIv: ImageView? = null
    private var controlFullShrinkIv: ImageView? = null
    private var ptzControlView: NewUIPTZControlView? = null
    private var mFullPTZLayout: View? = null
    private var mFullPtzView: NewUIPTZControlView? = null
    private var mCameraPhotoLayout: PhotoLayout? = null

    /**
     * Stays null until initPresenter, which onCreate calls after initView, so anything run during
     * initView gets null from its safe calls.
     */
    private var mPresenter: CameraMutliPanelPresenter? = null
    /**
     * Holds the device list the grid draws. It is replaced through udpateCameraDevice when the
     * presenter's list changes or when the view type flips.
     */
    internal var mMultiCameraAdapter: CameraMultiPageAdapter? = null
    private var mCameraFullScreenOperateLayout: CameraFullScreenOperateLayout? = null

    /**
     * Set only by a long press on a talk control. Release or cancel stops talking only if this is
     * true, so a plain tap never reaches stopSingleSpeaking.
     */
    private var isSpeakLongClick = false
    private var showSetMenu = false
    /**
     * Reported to the adapter through isLayoutClickable(). It is false while talking or while
     * recording disables the other controls.
     */
    private var isLayoutClickable = true
    /**
     * The last page handled by onPageChanged, counted from 1. A repeat of the same index only
     * refetches, while a new index also moves the presenter's page and focus.
     */
    private var mNowPageIndex = 1//从1开始 也就是当前是第一页

    override fun getPageName(): String {
        return "CameraMultiPageActivity"
    }

    /**
     * A nonzero "homeId" extra skips the base class check and counts as valid. A missing extra
     * reads as 0L and falls back to super.checkDevice().
     */
    override fun checkDevice(): Boolean {
        val homeId = intent.getLongExtra("homeId", 0L)
        return if (0L == homeId) {
            super.checkDevice()
        } else true
    }

    /**
     * Sets the theme and layout before anything else, because initToolbar and initView look up
     * views in that layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(com.tuya.smart.camera.base.R.style.newCameraTheme)
        setContentView(R.layout.camera_activity_mutil_panel)
        initToolbar()


        // When the check fails, the views and the presenter are left null and later callbacks skip
        // them through their safe calls.
        if (checkDevice()) {
            initView()
            initPresenter()
        }
    }

    override fun initToolbar() {
        super.initToolbar()

        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"))
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null)
        mMenuSet = findViewById<ImageView>(R.id.menu_set)

        mMenuSet?.setOnClickListener {
            val intent = Intent(this@CameraMultiPageActivity, CameraMultiSetActivity::class.java)
            startActivity(intent)
        }
        // The settings icon is shown unless the launching intent passes "multi_set" = false.
        showSetMenu = intent.getBooleanExtra("multi_set", true)
        if (showSetMenu) {
            mMenuSet?.visibility = View.VISIBLE
        } else {
            mMenuSet?.visibility = View.GONE
        }
        // The same flag is written on every toolbar setup, so the stored value follows the most
        // recent launch of this screen.
        val sharedPreferencesUtil = SharedPreferencesUtil(AppUtils.getContext(), "ipc_multi_wakeup")
        sharedPreferencesUtil.putBooleanValue("camera_multi_wakeup_set_need", showSetMenu)
    }

    private fun initPresenter() {
        mPresenter = CameraMutliPanelPresenter(this, intent, this)
    }

    /**
     * Shows the guide overlay until the user closes it with the checkbox ticked. Closing it
     * without the tick hides it only until the next time this runs.
     */
    private fun initGuide() {
        val isHideGuide = SharedPreferencesUtil.get("is_multi_guide")

        if (!isHideGuide) {
            mGuildActivatorClose = findViewById(R.id.guide_tv_activator_close)
            mGuildActivatorClose?.setOnClickListener {
                findViewById<View>(R.id.guide_ll).visibility = View.GONE
                val showBox = findViewById<CheckBox>(R.id.guide_ch_show)
                if (showBox.isChecked) {
                    SharedPreferencesUtil.set("is_multi_guide", true)
                }
            }
            findViewById<View>(R.id.guide_ll)?.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.guide_ll)?.visibility = View.GONE
        }
    }

    /**
     * Runs before the presenter exists, so its last step builds the adapter from
     * mPresenter?.getCameraDevices() while mPresenter is still null.
     */
    private fun initView() {

        initGuide()
        mRVNvrGridView = findViewById<PageMultiGridView>(R.id.pg_nvr)
        mRVNvrGridView?.setOnPageChangedListener(this)
        mCameraPhotoLayout = findViewById<PhotoLayout>(R.id.camera_nvr_flv_snapshot)

        mToolTitleView = findViewById<TextView>(R.id.tb_title_view)
        RXClickUtils.clickView(mToolTitleView!!, this)
        mTabViewLayout = findViewById<TabViewLayout>(R.id.camera_tab_layout)
        // The tab buttons start disabled and are turned on only through updateTabLayout(true) or
        // isEnabledPreViewTab(true).
        mTabViewLayout?.isEnabledButton(false)

        mFullPTZLayout = findViewById(R.id.camera_full_ptz_layout)
        mFullPtzView = findViewById(R.id.camera_full_ptz)

        mFullToolBar = findViewById<CameraFullToolBar>(R.id.camera_full_screen_too_bar)

        ptzControlView = findViewById<NewUIPTZControlView>(R.id.ptz_control)
        controlEnlargeIv = findViewById<ImageView>(R.id.control_enlarge)
        controlShrinkIv = findViewById<ImageView>(R.id.control_shrink)
        controlFullEnlargeIv = findViewById<ImageView>(R.id.cloud_platform_full_control_enlarge)
        controlFullShrinkIv = findViewById<ImageView>(R.id.cloud_platform_full_control_shrink)

        initCameraFulltoolBar()
        mCameraFullScreenOperateLayout = findViewById<CameraFullScreenOperateLayout>(R.id.camera_full_screen_ol)
        initCameraFullOperate()

        initTabView()
        mMultiCameraAdapter = CameraMultiPageAdapter(mPresenter?.getCameraDevices(), this)
        mMultiCameraAdapter!!.setOnCameraMultiPageGestureListener(this)
        mRVNvrGridView?.setAdapter(mMultiCameraAdapter)
    }

    /**
     * Looks the focused device up in the SDK's cached device data. It sets the title to the device
     * name and returns true, or leaves the title alone and returns false when the device is
     * missing.
     */
    private fun initData(): Boolean {
        val devId = mPresenter?.getCurrentDevId()
        val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
        if (deviceBean != null) {
            mToolTitleView?.text = deviceBean.name
            return true
        }

        return false
    }

    /**
     * Wires the portrait tab bar. The speaker tap is given a null callback, so talking is driven
     * only by the long-press and touch listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initTabView() {
        muteView = mTabViewLayout?.getChildView(R.id.camera_iv_mute)
        snapView = mTabViewLayout?.getChildView(R.id.camera_iv_snapshot)
        speakView = mTabViewLayout?.getChildView(R.id.camera_iv_speaker)
        recordView = mTabViewLayout?.getChildView(R.id.camera_iv_record)
        fullView = mTabViewLayout?.getChildView(R.id.camera_iv_fullscreen)
        RXClickUtils.clickView(muteView!!, this)//视频静音
        RXClickUtils.clickView(snapView!!, this)//视频截图
        RXClickUtils.clickView(recordView!!, this)//视频录制
        RXClickUtils.clickView(fullView!!, this)//视频全屏
        mTabViewLayout?.setImage(R.id.camera_iv_speaker, R.drawable.camera_speak, "")
        RXClickUtils.clickView(speakView!!, null)
        // A long press starts talking on the focused camera, shows its wave animation and blocks
        // other grid input until the finger lifts.
        mTabViewLayout?.setLongClickLisener(View.OnLongClickListener {

            startSingeSpeaking()
            showSingleSpeaking()
            isSpeakLongClick = true
            layoutClickable(false)
            true
        }, View.OnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val lastFocusPosition = mPresenter?.getCurrentFocusPostion()
                    lastFocusPosition?.let {
                        mMultiCameraAdapter?.notifyItemChanged(lastFocusPosition, "showMonidicator")
                    }

                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val lastFocusPosition = mPresenter?.getCurrentFocusPostion()
                    lastFocusPosition?.let {
                        mMultiCameraAdapter?.notifyItemChanged(lastFocusPosition, "clearWaveAnimation")
                    }

                    // Talking stops only after a long press, so a short tap that never triggered
                    // the long press leaves the talk state alone.
                    if (isSpeakLongClick) {
                        stopSingleSpeaking()
                        isSpeakLongClick = false
                        layoutClickable(true)
                    }
                }
            }
            // Returning false leaves the touch unconsumed, so the view can still recognise the
            // long press.
            false
        })

    }


    /**
     * Redraws the given item with the "sleepStatus" payload so the adapter can refresh that cell.
     */
    override fun sleepStatus(position: Int) {
        mMultiCameraAdapter?.notifyItemChanged(position, "sleepStatus")
    }

    /**
     * Freezes paging so the talking camera stays on screen, and dims every tab control except the
     * speaker before the presenter starts talking.
     */
    private fun startSingeSpeaking() {
        mRVNvrGridView?.setCanScroll(false)
        speakControlBtnEnable(false)
        mPresenter?.talkClick()

    }

    /**
     * Undoes startSingeSpeaking. It calls the presenter's mute toggle before stopTalkClick, in
     * that order.
     */
    private fun stopSingleSpeaking() {
        mRVNvrGridView?.setCanScroll(true)
        speakControlBtnEnable(true)
        mPresenter?.setMuteClick()
        mPresenter?.stopTalkClick()
    }

    /**
     * Locks paging during recording, marks the focused cell with "startRecord" and switches the
     * record icons in both the tab bar and the full-screen layout.
     */
    override fun startRecordRefresh() {
        mRVNvrGridView?.setCanScroll(false)
        val lastFocusPosition = mPresenter?.getCurrentFocusPostion()
        lastFocusPosition?.let {
            mMultiCameraAdapter?.notifyItemChanged(lastFocusPosition, "startRecord")
        }
        mTabViewLayout?.setImage(R.id.camera_iv_record, R.drawable.camera_recording, "tuya_ipc_record_on")
        mCameraFullScreenOperateLayout?.recordState(true)
        mCameraFullScreenOperateLayout?.otherControllerEnableByRecordState(false)
        mFullToolBar?.otherControllerEnableState(false)

    }

    /**
     * Mirror of startRecordRefresh. It unlocks paging, sends "stopRecord" to the focused cell and
     * restores the icons and other controls.
     */
    override fun stopRecordRefresh() {
        mRVNvrGridView?.setCanScroll(true)
        val lastFocusPosition = mPresenter?.getCurrentFocusPostion()

        lastFocusPosition?.let {
            mMultiCameraAdapter?.notifyItemChanged(lastFocusPosition, "stopRecord")

        }
        mTabViewLayout?.setImage(R.id.camera_iv_record, R.drawable.camera_record_video, "tuya_ipc_record_off")
        mCameraFullScreenOperateLayout?.recordState(false)
        mCameraFullScreenOperateLayout?.otherControllerEnableByRecordState(true)
        mFullToolBar?.otherControllerEnableState(true)

    }


    /**
     * Leaves recordView untouched so recording can still be stopped, and dims the rest to half
     * alpha. It also sets isLayoutClickable and attaches or detaches the bottom pan/tilt listener.
     */
    override fun otherControllerBtnEableByRecordState(isEnable: Boolean) {
        muteView?.isEnabled = isEnable
        snapView?.isEnabled = isEnable
        speakView?.isEnabled = isEnable
        fullView?.isEnabled = isEnable


        muteView?.alpha = if (isEnable) 1.0f else 0.5f
        snapView?.alpha = if (isEnable) 1.0f else 0.5f
        speakView?.alpha = if (isEnable) 1.0f else 0.5f
        fullView?.alpha = if (isEnable) 1.0f else 0.5f

        layoutClickable(isEnable)

    }

    /**
     * Leaves speakView untouched because the finger is still holding it. Unlike the record
     * variant, it also enables or disables recordView.
     */
    private fun speakControlBtnEnable(isEnable: Boolean) {
        muteView?.isEnabled = isEnable
        snapView?.isEnabled = isEnable
        recordView?.isEnabled = isEnable
        fullView?.isEnabled = isEnable
        muteView?.alpha = if (isEnable) 1.0f else 0.5f
        snapView?.alpha = if (isEnable) 1.0f else 0.5f
        recordView?.alpha = if (isEnable) 1.0f else 0.5f
        fullView?.alpha = if (isEnable) 1.0f else 0.5f
        mCameraFullScreenOperateLayout?.otherControllerEnableBySpeakState(isEnable)
        mFullToolBar?.otherControllerEnableState(isEnable)
    }

    /**
     * Removes the ripple on the focused cell when the presenter reports that talking has ended.
     */
    override fun talkOver() {
        val lastFocusPosition = mPresenter?.getCurrentFocusPostion()
        lastFocusPosition?.let {
            mMultiCameraAdapter?.notifyItemChanged(lastFocusPosition, "hideRippleView")
        }
    }

    private fun showSingleSpeaking() {
        val lastFocusPosition = mPresenter?.getCurrentFocusPostion()
        lastFocusPosition?.let {
            mMultiCameraAdapter?.notifyItemChanged(lastFocusPosition, "showWaveAnimation")
        }
    }

    /**
     * Dispatches every RXClickUtils click by view id. The full-screen button only requests
     * landscape, and onConfigurationChanged then swaps the layouts.
     */
    override fun rxOnClick(view: View?) {
        when (view?.id) {
            R.id.camera_iv_mute -> mPresenter?.setMuteClick()
            R.id.camera_iv_snapshot -> mPresenter?.snapshotClick()
            R.id.camera_tv_goto_photos -> UrlRouterUtils.gotoLocalVideoPhoto(
                this@CameraMultiPageActivity,
                mPresenter?.getCurrentDevId(),
                CameraUIThemeUtils.getCurrentThemeId()
            )
            R.id.camera_full_snapshot_btn -> mPresenter?.snapshotClick()
            R.id.camera_full_record_btn -> mPresenter?.recordMp4Click()
            R.id.camera_iv_record -> mPresenter?.recordMp4Click()
            R.id.camera_iv_fullscreen -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            // While recording, leaving full screen first asks for confirmation. -1 is
            // DialogInterface.BUTTON_POSITIVE; it stops the recording and then returns to portrait.
            R.id.camera_toolbar_back -> if (mPresenter?.isRecording()!!) {
                // Only the positive button acts. It stops the recording before going back to
                // portrait, while cancel keeps both the recording and landscape.
                DialogUtil.customDialog(this, getString(R.string.point_out), getString(R.string.pps_video_shift_tip), getString(R.string.Confirm), getString(R.string.cancel), "", DialogInterface.OnClickListener { _, whichButton ->
                    when (whichButton) {
                        -1 -> {
                            mPresenter?.stopVideoRecord()
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                        }
                    }
                }).show()
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            // Shows a loading state on the mute button, which muteView clears once the presenter
            // answers.
            R.id.camera_full_mute -> {
                mFullToolBar?.showMuteLoading(true)
                mPresenter?.setMuteClick()
            }
        }
    }


    /**
     * Disables the play controls while a swipe is in progress. onPageChanged turns the full-screen
     * pad and the full-screen button back on, and leaves the tab bar for the presenter to enable.
     */
    @Synchronized
    override fun onPageScrolling() {
        mTabViewLayout?.isEnabledButton(false)
        mCameraFullScreenOperateLayout?.allControllerEnableByPlayState(false)
        mFullToolBar?.otherControllerEnableState(false)
        mFullPTZLayout?.isEnabled = false
        fullView?.isEnabled = false

    }


    /**
     * Maps the 1-based page to its first item. In the 2x2 layout page 3 gives (3 - 1) * 4 = 8 and
     * refreshes items 8 to 11; with one item per page, page 3 gives item 2.
     */
    @Synchronized
    override fun onPageChanged(pageIndex: Int) {

        updateTabLayout(false)
        var position = 0
        // The same page settling again only refetches its items, and the presenter's page and
        // focus are left as they are.
        if (mNowPageIndex == pageIndex) {
            position = if (mRVNvrGridView?.spanRow == 2) {
                (pageIndex - 1) * 4
            } else {
                pageIndex - 1
            }
            fetchPageData(position)

        } else {
            mNowPageIndex = pageIndex
            if (mRVNvrGridView?.spanRow == 2) {
                // In the 2x2 layout the presenter receives the 1-based page number, while the
                // single layout below passes the 0-based position.
                mPresenter?.changeCameraByPage(pageIndex, 2)
                position = (pageIndex - 1) * 4
                mPresenter?.changeFocusNvrCamera(position)
            } else {
                position = pageIndex - 1
                mPresenter?.changeCameraByPage(position, 1)
                mPresenter?.changeFocusNvrCamera(position)
            }

            // Redraws the pan/tilt controls because the focused camera has changed and may differ
            // in pan/tilt or focus support.
            showPTZ()
            fetchPageData(position)
        }
        mPresenter?.isPreview()
        mFullPTZLayout?.isEnabled = true
        fullView?.isEnabled = true

    }

    /**
     * Posts the refresh so it runs after the grid's current layout pass. In the 2x2 layout it
     * covers four items starting at position, otherwise only position.
     */
    private fun fetchPageData(position: Int) {

        mRVNvrGridView?.post {
            if (mRVNvrGridView?.spanRow == 2) {
                mMultiCameraAdapter?.notifyItemRangeChanged(position, 4, "fetchPageData")
            } else {
                mMultiCameraAdapter?.notifyItemChanged(position, "fetchPageData")

            }
        }

    }

    /**
     * Refreshes the focused cell with the "enableSleep" payload.
     */
    override fun enableSleep() {
        val lastFocusPosition = mPresenter?.getCurrentFocusPostion()
        lastFocusPosition?.let {
            mMultiCameraAdapter?.notifyItemChanged(lastFocusPosition, "enableSleep")
        }
    }

    override fun isLayoutClickable(): Boolean {
        return isLayoutClickable
    }

    /**
     * A long press opens the single-camera panel for the pressed grid position through the
     * presenter.
     */
    override fun onLongItemClick(position: Int, realPosition: Int) {
        mPresenter?.gotoCameraPanel(position)
    }

    /**
     * Taps are ignored while recording. Otherwise, when the presenter's getMutliDeviceId(position)
     * returns false, focus moves to that cell and the cell refetches its data.
     */
    override fun onItemClick(position: Int, realPosition: Int) {
        if (mPresenter == null) {
            return
        }
        if (mPresenter!!.isRecording() == true) {
            return
        }
        if (!mPresenter!!.getMutliDeviceId(position)) {
            mPresenter!!.changeFocusNvrCamera(position)
            mMultiCameraAdapter?.notifyItemChanged(position, "fetchData")
        }
    }


    /**
     * Toggles between the 2x2 grid and the one-per-page view for the tapped camera. It flips the
     * view type, resets the layout manager, reloads the device list for the new type, maps the
     * position, then moves the page, focus and scroll before posting a refetch.
     */
    override fun onDoubleClick(position: Int, realPosition: Int) {
        //如果正在录像界面就
        if (mPresenter?.isRecording()!!) {
            return
        }
        var realposition: Int? = null
        if (mPresenter!!.getMutliDeviceId(position)) {
            return
        }

        // The span is read before updateLayoutManager, but here it only decides whether a position
        // is computed at all.
        val spanRow = mRVNvrGridView?.spanRow
        mTabViewLayout?.isEnabledButton(false)
        mMultiCameraAdapter?.updateViewType()
        updateLayoutManager()
        val viewType = mMultiCameraAdapter?.viewType
        // renewCameraDevices is given the new view type, so the adapter's list matches the layout
        // just set.
        mMultiCameraAdapter?.udpateCameraDevice(viewType?.let { mPresenter?.renewCameraDevices(it) })

        // The adapter's realPosition, not the raw position, goes through countRealPosition to find
        // the cell in the new layout.
        realposition = if (spanRow != null) {
            countRealPosition(realPosition)
        } else {
            null
        }
        if (realposition != null) {
            mRVNvrGridView?.updatePage(realposition)
        }
        showPTZ()
        // Clears the previous focus before setting the new one, so the old cell loses its
        // highlight.
        mPresenter?.changeLastFocusMultiCamera()
        mPresenter?.changeFocusNvrCamera(realposition)
        mMultiCameraAdapter?.notifyDataSetChanged()
        if (realposition != null) {
            scrollToPosition(realposition)
        }
        mRVNvrGridView?.let { view ->
            view.post {
                if (view.spanRow == 2) {
                    mMultiCameraAdapter?.notifyItemRangeChanged((view.currentPage - 1) * 4, 4, "fetchPageData")
                } else {
                    realposition?.let { mMultiCameraAdapter?.notifyItemChanged(it, "fetchPageData") }
                }
            }
        }


    }


    /**
     * Maps a position within each block of four by swapping its second and third slots: 5 becomes
     * 6, 6 becomes 5, and 4 and 7 stay as they are. A negative input gives a negative remainder,
     * hits the empty else and returns -1.
     */
    private fun countRealPosition(position: Int): Int {
        var realposition = -1
        when (position % 4) {
            0 -> realposition = position
            1 -> realposition = position + 1
            2 -> realposition = position - 1
            3 -> realposition = position
            else -> {
            }
        }
        return realposition
    }

    private fun scrollToPosition(position: Int) {
        mRVNvrGridView?.scrollToPosition(position)
    }

    /**
     * Registers the full-screen back and mute buttons with rxOnClick and hides the clarity control
     * on this screen.
     */
    private fun initCameraFulltoolBar() {
        var view = mFullToolBar?.getChildView(R.id.camera_toolbar_back)
        RXClickUtils.clickView(view!!, this)
        view = mFullToolBar?.getChildView(R.id.camera_full_mute)
        RXClickUtils.clickView(view!!, this)
        mFullToolBar?.childViewVisibility(R.id.camera_full_clarity, View.GONE)
    }

    /**
     * Repeats the tab bar's hold-to-talk handling for the landscape operate layout, so a change to
     * one gesture handler must be made in both.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initCameraFullOperate() {
        val snapshotBtn = mCameraFullScreenOperateLayout?.getChildView(R.id.camera_full_snapshot_btn)
        RXClickUtils.clickView(snapshotBtn!!, this)
        val recordBtn = mCameraFullScreenOperateLayout?.getChildView(R.id.camera_full_record_btn)
        RXClickUtils.clickView(recordBtn!!, this)

        // Same sequence as the portrait long press: start talking, show the wave, set the flag and
        // block the layout.
        mCameraFullScreenOperateLayout?.setLongClickLisener(View.OnLongClickListener {
            startSingeSpeaking()
            showSingleSpeaking()
            isSpeakLongClick = true
            layoutClickable(false)
            true
        }, View.OnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val lastFocusPosition = mPresenter?.getCurrentFocusPostion()
                    lastFocusPosition?.let {
                        mMultiCameraAdapter?.notifyItemChanged(lastFocusPosition, "showMonidicator")

                    }

                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val lastFocusPosition = mPresenter?.getCurrentFocusPostion()
                    lastFocusPosition?.let {
                        mMultiCameraAdapter?.notifyItemChanged(lastFocusPosition, "clearWaveAnimation")
                    }
                    if (isSpeakLongClick) {
                        stopSingleSpeaking()
                        isSpeakLongClick = false
                        layoutClickable(true)
                    }
                }
            }
            // Returns false so the operate layout still receives the long press.
            false
        })
    }


    /**
     * Goes through destroyPanel, whose guard stops the presenter from being destroyed twice.
     */
    override fun onDestroy() {
        destroyPanel()
        super.onDestroy()
    }

    /**
     * Pauses the presenter and redraws all cells. A finishing activity releases the presenter here
     * instead of waiting for onDestroy.
     */
    override fun onPause() {
        super.onPause()
        mPresenter?.onPause()
        mMultiCameraAdapter?.notifyDataSetChanged()
        if (isFinishing) {
            destroyPanel()
        }

    }

    /**
     * Redraws everything and then, after layout, refetches the visible page. In the single layout
     * the item index is currentPage - 1, so page 2 refetches item 1.
     */
    override fun onResume() {
        super.onResume()
        mMultiCameraAdapter?.notifyDataSetChanged()
        mRVNvrGridView?.let { view ->
            view.post {
                if (view.spanRow == 2) {
                    mMultiCameraAdapter?.notifyItemRangeChanged((view.currentPage - 1) * 4, 4, "fetchPageData")
                } else {
                    mMultiCameraAdapter?.notifyItemChanged(view.currentPage - 1, "fetchPageData")
                }
            }
        }

    }


    /**
     * Set once the presenter has been destroyed. It makes destroyPanel a no-op on its second call
     * from onPause or onDestroy.
     */
    private var isDestoryed = false

    private fun destroyPanel() {
        if (isDestoryed) {
            return
        }
        mPresenter?.onDestroy()
        isDestoryed = true
    }

    /**
     * Overrides the base system bar setup and only clears the full-screen window flag.
     */
    override fun initSystemBarColor() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Puts the pan/tilt controls and the mute and record icons back to their default,
     * not-recording state in both portrait and full-screen controls.
     */
    override fun resetOperationView() {
        showPTZ()
        mTabViewLayout?.setImage(R.id.camera_iv_mute, R.drawable.camera_mute, "tuya_ipc_mute")
        mTabViewLayout?.setImage(R.id.camera_iv_record, R.drawable.camera_record_video, "tuya_ipc_record_off")
        (mFullToolBar?.getChildView(R.id.camera_full_mute) as ImageView).setImageResource(R.drawable.camera_mute)
        mCameraFullScreenOperateLayout?.recordState(false)
    }

    override fun updateTitleName(name: String) {
        mToolTitleView?.text = name
    }

    /**
     * Applies one enable state to the tab buttons, the full-screen operate layout and the
     * full-screen toolbar.
     */
    override fun updateTabLayout(isEnable: Boolean) {
        mTabViewLayout?.isEnabledButton(isEnable)
        mCameraFullScreenOperateLayout?.allControllerEnableByPlayState(isEnable)
        mFullToolBar?.otherControllerEnableState(isEnable)
    }

    /**
     * Runs when the presenter finishes loading. It sets the title, gives the adapter the
     * presenter's device list, then scrolls to the focused camera before telling the presenter
     * which page is shown.
     */
    override fun initDataSuccess() {
        initData()
        //这个地方的数据同步一下
        mMultiCameraAdapter?.udpateCameraDevice(mPresenter?.getCameraDevices())//一定要同步数据
        mMultiCameraAdapter?.notifyDataSetChanged()
        val currentFocusPostion = mPresenter?.getCurrentFocusPostion()
        currentFocusPostion?.let {
            // The page indicator is updated before scrolling, so the page reported to
            // changeCameraByPage below is the one holding the focused camera.
            mRVNvrGridView?.updatePage(it)//这个地方要滚动一下
            scrollToPosition(it)

        }

        mRVNvrGridView?.apply {
            mPresenter?.changeCameraByPage(currentPage, spanRow)
        }
        showPTZ()
        // After layout, refreshes four items from (currentPage - 1) * 4, so page 2 refreshes items
        // 4 to 7.
        mRVNvrGridView?.post(object : Runnable {
            override fun run() {
                val position = mRVNvrGridView?.let {
                    (it.currentPage - 1) * 4
                }
                position?.let {
                    mMultiCameraAdapter?.notifyItemRangeChanged(position, 4, "fetchPageData")
                }
            }
        })
    }


    /**
     * 显示云台
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showPTZ() {
        // The branch is picked from requestedOrientation, not from the current configuration; any
        // requested value other than portrait takes the full-screen branch.
        val isSupportPTZ = mPresenter?.isSupportPtz()
        val isSupportFocus = mPresenter?.isSupportFocus()
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //横屏 单画面时显示全屏云台
            ptzControlView?.visibility = View.GONE
            controlEnlargeIv?.visibility = View.GONE
            controlShrinkIv?.visibility = View.GONE
            val viewType = mMultiCameraAdapter?.viewType
            // In landscape the full-screen pad is hidden with view type 1 and shown with view type
            // 2 only when the presenter reports pan/tilt support. With type 1 the focus buttons
            // keep their current visibility.
            if (viewType == 1) {
                mFullPTZLayout?.visibility = View.GONE
            } else if (viewType == 2) {
                if (isSupportPTZ == true) {
                    mFullPTZLayout?.visibility = View.VISIBLE
                    mFullPtzView?.setOnPTZTouchLisenter(ptzTouchListener)
                } else {
                    mFullPTZLayout?.visibility = View.GONE
                }

                if (isSupportFocus == true) {
                    controlFullEnlargeIv?.visibility = View.VISIBLE
                    controlFullShrinkIv?.visibility = View.VISIBLE
                    // One touch listener serves both zoom buttons and tells them apart by view id.
                    controlFullEnlargeIv?.setOnTouchListener(onControlTouchListener)
                    controlFullShrinkIv?.setOnTouchListener(onControlTouchListener)
                } else {
                    controlFullEnlargeIv?.visibility = View.GONE
                    controlFullShrinkIv?.visibility = View.GONE
                    controlFullEnlargeIv?.setOnTouchListener(null)
                    controlFullShrinkIv?.setOnTouchListener(null)
                }

            }
        } else {
            //竖屏 显示页面下方的云台
            mFullPTZLayout?.visibility = View.GONE
            // In portrait the full-screen pad is detached so it cannot send moves while hidden.
            mFullPtzView?.setOnPTZTouchLisenter(null)
            if (isSupportPTZ == true) {
                ptzControlView?.visibility = View.VISIBLE
                ptzControlView?.setOnPTZTouchLisenter(ptzTouchListener)
            } else {
                ptzControlView?.visibility = View.GONE
                ptzControlView?.setOnPTZTouchLisenter(null)
            }
            if (isSupportFocus == true) {
                controlEnlargeIv?.visibility = View.VISIBLE
                controlShrinkIv?.visibility = View.VISIBLE
                controlEnlargeIv?.setOnTouchListener(onControlTouchListener)
                controlShrinkIv?.setOnTouchListener(onControlTouchListener)
            } else {
                controlEnlargeIv?.visibility = View.GONE
                controlShrinkIv?.visibility = View.GONE
                controlEnlargeIv?.setOnTouchListener(null)
                controlShrinkIv?.setOnTouchListener(null)
            }

        }
    }


    /**
     * Moves the highlight by sending "unfocused" to the old cell and "focused" to the new one.
     */
    override fun updateMutliCameraGridViewByItem(lastpostion: Int, position: Int) {
        mMultiCameraAdapter?.notifyItemChanged(lastpostion, "unfocused")
        mMultiCameraAdapter?.notifyItemChanged(position, "focused")
    }

    /**
     * Shows the captured picture and tip, and routes the photo button's click through rxOnClick.
     */
    override fun showSnapShotView(picPath: String?, tip: String?) {
        mCameraPhotoLayout?.loadImage(picPath, tip)
        val btn = mCameraPhotoLayout?.photoBtn
        // The button is registered again on every snapshot.
        RXClickUtils.clickView(btn!!, this)
    }

    /**
     * Clears the mute loading state, then sets the same icon on both the full-screen toolbar and
     * the tab bar: the unmute drawable for 0 and the mute drawable for any other value.
     */
    override fun muteView(muteValue: Int) {
        mFullToolBar?.showMuteLoading(false)
        if (muteValue == 0) { //静音
            (mFullToolBar?.getChildView(R.id.camera_full_mute) as ImageView).setImageResource(R.drawable.camera_unmute)
            mTabViewLayout?.setImage(R.id.camera_iv_mute, R.drawable.camera_unmute, "tuya_ipc_mute")
        } else {//有声音

            (mFullToolBar?.getChildView(R.id.camera_full_mute) as ImageView).setImageResource(R.drawable.camera_mute)
            mTabViewLayout?.setImage(R.id.camera_iv_mute, R.drawable.camera_mute, "tuya_ipc_mute")
        }

    }

    /**
     * Only clears the loading state and leaves the icons as they are.
     */
    override fun muteView() {
        mFullToolBar?.showMuteLoading(false)
    }


    /**
     * Tells the grid first, then swaps the chrome for the new orientation and redraws the pan/tilt
     * controls. Any snapshot preview is hidden on every rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mRVNvrGridView?.onConfigurationChanged()

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitNVRScreen()

        } else {
            fullScreen()
        }
        showPTZ()
        mCameraPhotoLayout?.visibility = View.GONE
    }


    /**
     * Leaves full screen, brings back the toolbar and tab bar, and puts the snapshot preview 74dp
     * above the bottom.
     */
    private fun portraitNVRScreen() {

        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        mToolBar?.visibility = View.VISIBLE
        mCameraFullScreenOperateLayout?.visibility = View.GONE
        mTabViewLayout?.visibility = View.VISIBLE
        mFullToolBar?.visibility = View.GONE
        mFullPTZLayout?.visibility = View.GONE
        requestNVRLayout(true)
        val layoutParams = mCameraPhotoLayout?.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            // 74dp converted through DensityUtil.dip2px, and applied only when the preview sits in
            // a RelativeLayout.
            layoutParams.bottomMargin = DensityUtil.dip2px(74f)
            mCameraPhotoLayout?.layoutParams = layoutParams
        }
    }

    /**
     * Enters full screen, hides the portrait controls, resizes the grid for landscape and drops
     * the preview's bottom margin to 0.
     */
    private fun fullScreen() {
        // 取 content 下的第一个子 View，关闭其 fitsSystemWindows
        val rootView = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        rootView.fitsSystemWindows = false

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)


        mCameraFullScreenOperateLayout?.visibility = View.VISIBLE
        mToolBar?.visibility = View.GONE
        mTabViewLayout?.visibility = View.GONE
        mFullToolBar?.visibility = View.VISIBLE
        ptzControlView?.visibility = View.GONE
        requestNVRLayout(false)
        mCameraPhotoLayout?.let {
            val layoutParams = it.layoutParams
            if (layoutParams is RelativeLayout.LayoutParams) {
                layoutParams.bottomMargin = 0
                it.layoutParams = layoutParams
            }
        }
    }

    /**
     * Also toggles the tab layout itself and the full-screen pad, which updateTabLayout leaves
     * alone.
     */
    override fun isEnabledPreViewTab(isEnable: Boolean) {
        mTabViewLayout?.isEnabled = isEnable
        mTabViewLayout?.isEnabledButton(isEnable)
        mCameraFullScreenOperateLayout?.allControllerEnableByPlayState(isEnable)
        mFullPTZLayout?.isEnabled = isEnable
        mFullToolBar?.otherControllerEnableState(isEnable)
    }

    /**
     * Shared by both pan/tilt pads. Each direction starts a move through the presenter, and
     * lifting the finger stops it.
     */
    private val ptzTouchListener = object : NewUIPTZControlView.OnPTZTouchLisenter {
        override fun onLeft() {
            mPresenter?.setPointDirection(PTZDirection.LEFT)

        }

        override fun onRight() {
            mPresenter?.setPointDirection(PTZDirection.RIGHT)

        }

        override fun onUp() {
            mPresenter?.setPointDirection(PTZDirection.UP)

        }

        override fun onDown() {
            mPresenter?.setPointDirection(PTZDirection.DOWN)
        }

        override fun onTouchEventUp() {
            mPresenter?.stopPTZ()
        }

    }


    /**
     * Pressing a zoom button starts zooming in or out, and release or cancel stops it. The
     * listener returns true, so these views get no other touch handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val onControlTouchListener = View.OnTouchListener { v, event ->
        when (v?.id) {
            R.id.control_shrink, R.id.cloud_platform_full_control_shrink -> when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    mPresenter?.setFocus(CameraFocus.SHRINK)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mPresenter?.stopFocus()
            }
            R.id.control_enlarge, R.id.cloud_platform_full_control_enlarge -> when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    mPresenter?.setFocus(CameraFocus.ENLARGE)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mPresenter?.stopFocus()
            }
        }
        true
    }


    /**
     * Runs after the adapter's view type is flipped. Any type other than 2 gets
     * setLayoutManager(2, 2), and type 2 gets (1, 1).
     */
    private fun updateLayoutManager() {
        val viewType = mMultiCameraAdapter?.viewType
        if (viewType != 2) {
            mRVNvrGridView?.setLayoutManager(2, 2)
        } else {
            mRVNvrGridView?.setLayoutManager(1, 1)
        }

    }

    /**
     * Portrait uses full width, content height and a 100dp top margin. Landscape uses the screen
     * height and a 16:9 width centred horizontally, for example 1080 high gives 1080 * 16 / 9 =
     * 1920 wide, with integer division.
     */
    private fun requestNVRLayout(isProtrait: Boolean) {
        var layoutParams: RelativeLayout.LayoutParams? = null

        if (isProtrait) {
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = DensityUtil.dip2px(100f)
            mRVNvrGridView?.layoutParams = layoutParams
        } else {
            val height = Utils.getScreenHeight(this)
            val width = height * 16 / 9
            layoutParams = RelativeLayout.LayoutParams(width, height)
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            mRVNvrGridView?.layoutParams = layoutParams
        }
        // Redraws all cells so they lay out again at the new size.
        mMultiCameraAdapter?.notifyDataSetChanged()


    }


    /**
     * Besides storing the flag, it attaches or detaches only the portrait pan/tilt pad; the
     * full-screen pad keeps its listener.
     */
    private fun layoutClickable(isEnable: Boolean) {
        isLayoutClickable = isEnable
        if (isEnable) {
            ptzControlView?.setOnPTZTouchLisenter(ptzTouchListener)
        } else {
            ptzControlView?.setOnPTZTouchLisenter(null)
        }
    }


    companion object {
        private val TAG = "CameraMultiPageActivity"
    }
}
