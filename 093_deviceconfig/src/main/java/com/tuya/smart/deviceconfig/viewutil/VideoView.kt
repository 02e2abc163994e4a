/*
 * Takes exactly the width and height the parent offers, instead of the platform VideoView's sizing
 * to the video's aspect ratio, so the video fills a box such as VideoPlayView's 4:3 area.
 */
package com.tuya.smart.deviceconfig.viewutil

import android.content.Context
import android.util.AttributeSet

class VideoView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null,
                                          defStyleAttr: Int = 0) : android.widget.VideoView(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }
}
