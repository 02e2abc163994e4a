/*
 * Shows third-party control entries as a titled grid. A title row with an empty id comes first,
 * followed by one grid item built under this entry's id from the list given to the constructor.
 * The name resource is the equipment information string, and the dynamic type name is a fixed key.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.bean.ThirdControlBean;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncOtherSupport extends DevFunc {

    /**
     * Stored as passed, without a copy, and handed to the grid item on every build.
     */
    private ArrayList<ThirdControlBean> mList;

    public FuncOtherSupport(int msgClick, ArrayList<ThirdControlBean> list) {
        super(msgClick);
        this.mList = list;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> data = new ArrayList<>();
        data.add(DelegateUtil.generateTitleItem("", context.getString(R.string.ipc_settings_page_third_party_control_txt)));
        data.add(DelegateUtil.generateGridListItem(getId(), mList));
        return data;
    }

    public int getNameResId() {
        return R.string.ty_equipment_information;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_thirdPartyItem";
    }
}
