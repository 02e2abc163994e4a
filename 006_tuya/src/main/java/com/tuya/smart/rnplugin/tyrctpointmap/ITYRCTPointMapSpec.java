/*
 * Declares one setter per point-map prop, each taking the view of generic type T and one value.
 * The React view manager in this document implements it for TYRCTPointView.
 */
package com.tuya.smart.rnplugin.tyrctpointmap;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTPointMapSpec<T extends View> {
    void setWidth(T view, float width);

    void setHeight(T view, float height);

    void setRadius(T view, float radius);

    void setSpace(T view, float space);

    void setMaxZoomScale(T view, float maxZoomScale);

    void setClearData(T view, boolean clearData);

    void setPointType(T view, String pointType);

    /**
     * This setter, setCurrentPos and setPilePosition take an options map rather than a plain
     * value. The implementation reads x and y from it, and also scale for this one.
     */
    void setScale(T view, ReadableMap options);

    void setData(T view, ReadableArray data);

    void setCurrentPos(T view, ReadableMap options);

    void setMarkerIcon(T view, String markerIcon);

    void setPilePosition(T view, ReadableMap options);

    void setPileIcon(T view, String pileIcon);

    void setBarrierColor(T view, String barrierColor);

    void setStrokeWidth(T view, float strokeWidth);

    void setStrokeColor(T view, String strokeColor);

    void setLimitPointNum(T view, int limitPointNum);

    void setPointColor(T view, String pointColor);

    void setIsExit(T view, boolean isExit);
}
