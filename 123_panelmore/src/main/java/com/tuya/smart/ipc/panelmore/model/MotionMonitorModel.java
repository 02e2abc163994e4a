/*
 * Builds the motion-monitor settings list from camera capabilities and routes user actions and
 * camera results. The list is a sequence of ICameraFunc entries under three FuncTitle headers
 * covering motion, sound and alarm timing. Each header is marked supported when any capability in
 * its OR is supported. getListShowData rebuilds mFuncList and then mData on every call, and
 * onOperate searches that same mFuncList, so operations reach no func until the list has been
 * built. Camera results arrive in onEventMainThread and become handler messages for the page.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.func.FuncAlarmInterVal;
import com.tuya.smart.ipc.panelmore.func.FuncBaseSoundCheck;
import com.tuya.smart.ipc.panelmore.func.FuncBaseSoundSensitivity;
import com.tuya.smart.ipc.panelmore.func.FuncCrySoundSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncDesignatedScreenswitch;
import com.tuya.smart.ipc.panelmore.func.FuncHumanFliter;
import com.tuya.smart.ipc.panelmore.func.FuncLocalOpenTime;
import com.tuya.smart.ipc.panelmore.func.FuncMotionMonitorOpenTime;
import com.tuya.smart.ipc.panelmore.func.FuncMotionMonitorSensitivity;
import com.tuya.smart.ipc.panelmore.func.FuncMotionMonitorSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncMotionTracking;
import com.tuya.smart.ipc.panelmore.func.FuncObjectOutline;
import com.tuya.smart.ipc.panelmore.func.FuncPetFliter;
import com.tuya.smart.ipc.panelmore.func.FuncTitle;
import com.tuya.smart.ipc.panelmore.func.FuncTriggerSirenSwitch;

import java.util.ArrayList;
import java.util.List;

public class MotionMonitorModel extends BasePanelMoreModel implements IMotionMonitorModel {

    /**
     * Codes 1677–1686 are this model's own messages. MSG_UPDATE_LIST here is 1678, not the 1203 in
     * ICameraSettingModel, so handlers must use this class's constant.
     */
    public static final int MSG_MOTION_SCREEN_SETTING_SUCC = 1677;
    public static final int MSG_UPDATE_LIST = 1678;
    public static final int MSG_OPERATE_SUCC = 1679;
    public static final int MSG_OPERATE_FAIL = 1680;
    public static final int MSG_GOTO_TIME_PIECE_CONFIG = 1681;
    public static final int MSG_GOTO_SENSITIVITY = 1682;
    public static final int MSG_DESIGNATED_SCREEN_SETTING = 1683;
    public static final int MSG_GOTO_LOCAL_OPEN_TIME = 1684;
    public static final int MSG_GOTO_ALARM_INTERVAL = 1685;

    /**
     * 物体轮廓
     */
    public static final int MSG_OPERATE_OBJECT_OUTLINE_SUCCESS = 1686;

    /**
     * Holds every func built, supported or not, in display order. It stays empty until
     * getListShowData has run.
     */
    private List<ICameraFunc> mFuncList = new ArrayList<>();

    /**
     * Holds only the items of supported funcs, in mFuncList order. One func may add several items.
     */
    private List<IDisplayableItem> mData = new ArrayList<>();

    /**
     * The handler comes before the id here and is reordered for the base constructor.
     */
    public MotionMonitorModel(Context ctx, SafeHandler handler, String id) {
        super(ctx, id, handler);
    }

    private void initAllFuncList() {
        // With no camera the lists stay empty after clearing, so getListShowData returns an empty
        // list and onOperate matches nothing.
        if(null == mMQTTCamera) {
            return;
        }

        FuncTitle motionTitle = new FuncTitle(-1);
        motionTitle.setNameResId(R.string.ipc_alarm_type_motion_detected_txt);
        // The header's support is this seven-way OR. Each func below is still filtered by its own
        // isSupport in initList.
        motionTitle.setSupport(mMQTTCamera.isSupportMotionMonitor() || mMQTTCamera.isSupportMotionMonitorSensitivity()
                                || mMQTTCamera.isSupportMotionDesignateScreenSwitch() ||mMQTTCamera.isSupportMotionTracking()
                || mMQTTCamera.isSupportHumanFilter() || mMQTTCamera.isSupportPetFilter()
                || mMQTTCamera.isSupportObjectOutline());
        //移动侦测

        mFuncList.add(motionTitle);
        mFuncList.add(new FuncMotionMonitorSwitch(mMQTTCamera));
        mFuncList.add(new FuncMotionMonitorSensitivity(mMQTTCamera));
        mFuncList.add(new FuncDesignatedScreenswitch(mMQTTCamera));
        mFuncList.add(new FuncHumanFliter(mMQTTCamera));
        mFuncList.add(new FuncMotionTracking(mMQTTCamera));
        mFuncList.add(new FuncPetFliter(mMQTTCamera));

        mFuncList.add(new FuncObjectOutline(mMQTTCamera,getDevId()));


        //声音检测开关部分，包含声音检测、灵敏度和哭声检测
        FuncTitle soundTitle = new FuncTitle(-1);
        soundTitle.setNameResId(R.string.ipc_sound_detected_switch_settings);
        soundTitle.setSupport(mMQTTCamera.isSupportSoundCheck() || mMQTTCamera.isSupportSoundSensitivity() || mMQTTCamera.isSupportCRYSoundSwitch());
        mFuncList.add(soundTitle);
        mFuncList.add(new FuncBaseSoundCheck(mMQTTCamera));
        mFuncList.add(new FuncBaseSoundSensitivity(1218,mMQTTCamera));
        mFuncList.add(new FuncCrySoundSwitch(mMQTTCamera));

        FuncTitle alarmTitle = new FuncTitle(-1);
        alarmTitle.setNameResId(R.string.ipc_alarm_timer_settings_txt);
        // The alarm header depends on motion monitor, sound check or motion-separation support,
        // not on the four funcs listed beneath it.
        alarmTitle.setSupport(mMQTTCamera.isSupportMotionMonitor()||mMQTTCamera.isSupportSoundCheck() ||  mMQTTCamera.isSupportMotionMonitorSeparation());
        mFuncList.add(alarmTitle);
        mFuncList.add(new FuncMotionMonitorOpenTime(mMQTTCamera, MSG_GOTO_TIME_PIECE_CONFIG));
        mFuncList.add(new FuncLocalOpenTime(MSG_GOTO_LOCAL_OPEN_TIME,mMQTTCamera));
        mFuncList.add(new FuncAlarmInterVal(MSG_GOTO_ALARM_INTERVAL,mMQTTCamera));
        mFuncList.add(new FuncTriggerSirenSwitch(mMQTTCamera));

    }

    private void initList(){
        // Both lists are cleared before refilling, so repeated calls replace the contents rather
        // than append to them.
        mFuncList.clear();
        initAllFuncList();

        mData.clear();
        // Example: if only motion monitor is supported, both the motion and alarm headers' ORs are
        // true and those headers stay, while the sound header is dropped.
        for(ICameraFunc func : mFuncList) {
            if(func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public String getDevId() {
        // Returns null when no device bean is loaded.
        if(null != mDeviceBean) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    @Override
    public boolean isSupportMotionMonitor() {
        // This getter and the ones below pass straight through to the camera object.
        return mMQTTCamera.isSupportMotionMonitor();
    }

    @Override
    public boolean isMotionMonitorOpen() {
        return mMQTTCamera.isMotionMonitorOpen();
    }

    @Override
    public boolean isSupportSoundCheck() {
        return mMQTTCamera.isSupportSoundCheck();
    }

    @Override
    public boolean isSoundOpen() {
        return mMQTTCamera.isSoundCheckOpen();
    }

    @Override
    public boolean isSupportMotionScreen() {
        return mMQTTCamera.isSupportMotionDesignateScreenSwitch();
    }

    @Override
    public boolean isMotionScreenOpen() {
        return mMQTTCamera.getMotionDesignateScreenSwitch();
    }

    @Override
    public boolean getScreenNapShot() {
        // If the camera lacks the designated-screen setting, this returns true. If the camera has
        // it, the result is true only for a non-empty stored value, so null or "" gives false.
        if(mMQTTCamera.isSupportMotionDesignateScreenSetting()) {
            String result = (String) mMQTTCamera.getMotionDesignateScreenSetting();
            if (TextUtils.isEmpty(result)) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean isSupportMotionLinked() {
        return mMQTTCamera.isSupportMotionLinked();
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isOn) {
        // The first func whose id equals the given id or is a prefix of it handles the call, and
        // the loop stops. With no match nothing happens. Because prefixes match, list order
        // decides between ids that share a prefix. The id must be non-null, because id.startsWith
        // runs whenever equals fails.
        for(ICameraFunc func : mFuncList) {
            // startsWith 部分功能项，存在一个title控制多个开关的情况，开关id为 title id + index , index 区别开关
            if( func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, type, isOn, mHandler);
                return;
            }
        }
    }


    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // The base handler sees every event first. The identity-hash check then keeps only events
        // tagged with this instance.
        super.onEventMainThread(event);

        if(event.getHashCode() != System.identityHashCode(this)){
            return;
        }
        switch (event.getAction()) {
            case MOTION_MONITOR:
                // Status 1 counts as success; any other value is reported as failure. Example: a
                // successful MOTION_SWITCH posts 1677, then 1679, then 1678.
                if (1 == event.getStatus()) {
                    if (CameraNotifyModel.SUB_ACTION.MOTION_SWITCH == event.getSubAction()) {
                        mHandler.sendEmptyMessage(MSG_MOTION_SCREEN_SETTING_SUCC);
                    }
                    mHandler.sendEmptyMessage(MSG_OPERATE_SUCC);
                } else {
                    mHandler.sendEmptyMessage(MSG_OPERATE_FAIL);
                }
                // Here the refresh message is posted after the result. In the cases below it is
                // posted before the result.
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                break;
            case SOUND_SWITCH:
            case MOTION_TRACKING:
            case CRY_SOUND:
            case PET_FILTER:
            case HUNAN_FILTER:
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                if(1 == event.getStatus()) {
                    mHandler.sendEmptyMessage(MSG_OPERATE_SUCC);
                } else {
                    mHandler.sendEmptyMessage(MSG_OPERATE_FAIL);
                }
                break;
            case OBJECT_OUTLINE:
            case TRIGGER_SIREN:
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                if (1 == event.getStatus()) {
                    mHandler.sendEmptyMessage(MSG_OPERATE_SUCC);
                } else {
                    mHandler.sendEmptyMessage(MSG_OPERATE_FAIL);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // The list is rebuilt from current camera state on each call, and the same mData instance
        // is returned every time, so a list the caller got earlier is cleared and refilled as
        // well.
        initList();
        return mData;
    }
}
