/*
 * Shows SD card capacity as a title plus three read-only rows: total, used and remaining. The
 * device manager supplies one string of pipe-separated numbers. Each part is divided by 1024
 * twice, rounded to two decimals and formatted. Remaining is not taken from the string but
 * computed as total minus used, and only then do the three values get a " GB" suffix. There is no
 * user action here, so onOperate does nothing.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FuncSDCardStorage extends DpFunc {

    /**
     * shows holds total, used and remaining in that order, and STRING_MAX_INDEX is the slot for
     * remaining.
     */
    private final static int STRING_LENGTH = 3;

    private final static int STRING_MAX_INDEX = 2;

    private final static int CONVERSION_RATIO = 1024;

    private final static int SHOW_RATIO = 100;

    public FuncSDCardStorage(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncSDCardStorage";
    }

    public int getNameResId() {
        return R.string.ipc_sdcard_capacity;
    }

    @Override
    public boolean isSupport() {
        if (null != mISyteNoCamera) {
            return mISyteNoCamera.isSupportStorage();
        }
        return false;
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    Object getCurrentValue() {
        if (null != mISyteNoCamera) {
            return mISyteNoCamera.getSDCardStorageValue();
        }
        return null;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        mData.add(DelegateUtil.generateTitleItem("", getDescribe(context)));

        // The storage value must be a String here. The split escapes the pipe because String.split
        // takes a regular expression.
        String value = ((String) getCurrentValue());
        String[] storages = value.split("\\|");
        String[] shows = new String[STRING_LENGTH];
        for (int i = 0; i < storages.length; i++) {
            try {
                // Example: "31457280" / (1024*1024) = 30.0, shown as "30.00". A part that does not
                // parse as a long becomes "None".
                long space = Long.parseLong(storages[i]);
                float spaceWithGB = (float) space * 1.0f / (CONVERSION_RATIO * CONVERSION_RATIO);
                // round to two decimal places
                float spaceShow = Math.round(spaceWithGB * SHOW_RATIO) * 1.0f / SHOW_RATIO;
                // Locale.US keeps the dot as decimal separator
                String tempStr = String.format(Locale.US, "%.2f", spaceShow);
                shows[i] = tempStr;
            } catch (Exception e) {
                shows[i] = "None";
            }
        }

        // Example: "31457280|10485760|..." gives 30.00 and 10.00, so remaining becomes "20.00 GB"
        // whatever the third part held. If total or used is "None", no suffix is added and
        // remaining keeps what the loop put there. If the used part is missing, the parse throws
        // and the catch absorbs it.
        if (!"None".equals(shows[0]) && !"None".equals(shows[1])) {
            try {
                shows[STRING_MAX_INDEX] = String.format(Locale.US, "%.2f",
                        Float.parseFloat(shows[0]) - Float.parseFloat(shows[1])) + " GB";
                shows[1] = shows[1] + " GB";
                shows[0] = shows[0] + " GB";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mData.add(DelegateUtil.generateCheckClickItem("", context.getString(R.string.ipc_sdcard_capacity_total), shows[0], NormaItem.LOCATE.START,
                CheckClickItem.CHECK_STATUS.NONE, false));
        mData.add(DelegateUtil.generateCheckClickItem("", context.getString(R.string.ipc_sdcard_capacity_used), shows[1], NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE, false));
        mData.add(DelegateUtil.generateCheckClickItem("", context.getString(R.string.ipc_sdcard_capacity_residue), shows[STRING_MAX_INDEX], NormaItem.LOCATE.END,
                CheckClickItem.CHECK_STATUS.NONE, false));

        return mData;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {

    }
}
