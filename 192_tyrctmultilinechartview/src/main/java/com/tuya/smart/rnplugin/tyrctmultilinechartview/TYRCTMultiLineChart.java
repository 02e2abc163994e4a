/*
 * Wraps a horizontally scrollable multi-line chart and a separate Y-axis view, both inflated from
 * one layout, and forwards each styling or data setter to one or both of them. Color strings are
 * parsed with Color.parseColor before being passed on, so an unrecognized format throws
 * IllegalArgumentException. The wrapper keeps only two values of its own, the selected index and
 * the per-item X width. Both of their setters call scrollTo, so the scroll happens once both
 * values are positive, whichever arrives last. Width and height are supplied from outside through
 * setXAxisWidth and setYAxisHeight.
 */
package com.tuya.smart.rnplugin.tyrctmultilinechartview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tuya.smart.uispecs.component.multiLineChart.MultiLineChart;
import com.tuya.smart.uispecs.component.multiLineChart.YAxisView;
import com.tuya.smart.utils.DensityUtil;

import java.util.Map;

@SuppressLint("NewApi")
public class TYRCTMultiLineChart extends LinearLayout {

    private HorizontalScrollView mScrollView;
    private MultiLineChart mChart;
    private YAxisView mYAxisView;
    /**
     * Index of the item to scroll to; values of 0 or below never trigger a scroll.
     */
    private int mIndex;
    /**
     * Per-item X width, also passed to the chart; scrollTo multiplies it by the index to get the
     * scroll offset.
     */
    private float mXAxisPerWidth;

    public TYRCTMultiLineChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public TYRCTMultiLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TYRCTMultiLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TYRCTMultiLineChart(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added, so the inflated root gets the default parameters
        // from addView rather than its own layout attributes.
        View view = mInflater.inflate(R.layout.multi_linechat, null, false);
        mScrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);
        mChart = (MultiLineChart) view.findViewById(R.id.lineChart);
        mYAxisView = (YAxisView) view.findViewById(R.id.yAxisView);

        addView(view);
    }

    public void setIndex(int index) {
        mIndex = index;
        scrollTo();
    }

    private void scrollTo() {
        // Example: index 3 with a per-item width of 40 gives x = 40 * (3 - 1) = 80, which is
        // passed through DensityUtil.dip2px; index 1 gives x = 0, the start of the chart.
        if (mIndex > 0 && mXAxisPerWidth > 0) {
            // Posting defers the scroll to the UI thread's message queue. The fields are read when
            // the runnable runs, so setter calls made before then are reflected.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    float x = mXAxisPerWidth * (mIndex - 1);
                    mScrollView.scrollTo(DensityUtil.dip2px(getContext(), x), 0); //参数是左上角相对于原点的坐标
                }
            });
        }
    }

    public void setIsShowGrid(boolean isShowGrid) {
        mChart.setIsShowGrid(isShowGrid);
    }

    public void setGridColor(String gridColor) {
        mChart.setGridColor(Color.parseColor(gridColor));
    }

    public void setAxisLineColor(String axisLineColor) {
        mChart.setAxisLineColor(Color.parseColor(axisLineColor));
        // Both views receive the same parsed color so their axis lines match.
        mYAxisView.setAxisLineColor(Color.parseColor(axisLineColor));
    }

    public void setXAxisWidth(float xAxisWidth) {
        mChart.setWidth(xAxisWidth);
    }

    public void setYAxisHeight(float yAxisHeight) {
        mChart.setHeight(yAxisHeight);
        mYAxisView.setHeight(yAxisHeight);
    }

    public void setYAxisTitleArray(String[] yAxisTitleArray) {
        mChart.setYItem(yAxisTitleArray);
        // Each view is asked to lay out again after its labels change.
        mChart.requestLayout();
        mYAxisView.setYItem(yAxisTitleArray);
        mYAxisView.requestLayout();
    }

    public void setYTextColor(String yTextColor) {
        mChart.setYAxisTextColor(Color.parseColor(yTextColor));
        mYAxisView.setYAxisTextColor(Color.parseColor(yTextColor));
    }

    public void setYTextFontSize(float yTextFontSize) {
        mChart.setYAxisFontSize(yTextFontSize);
        mYAxisView.setYAxisFontSize(yTextFontSize);
    }

    public void setXAxisPerWidth(float xAxisPerWidth) {
        mChart.setXAxisPerWidth(xAxisPerWidth);
        mXAxisPerWidth = xAxisPerWidth;
        scrollTo();
    }

    public void setXAxisTitleArray(String[] xAxisTitleArray) {
        mChart.setXItem(xAxisTitleArray);
        // The Y-axis view also receives the X labels and the X font size, while the X text color
        // goes only to the chart.
        mYAxisView.setXItem(xAxisTitleArray);
    }

    public void setXTextColor(String xTextColor) {
        mChart.setXAxisTextColor(Color.parseColor(xTextColor));
    }

    public void setXTextFontSize(float xTextFontSize) {
        mChart.setXAxisFontSize(xTextFontSize);
        mYAxisView.setXAxisFontSize(xTextFontSize);
    }

    public void setXAxisInterval(int xAxisInterval) {
        mChart.setXAxisInterval(xAxisInterval);
    }

    public void setYAxisUnit(String yAxisUnit) {
        mChart.setYAxisUnit(yAxisUnit);
    }

    public void setIsShowTips(boolean isShowTips) {
        mChart.setIsShowTips(isShowTips);
    }

    /**
     * Maps each key from the dataList prop to that series' values as strings.
     */
    public void setPointsMap(Map<String, String[]> map) {
        mChart.setPointsMap(map);
    }

    public void setPointsColorMap(Map<String, String> map) {
        mChart.setPointsColorMap(map);
    }
}
