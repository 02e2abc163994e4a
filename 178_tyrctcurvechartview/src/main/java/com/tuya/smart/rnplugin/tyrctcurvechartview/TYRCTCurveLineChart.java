/*
 * Builds the native chart from an inflated layout that holds a horizontal scroll view, a curve
 * chart and a separate y-axis view, then routes each setter to one or both of those children and
 * parses color strings on the way. Item width, title count and index are kept in fields because
 * the chart's total width and the initial scroll position each depend on more than one of them.
 * Each setter that changes one of these re-runs the checks that depend on it, so the props can
 * arrive in any order. Choosing the unit swaps in a fixed set of five y-axis labels.
 */
package com.tuya.smart.rnplugin.tyrctcurvechartview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tuya.smart.rnplugin.tyrctcurvechartview.curveLineChart.CurveLineChart;
import com.tuya.smart.rnplugin.tyrctcurvechartview.curveLineChart.YAxisView;

@SuppressLint("NewApi")
public class TYRCTCurveLineChart extends LinearLayout {

    private HorizontalScrollView mScrollView;
    private CurveLineChart mCurveLineChart;
    private YAxisView mYAxisView;
    /**
     * Index of the x item to scroll to; values below 1 never trigger a scroll.
     */
    private int mIndex;
    /**
     * Width of one x item, truncated from the float prop, and 0 until set.
     */
    private int mXAxisWidth;
    /**
     * Number of x-axis titles last set, and 0 until titles arrive.
     */
    private int mXAxisNum;
    /**
     * Fixed Celsius y-axis labels, five values descending in steps of 1.8; the Fahrenheit set
     * below descends in steps of 3.3.
     */
    private String[] yAXisStrC = {"42.2", "40.4", "38.6", "36.8","35.0"};
    private String[] yAXisStrF = {"108.2", "104.9", "101.6", "98.3","95.0"};

    public TYRCTCurveLineChart(Context context) {
        super(context);
        init();
    }

    public TYRCTCurveLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TYRCTCurveLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TYRCTCurveLineChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        LayoutInflater mInflater =  (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the children are looked up in the inflated tree and then the
        // whole tree is added as a child of this layout.
        View view = mInflater.inflate(R.layout.panel_curve_linechart, null, false);
        mScrollView = (HorizontalScrollView)view.findViewById(R.id.scrollView);
        mCurveLineChart = (CurveLineChart) view.findViewById(R.id.curveLineChart);
        mYAxisView = (YAxisView) view.findViewById(R.id.yAxisView);
        addView(view);
    }

    public void setIndex(int index) {
        mIndex = index;
        scrollTo();
    }

