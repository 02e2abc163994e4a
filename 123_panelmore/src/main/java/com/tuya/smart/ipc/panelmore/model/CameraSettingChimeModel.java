/*
 * Drives the chime and doorbell ring settings screen with six functions: the chime itself, ring
 * setting, ring sound, chime time, ring volume and ring removal. The support of each function
 * decides which rows appear. The function list is empty after construction and is rebuilt,
 * together with the items, on every getListShowData call, because five of the six functions take
 * the current isRing() state. onOperate and onOpreateProgressChanged therefore find nothing until
 * the list has been shown once. Setters write to the camera, and volume, ring existence and chime
 * time notifications are turned into payload-free handler messages.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncBellChime;
import com.tuya.smart.ipc.panelmore.func.FuncChimeTime;
import com.tuya.smart.ipc.panelmore.func.FuncDoorBellRingRemove;
import com.tuya.smart.ipc.panelmore.func.FuncDoorBellRingSetting;
import com.tuya.smart.ipc.panelmore.func.FuncDoorBellRingSounds;
import com.tuya.smart.ipc.panelmore.func.FuncDoorBellRingVolume;

import java.util.ArrayList;
import java.util.List;

public class CameraSettingChimeModel extends BasePanelMoreModel implements ICameraSettingChime {

    private List<ICameraFunc> mFuncList = new ArrayList<>();

    private List<IDisplayableItem> mData = new ArrayList<>();

    /**
     * Last slider value passed through onOpreateProgressChanged; 0 until the first change, and it
     * is not read back from the device.
     */
    private int mProgress;

    public CameraSettingChimeModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    /**
     * 初始化iFuncList
     */
    private void initAllFuncList() {

        // The order of adds is the order of rows on screen, after the leading spacer.
        mFuncList.add(new FuncBellChime(mMQTTCamera, 1226));
        mFuncList.add(new FuncDoorBellRingSetting(mMQTTCamera, 1221, isRing()));
        mFuncList.add(new FuncDoorBellRingSounds(mMQTTCamera, 1222, isRing()));
        mFuncList.add(new FuncChimeTime(mMQTTCamera, isRing()));
        mFuncList.add(new FuncDoorBellRingVolume(mMQTTCamera, isRing()));
        mFuncList.add(new FuncDoorBellRingRemove(mMQTTCamera, 10004, isRing()));
    }

    /**
     * 初始化可视化列表数据
     */
    private void initList() {

        mData.clear();
        // Clearing before rebuilding keeps functions from piling up across calls and lets each new
        // function see the ring state as it is now.
        mFuncList.clear();
        initAllFuncList();

        mData.add(new SpaceItem());

        for (ICameraFunc item : mFuncList) {
            if (item.isSupport()) {
                mData.addAll(item.getDisplayableItemClassType(mContext));
            }
        }
    }

    /**
     * 判断铃声状态为"1"且铃类型为数字铃
     */
    private boolean isRing() {
        // The cast expects the status to be a String or null; null makes the result false.
        String strDoorBellRingStatus = (String) mMQTTCamera.getDoorBellRingStatus();
        boolean isDigitalType = ChimeMode.DIGITAL.getDpValue().equals(mMQTTCamera.getChimeValue());
        // True only when the status equals "1" and the chime value equals the DIGITAL mode's dp
        // value; status "1" with any other chime type gives false.
        return "1".equals(strDoorBellRingStatus) && isDigitalType;
    }

    @Override
    public int getVolumeProgress() {
        return mProgress;
    }

    @Override
    public void controlRingVolume(int progress) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setDoorBellRingVolume(progress);
        }
    }

    @Override
    public int getRuntimeValue() {
        if (null != mMQTTCamera && mMQTTCamera.isSupportChimeTime()) {
            return (int) mMQTTCamera.getChimeTimeValue();
        }

        // Falls back to 5 when there is no camera object or the device does not support chime
        // time.
        return 5;
    }

    @Override
    public void setRuntimeValue(int progress) {
        // Without a camera or chime time support, the new value is dropped and no
        // CHIME_TIME_SIGNAL notification follows.
        if (null != mMQTTCamera && mMQTTCamera.isSupportChimeTime()) {
            mMQTTCamera.setChimeTimeValue(progress);
        }
    }

    @Override
    public void removeRing(DoorBellRingMode item) {
        // The camera object is used without a check here; the result arrives as a
        // DOOE_BELL_RING_EXIST_STATUS notification.
        mMQTTCamera.setDoorBellRingExistStatus(item);
    }

    @Override
    public String getDevId() {
        if (null != mDeviceBean) {
            return mDeviceBean.getDevId();
        }
        // Returns null while no device bean is loaded.
        return null;
    }

    @Override
    public void onOperate(String operateCode, ICameraFunc.OPERATE_TYPE operateType, boolean isOn) {
        for (ICameraFunc item : mFuncList) {
            if (item.getId().equals(operateCode) || operateCode.startsWith(item.getId())) {
                item.onOperate(operateCode, operateType, isOn, mHandler);
                break;
            }
        }
    }

    @Override
    public void onOpreateProgressChanged(String opreateCode, int progress) {
        for (ICameraFunc item : mFuncList) {
            // Matching here is by exact id only, not by prefix, and the loop does not stop at the
            // first hit, so every function with that id gets a SEEK operation. The progress is
            // stored before each call, so getVolumeProgress already returns the new value during
            // it.
            if (item.getId().equals(opreateCode)) {
                mProgress = progress;
                item.onOperate(opreateCode, ICameraFunc.OPERATE_TYPE.SEEK, false, mHandler);
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        // Each case posts an empty message with no payload, so any new value has to be read back
        // through this model's getters.
        switch (cameraNotifyModel.getAction()) {

            case DOOE_BELL_RING_EXIST_STATUS:
                //通知主界面刷新
                mHandler.sendEmptyMessage(MSG_RING_STATUS);
                break;
            case DOOR_BELL_RING_VOLUME:
                //设置音量成功
                mHandler.sendEmptyMessage(MSG_RING_VOLUMES);
                break;
            case CHIME_TIME_SIGNAL:
                //设置运行时长
                mHandler.sendEmptyMessage(MSG_CHIME_TIME_SIGNAL);
                break;
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }
}
