/*
 * Shows the whole device-reset guide on one page for the host DeviceResetActivity's current link
 * mode. initData reads the description, icon URL and whether step data and a video exist from the
 * shared reset data provider. initView builds the description text and animation from those fields
 * and creates the presenter, so initData has to run before initView. initEvent wires the clicks.
 * The Next button is enabled only while the confirm checkbox is ticked, and it passes the link
 * mode and the BLE/Wi-Fi scan state to the presenter.
 */
package com.tuya.smart.deviceconfig.base.fragment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.TyBlueScanManager
import com.tuya.smart.deviceconfig.base.activity.ConfigPlayVideoActivity
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity
import com.tuya.smart.deviceconfig.base.contract.ResetDeviceContract
import com.tuya.smart.deviceconfig.base.data.ResetDataRepo
import com.tuya.smart.deviceconfig.base.extension.dp2px
import com.tuya.smart.deviceconfig.base.extension.setTextColorByResource
import com.tuya.smart.deviceconfig.base.presenter.ResetDevicePresenter
import com.tuya.smart.deviceconfig.utils.UrlUtil
import com.tuya.smart.deviceconfig.utils.dp2Int
import com.tuya.smart.deviceconfig.utils.getScreenWidth
import com.tuya.smart.deviceconfig.viewutil.GifPlayView
import com.tuya.smart.deviceconfig.viewutil.SimpleDraweeViewUtil
import com.tuya.smart.uispecs.component.CheckBoxWithAnim

class ResetDeviceFullPageModeFragment : ConfigBaseFragment(), ResetDeviceContract.View {

    /**
     * Taken once when the fragment is built, and used for every later lookup by link mode.
     */
    private val mDataProvider = ResetDataRepo.dataProvider()

    private var mPresenter: ResetDevicePresenter? = null
    /**
     * The flags and texts below stay false or empty when initData finds no host activity, since
     * its let block is then skipped.
     */
    private var mHasStepData = false
    private var mHasFullVideo = false
    private var mDesc = ""
    private var mIconUrl = ""

    override fun getLayoutId(): Int {
        return R.layout.config_fragment_reset_device_full_page
    }

    override fun initEvent() {
        requireView().findViewById<TextView>(R.id.tvSwitchStep).setOnClickListener {
            // With step data, the host activity switches to its step-by-step view. Without it, the
            // old web help page for the same link mode opens instead, which matches the label
            // change made in initView.
            if (mHasStepData) gotoStepAction() else gotoOldH5Page(mDataProvider.getOldH5Url(getCurrentLinkMode()))
        }
        requireView().findViewById<ImageView>(R.id.ivSwitchStep).setOnClickListener {
            gotoStepAction()
        }
        requireView().findViewById<CheckBoxWithAnim>(R.id.checkbox).setOnCheckedChangeListener { compoundButton, isChecked ->
            checkConfirmButtonStatus()
        }

        requireView().findViewById<LinearLayout>(R.id.llConfirm).setOnClickListener {
            // Tapping anywhere on the confirm row flips the checkbox with animation, then updates
            // the Next button to match.
            requireView().findViewById<CheckBoxWithAnim>(R.id.checkbox).setChecked(!requireView().findViewById<CheckBoxWithAnim>(R.id.checkbox).isChecked, true)
            checkConfirmButtonStatus()
        }

        requireView().findViewById<ImageView>(R.id.ivVideo).setOnClickListener {
            // The video URL is looked up again at click time rather than cached. The !! throws if
            // the fragment has been detached from its activity.
            ConfigPlayVideoActivity.actionStart(activity,
                    mDataProvider.getVideoUrl(getResetActivity()!!.currrentLinkMode()),
                    requireView().findViewById<GifPlayView>(R.id.gifPlayView)
            )
        }

        requireView().findViewById<TextView>(R.id.tvNext).setOnClickListener {
            // mPresenter is only set in initView, so a click before that does nothing.
            mPresenter?.onNextClick(getCurrentLinkMode(), hasScannedBleWifi())
        }
    }

    override fun initView() {
        val linearLayout = requireView().findViewById<LinearLayout>(R.id.llStep)
        val descView = AppCompatTextView(requireContext())
        descView.textSize = DESC_SIZE
        descView.text = mDesc
        descView.setTextColorByResource(R.color.config_495054)
        descView.setLineSpacing(6f, 1f)
        val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        lp.setMargins(0, DESC_TOP_MARGIN.dp2px(requireContext()), 0, 0)
        linearLayout.addView(descView, lp)

        // The animation is sized to the screen width less a 70f.dp2Int() margin.
        val imageSize = getScreenWidth() - 70f.dp2Int()
        SimpleDraweeViewUtil.startPlay(requireView().findViewById<GifPlayView>(R.id.gifPlayView), mIconUrl, imageSize)

        mPresenter = ResetDevicePresenter(requireContext(), this)
        // Hidden when initData found no video URL for this link mode.
        if (!mHasFullVideo) requireView().findViewById<ImageView>(R.id.ivVideo).visibility = View.GONE
        // Without step data, the label becomes the help text, because the click then opens the web
        // page instead of steps.
        if (!mHasStepData) requireView().findViewById<TextView>(R.id.tvSwitchStep).setText(getString(R.string.ty_activator_reset_device_help))
        requireView().findViewById<TextView>(R.id.tvConfirmDesc).setText(mDataProvider.getBtnText(getCurrentLinkMode()))
    }

    override fun initData() {
        getResetActivity()?.currrentLinkMode()?.let {
            mDesc = mDataProvider.getFullDesc(it)
            mIconUrl = mDataProvider.getFullIconUrl(it)
            mHasStepData = mDataProvider.getStepData(it).isNotEmpty()
            mHasFullVideo = mDataProvider.getVideoUrl(it).isNotEmpty()
        }
    }

    private fun checkConfirmButtonStatus() {
        // Keeps the Next button's enabled state equal to the checkbox state.
        requireView().findViewById<TextView>(R.id.tvNext).isEnabled = requireView().findViewById<CheckBoxWithAnim>(R.id.checkbox).isChecked
    }

    private fun hasScannedBleWifi(): Boolean {
        return TyBlueScanManager.getInstance().isHasScanned()
    }

    private fun gotoStepAction() {
        getResetActivity()?.switchToStep()
    }

    private fun getCurrentLinkMode(): Int {
        // Throws if called while the fragment is not attached to an activity.
        return getResetActivity()!!.currrentLinkMode()
    }

    private fun getResetActivity(): DeviceResetActivity? {
        return if (activity != null) (activity as DeviceResetActivity?) else null
    }

    private fun gotoOldH5Page(url: String) {
        if (activity != null) UrlUtil.gotoHelpUrl(activity as Context?, url, "")
    }

    companion object {

        private const val DESC_SIZE = 14f

        private const val DESC_TOP_MARGIN = 8

        /**
         * Returns a new instance each call; the fragment needs no arguments because it reads
         * everything from the host activity.
         */
        fun getFragment(): ResetDeviceFullPageModeFragment {
            return ResetDeviceFullPageModeFragment()
        }
    }
}
