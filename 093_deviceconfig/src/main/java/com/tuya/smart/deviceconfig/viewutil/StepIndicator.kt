/*
 * Shows a centred row of numbered badges and highlights one of them. setCount rebuilds the row as
 * badges numbered 1..count and then selects the first. setSelected restyles the previously
 * selected badge with the normal colours and the new one with the selected colours, and keeps the
 * chosen index in mLastSelected.
 */
package com.tuya.smart.deviceconfig.viewutil

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.extension.dp2px
import com.tuya.smart.deviceconfig.base.extension.setTextColorByResource

class StepIndicator : LinearLayout {
    companion object {
        /**
         * Badge size in dp, converted to pixels by dp2px.
         */
        const val WIDTH = 14
        const val HEIGHT = 14
        const val TEXT_SIZE = 11f
        val SELECTED_TEXT_COLOR = R.color.white
        val NORMAL_TEXT_COLOR = R.color.config_495054
        val SELECTED_BG = R.drawable.config_shape_number_selected
        val NORMAL_BG = R.drawable.config_shape_number
    }

    /**
     * Stays -1 until the first setSelected. After setCount it still holds the old index, so that
     * child is restyled to normal, or skipped if no child exists there.
     */
    private var mLastSelected = -1


    constructor(context: Context?) : super(context) {
        gravity = Gravity.CENTER_HORIZONTAL
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        gravity = Gravity.CENTER_HORIZONTAL
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * A count of 0 or less adds no badges, and the loop counts from 1, so the child at index i - 1
     * shows the label i.
     */
    fun setCount(count: Int) {
        removeAllViews()
        for (i in 1..count) {
            val view = AppCompatTextView(context)
            view.setTextColorByResource(NORMAL_TEXT_COLOR)
            view.setBackgroundResource(NORMAL_BG)
            view.setTextSize(TEXT_SIZE)
            view.gravity = Gravity.CENTER
            view.text = i.toString()
            //  对齐模式，设置紧凑型布局，没有多余的padding
            view.setFirstBaselineToTopHeight(0)
            //去除行高的默认padding
            view.setIncludeFontPadding(false)
            val params: LayoutParams =
                LayoutParams(dp2px(WIDTH, context), dp2px(HEIGHT, context))
            // only items after the first get a left margin
            if (i != 1) {
                params.leftMargin = dp2px(10, context)
            }
            addView(view, params)

        }
        setSelected(0)
    }


    /**
     * index is a child position starting at 0. A position with no child makes getChildAt return
     * null, which the is-check skips, but the index is stored anyway.
     */
    fun setSelected(index: Int) {
        if (mLastSelected != -1) {
            getChildAt(mLastSelected).let {
                if (it is TextView) {
                    it.setTextColorByResource(NORMAL_TEXT_COLOR)
                    it.setBackgroundResource(NORMAL_BG)
                }
            }
        }
        getChildAt(index).let {
            if (it is TextView) {
                it.setTextColorByResource(SELECTED_TEXT_COLOR)
                it.setBackgroundResource(SELECTED_BG)
            }
        }

        mLastSelected = index
    }
}
