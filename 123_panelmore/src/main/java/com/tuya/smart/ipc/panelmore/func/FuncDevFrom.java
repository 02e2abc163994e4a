/*
 * Shows a read-only row that pairs the shared-by label with a subtitle set through setShareFrom,
 * using an id derived from that label's resource. The row is always supported and ignores operate
 * events, so it only displays information.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncDevFrom implements ICameraFunc {

    /**
     * One list instance is reused: each build clears and refills it, so a list returned earlier
     * changes on the next call.
     */
    private List<IDisplayableItem> dataList = new ArrayList<>();

    /**
     * Starts empty, so the subtitle is blank until setShareFrom runs; it must be called before
     * getDisplayableItemClassType for the value to show.
     */
    private String mShareFrom = "";

    public void setShareFrom(String mShareFrom) {
        this.mShareFrom = mShareFrom;
    }

    @Override
    public String getId() {
        // The id is the decimal text of the string resource id returned by getNameResId.
        return String.valueOf(getNameResId());
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        dataList.clear();
        CheckClickItem checkClickItem = DelegateUtil.generateCheckClickItem(getId(),
                    context.getString(getNameResId()),
                    mShareFrom,
                    NormaItem.LOCATE.MIDDLE,
                    CheckClickItem.CHECK_STATUS.NONE, false);
        dataList.add(checkClickItem);
        return dataList;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {

    }

    public int getNameResId() {
        return R.string.ty_share_beshared;
    }

    @Override
    public String dynamicTypeName() {
        return "CameraSetting_besharedItem";
    }
}
