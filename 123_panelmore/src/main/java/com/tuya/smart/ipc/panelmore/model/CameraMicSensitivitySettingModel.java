/*
 * Builds the check list for microphone sensitivity and applies the chosen level. The list is
 * rebuilt from the controller's supported range each time it is requested, with one check item per
 * range key. The item whose key equals the current value is ticked. A tapped item id is turned
 * back into its key and sent to the controller. The controller's reply arrives as a
 * CameraNotifyModel event and becomes a success or failure message.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.mode.MicSensitivityMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:麦克风灵敏度设置
 */
public class CameraMicSensitivitySettingModel extends BasePanelMoreModel implements ICameraMicSensitivityModel{
    public static final int MSG_MIC_SENSITIVITY_SETTING_SUCC =0x0001;
    public static final int MSG_MIC_SENSITIVITY_SETTING_FAIL=0x0002;
    /**
     * Refilled in place on every getShowList call, so the returned reference is the same list each
     * time.
     */
    List<IDisplayableItem> mData = new ArrayList<>();
    /**
     * Each item id is this prefix followed by its range key; onOperate strips the prefix off
     * again.
     */
    static final String ID = "mic_sensitivity";
    public CameraMicSensitivitySettingModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
        initDataList();
    }

    private void initDataList(){
        mData.clear();
        List<String> mList = mMQTTCamera.getMicSensitivityRange();
        // A null range gives an empty list rather than an error.
        if (null == mList){
            mList = new ArrayList<String>();
        }
        if (null != mList){
            for (String key : mList){
                // Keys that match none of the three modes still appear, but with an empty label.
                String showString = "";
                if (MicSensitivityMode.LOW.getDpValue().equals(key)){
                    showString = mContext.getString(com.tuya.smart.ipc.panelmore.R.string.ipc_settings_status_low);
                }
                else if (MicSensitivityMode.MIDDLE.getDpValue().equals(key)){
                    showString = mContext.getString(com.tuya.smart.ipc.panelmore.R.string.ipc_settings_status_mid);
                }
                else if (MicSensitivityMode.HIGH.getDpValue().equals(key)){
                    showString = mContext.getString(com.tuya.smart.ipc.panelmore.R.string.ipc_settings_status_high);
                }
                // The tick is decided against the controller's value at build time, so the list
                // shows the current setting only if it is requested again after a change.
                CheckItem item =  DelegateUtil.generateCheckItem(ID + key, showString, NormaItem.LOCATE.START, key.equals(mMQTTCamera.getMicSensitivityValue()));
                mData.add(item);
            }
        }
    }
    @Override
    public List<IDisplayableItem> getShowList() {
        initDataList();
        return mData;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operate_type, boolean success) {
        if (null == id){
            return;
        }
        // For an item built from key K, the id is mic_sensitivityK; the prefix is 15 characters
        // long, so substring(15) returns K.
        String value = id.substring(ID.length(),id.length());
        if (null == mMQTTCamera){
            return;
        }
        mMQTTCamera.setMicSensitivity(value);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        // No identity-hash filter here: any mic sensitivity reply reaches this model. Status 1
        // counts as success; anything else is a failure carrying the event's error code and
        // message.
        if(notifyModel.getAction()== CameraNotifyModel.ACTION.MIC_SENSITIVITY_SETTING){
            if (notifyModel.getStatus()==1) {
                resultSuccess(MSG_MIC_SENSITIVITY_SETTING_SUCC, notifyModel);
            } else {
                resultError(MSG_MIC_SENSITIVITY_SETTING_FAIL, notifyModel.getErrorCode(), notifyModel.getErrorMsg());
            }
        }
    }
}
