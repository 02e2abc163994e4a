/*
 * Registers the seek bar as a React Native native component and relays between the two sides.
 * Props from JavaScript reach the TYRCTSeekBar setters through the @ReactProp methods; the SeekBar
 * listener installed in addEventEmitters turns progress changes into topChange events and the end
 * of a touch into topSlidingComplete, both sent through RCTEventEmitter with the view's id. The
 * context stored by createViewInstance is what onChange and onSlidingComplete use to reach
 * JavaScript.
 */
package com.tuya.smart.rnplugin.tyrctslider;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

public class TYRCTSlider extends SimpleViewManager<TYRCTSeekBar> implements ITYRCTSliderSpec<TYRCTSeekBar> {
    public TYRCTSlider() {
    }
    /**
     * Set on each createViewInstance call, so it holds the context of the most recently created
     * view; null until the first view exists.
     */
    private ReactContext mReactContext;

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Maps the native event name to the JavaScript prop onSlidingComplete.
        return MapBuilder.of(
                "topSlidingComplete",
                MapBuilder.of("registrationName", "onSlidingComplete")
        );
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, TYRCTSeekBar tyrctSeekBar) {
        tyrctSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                WritableMap event = Arguments.createMap();
                event.putBoolean("fromUser", fromUser);
                event.putDouble("value", tyrctSeekBar.toRealProgress(progress));

                // Keeps the image level in step with the thumb as it moves.
                tyrctSeekBar.setProgress(progress);

                TYRCTSlider.this.onChange(tyrctSeekBar, event);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                WritableMap event = Arguments.createMap();
                // The callback gives no progress, so the current one is read back from the view
                // and converted to a real value.
                event.putDouble("value", tyrctSeekBar.toRealProgress(tyrctSeekBar.getProgress()));

                TYRCTSlider.this.onSlidingComplete(tyrctSeekBar, event);
            }
        });
    }

    @ReactProp(name = "progress")
    @Override
    public void setProgress(TYRCTSeekBar view, int step) {
        // Only changes the image level through TYRCTSeekBar.setProgress; the thumb position comes
        // from the value prop.
        view.setProgress(step);
    }

    @ReactProp(name = "enabled", defaultBoolean = true)
    @Override
    public void setEnabled(@NonNull TYRCTSeekBar view, boolean enabled) {
        view.setEnabled(enabled);
    }

    @ReactProp(name = "value")
    @Override
    public void setValue(@NonNull TYRCTSeekBar view, double value) {
        view.setValue(value);
    }

    @ReactProp(name = "minimumValue")
    @Override
    public void setMinimumValue(@NonNull TYRCTSeekBar view, double value) {
        view.setMinValue(value);
    }

    @ReactProp(name = "maximumValue", defaultDouble = 1)
    @Override
    public void setMaximumValue(@NonNull TYRCTSeekBar view, double value) {
        view.setMaxValue(value);
    }

    @ReactProp(name = "step")
    @Override
    public void setStep(TYRCTSeekBar view, double step) {
        view.setStep(step);
    }

    @Override
    public void onChange(View view, WritableMap writableMap) {
        // Skips sending while no view has been created yet or when no view is given.
        if (getReactApplicationContext() != null && view != null) {
            getReactApplicationContext().getJSModule(RCTEventEmitter.class)
                    .receiveEvent(view.getId(), "topChange", writableMap);
        }
    }

    @Override
    public void onSlidingComplete(View view, WritableMap writableMap) {
        if (getReactApplicationContext() != null && view != null) {
            getReactApplicationContext().getJSModule(RCTEventEmitter.class)
                    .receiveEvent(view.getId(), "topSlidingComplete", writableMap);
        }
    }



    @NonNull
    @Override
    public String getName() {
        return "TYRCTSlider";
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @NonNull
    @Override
    protected TYRCTSeekBar createViewInstance(@NonNull ThemedReactContext reactContext) {
        mReactContext = reactContext;
        return new TYRCTSeekBar(reactContext);
    }
}
