/*
 * Lays out selectable text chips, one per Entry, in rows that wrap when the next chip would not
 * fit. setDataSource replaces the entries and rebuilds every child through initializeViews, which
 * styles the chip at mSelectIndex as selected. onMeasure and onLayout walk the children with the
 * same left/top arithmetic, so the measured height covers the placed chips. onClick maps a tapped
 * view to its child index, restyles the old and new chips, stores the index and reports it to the
 * listener.
 */
package com.tuya.smart.deviceconfig.base.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.smart.deviceconfig.R

class ChooseFamilyView : ViewGroup, View.OnClickListener {

    companion object {
        /**
         * Horizontal gap in pixels after each chip, also counted when deciding whether a chip
         * still fits on the current row.
         */
        private const val PADDING_HOR = 50
        /**
         * Vertical gap in pixels above the first row, between rows and below the last row.
         */
        private const val PADDING_VER = 30
    }

    /**
     * -1 means nothing is selected. The index is kept across setDataSource unless an entry is
     * flagged as selected, so rebuilt items reuse it.
     */
    private var mSelectIndex = -1

    private var mListener: ((position: Int) -> Unit)? = null

    /**
     * isSelected is read only by setDataSource, to choose the starting selected index.
     */
    data class Entry(val desc: String, val isSelected: Boolean)

    private val mDataSource = arrayListOf<Entry>()

    /**
     * At construction the data source is empty, so initializeViews only clears children, and chips
     * appear after setDataSource.
     */
    constructor(context: Context?) : super(context){
        initializeViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        initializeViews()
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
            attrs, defStyleAttr){
        initializeViews()
    }

    private fun initializeViews() {
        // Rebuilding from an empty group keeps child i paired with mDataSource[i], which onLayout
        // and onClick rely on.
        removeAllViews()
        mDataSource.forEachIndexed { index: Int, entry: Entry ->
            val itemView = View.inflate(context, R.layout.config_text_view_item, null) as TextView
            itemView.text = entry.desc
            itemView.setOnClickListener(this)
            if (index == mSelectIndex) {
                itemView.setBackgroundResource(R.drawable.config_text_view_shape2)
                itemView.setTextColor(Color.parseColor("#FFFFFF"))
            } else {
                itemView.setBackgroundResource(R.drawable.config_text_view_shape)
                itemView.setTextColor(Color.parseColor("#A2A3AA"))
            }
            addView(itemView)
        }
    }

    fun setDataSource(newDataSource: List<Entry>) {
        mDataSource.clear()
        mDataSource.addAll(newDataSource)
        val flaggedIndex = newDataSource.indexOfFirst { it.isSelected }
        if (flaggedIndex != -1) mSelectIndex = flaggedIndex
        initializeViews()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var currentLeft = 0
        var currentTop = PADDING_VER
        var maxHeight = 0
        mDataSource.forEachIndexed { index, _ ->
            val child = getChildAt(index)
            maxHeight = Math.max(maxHeight, child.measuredHeight)
            // Example: with a width of 500 and chips 200 wide, the first chip leaves currentLeft
            // at 250, and for the second 250+200+50=500 is not below 500, so it wraps.
            if (currentLeft + child.measuredWidth + PADDING_HOR >= measuredWidth) {
                currentLeft = 0
                // The row is advanced by the tallest chip seen so far plus the vertical gap.
                currentTop += (maxHeight + PADDING_VER)
                maxHeight = 0
            }
            child.layout(
                    currentLeft,
                    currentTop,
                    currentLeft + child.measuredWidth,
                    currentTop + child.measuredHeight
            )
            currentLeft += (child.measuredWidth + PADDING_HOR)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measureWidth = MeasureSpec.getSize(widthMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        var currentLeft = 0
        var currentTop = PADDING_VER
        var maxHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            maxHeight = Math.max(maxHeight, child.measuredHeight)
            // This uses the same test as onLayout, so rows break at the same chips.
            if (currentLeft + child.measuredWidth + PADDING_HOR >= measureWidth) {
                currentTop += (maxHeight + PADDING_VER)
                currentLeft = 0
                maxHeight = 0
            }
            currentLeft += (child.measuredWidth + PADDING_HOR)
            // After a wrap maxHeight is 0, so the chip that starts the new row seeds that row's
            // height.
            if (maxHeight == 0) {
                maxHeight = child.measuredHeight
            }
        }
        // Adds the last row and the bottom gap. For two 40-pixel chips on separate rows: 30, then
        // 100 after the wrap, then 170.
        currentTop += (maxHeight + PADDING_VER)
        // The result is never below the view's minimumHeight.
        if (currentTop < minimumHeight) {
            setMeasuredDimension(measureWidth, minimumHeight)
        } else {
            setMeasuredDimension(measureWidth, currentTop)
        }
    }

    override fun onClick(v: View) {
        repeat(childCount) { index ->
            val child = getChildAt(index)
            if (child == v) {
                changeSelectedItem(index)
                // This is assigned only after changeSelectedItem, which still needs the old index
                // to restyle the chip that was selected before.
                mSelectIndex = index
                mListener?.invoke(mSelectIndex)
                // This non-local return ends onClick at the first matching child.
                return
            }
        }
    }

    private fun changeSelectedItem(newPosition: Int) {
        // -1 means there is no previous chip to restore, and the safe casts skip the restore if no
        // child exists at that index.
        if (mSelectIndex != -1) {
            (getChildAt(mSelectIndex) as? TextView)?.setBackgroundResource(R.drawable.config_text_view_shape)
            (getChildAt(mSelectIndex) as? TextView)?.setTextColor(Color.parseColor("#A2A3AA"))
        }
        (getChildAt(newPosition) as TextView).setBackgroundResource(R.drawable.config_text_view_shape2)
        (getChildAt(newPosition) as TextView).setTextColor(Color.parseColor("#FFFFFF"))
    }

    // region public
    fun setOnClickListener(listener: ((positon: Int) -> Unit)?) {
        // Passing null removes the callback, so taps still restyle chips but report nothing.
        mListener = listener
    }
    // end region
}
