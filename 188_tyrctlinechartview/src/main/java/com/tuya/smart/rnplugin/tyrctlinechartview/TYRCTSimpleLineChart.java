/*
 * Builds a line chart from an inflated layout that holds a HorizontalScrollView, a SimpleLineChart
 * and a separate YAxisView, and hides the chart's own y-axis so that the YAxisView draws it
 * instead. Each setter forwards its value to one or both child views, and y-axis scale settings go
 * to both so the two stay in step. Column width, column count and the selected index are kept in
 * fields because the chart width and the scroll offset are computed from them. Each setter that
 * changes one of these fields recomputes whatever depends on it, so the props may arrive in any
 * order.
 */
package com.tuya.smart.rnplugin.tyrctlinechartview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tuya.smart.uispecs.component.simpleLineChart.SimpleLineChart;
import com.tuya.smart.uispecs.component.simpleLineChart.YAxisView;

/**
 * The four-argument LinearLayout constructor exists only from API 21, and the annotation silences
 * lint's check for it.
 */
@SuppressLint("NewApi")
public class TYRCTSimpleLineChart extends LinearLayout {

    private HorizontalScrollView mScrollView;
    private SimpleLineChart mSimpleLineChart;
    private YAxisView mYAxisView;

    public TYRCTSimpleLineChart(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public TYRCTSimpleLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TYRCTSimpleLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TYRCTSimpleLineChart(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the layout root's layout_ attributes, so addView
        // gives it this LinearLayout's default layout params.
        View view = mInflater.inflate(R.layout.panel_simple_linechat, null, false);
        mScrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);

        mSimpleLineChart = (SimpleLineChart) view.findViewById(R.id.simpleLineChart);
        mYAxisView = (YAxisView) view.findViewById(R.id.yAxisView);

        mSimpleLineChart.setYAxisIsShow(false);

        addView(view);
    }

    private int mXAxisWidth;
    private int mXAxisNum;
    /**
     * Position of the column to scroll to; a value of 0 or below leaves the scroll position as it
     * is.
     */
    private int mIndex;

    public void setIndex(int index) {
        mIndex = index;
        scrollTo();
    }

    private void scrollTo() {
        // Nothing happens until index, width and title count are all positive, so the first call
        // that completes the set performs the scroll.
        if (mIndex > 0 && mXAxisWidth > 0 && mXAxisNum > 0) {
            // Posting runs the scroll later on the UI thread, after the current prop updates have
            // returned.
            mScrollView.post(new Runnable() {
                public void run() {
                    // The offset is index times width in dp, converted to pixels. For example,
                    // width 60 and index 5 give 300 dp.
                    float density = getContext().getResources().getDisplayMetrics().density;
                    int x = (int) (mXAxisWidth * mIndex * density);
                    mScrollView.scrollTo(x, 0);
                }
            });
        }
    }

    public void setYAxisHeight(float yAxisHeight) {
        // The cast truncates, so a height of 120.7 becomes 120.
        mSimpleLineChart.setHeight((int) yAxisHeight);
        mYAxisView.setHeight((int) yAxisHeight);
    }


    public void setYAxisMax(float yAxisMax) {
        mSimpleLineChart.setYAxisMax(yAxisMax);
        mYAxisView.setYAxisMax(yAxisMax);
    }


    public void setYAxisNum(int yAxisNum) {
        mSimpleLineChart.setYAxisNum(yAxisNum);
        mYAxisView.setYAxisNum(yAxisNum);
    }


    public void setYTextColor(String yTextColor) {
        // parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
        mYAxisView.setYAxisTextColor(Color.parseColor(yTextColor));
    }


    public void setYTextFontSize(float yTextFontSize) {
        mYAxisView.setYAxisFontSize(yTextFontSize);
    }


    public void setXAxisWidth(float xAxisWidth) {
        mXAxisWidth = (int) xAxisWidth;
        scrollTo();
        setWidth();
    }

    // The chart is at least as wide as the screen, measured in dp.
    private void setWidth() {
        if (mXAxisWidth > 0 && mXAxisNum > 0) {
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            float density = getContext().getResources().getDisplayMetrics().density;
            // For example, 1080 px at density 3 is 360 dp. With width 60 and 5 titles the chart
            // gets max(300, 360) = 360, and with 10 titles it gets 600.
            screenWidth = (int) (screenWidth / density);

            int w = mXAxisWidth * mXAxisNum;
            mSimpleLineChart.setXAxisintervalWidth(mXAxisWidth);
            mSimpleLineChart.setWidth(Math.max(w, screenWidth));
        }
    }


    public void setXAxisTitleArray(String[] xAxisTitleArray) {
        mSimpleLineChart.setXItem(xAxisTitleArray);
        // Only the title count sets the column count, so the number of points does not change the
        // width.
        mXAxisNum = xAxisTitleArray.length;
        scrollTo();
        setWidth();
    }


    public void setXTextColor(String xTextColor) {
        mSimpleLineChart.setXAxisTextColor(Color.parseColor(xTextColor));
    }


    public void setXTextFontSize(float xTextFontSize) {
        mSimpleLineChart.setXAxisFontSize(xTextFontSize);
    }


    public void setPointColor(String pointColor) {
        mSimpleLineChart.setPointColor(Color.parseColor(pointColor));
    }


    public void setPointArray(String[] pointArray) {
        // The point strings go to the chart unchanged, and their count does not enter the width or
        // scroll calculations.
        mSimpleLineChart.setPoints(pointArray);
    }


    public void setPointTextColor(String pointTextColor) {
        mSimpleLineChart.setPointTextColor(Color.parseColor(pointTextColor));
    }


    public void setPointTextFontSize(float pointTextFontSize) {
        mSimpleLineChart.setPointFontSize(pointTextFontSize);
    }


    public void setShadowColor(String shadowColor) {
        mSimpleLineChart.setShadowColor(Color.parseColor(shadowColor));
    }


    public void setShadowColorOpacity(float shadowColorOpacity) {
        mSimpleLineChart.setShadowColorOpacity(shadowColorOpacity);
    }

}
