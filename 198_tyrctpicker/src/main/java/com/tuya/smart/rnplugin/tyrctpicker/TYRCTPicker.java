/*
 * Exposes a LoopView wheel picker to React Native as the native component TYRCTPicker. React
 * Native calls the @ReactProp setters with values from JS props, and each one forwards to the
 * LoopView. createViewInstance records the context, which onChange later uses to emit a topChange
 * event carrying newIndex when an item is selected. The listener that raises these events is
 * installed by the items setter, so change events only flow after items has been set at least
 * once.
 */
package com.tuya.smart.rnplugin.tyrctpicker;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;

public class TYRCTPicker extends SimpleViewManager<LoopView> implements ITYRCTPickerSpec<LoopView> {

    /**
     * Set by createViewInstance and shared by every view this manager creates; while it is null,
     * onChange sends nothing.
     */
    private ReactContext mReactContext;

    @ReactProp(name = "items")
    @Override
    public void setItems(LoopView view, ReadableArray items) {
        // A null array counts as empty, so the view gets an empty list instead of failing; each
        // element is read with getString.
        int length = items != null ? items.size() : 0;
        ArrayList<String> itemsList = new ArrayList<>();

        if (length > 0) {
            for (int i = 0; i < length; i++) {
                itemsList.add(items.getString(i));
            }
        }

        view.setItems(itemsList);
        // Each items update installs a new listener that captures this view, so the event goes to
        // the right component.
        view.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                WritableMap event = Arguments.createMap();
                event.putInt("newIndex", index);
                onChange(view, event);
            }
        });
    }

    @ReactProp(name = "loop")
    @Override
    public void setLoop(LoopView view, boolean loop) {
        // Only false reaches the view; true leaves it unchanged.
        if (!loop) {
            view.setNotLoop();
        }
    }

    @ReactProp(name = "selectedIndex")
    @Override
    public void setSelectedIndex(LoopView view, int selectedIndex) {
        try {
            view.setCurrentPosition(selectedIndex);
        } catch (Exception e) {
        }
    }

    @ReactProp(name = "initSelectedIndex")
    @Override
    public void setInitSelectedIndex(LoopView view, int initSelectedIndex) {
        view.setInitPosition(initSelectedIndex);
    }

    @ReactProp(name = "textSize")
    @Override
    public void setTextSize(LoopView view, float textSize) {
        view.setTextSize(textSize);
    }

    @ReactProp(name = "centerTextColor")
    @Override
    public void setCenterTextColor(LoopView view, int centerTextColor) {
        view.setCenterTextColor(centerTextColor);
    }

    @ReactProp(name = "outerTextColor")
    @Override
    public void setOuterTextColor(LoopView view, int outerTextColor) {
        view.setOuterTextColor(outerTextColor);
    }

    @ReactProp(name = "dividerColor")
    @Override
    public void setDividerColor(LoopView view, int dividerColor) {
        view.setDividerColor(dividerColor);
    }

    @ReactProp(name = "scaleCenter")
    @Override
    public void setScaleCenter(LoopView view, float scaleCenter) {
        view.setScaleX(scaleCenter);
    }

    @Override
    public String getName() {
        // Name JS uses to refer to this native component.
        return "TYRCTPicker";
    }

    public ReactContext getReactApplicationContext() {
        return this.mReactContext;
    }

    public void onChange(View view, WritableMap param) {
        // Both checks must pass before emitting: a context exists once a view has been created,
        // and there must be a target view.
        if (getReactApplicationContext() != null && view != null) {
            RCTEventEmitter rctEventEmitter = getReactApplicationContext().getJSModule(RCTEventEmitter.class);
            // The event is addressed by the view's React tag from getId.
            rctEventEmitter.receiveEvent(view.getId(), "topChange", param);
        }

    }

    @Override
    protected LoopView createViewInstance(ThemedReactContext reactContext) {
        // With several pickers, this holds the context of the most recently created one.
        this.mReactContext = reactContext;
        return new LoopView(reactContext);
    }

}
