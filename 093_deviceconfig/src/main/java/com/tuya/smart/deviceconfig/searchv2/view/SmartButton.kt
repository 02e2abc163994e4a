/*
 * A RelativeLayout that inflates its own layout, takes its label from the itemText styled
 * attribute, and switches between two visual states. Open shows the icon, left-aligns the label,
 * uses the open colour and turns clicking off. Close hides the icon, centres the label, uses the
 * close colour and turns clicking back on.
 */
package com.tuya.smart.deviceconfig.searchv2.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.extension.setTextColorByResource
import kotlinx.android.synthetic.main.config_smart_button.view.*

@SuppressLint("RtlHardcoded")
class SmartButton : RelativeLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflating first is needed so that tv exists before the styled text is assigned to it.
        inflate(context, R.layout.config_smart_button, this)
        context?.apply {
            val typedArray = obtainStyledAttributes(attrs, R.styleable.SmartButton)
            typedArray?.apply {
                tv.text = getString(R.styleable.SmartButton_itemText)
                // The TypedArray is recycled as soon as the one attribute has been read.
                recycle()
            }
        }
    }

    fun openOrClose(isOpen: Boolean) {
        if (isOpen) open() else close()
    }

    fun open() {
        iv.visibility = View.VISIBLE
        tv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        tv.setTextColorByResource(R.color.config_smart_button_open_color)
        // The view is clickable only in the closed state.
        isClickable = false
    }

    fun close() {
        iv.visibility = View.GONE
        tv.gravity = Gravity.CENTER
        tv.setTextColorByResource(R.color.config_smart_button_close_color)
        isClickable = true
    }
}
