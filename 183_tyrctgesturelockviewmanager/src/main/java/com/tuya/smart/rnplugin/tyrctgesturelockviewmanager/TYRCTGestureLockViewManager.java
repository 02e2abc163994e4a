/*
 * Connects a React Native gesture lock view to JavaScript. Props give each view an expected
 * password and a minimum drawing length, which are kept in weak per-view maps so entries go once a
 * view is collected. Each created view gets a callback that runs when a drawing ends: it judges
 * the drawing against those props, tells the view to show an error or clear, and sends an
 * onGestureEnd event carrying the drawn string. Events go through the context captured in
 * createViewInstance, so none are sent before the first view exists.
 */
package com.tuya.smart.rnplugin.tyrctgesturelockviewmanager;

import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.view.Drawl;
import com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.view.GesturePasswordView;

import java.util.Map;
import java.util.WeakHashMap;

public class TYRCTGestureLockViewManager extends SimpleViewManager<GesturePasswordView> implements ITYRCTGestureLockViewManagerSpec<GesturePasswordView> {

    /**
     * Default for a view that has not received its own minDrawableCount; the props set on each
     * view are kept per view in the maps below.
     */
    private int mMinDrawableCount = 1;
    private final Map<GesturePasswordView, String> mPwds = new WeakHashMap<>();
    private final Map<GesturePasswordView, Integer> mMinDrawableCounts = new WeakHashMap<>();
    /**
     * Overwritten by each createViewInstance call, so events for every view go through the context
     * of the most recently created one.
     */
    private ReactContext mReactContext;

    @Override
    @ReactProp(name = "password")
    public void setPassword(GesturePasswordView view, String password) {
        mPwds.put(view, password);
    }

    @Override
    @ReactProp(name = "minDrawableCount")
    public void setMinDrawableCount(GesturePasswordView view, int minDrawableCount) {
        mMinDrawableCounts.put(view, minDrawableCount);
    }

    @Override
    public void onGestureEnd(View view, WritableMap event) {
        // The context is null until a view has been created; receiveEvent addresses the event by
        // the view's id, which React Native uses as its tag.
        if (getReactApplicationContext() != null && view != null) {
            getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(
                    view.getId(), "onGestureEnd", event);
        }
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Maps the native event name used in receiveEvent to the JavaScript prop name, so an
        // onGestureEnd prop on the view receives the event.
        return MapBuilder.of(
                "onGestureEnd",
                MapBuilder.of("registrationName", "onGestureEnd")
        );
    }

    @Override
    public String getName() {
        return "TYRCTGestureLockViewManager";
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected GesturePasswordView createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        GesturePasswordView view = new GesturePasswordView(reactContext);
        view.setGestureCallBack(new Drawl.GestureCallBack() {

            @Override
            public void setPassWordAndLineListSize(String passWord, int listSize) {
                gestureResult(passWord, view);
            }
        });

        return view;
    }

    /**
     * A drawing shorter than the view's minimum count is always an error; an empty expected
     * password accepts any long enough drawing; otherwise it must equal the view's password. The
     * event is sent for every outcome.
     */
    private void gestureResult(String registerPwd, GesturePasswordView view) {
        String pwd = mPwds.get(view);
        Integer minCount = mMinDrawableCounts.get(view);
        // Example: with minDrawableCount 4 and a drawn string "123", the length 3 is below 4, so
        // the error is shown even if the expected password is "123".
        int minDrawableCount = minCount != null ? minCount : mMinDrawableCount;
        if (registerPwd.length() < minDrawableCount) {
            view.getContent().setInputError();
        } else {
            if (TextUtils.isEmpty(pwd)) {
                view.getContent().clearScreen();
            } else {
                if (registerPwd.equals(pwd)) {
                    view.getContent().clearScreen();
                } else {
                    view.getContent().setInputError();
                }
            }
        }

        WritableMap map = Arguments.createMap();
        map.putString("password", registerPwd);

        onGestureEnd(view, map);
    }

}
