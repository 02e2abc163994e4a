/*
 * Builds one settings row for the chime type and reports support from the camera's chime
 * capability. When chime is supported, the row's subtitle is the label of the chime mode whose
 * data-point value ends with the device's current chime value. Otherwise the subtitle stays null.
 * The label IDs and modes are paired by index.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncBellChime extends DevFunc {
    /**
     * Camera manager given at construction; every chime query goes through it.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncBellChime(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        this.mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        int[] showStringIDS = {R.string.ipc_chime_type_mechanical, R.string.ipc_chime_type_digital,
                R.string.ipc_chime_type_without};
        ChimeMode[] chimeModes = {ChimeMode.MECHIANEL, ChimeMode.DIGITAL, ChimeMode.WITHOUT};
        String subTitle = null;
        // The chime value is read only on supported devices, so unsupported ones get a null
        // subtitle.
        if (mTuyaCamera.isSupportChime()) {
            String value = (String) mTuyaCamera.getChimeValue();
            // Scans from WITHOUT back to MECHIANEL and keeps the first match. If no mode's value
            // ends with the current value, the subtitle stays null. The value must be non-null,
            // because String.endsWith throws on a null argument.
            for (int i = showStringIDS.length - 1; i >= 0; i--) {
                if (chimeModes[i].getDpValue().endsWith(value)) {
                    subTitle = context.getString(showStringIDS[i]);
                    break;
                }
            }
        }
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Always returns exactly one MIDDLE row with no check status, titled by getNameResId and
        // keyed by the inherited getId.
        dataList.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), subTitle, NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    public int getNameResId() {
        return R.string.ipc_settings_chime_type;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera.isSupportChime();
    }


}
