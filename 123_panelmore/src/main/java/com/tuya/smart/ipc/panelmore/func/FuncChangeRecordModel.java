/*
 * Offers the SD card recording mode choice, continuous or event, as two check rows. The row whose
 * data-point value ends with the camera's current record mode value is checked. Row IDs are
 * "FuncRecordModel" followed by the enum name. A selection is parsed back into a RecordMode and
 * sent to the camera directly. isSupport treats a null camera as unsupported.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.RecordMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncChangeRecordModel extends DpFunc {


    public FuncChangeRecordModel(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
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
        return null != mISyteNoCamera && mISyteNoCamera.isSupportRecordModel();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Labels, modes and locates are parallel by index. END goes with continuous and START goes
        // with event, the row added first.
        String[] showStrings = new String[]{context.getString(R.string.ipc_sdcard_record_mode_ctns), context.getString(R.string.ipc_sdcard_record_mode_event)};
        RecordMode[] modes = new RecordMode[]{RecordMode.CONTINUOUS_RECORD, RecordMode.EVENT};
        NormaItem.LOCATE[] locates = new NormaItem.LOCATE[]{NormaItem.LOCATE.END, NormaItem.LOCATE.START};
        // The current value is read once through getCurrentValue and must be a String. A
        // non-String value throws ClassCastException, and a null value makes endsWith throw.
        String value = (String) getCurrentValue();
        // The loop runs backwards, so the EVENT row (START) is added first and the CONTINUOUS row
        // (END) second.
        for (int i = showStrings.length - 1; i >= 0; i--) {
            // This is a suffix match, so a value such as the full data-point string, or any tail
            // of it, counts as a match.
            if (modes[i].getDpValue().endsWith(value)) {
                dataList.add(DelegateUtil.generateCheckItem(getId() + modes[i].name(), showStrings[i], locates[i], true));
            } else {
                dataList.add(DelegateUtil.generateCheckItem(getId() + modes[i].name(), showStrings[i], locates[i], false));
            }
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // For example, "FuncRecordModelEVENT" gives RecordMode.EVENT. An unknown suffix makes
        // valueOf throw.
        String name = id.substring(getId().length(), id.length());
        mISyteNoCamera.setRecodeMode(RecordMode.valueOf(name));
    }

    @Override
    public String getDescribe(Context context) {
        // This text is returned through getDescribe; the list built in this class does not include
        // it.
        return context.getString(R.string.ipc_sdcard_record_mode_txt);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getRecordModelValue();
    }
}
