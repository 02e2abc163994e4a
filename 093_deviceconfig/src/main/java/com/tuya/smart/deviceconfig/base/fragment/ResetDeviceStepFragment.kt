/*
 * Shows one step of a device reset guide: the step title, an animation or video, and back and next
 * buttons that call into the enclosing ResetDeviceStepModeFragment. The arguments read in onAttach
 * decide the layout in initView. The first page disables back. The last page shows a confirm row
 * and keeps next disabled until its checkbox is checked. The parent uses play and pause so that
 * only the selected page's media runs.
 */
package com.tuya.smart.deviceconfig.base.fragment

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tuya.smart.activator.guide.api.bean.LinkModeStepBean
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.activity.ConfigPlayVideoActivity
import com.tuya.smart.deviceconfig.base.data.ResetDataRepo
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.viewutil.GifOrVideoPlayView
import com.tuya.smart.uispecs.component.CheckBoxWithAnim

internal class ResetDeviceStepFragment : ConfigBaseFragment() {

    /**
     * When null, initView skips the title, media, button-state and confirm setup, but the next,
     * back and video handlers are still attached.
     */
    private var mModel: LinkModeStepBean? = null
    /**
     * If the arguments exist but lack LINK_MODE, onAttach replaces this default with 0, the
     * default of getInt.
     */
    private var mLinkMode = ConfigModeEnum.EZ.type
    /**
     * An empty URL hides the video play icon in initView.
     */
    private var mVideoUrl = ""
    private var mFirst = false
    private var mLast = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.apply {
            // The cast is nullable, so a missing model leaves mModel null instead of throwing.
            mModel = getSerializable(MODEL) as LinkModeStepBean?
            mFirst = getBoolean(IS_FIRST)
            mLast = getBoolean(IS_LAST)
            mVideoUrl = getString(VIDEO_URL) ?: ""
            mLinkMode = getInt(LINK_MODE)
        }
    }

    override fun getLayoutId(): Int = R.layout.config_fragment_reset_device_step


    override fun initView() {
        super.initView()
        mModel?.let {
            requireView().findViewById<TextView>(R.id.tvDesc).text = it.title
            requireView().findViewById<TextView>(R.id.tvBack).isEnabled = !mFirst
            requireView().findViewById<GifOrVideoPlayView>(R.id.gifOrVideoPlayView).setSource(it.iconUrl
                    ?: "", it.videoUrl ?: "")
            // On the last step only the checkbox listener below enables next, so the user must
            // confirm before moving on.
            if (mLast) {
                requireView().findViewById<TextView>(R.id.tvNext).isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.llConfirm).visibility = View.VISIBLE
                // Both the description text and the whole checkbox row flip the same checkbox with
                // animation, and its change listener then updates next.
                requireView().findViewById<TextView>(R.id.tvConfirmDesc).setOnClickListener {
                    requireView().findViewById<CheckBoxWithAnim>(R.id.mCheckBox).setChecked(!requireView().findViewById<CheckBoxWithAnim>(R.id.mCheckBox).isChecked, true)
                }
                requireView().findViewById<LinearLayout>(R.id.llCheckBox).setOnClickListener {
                    requireView().findViewById<CheckBoxWithAnim>(R.id.mCheckBox).setChecked(!requireView().findViewById<CheckBoxWithAnim>(R.id.mCheckBox).isChecked, true)
                }
                requireView().findViewById<CheckBoxWithAnim>(R.id.mCheckBox).setOnCheckedChangeListener(object : CheckBoxWithAnim.OnCheckedChangeListener {
                    override fun onCheckedChanged(checkBox: CheckBoxWithAnim?, isChecked: Boolean) {
                        requireView().findViewById<TextView>(R.id.tvNext).isEnabled = isChecked
                    }

                })
            } else {
                // Other pages always enable next and hide the confirm row.
                requireView().findViewById<TextView>(R.id.tvNext).isEnabled = true
                requireView().findViewById<LinearLayout>(R.id.llConfirm).visibility = View.GONE
            }
            // The label comes from the shared data provider for this link mode and is set even
            // when the row is hidden.
            requireView().findViewById<TextView>(R.id.tvConfirmDesc).text = ResetDataRepo.dataProvider().getBtnText(mLinkMode)
        }
        // The cast assumes this page is a child of ResetDeviceStepModeFragment; any other parent
        // throws ClassCastException on click.
        requireView().findViewById<TextView>(R.id.tvNext).setOnClickListener {
            (parentFragment as ResetDeviceStepModeFragment).goNext()
        }
        requireView().findViewById<TextView>(R.id.tvBack).setOnClickListener {
            (parentFragment as ResetDeviceStepModeFragment).goBack()
        }
        // hide or show video play icon
        if (TextUtils.isEmpty(mVideoUrl)) {
            requireView().findViewById<ImageView>(R.id.ivVideo).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.ivVideo).setOnClickListener {
                ConfigPlayVideoActivity.actionStart(activity, mVideoUrl, requireView().findViewById<TextView>(R.id.tvDesc))
            }
        }
        // Each page starts its media as soon as its view is set up; the parent pauses the other
        // pages only when a page is selected.
        play()
    }

    fun play() {
        // The parent asks on its own resume, possibly before this page has a view: then nothing plays.
        view?.findViewById<GifOrVideoPlayView>(R.id.gifOrVideoPlayView)?.play()
    }

    /**
     * Before a view exists, or after it is gone, the null-safe chain does nothing.
     */
    fun pause() {
        view?.findViewById<GifOrVideoPlayView>(R.id.gifOrVideoPlayView)?.pause()
    }


    /**
     * These argument keys must be used by whoever builds the page's bundle.
     */
    companion object {
        const val MODEL = "model"
        const val VIDEO_URL = "video_url"
        const val IS_FIRST = "isFirst"
        const val IS_LAST = "isLast"
        const val LINK_MODE = "link_mode"
    }
}