    private void scrollTo()
    {
        // All three values must be positive, and since setIndex, setXAxisWidth and
        // setXAxisTitleArray each call this method, the scroll happens once the last of them is
        // set. Posting runs the scroll later on the UI thread rather than inside the setter.
        if (mIndex > 0 && mXAxisWidth > 0 && mXAxisNum > 0) {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Reads the fields when the posted task runs, not when it was posted. The
                    // width is per item in dp, converted to pixels: width 60, index 3 gives 180 dp.
                    float density = getContext().getResources().getDisplayMetrics().density;
                    int x = (int) (mXAxisWidth * mIndex * density);
                    mScrollView.scrollTo(x, 0);
                }
            });
        }
    }

    public void setYAxisHeight(float yAxisHeight) {
        // Both children get the same truncated height, so 150.9 becomes 150.
        mCurveLineChart.setHeight((int)yAxisHeight);
        mYAxisView.setHeight((int)yAxisHeight);
    }

    public void setYTextColor(String yTextColor) {
        // Color.parseColor throws IllegalArgumentException for an unrecognised string, and nothing
        // here catches it.
        mYAxisView.setYAxisTextColor(Color.parseColor(yTextColor));
    }

    public void setYTextFontSize(float yTextFontSize) {
        mCurveLineChart.setYAxisFontSize(yTextFontSize);
        mYAxisView.setYAxisFontSize(yTextFontSize);
    }

    public void setXAxisWidth(float xAxisWidth) {
        mXAxisWidth = (int)xAxisWidth;
        scrollTo();
        setWidth();
    }

    private void setWidth()
    {
        // Total chart width is the per-item width times the item count, so 60 × 7 titles gives
        // 420, and the update is skipped while either value is 0.
        if (mXAxisWidth > 0 && mXAxisNum > 0) {
            mCurveLineChart.setWidth(mXAxisWidth * mXAxisNum);
        }
    }

    /**
     * Replaces all x items, and the new count can allow a pending scroll or width update.
     */
    public void setXAxisTitleArray(String[] xAxisTitleArray) {
        mCurveLineChart.setXItem(xAxisTitleArray);
        mXAxisNum = xAxisTitleArray.length;
        scrollTo();
        setWidth();
    }

    public void setYAxisTitleArray(String[] yAxisTitleArray) {
        mCurveLineChart.setYItem(yAxisTitleArray);
        mYAxisView.setYItem(yAxisTitleArray);
    }

    public void setXTextColor(String xTextColor) {
        mCurveLineChart.setXAxisTextColor(Color.parseColor(xTextColor));
    }

    public void setXTextFontSize(float xTextFontSize) {
        mCurveLineChart.setXAxisFontSize(xTextFontSize);
    }

    public void setPointColor(String pointColor) {
        mCurveLineChart.setPointColor(Color.parseColor(pointColor));
    }

    public void setPointArray(String[] pointArray) {
        mCurveLineChart.setPoints(pointArray);
    }

    public void setPointTextFontSize(float pointTextFontSize) {
        mCurveLineChart.setPointFontSize(pointTextFontSize);
    }

    public void setmXAxisIntervalNum(int intervalNum) {
        mCurveLineChart.setxIntervalNum(intervalNum);
    }

    public void setIsCentigrade(boolean isCentigrade) {
        // Both children are told the unit before the labels change, then the matching five-value
        // set replaces the y labels on both.
        mCurveLineChart.setIsentigrade(isCentigrade);
        mYAxisView.setIsentigrade(isCentigrade);
        if (isCentigrade) {
            setYAxisTitleArray(yAXisStrC);
        }
        else {
            setYAxisTitleArray(yAXisStrF);
        }
    }

    public void setNormalTempAreaColor(String normalTempAreaColor) {
        // The three temperature area colors and their opacities go only to the y-axis view, not to
        // the chart.
        mYAxisView.setNormalTempAreaColor(Color.parseColor(normalTempAreaColor));
    }

    public void setLowFeverTempAreaColor(String lowFeverTempAreaColor) {
        mYAxisView.setLowFeverTempAreaColor(Color.parseColor(lowFeverTempAreaColor));
    }

    public void setHighFeverTempAreaColor(String highFeverTempAreaColor) {
        mYAxisView.setHighFeverTempAreaColor(Color.parseColor(highFeverTempAreaColor));
    }

    public void setNormalTempColorOpacity(float normalTempColorOpacity) {
        mYAxisView.setNormalTempColorOpacity(normalTempColorOpacity);
    }

    public void setLowFeverColorOpacity(float lowFeverColorOpacity) {
        mYAxisView.setLowFeverColorOpacity(lowFeverColorOpacity);
    }

    public void setHighFeverColorOpacity(float highFeverColorOpacity) {
        mYAxisView.setHighFeverColorOpacity(highFeverColorOpacity);
    }

    public void setmPointNormalTextColor(String mPointNormalTextColor) {
        // Point text colors, by contrast, go only to the curve chart.
        mCurveLineChart.setmPointNormalTextColor(Color.parseColor(mPointNormalTextColor));
    }

    public void setmPointLowFeverTextColor(String mPointLowFeverTextColor) {
        mCurveLineChart.setmPointLowFeverTextColor(Color.parseColor(mPointLowFeverTextColor));
    }

    public void setmPointHighFeverTextColor(String mPointHighFeverTextColor) {
        mCurveLineChart.setmPointHighFeverTextColor(Color.parseColor(mPointHighFeverTextColor));
    }

    public void setmPointOtherTextColor(String mPointOtherTextColor) {
        mCurveLineChart.setmPointOtherTextColor(Color.parseColor(mPointOtherTextColor));
    }
}
