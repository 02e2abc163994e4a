/*
 * Presents the SD-card record mode as a check-click row whose subtitle names the camera's current
 * mode, continuous or event. The subtitle is found by matching the device value against the
 * RecordMode constants. A click posts a fixed message code rather than the one handed to DevFunc.
 * Visibility follows the record switch: on a camera that has one, the row shows only while
 * recording is on.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.RecordMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncRecordModel extends DevFunc {

    private ITuyaMqttCameraDeviceManager mISyteNoCamera;


    public FuncRecordModel(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        mISyteNoCamera = iSyteNoCamera;
    }

    @Override
    public String getId() {
        return "FuncRecordModel";
    }

    public int getNameResId() {
        return 0;
    }


    @Override
    public boolean isSupport() {
        if (null == mISyteNoCamera) return false;
        if (mISyteNoCamera.isSupportSdCardRecordSwitch()) {
            // For example, a camera with a record switch turned off returns false even when record
            // mode is supported.
            return mISyteNoCamera.isSDCardRecordSwitch() && mISyteNoCamera.isSupportRecordModel();
        } else {
            return mISyteNoCamera.isSupportRecordModel();
        }
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // showStrings and modes are parallel arrays, so index i of one labels index i of the
        // other; both must keep the same length and order.
        String[] showStrings = {context.getString(R.string.ipc_sdcard_record_mode_ctns), context.getString(R.string.ipc_sdcard_record_mode_event)};
        RecordMode[] modes = new RecordMode[]{RecordMode.CONTINUOUS_RECORD, RecordMode.EVENT};
        // The cast expects a String or null. A null value matches no mode and leaves the subtitle
        // empty.
        String value = (String) mISyteNoCamera.getRecordModelValue();
        String subTitle = "";
        // The first match ends the scan; a value matching neither mode keeps the empty subtitle.
        for (int i = showStrings.length - 1; i >= 0; i--) {
            if (modes[i].getDpValue().equals(value)) {
                subTitle = showStrings[i];
                break;
            }
        }
        dataList.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(R.string.ipc_sdcard_record_mode_settings), subTitle, NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, true));

        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Posts message code 118 whatever the id, type or status, instead of the constructor's
        // message code.
        handler.sendEmptyMessage(118);
    }
}
