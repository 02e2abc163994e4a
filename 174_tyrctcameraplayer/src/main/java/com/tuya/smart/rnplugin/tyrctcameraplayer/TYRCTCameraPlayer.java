/*
 * Exposes a camera video view to React Native as a native view manager. createViewInstance builds
 * the view and calls initCameraBindView, which reads the device id from the current activity's
 * intent and creates an MQTT camera manager. If the device bean is found, it also creates a P2P
 * camera chosen by the device's skills. JavaScript props then bind the rendered view to the P2P
 * camera, set scaling and configure the rocker. Touches on the view drive pan-tilt through the
 * MQTT manager, while taps, zoom and preview go back to JavaScript as events. The fields keep only
 * the most recently created view and cameras.
 */
package com.tuya.smart.rnplugin.tyrctcameraplayer;

import android.app.Activity;
import android.view.View;

import androidx.annotation.UiThread;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderZoomListener;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.camera.middleware.p2p.ISyteNoCameraP2P;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.rnpanel.RNTuyaCameraManager;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TYRCTCameraPlayer extends SimpleViewManager<TuyaCameraView> implements
        ITYRCTCameraPlayerSpec<TuyaCameraView>, TuyaCameraView.CreateVideoViewCallback {

    /**
     * Intent extra key that initCameraBindView reads to find which device this view shows.
     */
    public static final String EXTRA_DEVID = "devId";

    /**
     * Set only when the device bean is found. Every use null-checks it, so with no device, binding
     * the view does nothing.
     */
    private ISyteNoCameraP2P mSyteNoCamera;

    /**
     * Set whenever the intent carries a device id, even when the device bean lookup fails. PTZ
     * calls also require isSupportPTZ to return true.
     */
    private ITuyaMqttCameraDeviceManager mMQTTCamera;

    private ReactContext mReactContext;

    /**
     * Overwritten by each createViewInstance; the zoom listener reads it only to check that a view
     * exists.
     */
    private TuyaCameraView tuyaCameraView;

    public TYRCTCameraPlayer(ReactContext reactContext) {
        mReactContext = reactContext;
    }

    @ReactProp(name = "action")
    public void setAction(TuyaCameraView cameraView, int action) {
        // Codes 0, 1, 2, 3 and 5 bind the rendered view to the P2P camera; any other code does
        // nothing. Binding needs mSyteNoCamera, which initCameraBindView creates only when the
        // device bean is found.
        switch (action) {
            // Preview also sends JavaScript a topChange event with key "preview" on the id of the
            // view that received the prop. The event is sent even when no P2P camera exists.
            case 2:
                if (mSyteNoCamera != null) {
                    mSyteNoCamera.generateCameraView(cameraView.createdView());
                }
                WritableMap pwritableMap = Arguments.createMap();
                pwritableMap.putString("key", "preview");
                mReactContext.getJSModule(RCTEventEmitter.class)
                        .receiveEvent(cameraView.getId(), "topChange", pwritableMap);
                break;
            case 1:
            case 0:
            case 5:
                if (mSyteNoCamera != null) {
                    mSyteNoCamera.generateCameraView(cameraView.createdView());

                }
                break;
            case 3:
                if (mSyteNoCamera != null) {
                    mSyteNoCamera.generateCameraView(cameraView.createdView());
                    mSyteNoCamera.registorOnP2PCameraListener(null);
                }

                break;
        }

    }

    @ReactProp(name = "scaleMode")
    public void setScaleMode(TuyaCameraView cameraView, int scaleMode) {
        if (null != cameraView) {
            cameraView.setMonitorScaleMode(scaleMode);
        }
    }

    @ReactProp(name = "setAvailableRockerDirections")
    public void setSetAvailableRockerDirections(TuyaCameraView cameraView, ReadableMap setAvailableRockerDirections) {
        // getBoolean throws on missing or non-boolean keys. The catch logs and skips the remaining
        // keys, so rockerEnabled may already be applied when a later key fails. Direction flags
        // are read only when the rocker is enabled; disabling it leaves the earlier directions as
        // they were.
        if (null != cameraView && null != setAvailableRockerDirections) {
            try {
                boolean rockerEnabled = setAvailableRockerDirections.getBoolean("rockerEnabled");
                cameraView.setRockerEnabled(rockerEnabled);

                if (rockerEnabled) {
                    boolean showIndicator = setAvailableRockerDirections.getBoolean("showIndicator");
                    cameraView.setRockerArrowIndicatorVisibility(showIndicator);
                    boolean left = setAvailableRockerDirections.getBoolean("left");
                    boolean right = setAvailableRockerDirections.getBoolean("right");
                    boolean up = setAvailableRockerDirections.getBoolean("up");
                    boolean down = setAvailableRockerDirections.getBoolean("down");
                    cameraView.setAvailableRockerDirection(left, right, up, down);
                }

            } catch (Exception e) {
                L.d("TYRCTCameraPlayer", "params parse error");
            }
        }
    }

    /**
     * Sends args to JavaScript as a topChange event on the given view's id. Nothing is sent if the
     * context or the view is null.
     */
    @Override
    public void onChange(View view, WritableMap args) {
        if (getReactApplicationContext() != null && view != null) {
            getReactApplicationContext().getJSModule(RCTEventEmitter.class)
                    .receiveEvent(view.getId(), "topChange", args);
        }
    }

    @Override
    public String getName() {
        return "TYRCTCameraPlayer";
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected TuyaCameraView createViewInstance(ThemedReactContext reactContext) {
        tuyaCameraView = new TuyaCameraView(reactContext);
        initCameraBindView(reactContext, tuyaCameraView, this);
        return tuyaCameraView;
    }

    /**
     * The view calls this back when its video surface is created, because initCameraBindView
     * registered this manager as its callback. This is a second way to bind the surface, beside
     * the action prop.
     */
    @Override
    public void onCreated(Object object) {
        if (null != mSyteNoCamera) {
            mSyteNoCamera.generateCameraView(object);
        }
    }

    @Override
    public void videoViewClick() {
        TYRCTCommonUtil.sendEvent(mReactContext, "didTapVideoView", null);
    }

    /**
     * Maps each of the four directions to the matching PTZ direction, and other enum values are
     * ignored. Nothing moves without PTZ support.
     */
    @Override
    public void startCameraMove(PTZDirection ptzDirection) {
        if (null != mMQTTCamera && mMQTTCamera.isSupportPTZ()) {
            switch (ptzDirection) {
                case LEFT:
                    mMQTTCamera.startPtz(PTZDirection.LEFT);
                    break;
                case RIGHT:
                    mMQTTCamera.startPtz(PTZDirection.RIGHT);
                    break;
                case UP:
                    mMQTTCamera.startPtz(PTZDirection.UP);
                    break;
                case DOWN:
                    mMQTTCamera.startPtz(PTZDirection.DOWN);
                    break;
            }
        }
    }

    /**
     * Called when the finger lifts, stopping any movement that startCameraMove began.
     */
    @Override
    public void onActionUP() {
        if (null != mMQTTCamera && mMQTTCamera.isSupportPTZ()) {
            mMQTTCamera.stopPtz();
        }

    }

    @UiThread
    public void initCameraBindView(ThemedReactContext context, TuyaCameraView cameraView, TuyaCameraView.CreateVideoViewCallback callback) {
        final Activity activity = context.getCurrentActivity();
        // Without an activity or a device id, no camera is created. The view still renders, but it
        // cannot bind video or move the camera.
        if (activity != null && activity.getIntent().getStringExtra(EXTRA_DEVID) != null) {
            String mDevId = activity.getIntent().getStringExtra(EXTRA_DEVID);
            mMQTTCamera = RNTuyaCameraManager.getInstance().createMqttCamera(mDevId);
            DeviceBean devId = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (null != devId) {
                // One provider value, derived from the device's skills, chooses both the P2P
                // camera implementation and the kind of video view, so the two always match.
                int sdkProvider = CameraConstant.getsdkProvider(devId.getSkills());
                mSyteNoCamera = RNTuyaCameraManager.getInstance().createP2PCamera(sdkProvider);
                // The callback is registered before createVideoView, so it is already in place
                // when the video view is made.
                cameraView.setCameraViewCallback(callback);
                cameraView.createVideoView(sdkProvider);
                cameraView.setZoomListener(onRenderZoomListener);
            }
        }
        // Swipes on the rendered video start PTZ movement in that direction, and onCancel stops
        // it. This is wired up only when the MQTT manager reports PTZ support.
        if (null != mMQTTCamera && mMQTTCamera.isSupportPTZ()) {
            cameraView.supportPTZ();
            cameraView.supportRenderDirection(new OnRenderDirectionCallback() {

                @Override
                public void onLeft() {
                    if (null != mMQTTCamera) {
                        mMQTTCamera.startPtz(PTZDirection.LEFT);
                    }

                }

                @Override
                public void onRight() {
                    if (null != mMQTTCamera) {
                        mMQTTCamera.startPtz(PTZDirection.RIGHT);
                    }

                }

                @Override
                public void onUp() {
                    if (null != mMQTTCamera) {
                        mMQTTCamera.startPtz(PTZDirection.UP);
                    }

                }

                @Override
                public void onDown() {
                    if (null != mMQTTCamera) {
                        mMQTTCamera.startPtz(PTZDirection.DOWN);
                    }

                }

                @Override
                public void onCancel() {
                    if (null != mMQTTCamera) {
                        mMQTTCamera.stopPtz();
                    }

                }
            });
        }
    }

    /**
     * Emits zoom changes as a global zoomFree device event that is not tied to a view id.
     * freeStatus is truncated to an int, so 1.7 is sent as 1, and currentVideoScale is not sent.
     */
    private OnRenderZoomListener onRenderZoomListener = new OnRenderZoomListener() {
        @Override
        public void onZoomFree(float freeStatus, float currentVideoScale) {

            if (null == tuyaCameraView || null == mReactContext) {
                return;
            }
            WritableMap iWritableMap = Arguments.createMap();
            iWritableMap.putInt("zoomStatus", (int) freeStatus);
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("zoomFree", iWritableMap);
        }
    };
}
