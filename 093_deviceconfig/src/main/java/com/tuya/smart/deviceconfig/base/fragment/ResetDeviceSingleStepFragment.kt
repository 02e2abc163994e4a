/*
 * Shows one page of a multi-step reset guide inside a ResetDeviceMutiStepFragment parent. onAttach
 * reads the step bean, the first and last flags, a video URL and the link mode from the fragment
 * arguments. initView then fills the title and media, and sends Next and Back to the parent's
 * goNext and goBefore. On the last step, Next starts disabled and follows a confirm checkbox. On
 * other steps the confirm row is hidden and Next is enabled. play and pause let the holder start
 * or stop this page's media.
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

class ResetDeviceSingleStepFragment : ConfigBaseFragment() {

    /**
     * Null when no step bean was passed; initView then leaves the title, media and confirm row as
     * the layout has them.
     */
    private var mModel: LinkModeStepBean? = null
    /**
     * Default used only when there are no arguments at all. A Bundle with no LINK_MODE key gives 0
     * from getInt.
     */
    private var mLinkMode = ConfigModeEnum.EZ.type
    private var mVideoUrl = ""
    private var mFirst = false
    private var mLast = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            mModel = it.getSerializable(MODEL) as LinkModeStepBean?
            mFirst = it.getBoolean(IS_FIRST)
            mLast = it.getBoolean(IS_LAST)
            mVideoUrl = it.getString(VIDEO_URL) ?: ""
            mLinkMode = it.getInt(LINK_MODE)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.config_fragment_reset_device_step
    }

    override fun initView() {
        super.initView()
        mModel?.let {
            requireView().findViewById<TextView>(R.id.tvDesc).text = it.getTitle()
            // Back is disabled only on the first step.
            requireView().findViewById<TextView>(R.id.tvBack).isEnabled = !mFirst
            val gifOrVideoPlayView = requireView().findViewById<GifOrVideoPlayView>(R.id.gifOrVideoPlayView)
            val iconUrl = it.getIconUrl() ?: ""
            val videoUrl = it.getVideoUrl() ?: ""
            // Null icon or video URLs from the bean are passed on as empty strings.
            gifOrVideoPlayView.setSource(iconUrl, videoUrl)
            if (mLast) {
                // On the last step the user must tick the confirm box before Next works.
                requireView().findViewById<TextView>(R.id.tvNext).isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.llConfirm).visibility = View.VISIBLE
                // Both the confirm text and its row flip the checkbox, so either can be tapped.
                requireView().findViewById<TextView>(R.id.tvConfirmDesc).setOnClickListener {
                    requireView().findViewById<CheckBoxWithAnim>(R.id.mCheckBox).setChecked(!requireView().findViewById<CheckBoxWithAnim>(R.id.mCheckBox).isChecked, true)
                }
                requireView().findViewById<LinearLayout>(R.id.llCheckBox).setOnClickListener {
                    requireView().findViewById<CheckBoxWithAnim>(R.id.mCheckBox).setChecked(!requireView().findViewById<CheckBoxWithAnim>(R.id.mCheckBox).isChecked, true)
                }
                // Next follows the checkbox state from here on.
                requireView().findViewById<CheckBoxWithAnim>(R.id.mCheckBox).setOnCheckedChangeListener { mCheckBox, isChecked ->
                    requireView().findViewById<TextView>(R.id.tvNext).isEnabled = isChecked
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvNext).isEnabled = true
                requireView().findViewById<LinearLayout>(R.id.llConfirm).visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.tvConfirmDesc).text = ResetDataRepo.dataProvider().getBtnText(mLinkMode)
        }
        // The casts fail unless this fragment is a child of ResetDeviceMutiStepFragment.
        requireView().findViewById<TextView>(R.id.tvNext).setOnClickListener {
            (parentFragment as ResetDeviceMutiStepFragment).goNext()
        }
        requireView().findViewById<TextView>(R.id.tvBack).setOnClickListener {
            (parentFragment as ResetDeviceMutiStepFragment).goBefore()
        }
        // Uses the VIDEO_URL argument, not the bean's own video URL, to decide whether the video
        // button shows.
        if (TextUtils.isEmpty(mVideoUrl)) {
            requireView().findViewById<ImageView>(R.id.ivVideo).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.ivVideo).setOnClickListener {
                ConfigPlayVideoActivity.actionStart(activity, mVideoUrl, requireView().findViewById<TextView>(R.id.tvDesc))
            }
        }
    }

    fun play() {
        // requireView throws if this is called before the view exists or after it is destroyed.
        requireView().findViewById<GifOrVideoPlayView>(R.id.gifOrVideoPlayView)?.play()
    }

    fun pause() {
        requireView().findViewById<GifOrVideoPlayView>(R.id.gifOrVideoPlayView)?.pause()
    }

    companion object {

        /**
         * Argument keys read in onAttach; whoever creates the fragment must use the same keys.
         */
        const val MODEL = "model"

        const val VIDEO_URL = "video_url"

        const val IS_FIRST = "isFirst"

        const val IS_LAST = "isLast"

        const val LINK_MODE = "link_mode"
    }

}
