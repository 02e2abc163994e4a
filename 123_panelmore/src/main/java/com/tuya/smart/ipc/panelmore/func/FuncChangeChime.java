/*
 * Lists the chime modes the device reports in its range as check rows. Only range entries that
 * match a known mode get a row, and the row for the current chime value is checked. Row IDs are
 * "FuncChangeChime" followed by the enum constant name. Selecting a row maps the suffix back to a
 * ChimeMode and writes it to the camera directly. isSupport guards against a null camera and
 * against missing chime support.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncChangeChime extends DpFunc {


    public FuncChangeChime(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncChangeChime";
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return null != mISyteNoCamera && mISyteNoCamera.isSupportChime();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The labels and modes are parallel by index; this order differs from the chime-type row's
        // order.
        int[] showStringIDS = {R.string.ipc_chime_type_without, R.string.ipc_chime_type_mechanical, R.string.ipc_chime_type_digital};
        ChimeMode[] modes = {ChimeMode.WITHOUT, ChimeMode.MECHIANEL, ChimeMode.DIGITAL};
        List<String> listModes = mISyteNoCamera.getChimeRange();
        String value = (String) mISyteNoCamera.getChimeValue();
        // A null range produces an empty list. The value is read before this check and is used
        // only while matching.
        if (null != listModes) {
            // Rows follow the device's range order. A range entry equal to no known data-point
            // value adds nothing, and a duplicate entry adds a duplicate row.
            for (int i = 0, j = listModes.size(), m = showStringIDS.length; i < j; i++) {
                for (int n = m - 1; n >= 0; n--) {
                    if (listModes.get(i).equals(modes[n].getDpValue())) {
                        // The match is a suffix match, not equality. The value must be non-null
                        // here, or endsWith throws.
                        if (modes[n].getDpValue().endsWith(value)) {
                            // For example, a DIGITAL row gets the ID "FuncChangeChimeDIGITAL",
                            // which onOperate turns back into ChimeMode.DIGITAL.
                            dataList.add(DelegateUtil.generateCheckItem(getId() + modes[n].name(), context.getString(showStringIDS[n]), NormaItem.LOCATE.MIDDLE, true));
                        } else {
                            dataList.add(DelegateUtil.generateCheckItem(getId() + modes[n].name(), context.getString(showStringIDS[n]), NormaItem.LOCATE.MIDDLE, false));
                        }
                    }
                }
            }
        }
        return dataList;
    }


    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Strips the prefix to get the enum name. Enum.valueOf throws IllegalArgumentException if
        // the suffix is not a ChimeMode constant name.
        String name = id.substring(getId().length(), id.length());
        mISyteNoCamera.setChimeValue(ChimeMode.valueOf(name));
    }

    @Override
    public String getDescribe(Context context) {
        return null;
    }

    @Override
    Object getCurrentValue() {
        // Raw chime value straight from the camera, not converted to a ChimeMode.
        return mISyteNoCamera.getChimeValue();
    }
}
