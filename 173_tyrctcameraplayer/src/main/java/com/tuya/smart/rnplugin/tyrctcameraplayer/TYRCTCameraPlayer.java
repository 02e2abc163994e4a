/*
 * Exposes a camera video view to React Native and connects it to two device channels for the
 * device id found in the current activity's intent. createViewInstance builds the view and calls
 * initCameraBindView, which creates the MQTT camera, creates the P2P camera when a device bean is
 * found, and enables pan-tilt gestures if the device supports PTZ. The action prop and the
 * onCreated callback both hand the view object to the P2P camera. Zoom changes, taps and action 2
 * are reported back to JavaScript as events. The camera fields and tuyaCameraView belong to the
 * manager, not to one view, so each new view overwrites what earlier views stored.
 */
package com.tuya.smart.rnplugin.tyrctcameraplayer;

import android.app.Activity;
import androidx.annotation.UiThread;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderZoomListener;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.camera.middleware.p2p.ISyteNoCameraP2P;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.rnpanel.RNTuyaCameraManager;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TYRCTCameraPlayer extends SimpleViewManager<TuyaCameraView> implements ITYRCTCameraPlayerSpec<TuyaCameraView>, TuyaCameraView.CreateVideoViewCallback {
    /**
     * Used to reach JavaScript modules when emitting events.
     */
    private ReactContext mReactContext;
    public static final String EXTRA_DEVID = "devId";
    /**
     * Assigned only in initCameraBindView when a device bean exists; while it is null, every
     * generateCameraView call in this class is skipped.
     */
    private ISyteNoCameraP2P mSyteNoCamera;
    /**
     * Assigned whenever the intent carries a device id; PTZ calls read it at call time and check
     * it for null first.
     */
    private ITuyaMqttCameraDeviceManager mMQTTCamera;
    /**
     * Holds the most recently created view; the zoom listener emits only while this is non-null.
     */
    private TuyaCameraView tuyaCameraView;

    public TYRCTCameraPlayer(ReactContext reactContext) {
        this.mReactContext = reactContext;
    }

    /**
     * Actions 0, 1, 3 and 5 all rebind the current video view to the P2P camera. Action 2 also
     * sends a "preview" topChange event, and other values are ignored. The camera calls do nothing
     * until initCameraBindView has created mSyteNoCamera.
     */
    @ReactProp(name = "action")
    public void setAction(TuyaCameraView monitor, int action) {
        // Every case that rebinds passes monitor.createdView() to generateCameraView, the same
        // call onCreated makes with the object the view hands back.
        switch (action) {
            case 0:
            case 1: {
                if (null != mSyteNoCamera) {
                    mSyteNoCamera.generateCameraView(monitor.createdView());
                }
                break;
            }
            case 2: {
                if (null != mSyteNoCamera) {
                    mSyteNoCamera.generateCameraView(monitor.createdView());
                }
                //topChange
                WritableMap event = Arguments.createMap();
                // The event is sent even when no P2P camera exists, addressed to the view's React
                // tag.
                event.putString("key", "preview");
                ((RCTEventEmitter) this.mReactContext
                        .getJSModule(RCTEventEmitter.class))
                        .receiveEvent(monitor.getId(),"topChange", event);
                break;
            }
            case 5: {
                if (null != mSyteNoCamera) {
                    mSyteNoCamera.generateCameraView(monitor.createdView());
                }
                break;
            }
            case 3: {
                if (null != mSyteNoCamera) {
                    mSyteNoCamera.generateCameraView(monitor.createdView());
                    // Action 3 also registers a null P2P listener after rebinding.
                    mSyteNoCamera.registorOnP2PCameraListener(null);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @ReactProp(name = "scaleMode")
    public void setScaleMode(TuyaCameraView monitor, int scaleMode) {
        // scaleMode is passed to the view unchanged.
        if (null != monitor) {
            monitor.setMonitorScaleMode(scaleMode);
        }
    }

    @Override
    public void onChange(View view, WritableMap param) {
        // Emission is skipped when the context or the view is missing; param is delivered
        // unchanged as a topChange event on the view's tag.
        if (this.getReactApplicationContext() != null && view != null) {
            ((RCTEventEmitter) this.getReactApplicationContext()
                    .getJSModule(RCTEventEmitter.class))
                    .receiveEvent(view.getId(),"topChange", param);
        }
    }

    @Override
    public String getName() {
        // React Native matches this name against the component name requested from JavaScript.
        return "TYRCTCameraPlayer";
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected TuyaCameraView createViewInstance(ThemedReactContext reactContext) {
        // Overwrites the field, so the zoom listener checks only the newest view.
        tuyaCameraView = new TuyaCameraView(reactContext);
        // The manager passes itself as the CreateVideoViewCallback, so onCreated and
        // videoViewClick below receive this view's callbacks.
        initCameraBindView(reactContext, tuyaCameraView, this);
        return tuyaCameraView;
    }

    @Override
    public void onCreated(Object obj) {
        // Ignored when no P2P camera was created, for example when the device bean was not found.
        if (null != mSyteNoCamera) {
            mSyteNoCamera.generateCameraView(obj);
        }
    }

    @Override
    public void videoViewClick() {
        // Sent with no payload.
        TYRCTCommonUtil.sendEvent(mReactContext, "didTapVideoView", null);
    }
    private OnRenderZoomListener onRenderZoomListener = new OnRenderZoomListener() {
        @Override
        public void onZoomFree(int status) {
            // Emitted as a global device event rather than on a view tag; a status of 1 is sent as
            // {zoomStatus: 1}.
            if (null!=tuyaCameraView&&null!=mReactContext){
                WritableMap event= Arguments.createMap();
                event.putInt("zoomStatus",status);
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("zoomFree",event);
            }
        }
    };


    public void startCameraMove(PTZDirection ptzdirection) {
        // Does nothing unless an MQTT camera exists and reports PTZ support; directions other than
        // the four listed are ignored.
        if (null != mMQTTCamera && mMQTTCamera.isSupportPTZ()) {
            switch (ptzdirection) {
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
                default:
                    break;
            }

        }
    }


    public void onActionUP() {
        if (null != mMQTTCamera && mMQTTCamera.isSupportPTZ()) {
            // Stops motion started by startCameraMove or a direction gesture, under the same
            // guard.
            mMQTTCamera.stopPtz();
        }
    }

    @UiThread
    public void initCameraBindView(ThemedReactContext reactContext, TuyaCameraView tuyaCameraView, TuyaCameraView.CreateVideoViewCallback callback) {
        // Without an activity or a devId extra no camera is created here, and the PTZ block below
        // works with whatever mMQTTCamera an earlier call left, if any.
        Activity activity = reactContext.getCurrentActivity();
        if (activity != null && activity.getIntent().getStringExtra(EXTRA_DEVID)!=null) {
            String devId = activity.getIntent().getStringExtra(EXTRA_DEVID);
            // The MQTT camera is created before the device bean lookup, so PTZ can still be set up
            // when the bean is missing.
            mMQTTCamera = RNTuyaCameraManager.getInstance().createMqttCamera(devId);
            DeviceBean mDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (null != mDevBean) {
                // One SDK provider value, derived from the device's skills, selects both the P2P
                // camera and the video view type.
                int sdkprovider = CameraConstant.getsdkProvider(mDevBean.getSkills());

                mSyteNoCamera = RNTuyaCameraManager.getInstance().createP2PCamera(sdkprovider);
                tuyaCameraView.setCameraViewCallback(callback);
                tuyaCameraView.createVideoView(sdkprovider);
                tuyaCameraView.setZoomListener(onRenderZoomListener);
            }
        }
        if (null != mMQTTCamera) {
            // Each direction gesture maps to startPtz with the same direction, and onCancel maps
            // to stopPtz, matching startCameraMove and onActionUP.
            if (mMQTTCamera.isSupportPTZ()) {
                tuyaCameraView.supportPTZ();
                tuyaCameraView.supportRenderDirection(new OnRenderDirectionCallback() {

                    @Override
                    public void onLeft() {
                        // The field is read when the gesture fires, so the camera moved is the one
                        // stored at that moment.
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
    }
}
