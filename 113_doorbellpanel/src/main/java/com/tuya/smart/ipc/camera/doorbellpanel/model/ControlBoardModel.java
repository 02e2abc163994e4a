/*
 * Keeps the state of a doorbell camera's preview control panel and turns it into a list of button
 * beans. The constructor looks up the device, creates an MQTT camera manager, builds the ordered
 * function list and registers for camera events. onDestroy undoes that registration. Connect,
 * session, preview, talk and record events update the connecting, talking and recording flags and
 * post numbered messages to the shared handler. getPreviewFuncList reads those flags to set each
 * function's status, and onFuncClick passes a clicked id to the first matching function, which
 * acts through the same handler.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.base.func.CutFunc;
import com.tuya.smart.camera.base.func.IPanelFunc;
import com.tuya.smart.camera.base.func.MonitorCheckFunc;
import com.tuya.smart.camera.base.func.PhotosFunc;
import com.tuya.smart.camera.base.func.PlayBackFunc;
import com.tuya.smart.camera.base.func.RecordFunc;
import com.tuya.smart.camera.base.func.TalkFunc;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ControlBoardModel extends BaseModel implements IControlBoardModel, CameraNotifyEvent {

    private ITuyaMqttCameraDeviceManager mMqttDeviceManager;
    public static final int MSG_TALK_CLICK = 91293;
    public static final int MSG_RECORD_CLICK = 91294;
    public static final int MSG_SNAP_CLICK = 91295;
    public static final int MSG_PLAYBACK_CLICK = 91299;
    public static final int MSG_GOTO_MONITION_MONITOR_ACTIVITY = 91297;
    private boolean isRecording = false;
    private List<IPanelFunc> mPreviewFuncList;
    public static final int MSG_PHOTOS_CLICK = 91300;
    private DeviceBean mDeviceBean;
    private boolean isTalking;
    /**
     * Becomes true only on a CONNECT event with status 1 and false only on a SESSION event. While
     * it is false, the panel disables every function except photos.
     */
    private boolean isConnecting;

    /**
     * The steps run in a fixed order: getDevId reads mDeviceBean, and initPreviewList queries
     * mMqttDeviceManager, so both must be assigned before the list is built.
     */
    public ControlBoardModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, handler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        mMqttDeviceManager = new MqttIPCCameraDeviceManager(devId, this);
        initPreviewList();
        // Event delivery starts here and lasts until onDestroy unregisters this model.
        TuyaSdk.getEventBus().register(this);
    }


    /**
     * Rebuilds the list in place, clearing any old entries first. The order here is both the panel
     * order and the match order used by onFuncClick. Monitor check is added only when the manager
     * reports motion-monitor support, which gives six entries with it and five without.
     */
    private void initPreviewList() {
        if (mPreviewFuncList == null) {
            mPreviewFuncList = new ArrayList<>();
        } else {
            mPreviewFuncList.clear();
        }
        if (mMqttDeviceManager.isSupportMotionMonitor()) {
            mPreviewFuncList.add(new MonitorCheckFunc());
        }
        mPreviewFuncList.add(new TalkFunc());
        mPreviewFuncList.add(new RecordFunc(getDevId()));
        mPreviewFuncList.add(new CutFunc(getDevId()));
        mPreviewFuncList.add(new PlayBackFunc());
        mPreviewFuncList.add(new PhotosFunc());
    }

    /**
     * Sets each function's status from the current flags and collects its bean; when isLive is
     * false, the result is empty. Checks are made in this order: not connected, then recording,
     * then idle. Example: connected, not recording and talking gives talk SELECT and every other
     * function UN_SELECT.
     */
    private List<ControlFuncBean> generateControlBeanList(List<IPanelFunc> funcList, boolean isLive) {
        List<ControlFuncBean> list = new ArrayList<>();
        if (isLive) {
            if (!isConnecting) {
                for (IPanelFunc panelFunc : funcList) {
                    // Photos keep whatever status they last had, so they are not forced off before
                    // a connection exists. Statuses live on the shared function objects and
                    // persist between calls.
                    if (!(panelFunc instanceof PhotosFunc)) {
                        panelFunc.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    }
                    list.add(panelFunc.getControlBean());
                }
            } else {
                // While recording, only the record function is active and shown selected; talk,
                // snapshot, playback, photos and any monitor check are disabled.
                if (isRecording()) {
                    for (IPanelFunc panelFunc : funcList) {
                        if (!(panelFunc instanceof RecordFunc)) {
                            panelFunc.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                        } else {
                            panelFunc.setStatus(ControlFuncBean.STATUS.SELECT);
                        }
                        list.add(panelFunc.getControlBean());
                    }
                } else {
                    for (IPanelFunc panelFunc : funcList) {
                        if (panelFunc instanceof TalkFunc) {
                            if (isTalking) {
                                panelFunc.setStatus(ControlFuncBean.STATUS.SELECT);
                            } else {
                                panelFunc.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                            }
                        } else {
                            panelFunc.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                        }
                        list.add(panelFunc.getControlBean());

                    }
                }
            }
        }
        return list;
    }

    @Override
    public List<ControlFuncBean> getPreviewFuncList() {
        return generateControlBeanList(mPreviewFuncList, true);
    }

    @Override
    public void onFuncClick(String id) {
        // Iterates over a copy, so changes to mPreviewFuncList made during onOperate do not affect
        // this loop.
        List<IPanelFunc> allFuncList = new ArrayList<>();
        allFuncList.addAll(mPreviewFuncList);
        for (IPanelFunc nowFunc : allFuncList) {
            // Matching is by suffix of the clicked id, and only the first match in list order
            // runs.
            if (id.endsWith(nowFunc.getID())) {
                nowFunc.onOperate(id, mHandler);
                break;
            }
        }
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isTalking() {
        return isTalking;
    }

    /**
     * Called for each camera notification while this model is registered; actions not listed here
     * are ignored.
     */
    public void onEventMainThread(CameraNotifyModel event) {
        switch (event.getAction()) {
            case CONNECT:
                connectEventDeal(event);
                break;
            case SESSION:
                // Ending the session makes the next getPreviewFuncList disable everything except
                // photos. The message also carries 1 and the error text.
                isConnecting = false;
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1, event.getErrorMsg()));
                break;
            case PREVIEW:
                previewEventDeal(event);
                break;
            case TALK_RESULT:
                talkEventDeal(event);
                break;
            case RECORD_RESULT:
                recordEventDeal(event);
                break;
            default:
                break;
        }
    }

    /**
     * For START, status 1 sets recording and posts 2019, status 2 clears it and posts 2018, and
     * status 0 clears it without a message. For STOP, status 1 clears it and posts 2020 with the
     * event's object, and status 2 posts the same 2018. Any other status leaves the flag
     * unchanged.
     */
    private void recordEventDeal(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            case START:
                switch (event.getStatus()) {
                    case 0:
                        isRecording = false;
                        break;
                    case 1:
                        isRecording = true;
                        mHandler.sendEmptyMessage(2019);
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendEmptyMessage(2018);
                        break;
                    default:
                        break;
                }
                break;
            case STOP:
                switch (event.getStatus()) {
                    case 1:
                        isRecording = false;
                        mHandler.sendMessage(MessageUtil.getMessage(2020, event.getObj()));
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendEmptyMessage(2018);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * For START, status 1 sets talking and posts 2022, and status 2 clears it and posts 2021. For
     * STOP, only status 1 has an effect: it clears talking and posts 2023. The new flag shows up
     * on the talk button at the next getPreviewFuncList.
     */
    private void talkEventDeal(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            case START:
                switch (event.getStatus()) {
                    case 1:
                        isTalking = true;
                        mHandler.sendEmptyMessage(2022);
                        break;
                    case 2:
                        isTalking = false;
                        mHandler.sendEmptyMessage(2021);
                        break;
                    default:
                        break;
                }
                break;
            case STOP:
                switch (event.getStatus()) {
                    case 1:
                        isTalking = false;
                        mHandler.sendEmptyMessage(2023);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only START sub-actions are handled. Statuses 0 and 2 both post 2041 with the error text,
     * while status 1 posts 2041 with 0, so the receiver tells the cases apart by the payload.
     */
    private void previewEventDeal(CameraNotifyModel event) {
        if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (event.getStatus()) {
                case 0:
                    mHandler.sendMessage(MessageUtil.getMessage(2041, event.getErrorMsg()));
                    break;
                case 1:
                    mHandler.sendMessage(MessageUtil.getMessage(2041, 0));
                    break;
                case 2:
                    mHandler.sendMessage(MessageUtil.getMessage(2041, event.getErrorMsg()));
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public String getDevId() {
        // Reads the bean looked up in the constructor, so it depends on that lookup having found
        // the device.
        return mDeviceBean.getDevId();
    }

    /**
     * Only status 1 changes state; other statuses leave isConnecting as it was.
     */
    private void connectEventDeal(CameraNotifyModel event) {
        switch (event.getStatus()) {
            case 1:
                isConnecting = true;
                break;
            default:
                break;
        }
    }
}
