/*
 * Assembles the general camera settings list and reacts to the device's replies to setting
 * changes. The function list is fixed at construction from the device bean: shared devices get at
 * most a talk-mode entry, while owned devices get the full set. The display list is rebuilt from
 * the supported functions on each read and after failures, and its NormaItem entries are tagged as
 * start, end or single for grouping. Notifications tagged for this instance become success or
 * failure results through resultSuccess and resultError.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncAntiFlickerSetting;
import com.tuya.smart.ipc.panelmore.func.FuncCalibrate;
import com.tuya.smart.ipc.panelmore.func.FuncElectricLock;
import com.tuya.smart.ipc.panelmore.func.FuncFullColor;
import com.tuya.smart.ipc.panelmore.func.FuncMirror;
import com.tuya.smart.ipc.panelmore.func.FuncMirrorFlip;
import com.tuya.smart.ipc.panelmore.func.FuncStatusLight;
import com.tuya.smart.ipc.panelmore.func.FuncTalkMode;
import com.tuya.smart.ipc.panelmore.func.FuncWDR;
import com.tuya.smart.ipc.panelmore.func.FuncWaterMark;

import java.util.ArrayList;
import java.util.List;

public class CameraFuncModel extends BasePanelMoreModel implements ICameraFuncModel {
    public static final int MSG_ON_FPS_CLICK = 110;
    public static final int MSG_NOTIFY_DATA_CHANGED = 112;
    public static final int MSG_NOTIFY_OPERATE_FAIL = 119;
    public static final int MSG_NOTIFY_OPERATE_SUCC = 120;
    public static final int MSG_CLICK_TALK_MODE = 121;
    public static final int MSG_CLICK_TOCO_DEVICE_VOLUME = 122;
    public static final int MSG_CLICK_ANTI_FLICKER = 123;
    public static final int MSG_CLICK_PICTURE_REVERSAL = 124;
    private List<IDisplayableItem> mShowData = new ArrayList<>();
    private List<ICameraFunc> mFuncList = new ArrayList<>();

    public CameraFuncModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initAllFuncList();
        initCommonFuncList();
    }

    private void initAllFuncList() {
        // Without a device bean no functions are added, so the list shows only the spacer.
        if (null == mDeviceBean) {
            return;
        }
        if (mDeviceBean.getIsShare()) {
            //toSEECamera不要显示对讲模式
            if (!"TOSEECamera".equals(mDeviceBean.getUiName())) {
                SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
                // -1 is the default when the key is absent; only a stored value of 2 adds the
                // talk-mode entry.
                int mode = sharedPreferencesUtil.getIntValue("callmode_count", -1);
                if (mode == 2) {
                    mFuncList.add(new FuncTalkMode(MSG_CLICK_TALK_MODE, mDeviceBean.getDevId()));
                }
            }
        } else {
            //自己的设备
            mFuncList.add(new FuncStatusLight(mMQTTCamera));
            // Functions are added in display order, since initCommonFuncList walks the list front
            // to back.
            mFuncList.add(new FuncMirror(mMQTTCamera));
            mFuncList.add(new FuncMirrorFlip(mMQTTCamera, MSG_CLICK_PICTURE_REVERSAL));
            mFuncList.add(new FuncWaterMark(mMQTTCamera));
            mFuncList.add(new FuncFullColor(mMQTTCamera));
            mFuncList.add(new FuncWDR(mMQTTCamera));
            // Owned devices apply the same callmode_count rule as shared ones but skip the UI-name
            // check.
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
            int mode = sharedPreferencesUtil.getIntValue("callmode_count", -1);
            if (mode == 2) {
                mFuncList.add(new FuncTalkMode(MSG_CLICK_TALK_MODE, mDeviceBean.getDevId()));
            }
            mFuncList.add(new FuncAntiFlickerSetting(mMQTTCamera, MSG_CLICK_ANTI_FLICKER));
            mFuncList.add(new FuncCalibrate(mMQTTCamera));
            mFuncList.add(new FuncElectricLock(mMQTTCamera));
        }
    }

    private void initCommonFuncList() {
        // Clearing first keeps repeated calls from duplicating items; the constructor,
        // getListShowData and failure notifications all rebuild through here.
        mShowData.clear();
        mShowData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mShowData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
        analysisItems();
    }

    private void analysisItems() {
        List<NormaItem> normaItems = new ArrayList<>();
        for (IDisplayableItem item : mShowData) {
            if (item instanceof NormaItem) {
                normaItems.add((NormaItem) item);
            }
        }
        // Only the first and last NormaItems are retagged, and middle items keep whatever locate
        // they had. With three items, the first becomes START, the third END and the second is
        // untouched; a lone item becomes SINGLE.
        switch (normaItems.size()) {
            case 0:
                return;
            case 1:
                normaItems.get(0).setLocate(NormaItem.LOCATE.SINGLE);
                return;
            default:
                normaItems.get(0).setLocate(NormaItem.LOCATE.START);
                normaItems.get(normaItems.size() - 1).setLocate(NormaItem.LOCATE.END);
                return;
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initCommonFuncList();
        return mShowData;
    }

    @Override
    public ICameraFunc getCameraFuncById(String id) {
        ICameraFunc target = null;
        for (ICameraFunc func : mFuncList) {
            // Exact id match only, with no prefix matching; returns null when no function has this
            // id or the list is empty.
            if (func.getId().equals(id)) {
                target = func;
                break;
            }
        }
        return target;
    }

    private void updateShowData(String id, Object[] values) {
        boolean flag = false;
        // Only the first item with this id is updated, and MSG_NOTIFY_DATA_CHANGED is sent only
        // when updateValues reports a change.
        for (IDisplayableItem item : mShowData) {
            if (id.equals(item.getId())) {
                flag = item.updateValues(values);
                break;
            }
        }
        if (flag) {
            mHandler.sendEmptyMessage(MSG_NOTIFY_DATA_CHANGED);
        }
    }

    @Override
    public String getDevId() {
        if (null != mDeviceBean) {
            return mDeviceBean.getDevId();
        }
        // Null when the model has no device bean.
        return null;
    }

    @Override
    public void startCalibrate() {
        if (null != mMQTTCamera) {
            mMQTTCamera.startCalibrate();
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        // Only notifications carrying this instance's identity hash are handled, so other models
        // sharing the event bus do not trigger results here.
        if (notifyModel.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        switch (notifyModel.getAction()) {
            case SLEEP: //休眠模式
            case INDICATOR_LIGHT:
            case FRAME_DIRECTION:
            case FRAME_FLIP:
            case WATERMARK://水印
            case WDR://宽动态
            case LLL_FULL_COLOR://全彩
                // Status 1 means success and 2 failure; other statuses are ignored. On failure the
                // list is rebuilt before reporting, so the items are re-read from the camera
                // model. The notification object must be a String or null for the cast.
                if (notifyModel.getStatus() == 1) {
                    resultSuccess(MSG_NOTIFY_OPERATE_SUCC, null);
                } else if (notifyModel.getStatus() == 2) {
                    initCommonFuncList();
                    resultError(MSG_NOTIFY_OPERATE_FAIL, notifyModel.getErrorCode(), (String) notifyModel.getObj());
                }
                break;
            case IR_NIGHT_VISION_MODE: //夜视模式
                // Night-vision changes rebuild the list before either outcome, not only on
                // failure.
                initCommonFuncList();
                if (notifyModel.getStatus() == 1) {
                    resultSuccess(MSG_NOTIFY_OPERATE_SUCC, null);
                } else if (notifyModel.getStatus() == 2) {
                    resultError(MSG_NOTIFY_OPERATE_FAIL, notifyModel.getErrorCode(), (String) notifyModel.getObj());
                }
                break;
            case CALIBRATION:
                // Calibration results are reported without rebuilding the list.
                if (notifyModel.getStatus() == 1) {
                    resultSuccess(MSG_NOTIFY_OPERATE_SUCC, null);
                } else if (notifyModel.getStatus() == 2) {
                    resultError(MSG_NOTIFY_OPERATE_FAIL, notifyModel.getErrorCode(), (String) notifyModel.getObj());
                }
                break;
        }
    }

}
