/*
 * Bridges a TimeRulerView into React Native. The ReactProp setters turn JavaScript props into
 * times, time pieces or colors and push them into the view, and the ruler's move listener reports
 * drags and final positions back to JavaScript. createViewInstance is the entry point: it stores
 * the context and view, then registers this manager once on the SDK event bus and as a lifecycle
 * listener. The bus then feeds cloud video times into the same view until onHostDestroy
 * unregisters it. Every view this manager creates shares these fields, so mView and mReactContext
 * refer to the latest one.
 */
package com.tuya.smart.rnplugin.tyrctcameratimelineviewmanager;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.UiThread;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.uiview.timerrulerview.OnRulerMoveListener;
import com.tuya.smart.camera.uiview.timerrulerview.TimeRulerView;
import com.tuya.smart.camera.utils.ObjectUtils;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.timebarview.TimePieceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TYRCTCameraTimeLineViewManager extends SimpleViewManager<TimeRulerView> implements ITYRCTCameraTimeLineViewManagerSpec<TimeRulerView>, LifecycleEventListener {

    /**
     * Set on each createViewInstance call; the listener and event bus handler both act on this
     * view.
     */
    private TimeRulerView mView;
    private ReactContext mReactContext;
    /**
     * Guards event bus registration so that repeated view creation registers only once and destroy
     * unregisters only once.
     */
    private boolean isInit = false;
    /**
     * True between the first drag callback and the move-finish callback, so dragStart is sent once
     * per gesture.
     */
    private boolean isDrag = false;
    /**
     * Last currentTime prop in milliseconds, kept so setOrientation can reapply it; zero means
     * none has been set.
     */
    private long mCurrentTimeMills;

    /**
     * Emitted globally as "timeLineChange" through the device emitter, not tied to a view id,
     * unlike the two other senders.
     */
    private void sendDragTimerRuleEvent(View view, int time) {
        WritableMap event = Arguments.createMap();
        event.putString("key", "dragMove");
        event.putInt("time", time);
        if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("timeLineChange", event);
        }
    }

    /**
     * Carries times as strings of seconds; isEmpty and isSeek are sent as 0 or 1 flags and arrive
     * as a "topChange" event for this view id.
     */
    private void sendEvent(View view, String selectTime, String startTime, String stopTime, int isEmpty, int isSeek) {
        WritableMap event = Arguments.createMap();
        event.putString("selectTime", selectTime);
        event.putString("startTime", startTime);
        event.putString("stopTime", stopTime);
        event.putInt("isEmpty", isEmpty);
        event.putInt("isSeek", isSeek);
        // Skips sending when the bridge has no active catalyst instance, since getJSModule needs
        // one.
        if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
            mReactContext.getJSModule(RCTEventEmitter.class)
                    .receiveEvent(view.getId(), "topChange", event);
        }
    }

    private void sendDragStartEvent(View view) {
        WritableMap event = Arguments.createMap();
        event.putString("key", "dragStart");
        if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
            mReactContext.getJSModule(RCTEventEmitter.class)
                    .receiveEvent(view.getId(), "topChange", event);
        }
    }

    public void onEventMainThread(CameraNotifyModel msg) {
        if (msg.getAction() == CameraNotifyModel.ACTION.PLAYBACK_DATA
                && msg.getSubAction() == CameraNotifyModel.SUB_ACTION.REQUEST_DAY_DATE
                && msg.getStatus() == 1) {

        } else if (msg.getAction() == CameraNotifyModel.ACTION.CLOUD_VIDEO
                && msg.getSubAction() == CameraNotifyModel.SUB_ACTION.VIDEO_INFO) {
            // The payload is taken as seconds and scaled to milliseconds; a zero or negative value
            // leaves the view's time unchanged.
            long currentTime = ObjectUtils.getLong(msg.getObj());
            if (null != mView) {
                if (currentTime > 0) {
                    mView.setCurrentTimeMillis(currentTime * 1000);
                }
            }
        }
    }

    // yyyy MM dd
    private Map<String, Integer> formatDate(String date) {
        Map<String, Integer> map = new HashMap<>();
        String year = date.substring(0, date.length() - 4);
        String month = date.substring(date.length() - 4, date.length() - 2);
        String day = date.substring(date.length() - 2, date.length());
        map.put("year", Integer.valueOf(year));
        map.put("month", Integer.valueOf(month));
        map.put("day", Integer.valueOf(day));
        return map;
    }

    @Override
    public String getName() {
        return "TYRCTCameraTimeLineView";
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @UiThread
    public void initCamera(ThemedReactContext context) {
        if (!isInit) {
            TuyaSmartSdk.getEventBus().register(this);
            context.addLifecycleEventListener(this);
            isInit = true;
        }
    }

    @Override
    protected TimeRulerView createViewInstance(ThemedReactContext reactContext) {
        // Assigned before any event can be sent, because every sender checks mReactContext.
        mReactContext = reactContext;
        initCamera(reactContext);
        mView = new TimeRulerView(reactContext);
        // Attaching the listener here is the only path from ruler gestures back to JavaScript.
        mView.setOnRuleMoveListener(onRulerMoveListener);
        return mView;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Unregistering and clearing the flag lets a later createViewInstance register again.
        if (isInit) {
            TuyaSmartSdk.getEventBus().unregister(this);
            isInit = false;
        }
    }

    @Override
    @ReactProp(name = "playbackDay")
    public void setPlaybackDay(TimeRulerView view, String playbackDay) {
        view.setCurrentSelectDay(playbackDay);
    }

    @Override
    @ReactProp(name = "currentTime")
    public void setCurrentTime(TimeRulerView view, String currentTime) {
        // An empty or null prop is ignored; a non-numeric string makes Long.parseLong throw.
        if (TextUtils.isEmpty(currentTime)) {
            return;
        }
        // Converts seconds to milliseconds, for example "120" becomes 120000, and stores it for
        // setOrientation.
        mCurrentTimeMills = Long.parseLong(currentTime) * 1000;
        view.setCurrentTimeMillis(Long.parseLong(currentTime) * 1000);
    }

    @Override
    @ReactProp(name = "orientation")
    public void setOrientation(TimeRulerView view, int orientation) {
        // The orientation value itself is not used; only the stored time is pushed back into the
        // view.
        if (mCurrentTimeMills != 0) {
            view.setCurrentTimeMillis(mCurrentTimeMills);
        }
    }

    @Override
    @ReactProp(name = "timePieceList")
    public void setTimePieceList(TimeRulerView view, ReadableArray list) {
        List<TimePieceBean> timerPieces = new ArrayList<>();
        // Each element must be a map with integer startTime and endTime keys.
        for (int i = 0; i < list.size(); i++) {
            TimePieceBean piece = new TimePieceBean();
            piece.setStartTime(list.getMap(i).getInt("startTime"));
            piece.setEndTime(list.getMap(i).getInt("endTime"));
            timerPieces.add(piece);
        }
        // An empty list leaves the view's existing pieces in place, because the setter is not
        // called.
        if (!timerPieces.isEmpty()) {
            view.setmTimerPieces(timerPieces);
        }
    }

    @Override
    @ReactProp(name = "backColor")
    public void setBackColor(TimeRulerView view, String backgroundColor) {
        try {
            // Color.parseColor throws on an unrecognized string; the catch logs it and skips the
            // view setter. The five color setters below follow the same pattern.
            int bgColor = Color.parseColor(backgroundColor);
            view.setRulerBackgroundColor(bgColor);
        } catch (Exception e) {
            L.e("TYRCTCameraTimeLineViewManager", "backgroundColor parse error : Unknown color");
        }
    }

    @Override
    @ReactProp(name = "longScaleLineColor")
    public void setLongScaleLineColor(TimeRulerView view, String longScaleLineColor) {
        try {
            int scaleColor = Color.parseColor(longScaleLineColor);
            view.setMaxRulerColor(scaleColor);
        } catch (Exception e) {
            L.e("TYRCTCameraTimeLineViewManager", "longScaleLineColor parse error : Unknown color");
        }
    }

    @Override
    @ReactProp(name = "shortScaleLineColor")
    public void setShortScaleLineColor(TimeRulerView view, String shortScaleLineColor) {
        try {
            int scaleColor = Color.parseColor(shortScaleLineColor);
            view.setMinRulerColor(scaleColor);
        } catch (Exception e) {
            L.e("TYRCTCameraTimeLineViewManager", "shortScaleLineColor parse error : Unknown color");
        }
    }

    @Override
    @ReactProp(name = "middleLineColor")
    public void setMiddleLineColor(TimeRulerView view, String middleLineColor) {
        try {
            int scaleColor = Color.parseColor(middleLineColor);
            view.setCenterRulerColor(scaleColor);
        } catch (Exception e) {
            L.e("TYRCTCameraTimeLineViewManager", "middleLineColor parse error : Unknown color");
        }
    }

    @Override
    @ReactProp(name = "timeTextColor")
    public void setTimeTextColor(TimeRulerView view, String timeTextColor) {
        try {
            int scaleColor = Color.parseColor(timeTextColor);
            view.setRulerTextColor(scaleColor);
        } catch (Exception e) {
            L.e("TYRCTCameraTimeLineViewManager", "timeTextColor parse error : Unknown color");
        }
    }

    @Override
    @ReactProp(name = "timePiecesSourceColor")
    public void setTimePiecesSourceColor(TimeRulerView view, String timePiecesSourceColor) {
        try {
            int scaleColor = Color.parseColor(timePiecesSourceColor);
            view.setAreaRulerColor(scaleColor);
        } catch (Exception e) {
            L.e("TYRCTCameraTimeLineViewManager", "timePiecesSourceColor parse error : Unknown color");
        }
    }

    private OnRulerMoveListener onRulerMoveListener = new OnRulerMoveListener() {
        @Override
        public void onRulerMoving(long timeMillis) {

        }

        @Override
        public void onRulerMoveFinish(long timeMillis, TimePieceBean currentTimerPiece) {
            // Clears the drag flag so that the next drag sends a new dragStart.
            isDrag = false;
            // Reports the final position in whole seconds, for example 90500 ms becomes "90",
            // together with the bounds of the piece under the ruler, flagged as a seek.
            sendEvent(mView, String.valueOf(timeMillis / 1000), String.valueOf(currentTimerPiece.getStartTime()), String.valueOf(currentTimerPiece.getEndTime()), 0, 1);
        }

        @Override
        public void onDragRuler(boolean isSmallDrag, long totalTimeMillis) {
            // Only the first callback of a drag sends dragStart; every callback, including the
            // first, then sends the move event.
            if (!isDrag) {
                sendDragStartEvent(mView);
                isDrag = true;
            }
            // Integer division drops the milliseconds, so 90500 becomes 90 before the cast to int.
            sendDragTimerRuleEvent(mView, (int) (totalTimeMillis / 1000));
        }

        @Override
        public void onMaxScale() {

        }

        @Override
        public void onMinScale() {

        }

        @Override
        public void onActionUp() {

        }

        @Override
        public void onMoveExceedStartTime() {

        }

        @Override
        public void onMoveExceedEndTime() {

        }
    };
}
