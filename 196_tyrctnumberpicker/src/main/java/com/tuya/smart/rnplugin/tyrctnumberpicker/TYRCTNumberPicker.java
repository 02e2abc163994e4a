/*
 * Bridges a native number picker into React Native under the name returned by getName. The view is
 * created by createViewInstance, which also stores the context that event sending needs. The
 * "values" prop fills the picker with labels, sets the selection and wrap mode, and attaches a
 * listener. When the selection changes, the listener sends the new index back to JavaScript as a
 * "topChange" event.
 */
package com.tuya.smart.rnplugin.tyrctnumberpicker;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.smart.uispecs.component.NumberPicker;

public class TYRCTNumberPicker extends SimpleViewManager<NumberPicker> implements ITYRCTNumberPickerSpec<NumberPicker> {

    private static final String TAG = "TYRCTNumberPicker";
    private static final String TAG_DISPLAYED_VALUES = "displayedValues";
    private static final String TAG_VALUE = "value";
    private static final String TAG_WRAP_SELECTOR_WHEEL = "wrapSelectorWheel";

    //上下文
    private ReactContext mReactContext;

    @ReactProp(name = "values")
    @Override
    public void setValues(final NumberPicker view, ReadableMap values) {
        if (values.hasKey(TAG_DISPLAYED_VALUES)) {
            ReadableArray data = values.getArray(TAG_DISPLAYED_VALUES);

            // A missing or empty label array gives length 0, so nothing below changes and no
            // listener is attached.
            int length = null != data ? data.size() : 0;

            String[] newData = length > 0 ? new String[length] : null;
            for (int i = 0; i < length && null != newData; i++) {
                newData[i] = data.getString(i);
            }

            if (length > 0) {
                // Clears the old labels before the maximum changes, so the old array is never
                // paired with the new range.
                view.setDisplayedValues(null);
                // Indices run from 0, so three labels ["a","b","c"] give a maximum of 2.
                view.setMaxValue(length - 1);
                view.setDisplayedValues(newData);

                // The value is an index into the labels, and it is applied only when labels are
                // also given.
                if (values.hasKey(TAG_VALUE)) {
                    view.setValue(values.getInt(TAG_VALUE));
                }

                if (values.hasKey(TAG_WRAP_SELECTOR_WHEEL)) {
                    view.setWrapSelectorWheel(values.getBoolean(TAG_WRAP_SELECTOR_WHEEL));
                }

                view.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                        WritableMap params = Arguments.createMap();
                        // The event carries the index of the selected label, not the label text.
                        params.putInt("newIndex", newVal);
                        onChange(picker, params);
                    }
                });
            }
        }
    }

    /**
     * 值变化事件处理
     *
     * @param view   view
     * @param params 事件参数
     */
    @Override
    public void onChange(View view, WritableMap params) {
        // The context is null before any view is created; in that case, and for a null view, the
        // event is dropped.
        if (getReactApplicationContext() == null || view == null)
            return;
        RCTEventEmitter ee = getReactApplicationContext().getJSModule(RCTEventEmitter.class);
        // The view id lets React Native route the event to the matching component.
        ee.receiveEvent(view.getId(), "topChange", params);
    }

    @Override
    public String getName() {
        return TAG;
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected NumberPicker createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        return new NumberPicker(reactContext);
    }
}
