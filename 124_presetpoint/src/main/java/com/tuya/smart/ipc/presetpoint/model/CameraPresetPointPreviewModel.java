/*
 * Connects a video session, starts the live stream, and forwards pan-tilt, focus, sleep and preset
 * commands to the device. Session callbacks post 2033 for connect and 2041 for preview. Camera
 * notify events, handled in onEventMainThread, post 2082 for sleep, 7200 for PTZ results and 7201
 * for saving a preset. Every event branch requires isFont. PTZ and preset events are only passed
 * on when they carry this instance's identity hash code.
 */
package com.tuya.smart.ipc.presetpoint.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointPreviewContract;

import java.util.List;

/**
 * Preview model for preset points. The live stream goes through mSyteNoCamera, while PTZ,
 * focus, sleep and presets go through mMQTTCamera. Results reach mHandler as messages whose second
 * argument is 0 on success and 1 on failure.
 */
public class CameraPresetPointPreviewModel extends BaseCameraModel implements CameraPresetPointPreviewContract.ICameraPresetPointPreviewModel, CameraNotifyEvent {

    public CameraPresetPointPreviewModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public boolean isConnect() {
        return mSyteNoCamera.isConnecting();
    }

    @Override
    public boolean isInitCamera() {
        return mSyteNoCamera != null;
    }

    @Override
    public boolean isSupportPTZ() {
        return mMQTTCamera.isSupportPTZ();
    }

    @Override
    public int supportPtzDirection() {
        // A null direction list means the device reports no PTZ directions, which is returned as
        // -1.
        List<String> ptzDirection = mMQTTCamera.getPtzDirection();
        if (null == ptzDirection) {
            return -1;
        }

        // An axis counts only when both of its directions are listed. For example, UP, DOWN and
        // LEFT give supportUD true and supportLR false, so 2 is returned.
        boolean supportUD = ptzDirection.contains(PTZDirection.UP.getDpValue()) &&
                ptzDirection.contains(PTZDirection.DOWN.getDpValue());

        boolean supportLR = ptzDirection.contains(PTZDirection.LEFT.getDpValue()) &&
                ptzDirection.contains(PTZDirection.RIGHT.getDpValue());

        if (supportUD && supportLR) {
            return 0;
        } else {
            if (supportLR) {
                return 1;
            } else if (supportUD) {
                return 2;
            }
            return -1;
        }
    }

    @Override
    public void enableDeviceSleep(boolean isOpen) {
        mMQTTCamera.enableSleep(isOpen);
    }

    @Override
    public void startPtz(final PTZDirection direction) {
        mMQTTCamera.startPtz(direction);
    }

    @Override
    public void stopPtz() {
        mMQTTCamera.stopPtz();
    }

    @Override
    public void rotatePoint(String point) {
        // When preset actions are unsupported, the request is dropped and nothing is posted to
        // mHandler.
        if (mMQTTCamera.isSupportPresetAction()) {
            mMQTTCamera.setPresetAction(point);
        }
    }

    @Override
    public void generateMonitor(Object object) {
        mSyteNoCamera.generateCameraView(object);
    }

    @Override
    public void connect() {
        if (null != mSyteNoCamera) {
            // Success posts 2033 with arg 0. Failure posts 2033 with arg 1 and the error code as
            // the message object. Both events are tagged with this instance's identity hash code
            // so listeners can tell which model they came from.
            mSyteNoCamera.connect(getDevId(), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                    CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT,
                            CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(CameraPresetPointPreviewModel.this));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 1, Integer.valueOf(errCode)));
                    CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START,
                            String.valueOf(errCode), "", System.identityHashCode(CameraPresetPointPreviewModel.this));
                }
            });
        }
    }

    @Override
    public void startPlay() {
        mSyteNoCamera.startPreview(4, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtil.getMessage(2041, 0));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START,
                        System.identityHashCode(CameraPresetPointPreviewModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // session lost: drop the connection
                if (sessionId == -1) {
                    disconnect();
                }
                // Unlike a connect failure, this 2041 failure message carries no error code. The
                // event always reports "10004", whatever errCode was.
                mHandler.sendMessage(MessageUtil.getMessage(2041, 1));
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START,
                        "10004", "", System.identityHashCode(CameraPresetPointPreviewModel.this));
            }
        });
    }

    @Override
    public void stopPlay() {
        // No callback is given, so stopping the preview posts nothing to mHandler.
        mSyteNoCamera.stopPreview(null);
    }

    @Override
    public void disconnect() {
        if (mSyteNoCamera != null) {
            // Guarded like connect; with no callback, the outcome is not reported from here.
            mSyteNoCamera.disconnect(null);
        }
    }

    @Override
    public boolean isSupportFocus() {
        return mMQTTCamera.isSupportCameraFocus();
    }

    @Override
    public void setFocus(CameraFocus cameraFocus) {
        mMQTTCamera.setCameraFocus(cameraFocus);
    }

    @Override
    public boolean isSupportStopFocus() {
        return mMQTTCamera.isSupportStopFocus();
    }

    @Override
    public void stopFocus() {
        mMQTTCamera.stopCameraFocus();
    }

    @Override
    public void setPresetSet(String name) {
        mMQTTCamera.setPresetSet(name);
    }

    @Override
    public boolean isDeviceSleep() {
        return mMQTTCamera.isSleepOpen();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // The base class handles every event first; the cases below add the handling specific to
        // this screen.
        super.onEventMainThread(event);
        switch (event.getAction()) {
            case SLEEP:
                if (isFont) {
                    sleepEventDeal(event);
                }
                break;
            case PTZ:
                // Events tagged with another object's identity hash code are ignored, so PTZ
                // results requested elsewhere for the same device do not reach this handler.
                if (isFont && event.getHashCode() == System.identityHashCode(this)) {
                    rotateDeal(event);
                }
                break;
            case PRESET_SET:
                if (isFont && event.getHashCode() == System.identityHashCode(this)) {
                    presetSetDeal(event);
                }
                break;
            case SESSION:
                if (isFont) {
                    // A session event is reported as a connect failure, 2033 with arg 1, carrying
                    // the event's error message instead of a numeric code.
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 1, event.getErrorMsg()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Status 1 reports success with the current sleep state read back from mMQTTCamera rather than
     * from the event. Status 2 passes on the event's error code and message. Any other status is
     * ignored.
     */
    private void sleepEventDeal(CameraNotifyModel event) {
        switch (event.getStatus()) {
            case 1:
                resultSuccess(2082, mMQTTCamera.isSleepOpen());
                break;
            case 2:
                resultError(2082, event.getErrorCode(), event.getErrorMsg());
                break;
            default:
                break;
        }
    }

    /**
     * On status 1 the event's object goes out with 7201 and arg 0. On status 2 its error message
     * goes out with arg 1. Other statuses post nothing.
     */
    private void presetSetDeal(CameraNotifyModel event) {
        switch (event.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtil.getMessage(7201, 0, event.getObj()));
                break;
            case 2:
                mHandler.sendMessage(MessageUtil.getMessage(7201, 1, event.getErrorMsg()));
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same status scheme as presetSetDeal but posts 7200. The hash check below repeats
     * the one in onEventMainThread, so here it never returns early.
     */
    private void rotateDeal(CameraNotifyModel event) {
        if (event.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        switch (event.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtil.getMessage(7200, 0, event.getObj()));
                break;
            case 2:
                mHandler.sendMessage(MessageUtil.getMessage(7200, 1, event.getErrorMsg()));
                break;
            default:
                break;
        }
    }
}
