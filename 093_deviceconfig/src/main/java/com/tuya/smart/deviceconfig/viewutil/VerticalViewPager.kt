/*
 * Makes a horizontal ViewPager page vertically. Touch events reach the horizontal paging logic
 * with x and y swapped and scaled to the view's size, then are swapped back. The page transformer
 * cancels each page's sideways offset and shifts it by the same fraction of the height, so the
 * horizontal paging state drives a vertical layout. A scroller set by reflection gives every page
 * change a fixed duration.
 */
package com.tuya.smart.deviceconfig.viewutil

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

class VerticalViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CustomViewPager(context, attrs) {
    init {
        setPageTransformer(true, VerticalPageTransformer())
        setViewPagerScroller()
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * 直接设置canScrollHorizontally返回为false，不支持横向滑动
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return false
    }

    /**
     * Answered by the superclass's horizontal check, because its paging state is horizontal while
     * pages are shown vertically.
     */
    override fun canScrollVertically(direction: Int): Boolean {
        return super.canScrollHorizontally(direction)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Calling flipXY twice restores the original x and y, so code that sees the event after
        // this gets it unchanged.
        val intercepted = super.onInterceptTouchEvent(flipXY(ev))
        flipXY(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val handled = super.onTouchEvent(flipXY(ev))
        flipXY(ev)
        return handled
    }

    /**
     * 判断 mMeasuredDimension 是否已设值，未设值则需手动赋值
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // When the superclass left no measured size, the full spec width and height are used.
        if (!hasInvokeSetMeasureDimension()) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
        }
    }

    private fun hasInvokeSetMeasureDimension(): Boolean {
        return try {
            // Reads View's private flags by reflection; any failure returns true, so onMeasure
            // keeps what super set.
            val mPrivateFlagsField = View::class.java.getDeclaredField("mPrivateFlags")
            mPrivateFlagsField.isAccessible = true
            val mPrivateFlags = mPrivateFlagsField.get(this)
            mPrivateFlags as Int and DIMENSION_SET == DIMENSION_SET
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }

    //跟SetMeasuredDimensionMask常量一致
    companion object {
        const val DIMENSION_SET = 2 shl 10
    }

    private class VerticalPageTransformer : PageTransformer {
        override fun transformPage(view: View, position: Float) {
            val width = view.width
            val height = view.height
            when {
                position < -1 //[-Infinity,-1)     页面在屏幕的左侧
                -> view.alpha = 0f
                position > 1 //(1,+Infinity]     页面在屏幕的右侧
                -> view.alpha = 0f
                else -> {
                    //[-1,1]
                    view.alpha = 1f
                    // At position 0.5, ViewPager has placed the page half a width to the right; it
                    // is moved back left by half its width and down by half its height.
                    view.translationX = width * -position
                    val yPosition = position * height
                    view.translationY = yPosition
                }
            }
        }
    }

    private fun setViewPagerScroller() {
        try {
            // Swaps ViewPager's private scroller for FixedSpeedScroller during init, before any
            // page change.
            val declaredField = ViewPager::class.java.getDeclaredField("mScroller")
            declaredField.isAccessible = true
            declaredField.set(this@VerticalViewPager, FixedSpeedScroller(context))
        } catch (e: Throwable) {
            throw e
        }
    }

    //设置自定义的FixedSpeedScroller给控件
    class FixedSpeedScroller(context: Context) : Scroller(context) {
        /**
         * Both startScroll overloads use 2000 ms, so every page change takes that long whatever
         * duration is requested.
         */
        private val mDuration = 2000
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, mDuration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, mDuration)
        }
    }

    private fun flipXY(ev: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        //获取当前屏幕x,y相对于原始屏幕x,y的倍率
        val swappedX = ev.y / height * width
        val swappedY = ev.x / width * height
        ev.setLocation(swappedX, swappedY)
        return ev
    }
}
