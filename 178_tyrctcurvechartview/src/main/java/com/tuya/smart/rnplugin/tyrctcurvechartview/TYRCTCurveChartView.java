/*
 * Bridges JavaScript props to a native line chart. React Native creates each chart through
 * createViewInstance and then calls the ReactProp setters as props change, and each setter hands
 * its value to the matching chart method. Array props pass through praseToString, which keeps only
 * string entries, and the chart parses the color strings itself. The class also keeps the context
 * of the most recently created view, which getReactApplicationContext returns.
 */
package com.tuya.smart.rnplugin.tyrctcurvechartview;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;

/**
 * View manager that exposes TYRCTCurveLineChart to React Native. Every prop setter only forwards
 * its value to the chart instance, and array props are first turned into String arrays. A null
 * color (a prop that was removed or reset) is not forwarded, so the chart keeps its color.
 */
public class TYRCTCurveChartView extends SimpleViewManager<TYRCTCurveLineChart>
        implements ITYRCTCurveChartViewSpec<TYRCTCurveLineChart> {

    @Override
    @ReactProp(name = "index")
    public void setIndex(TYRCTCurveLineChart view, int index) {
        // No default is declared, so a reset index arrives as 0, and the chart does not scroll for
        // index values below 1.
        view.setIndex(index);
    }

    @Override
    @ReactProp(name = "yAxisHeight")
    public void setYAxisHeight(TYRCTCurveLineChart view, float yAxisHeight) {
        // Passed on unchanged, and the chart truncates it to an int, so 120.7 becomes 120.
        view.setYAxisHeight(yAxisHeight);
    }

    @Override
    @ReactProp(name = "yTextColor")
    public void setYTextColor(TYRCTCurveLineChart view, @Nullable String yTextColor) {
        // The chart turns the string into a color with Color.parseColor, which throws on an
        // unrecognised value, so only strings like #RRGGBB, #AARRGGBB or a known color name should
        // reach here.
        if (yTextColor != null) {
            view.setYTextColor(yTextColor);
        }
    }

    @Override
    @ReactProp(name = "yTextFontSize")
    public void setYTextFontSize(TYRCTCurveLineChart view, float yTextFontSize) {
        view.setYTextFontSize(yTextFontSize);
    }

    @Override
    @ReactProp(name = "xAxisWidth")
    public void setXAxisWidth(TYRCTCurveLineChart view, float xAxisWidth) {
        view.setXAxisWidth(xAxisWidth);
    }

    @Override
    @ReactProp(name = "xAxisTitleArray")
    public void setXAxisTitleArray(TYRCTCurveLineChart view, ReadableArray xAxisTitleArray) {
        // A null or empty array yields an empty title list, which sets the chart's item count to
        // 0, so neither scrolling nor width updates happen until titles arrive again.
        view.setXAxisTitleArray(praseToString(xAxisTitleArray));
    }

    @Override
    @ReactProp(name = "xTextColor")
    public void setXTextColor(TYRCTCurveLineChart view, @Nullable String xTextColor) {
        if (xTextColor != null) {
            view.setXTextColor(xTextColor);
        }
    }

    @Override
    @ReactProp(name = "xTextFontSize")
    public void setXTextFontSize(TYRCTCurveLineChart view, float xTextFontSize) {
        view.setXTextFontSize(xTextFontSize);
    }

    @Override
    @ReactProp(name = "pointColor")
    public void setPointColor(TYRCTCurveLineChart view, @Nullable String pointColor) {
        if (pointColor != null) {
            view.setPointColor(pointColor);
        }
    }

    @Override
    @ReactProp(name = "pointArray")
    public void setPointArray(TYRCTCurveLineChart view, ReadableArray pointArray) {
        // Non-string entries are dropped before forwarding, so points sent from JavaScript as
        // numbers never reach the chart, and they must be strings such as ["36.5", "37.2"].
        view.setPointArray(praseToString(pointArray));
    }

    @Override
    @ReactProp(name = "pointTextFontSize")
    public void setPointTextFontSize(TYRCTCurveLineChart view, float pointTextFontSize) {
        view.setPointTextFontSize(pointTextFontSize);
    }

    @Override
    @ReactProp(name = "xAxisIntervalNum")
    public void setXAxisIntervalNum(TYRCTCurveLineChart view, int index) {
        // The parameter named index carries the x-axis interval count, which goes to a chart
        // setter with a different name.
        view.setmXAxisIntervalNum(index);
    }

    @Override
    @ReactProp(name = "isCentigrade")
    public void setIsCentigrade(TYRCTCurveLineChart view, boolean isCentigrade) {
        // A reset prop arrives as false, which switches the y axis to the Fahrenheit label set.
        view.setIsCentigrade(isCentigrade);
    }

    @Override
    @ReactProp(name = "normalTempAreaColor")
    public void setNormalTempAreaColor(TYRCTCurveLineChart view, @Nullable String normalTempAreaColor) {
        if (normalTempAreaColor != null) {
            view.setNormalTempAreaColor(normalTempAreaColor);
        }
    }

    @Override
    @ReactProp(name = "lowFeverTempAreaColor")
    public void setLowFeverTempAreaColor(TYRCTCurveLineChart view, @Nullable String lowFeverTempAreaColor) {
        if (lowFeverTempAreaColor != null) {
            view.setLowFeverTempAreaColor(lowFeverTempAreaColor);
        }
    }

    @Override
    @ReactProp(name = "highFeverTempAreaColor")
    public void setHighFeverTempAreaColor(TYRCTCurveLineChart view, @Nullable String highFeverTempAreaColor) {
        if (highFeverTempAreaColor != null) {
            view.setHighFeverTempAreaColor(highFeverTempAreaColor);
        }
    }

    @Override
    @ReactProp(name = "normalTempColorOpacity")
    public void setNormalTempColorOpacity(TYRCTCurveLineChart view, float normalTempColorOpacity) {
        view.setNormalTempColorOpacity(normalTempColorOpacity);
    }

    @Override
    @ReactProp(name = "lowFeverColorOpacity")
    public void setLowFeverColorOpacity(TYRCTCurveLineChart view, float lowFeverColorOpacity) {
        view.setLowFeverColorOpacity(lowFeverColorOpacity);
    }

    @Override
    @ReactProp(name = "highFeverColorOpacity")
    public void setHighFeverColorOpacity(TYRCTCurveLineChart view, float highFeverColorOpacity) {
        view.setHighFeverColorOpacity(highFeverColorOpacity);
    }

    @Override
    @ReactProp(name = "normalPointTextColor")
    public void setNormalPointTextColor(TYRCTCurveLineChart view, @Nullable String normalPointTextColor) {
        if (normalPointTextColor != null) {
            // The point text colors go to chart setters whose names carry an m prefix, unlike the
            // prop names.
            view.setmPointNormalTextColor(normalPointTextColor);
        }
    }

    @Override
    @ReactProp(name = "lowFeverPointTextColor")
    public void setLowFeverPointTextColor(TYRCTCurveLineChart view, @Nullable String lowFeverPointTextColor) {
        if (lowFeverPointTextColor != null) {
            view.setmPointLowFeverTextColor(lowFeverPointTextColor);
        }
    }

    @Override
    @ReactProp(name = "highFeverPointTextColor")
    public void setHighFeverPointTextColor(TYRCTCurveLineChart view, @Nullable String highFeverPointTextColor) {
        if (highFeverPointTextColor != null) {
            view.setmPointHighFeverTextColor(highFeverPointTextColor);
        }
    }

    @Override
    @ReactProp(name = "otherPointTextColor")
    public void setOtherPointTextColor(TYRCTCurveLineChart view, @Nullable String otherPointTextColor) {
        if (otherPointTextColor != null) {
            view.setmPointOtherTextColor(otherPointTextColor);
        }
    }

    /**
     * The name JavaScript uses to look up this native component, which getName returns.
     */
    public static final String REACT_CLASS = "TYRCTCurveChartView";

    /**
     * Overwritten on every createViewInstance, so with several charts on screen it holds the
     * context of the latest one, and it is null until the first view is created.
     */
    private ReactContext mReactContext;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    /**
     * Called once for each chart React Native mounts, and the props are applied after the instance
     * is returned.
     */
    @Override
    protected TYRCTCurveLineChart createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        return new TYRCTCurveLineChart(reactContext);
    }

    /**
     * Copies the string entries of a JavaScript array, in order, into a String array and skips
     * entries of any other type, so ["Mon", 5, null, "Tue"] gives {"Mon", "Tue"}. The null check
     * is part of the loop condition, so a null input skips the loop and returns an empty array.
     */
    private String[] praseToString(ReadableArray readableArray) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; readableArray != null && i < readableArray.size(); i++) {
            ReadableType indexType = readableArray.getType(i);
            switch (indexType) {
                case String:
                    // Appends to the end, so the list grows in the same order as the
                    // input array.
                    list.add(readableArray.getString(i));
                    break;
            }
        }
        if (list.size() == 0) {
            return new String[0];
        }
        return list.toArray(new String[list.size()]);
    }

}
