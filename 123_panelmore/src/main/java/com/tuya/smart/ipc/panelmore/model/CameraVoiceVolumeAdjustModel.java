/*
 * Backs a volume and microphone settings screen. The constructor registers a volume-adjust
 * function, a mic section title when the camera reports mic sensitivity support, and a
 * mic-sensitivity function. getListShowData flattens the supported ones into rows. A slider move
 * on the volume row is kept in mProgress and sent to the camera. The later VOICE_VOLUME_SETTING
 * notification then reports success with that kept value, or an error with the event's code and
 * message.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.func.FuncTitle;
import com.tuya.smart.ipc.panelmore.func.FuncVoiceMicSensitivity;
import com.tuya.smart.ipc.panelmore.func.FuncVolumeAdjust;

import java.util.ArrayList;
import java.util.List;

public class CameraVoiceVolumeAdjustModel extends BasePanelMoreModel implements ICameraVoiceVolumeAdjust {
    private List<ICameraFunc> mAllFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    /**
     * Handler message codes for the outcome of a volume change, chosen by the notification status.
     */
    public static final int MSG_DEVICE_VOLUME_SETTING_SUCC = 1;
    public static final int MSG_DEVICE_VOLUME_SETTING_FAIL = 2;

    /**
     * The last slider value sent to the camera. The success message echoes this value rather than
     * reading one from the event.
     */
    int mProgress;

    public CameraVoiceVolumeAdjustModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        mAllFuncList.add(new FuncVolumeAdjust(mMQTTCamera));
        // The title row is added only when a camera exists and reports mic sensitivity. The
        // sensitivity function below is added either way and filtered later by isSupport.
        if (null != mMQTTCamera && mMQTTCamera.isSupportMicSensitivity()){
            FuncTitle bean = new FuncTitle(-1);
            bean.setNameResId(R.string.ipc_settings_device_mic);
            mAllFuncList.add(bean);
        }
        mAllFuncList.add(new FuncVoiceMicSensitivity(1412, mMQTTCamera));
    }

    private List<IDisplayableItem> getShowData() {
        // The same mData list is cleared and refilled on every call, so callers all share one
        // instance.
        mData.clear();
        for (ICameraFunc bean : mAllFuncList) {
            if (bean.isSupport()) {
                mData.addAll(bean.getDisplayableItemClassType(mContext));
            }
        }
        return mData;
    }

    @Override
    public void onOperateClickItem(String id) {
        for (ICameraFunc bean : mAllFuncList) {
            // Every function whose id equals the given id is invoked. There is no prefix match and
            // no early break, and checked is always passed as false.
            if (bean.getId().equals(id)) {
                bean.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
            }
        }
    }

    @Override
    public void onProgressChanged(String id, int progress) {
        // Only the row with the id "FuncVolumeAdjust" changes the volume; progress from any other
        // id is ignored.
        if (TextUtils.equals(id, "FuncVolumeAdjust")) {
            mProgress = progress;
            mMQTTCamera.setMicVolume(progress);
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        return getShowData();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyEvent) {
        super.onEventMainThread(cameraNotifyEvent);
        CameraNotifyModel.ACTION action = cameraNotifyEvent.getAction();
        switch (action) {
            case VOICE_VOLUME_SETTING:
                // Status 1 is success and any other status is failure. Example: a slider move to
                // 70 followed by status 1 sends MSG_DEVICE_VOLUME_SETTING_SUCC with 70.
                if (cameraNotifyEvent.getStatus() == 1) {
                    resultSuccess(MSG_DEVICE_VOLUME_SETTING_SUCC, mProgress);
                } else {
                    resultError(MSG_DEVICE_VOLUME_SETTING_FAIL, cameraNotifyEvent.getErrorCode(), cameraNotifyEvent.getErrorMsg());
                }
                break;
        }
    }
}
