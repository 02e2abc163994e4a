/*
 * Hosts the reset steps for the current link mode in a pager that cannot be swiped, with a step
 * indicator, and changes page only through goNext and goBack called by the child pages. The link
 * mode comes from the hosting DeviceResetActivity in onAttach. initView pulls the steps and video
 * URL from the shared data provider, builds the adapter and creates the presenter. Selecting a
 * page plays that child's media and pauses the rest, and resume and pause do the same for the
 * current page.
 */
package com.tuya.smart.deviceconfig.base.fragment

import android.content.Context

import androidx.viewpager.widget.ViewPager

import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.TyBlueScanManager
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity
import com.tuya.smart.deviceconfig.base.adapter.ResetFragmentAdapter
import com.tuya.smart.deviceconfig.base.contract.ResetDeviceContract
import com.tuya.smart.deviceconfig.base.data.NetworkResetDataProvider
import com.tuya.smart.deviceconfig.base.data.ResetDataRepo
import com.tuya.smart.deviceconfig.base.presenter.ResetDevicePresenter
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.viewutil.CustomViewPager
import com.tuya.smart.deviceconfig.viewutil.StepIndicator

internal class ResetDeviceStepModeFragment : ConfigBaseFragment(), ResetDeviceContract.View {

    /**
     * This is the same provider the child pages read their confirm text from.
     */
    private val mDataProvider: NetworkResetDataProvider = ResetDataRepo.dataProvider()
    private var mPresenter: ResetDeviceContract.Presenter? = null
    private var mLinkMode = ConfigModeEnum.EZ.type
    /**
     * Set in initView; goNext, onResume and onPause read it and throw if they run before initView.
     */
    private lateinit var mAdapter: ResetFragmentAdapter

    companion object {

        /**
         * The getter builds a new instance on every access.
         */
        val fragment: ResetDeviceStepModeFragment
            get() = ResetDeviceStepModeFragment()
    }

    override fun getLayoutId(): Int = R.layout.config_fragment_reset_device_step_container

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Needs a DeviceResetActivity host: another activity type throws ClassCastException, and
        // no activity fails on the !! in getCurrentLinkMode.
        mLinkMode = getCurrentLinkMode()
    }

    override fun initView() {
        super.initView()
        val stepData = mDataProvider.getStepData(mLinkMode)
        mAdapter = ResetFragmentAdapter(childFragmentManager, stepData, mDataProvider.getVideoUrl(mLinkMode), mLinkMode)
        requireView().findViewById<CustomViewPager>(R.id.mViewPager).adapter = mAdapter
        // The limit equals the step count, so with 4 steps all 4 pages stay created while off
        // screen.
        requireView().findViewById<CustomViewPager>(R.id.mViewPager).offscreenPageLimit = stepData.size
        // Swiping is off, so goNext and goBack are the only ways to change page.
        requireView().findViewById<CustomViewPager>(R.id.mViewPager).pagingEnabled = false
        requireView().findViewById<StepIndicator>(R.id.mStepIndicator).setCount(stepData.size)
        requireView().findViewById<CustomViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The index runs alongside forEach, so with 4 pages and position 2, the third page
                // plays and the other three pause.
                var index = 0
                mAdapter.fragments.forEach {
                    if (position == index) {
                        it.play()
                    } else {
                        it.pause()
                    }
                    index++
                }
                requireView().findViewById<StepIndicator>(R.id.mStepIndicator).setSelected(position)
            }

        })
        // The presenter is created last; until then mPresenter is null and goNext on the last page
        // does nothing.
        mPresenter = ResetDevicePresenter(requireContext(), this)
    }

    fun goNext() {
        // With 3 pages, currentItem 2 meets 3 - 1 and passes control to the presenter; lower items
        // advance by one without animation.
        if (requireView().findViewById<CustomViewPager>(R.id.mViewPager).currentItem >= mAdapter.fragments.size - 1) {
            // Reads the link mode from the activity again rather than using mLinkMode.
            mPresenter?.onNextClick(getCurrentLinkMode(), hasScannedBleWifi())
        } else {
            requireView().findViewById<CustomViewPager>(R.id.mViewPager).setCurrentItem(requireView().findViewById<CustomViewPager>(R.id.mViewPager).currentItem + 1, false)
        }
    }

    fun goBack() {
        // On the first page this asks for item -1, which ViewPager clamps to 0; the child also
        // disables back there.
        requireView().findViewById<CustomViewPager>(R.id.mViewPager).setCurrentItem(requireView().findViewById<CustomViewPager>(R.id.mViewPager).currentItem - 1, false)
    }

    private fun getCurrentLinkMode(): Int {
        return getResetActivity()!!.currrentLinkMode()
    }

    private fun hasScannedBleWifi(): Boolean {
        return TyBlueScanManager.getInstance().isHasScanned
    }

    private fun getResetActivity(): DeviceResetActivity? {
        return activity as DeviceResetActivity?
    }

    override fun onResume() {
        super.onResume()
        this.getCurrentFragment()?.play()
    }

    override fun onPause() {
        super.onPause()
        this.getCurrentFragment()?.pause()

    }

    private fun getCurrentFragment(): ResetDeviceStepFragment? {
        val fragments = mAdapter.fragments
        val current = requireView().findViewById<CustomViewPager>(R.id.mViewPager).currentItem
        // The bounds check returns null for an out-of-range item, such as any item when there are
        // no steps.
        return if (current >= 0 && current < fragments.size) fragments[current] else null
    }
}
