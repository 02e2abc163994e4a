/*
 * Single click row for the time zone setting; handling of the click is left to DevFunc through the
 * message code given to the constructor.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;

import java.util.ArrayList;
import java.util.List;

public class FuncTimeZoneSetting extends DevFunc {

    public FuncTimeZoneSetting(int mMsgClick) {
        super(mMsgClick);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList();
        // The title is a fixed literal rather than a resource lookup, which is why getNameResId
        // can return 0 without harm here.
        dataList.add(DelegateUtil.generateCheckClickItem(getId(),
                "Time zone setting", "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    public int getNameResId() {
        return 0;
    }
}
