/*
 * Pairs a view and a presenter for the guide mask. The presenter takes the request to show the
 * layer. The view supplies the host activity, fragment and context, and the anchor builders ranked
 * by Priority. It then receives the GuideMaskLayer to display and a callback for each guide click.
 */
package com.tuya.smart.homepage.mask.api

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.tuya.smart.arch.clean.BasePresenter
import com.tuya.smart.arch.clean.BaseView
import com.tuya.smart.homepage.mask.GuideMaskLayer
import com.tuya.smart.homepage.mask.GuideView
import com.tuya.smart.homepage.mask.Priority

interface MaskContract {

    /**
     * T binds each view to its own Presenter subtype.
     */
    interface View<T : Presenter> : BaseView<T> {

        /**
         * 提供 activity & fragment & context，用于传递给 guideView
         */

        fun activity(): Activity?

        fun fragment(): Fragment?

        fun context(): Context?

        /**
         * 把需要引导的 view 按优先级放入 map 中返回
         */
        fun anchorViewMap(): Map<GuideView.Builder, Priority>

        /**
         * 显示引导浮层 UI
         */
        fun onShowGuideMaskLayer(guideMaskLayer: GuideMaskLayer)

        /**
         * 点击某个引导视图的回调
         */
        fun onGuideClicked(clickedView: android.view.View)
    }

    interface Presenter : BasePresenter {

        /**
         * 请求显示引导浮层
         */
        fun requestShowGuideMaskLayer()
    }
}
