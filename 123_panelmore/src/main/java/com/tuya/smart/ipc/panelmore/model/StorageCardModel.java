/*
 * Builds the storage-card settings list and turns card-related camera events into handler
 * messages. Each getListShowData call recreates the seven funcs and collects the rows of those
 * that report support, in a fixed order. The click, switch and check operations search that same
 * func list. For that reason, getListShowData must be called first, because an empty list makes
 * every operation a no-op. The card requests (status, storage, format progress, format) go
 * straight to the camera. Their results are handled by onEventMainThread and sdcardEventDeal,
 * which post what-codes to the presenter's handler.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncRecordAlarmTimer;
import com.tuya.smart.ipc.panelmore.func.FuncRecordModel;
import com.tuya.smart.ipc.panelmore.func.FuncSDCardFormat;
import com.tuya.smart.ipc.panelmore.func.FuncSDCardRecordLoopSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncSDCardRecordMuteSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncSDCardRecordSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncSDCardStorage;

import java.util.ArrayList;
import java.util.List;

public class StorageCardModel extends BasePanelMoreModel implements IStorageCardModel {
    public static final int MSG_MOTION_MONITOR_RECORD_SUCC = 111;
    public static final int MSG_MOTION_MONITOR_RECORD_FAIL = 112;
    public static final int MSG_UMOUNT_SUCC= 113;
    public static final int MSG_UMOUNT_FAIL = 114;
    public static final int MSG_FORMAT_SUCC = 115;
    public static final int MSG_FORMAT_FAIL = 116;
    public static final int MSG_SDCARD_IS_NONE = 117;

    public static final int MSG_RECORD_MODE = 118;

    public static final int MSG_ALARM_TIMER = 119;

    public static final int MSG_OPERATE_SUCC = 1679;
    public static final int MSG_OPERATE_FAIL = 1680;

    /**
     * Reused across calls: cleared and refilled by initList, never replaced.
     */
    private List<IDisplayableItem> mData= new ArrayList<>();

    /**
     * Empty until the first initList call. It is rebuilt on every initList call, so the func
     * objects are new instances each time.
     */
    private List<ICameraFunc> mAllFuncList = new ArrayList<>();

    public StorageCardModel(Context ctx, SafeHandler mHandler, String mDevId) {
        super(ctx, mDevId, mHandler);
    }

    /**
     * The order of the adds is the order of the rows on screen.
     */
    private void initData() {
        mAllFuncList.add(new FuncSDCardStorage(mMQTTCamera));
        mAllFuncList.add(new FuncSDCardRecordSwitch(mMQTTCamera));
        //  loop record switch
        mAllFuncList.add(new FuncSDCardRecordLoopSwitch(mMQTTCamera));
        //  record mute on record time switch
        mAllFuncList.add(new FuncSDCardRecordMuteSwitch(mMQTTCamera));
        //  record model
        mAllFuncList.add(new FuncRecordModel(MSG_RECORD_MODE,mMQTTCamera));
        // record alarm timer
        mAllFuncList.add(new FuncRecordAlarmTimer(MSG_ALARM_TIMER, mMQTTCamera));
        //  format sdcard
        mAllFuncList.add(new FuncSDCardFormat(mMQTTCamera));
    }

    private void initList() {
        // init all func list
        mAllFuncList.clear();
        // The clear comes first, so repeated getListShowData calls replace the funcs instead of
        // appending duplicates.
        initData();

        // Reset data
        mData.clear();

        for (ICameraFunc iCameraFunc : mAllFuncList) {
            if (iCameraFunc.isSupport()) {
                mData.addAll(iCameraFunc.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public boolean isSDCardRecordSwitch() {
        // Returns false when there is no camera object, as well as when recording is off.
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSDCardRecordSwitch();
        }
        return false;
    }

    @Override
    public void isExistSDCard() {
        // Returns nothing. It only sends a status request, and only when the camera exists and
        // reports support for SD card status.
        if (null != mMQTTCamera) {
            if (mMQTTCamera.isSupportSDcardStatus()) {
                mMQTTCamera.requestSDStatus();
            }
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onOperateClick(String operateId) {
        // Only an exact id match is accepted here. Compare onOperateCheck, which also accepts a
        // prefix.
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(operateId)) {
                func.onOperate(operateId, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
                break;
            }
        }
    }

    @Override
    public void onOperateSwitch(String switchItemId, boolean isChecked) {
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(switchItemId)) {
                func.onOperate(switchItemId, ICameraFunc.OPERATE_TYPE.SWITCH, isChecked, mHandler);
                break;
            }
        }
    }

    @Override
    public void onOperateCheck(String funcPrefix, boolean isChecked) {
        for (ICameraFunc func : mAllFuncList) {
            // A prefix match lets ids built by adding to a func's id reach that func. For example,
            // if a func's id were "record_model", a check on "record_model_2" would also go to it.
            // The first match in list order wins.
            if (func.getId().equals(funcPrefix) || funcPrefix.startsWith(func.getId())) {
                func.onOperate(funcPrefix, ICameraFunc.OPERATE_TYPE.CHECK, isChecked, mHandler);
                break;
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        switch (event.getAction()) {
            case SDCARD:
                sdcardEventDeal(event);
                break;
            case MOTION_MONITOR:
                // Only the RECORD_NATIVE sub-action is handled here. The inner break on status 1
                // leaves the switch, so resultError runs only when status is not 1.
                if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.RECORD_NATIVE) {
                    if (event.getStatus() == 1) {
                        resultSuccess(MSG_MOTION_MONITOR_RECORD_SUCC, null);
                        break;
                    }
                    resultError(MSG_MOTION_MONITOR_RECORD_FAIL, event.getErrorCode(), (String) event.getObj());
                }
                break;
            case SDCARD_RECORD_SWITCH: case RECORD_MODEL: case SDCARD_RECORD_MUTE_SWITCH: case SDCARD_RECORD_LOOP_SWITCH:
                // Message 1203 is sent before the result message for all four of these actions,
                // whatever the status.
                mHandler.sendEmptyMessage(1203);
                if (event.getStatus() == 1) {
                    mHandler.sendEmptyMessage(MSG_OPERATE_SUCC);
                } else {
                    mHandler.sendEmptyMessage(MSG_OPERATE_FAIL);
                }
                break;
            default:
                break;
        }
    }

    private void sdcardEventDeal(CameraNotifyModel event) {
        // In the FORMAT, PROGRESS, REQUEST_STORAGE and SDCARD_STATUS cases, only status 1 and
        // status 2 post a message. Any other status is dropped.
        switch (event.getSubAction()) {
            case UMOUNT:
                // Returning on success stops resultError from running. The outcome is the same as
                // a break.
                if (event.getStatus() == 1) {
                    resultSuccess(MSG_UMOUNT_SUCC, null);
                    return;
                }
                resultError(MSG_UMOUNT_FAIL, event.getErrorCode(), (String) event.getObj());
                break;
            case FORMAT:
                switch (event.getStatus()) {
                    case 1:
                        // On success the message carries only the value 0. On failure it carries 1
                        // plus the event's error text.
                        mHandler.sendMessage(MessageUtil.getMessage(2063,0));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageUtil.getMessage(2063,1,event.getErrorMsg()));
                        break;
                    default:
                        break;
                }
                break;
            case PROGRESS:
                switch (event.getStatus()) {
                    case 1:
                        // On success the event object is forwarded. On failure the error text is
                        // forwarded instead.
                        mHandler.sendMessage(MessageUtil.getMessage(2062,0,event.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageUtil.getMessage(2062,1,event.getErrorMsg()));
                        break;
                    default:
                        break;
                }
                break;
            case REQUEST_STORAGE:
                switch (event.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageUtil.getMessage(2060,0,event.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageUtil.getMessage(2060,1,event.getErrorMsg()));
                        break;
                    default:
                        break;
                }
                break;
            case SDCARD_STATUS:
                switch (event.getStatus()) {
                    case 1:
                        // Unlike the other sub-actions, both status values forward the event
                        // object, not the error text.
                        mHandler.sendMessage(MessageUtil.getMessage(2061,0,event.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageUtil.getMessage(2061,1,event.getObj()));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestSDFormatPercent() {
        if (null != mMQTTCamera) {
            mMQTTCamera.requestFormatStatus();
        }
    }

    @Override
    public void requestSDStorage() {
        if (null != mMQTTCamera) {
            mMQTTCamera.requestSDStorage();
        }
    }

    @Override
    public void formatSDCard() {
        if (null != mMQTTCamera) {
            mMQTTCamera.formatSdcard();
        }
    }

    @Override
    public String getDevId() {
        // Returns null when no device bean is held.
        if (null != mDeviceBean) {
            return mDeviceBean.getDevId();
        }
        return null;
    }
}
