/*
 * Exposes TYRCTMultiLineChart to React Native as the native component named
 * TYRCTMultiLineChartView, mapping each JS prop onto the view through a @ReactProp setter.
 * ReadableArray and ReadableMap props are filtered down to plain string arrays and string maps
 * before they reach the view. Each shadow node the manager creates is tracked. After every prop
 * batch, the view finds its own node by React tag and takes that node's style width and height as
 * the chart size. Nodes are removed again when their view is dropped.
 */
package com.tuya.smart.rnplugin.tyrctmultilinechartview;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TYRCTMultiLineChartView extends SimpleViewManager<TYRCTMultiLineChart> implements ITYRCTMultiLineChartViewSpec<TYRCTMultiLineChart> {

    /**
     * Context of the most recently created view, overwritten on each createViewInstance; null
     * until the first view is made.
     */
    private ReactContext mReactContext;
    /**
     * Last shadow node created; findNode falls back to it when no tracked node matches.
     */
    private LayoutShadowNode mNode;
    /**
     * CopyOnWriteArrayList lets onDropViewInstance remove entries while iterating. Each loop walks
     * a snapshot, so no ConcurrentModificationException is thrown.
     */
    private final List<LayoutShadowNode> mNodes = new CopyOnWriteArrayList<>();

    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        // Every created node is recorded so later lookups can match it to a view by React tag.
        mNode = super.createShadowNodeInstance();
        mNodes.add(mNode);
        return mNode;
    }

    @Override
    public void onDropViewInstance(TYRCTMultiLineChart view) {
        super.onDropViewInstance(view);
        // Removes every node whose tag equals the dropped view's id, not just the first.
        for (LayoutShadowNode node : mNodes) {
            if (node.getReactTag() == view.getId()) {
                mNodes.remove(node);
            }
        }
    }

    private LayoutShadowNode findNode(TYRCTMultiLineChart view) {
        for (LayoutShadowNode node : mNodes) {
            if (node.getReactTag() == view.getId()) {
                return node;
            }
        }
        // With no match, the newest node is returned, so the size of whichever view was created
        // last is used.
        return mNode;
    }

    @Override
    protected void onAfterUpdateTransaction(TYRCTMultiLineChart view) {
        // Runs after each batch of prop updates. It uses this view's shadow node's style size as
        // the chart's width and height.
        LayoutShadowNode node = findNode(view);
        view.setXAxisWidth(node.getStyleWidth().value);
        view.setYAxisHeight(node.getStyleHeight().value);
    }

    @Override
    @ReactProp(name = "index")
    public void setIndex(TYRCTMultiLineChart view, int value) {
        view.setIndex(value);
    }

    @Override
    @ReactProp(name = "isShowGrid")
    public void setIsShowGrid(TYRCTMultiLineChart view, boolean value) {
        view.setIsShowGrid(value);
    }

    @Override
    @ReactProp(name = "gridColor")
    public void setGridColor(TYRCTMultiLineChart view, String value) {
        view.setGridColor(value);
    }

    @Override
    @ReactProp(name = "axisLineColor")
    public void setAxisLineColor(TYRCTMultiLineChart view, String value) {
        view.setAxisLineColor(value);
    }

    @Override
    @ReactProp(name = "yAxisTitleArray")
    public void setYAxisTitleArray(TYRCTMultiLineChart view, ReadableArray value) {
        view.setYAxisTitleArray(parseToString(value));
    }

    @Override
    @ReactProp(name = "yTextColor")
    public void setYTextColor(TYRCTMultiLineChart view, String value) {
        view.setYTextColor(value);
    }

    @Override
    @ReactProp(name = "yTextFontSize")
    public void setYTextFontSize(TYRCTMultiLineChart view, float value) {
        view.setYTextFontSize(value);
    }

    @Override
    @ReactProp(name = "xAxisPerWidth")
    public void setXAxisPerWidth(TYRCTMultiLineChart view, float value) {
        view.setXAxisPerWidth(value);
    }

    @Override
    @ReactProp(name = "xAxisTitleArray")
    public void setXAxisTitleArray(TYRCTMultiLineChart view, ReadableArray value) {
        view.setXAxisTitleArray(parseToString(value));
    }

    @Override
    @ReactProp(name = "xTextColor")
    public void setXTextColor(TYRCTMultiLineChart view, String value) {
        view.setXTextColor(value);
    }

    @Override
    @ReactProp(name = "xTextFontSize")
    public void setXTextFontSize(TYRCTMultiLineChart view, float value) {
        view.setXTextFontSize(value);
    }

    @Override
    @ReactProp(name = "dataList")
    public void setDataList(TYRCTMultiLineChart view, ReadableMap value) {
        // Only entries whose value is an array are kept, and each array keeps only its strings:
        // {"a": ["1", 2, "3"], "b": "x"} becomes {"a": ["1", "3"]}, with "b" dropped.
        ReadableMapKeySetIterator iterator = value.keySetIterator();
        Map<String, String[]> map = new HashMap<>();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType readableType = value.getType(key);
            switch (readableType) {
                case Array:
                    ReadableArray readableArray = value.getArray(key);
                    map.put(key, parseToString(readableArray));
                    break;
            }
        }
        // An empty or fully filtered input still sends an empty map to the view.
        view.setPointsMap(map);
    }

    @Override
    @ReactProp(name = "lineColors")
    public void setLineColors(TYRCTMultiLineChart view, ReadableMap value) {
        // Only string values are kept, so a color given as a number or null is dropped: {"a":
        // "#FF0000", "b": 5} becomes {"a": "#FF0000"}.
        ReadableMapKeySetIterator iterator = value.keySetIterator();
        Map<String, String> map = new HashMap<>();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType readableType = value.getType(key);
            switch (readableType) {
                case String:
                    String color = value.getString(key);
                    map.put(key, color);
                    break;
            }
        }
        view.setPointsColorMap(map);
    }

    @Override
    @ReactProp(name = "xAxisInterval")
    public void setXAxisInterval(TYRCTMultiLineChart view, int value) {
        view.setXAxisInterval(value);
    }

    @Override
    @ReactProp(name = "yAxisUnit")
    public void setYAxisUnit(TYRCTMultiLineChart view, String value) {
        view.setYAxisUnit(value);
    }

    @Override
    @ReactProp(name = "isShowTips")
    public void setIsShowTips(TYRCTMultiLineChart view, boolean value) {
        view.setIsShowTips(value);
    }

    @Override
    public String getName() {
        // JS code looks the native component up by this exact name, so the JS side must use the
        // same string.
        return "TYRCTMultiLineChartView";
    }

    /**
     * Returns null if called before any view has been created.
     */
    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected TYRCTMultiLineChart createViewInstance(ThemedReactContext reactContext) {
        // Stored on every call, so with several views this holds the context of the last one
        // created.
        mReactContext = reactContext;
        return new TYRCTMultiLineChart(reactContext);
    }

    // Collects only the string elements of the array; other types are skipped.
    private String[] parseToString(ReadableArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            ReadableType type = array.getType(i);
            switch (type) {
                case String:
                    list.add(array.getString(i));
                    break;
            }
        }
        // Never returns null; an array with no string elements yields a zero-length array.
        return list.size() == 0 ? new String[0] : list.toArray(new String[list.size()]);
    }
}
