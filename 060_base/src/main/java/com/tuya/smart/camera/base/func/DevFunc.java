/*
 * Base for settings entries that are plain buttons. Each one shows as a single middle-positioned
 * check-click row with no check state. Any operation sends the empty message id given to the
 * constructor, whatever the operate type or checked flag. The id is the name resource id as a
 * string, and isSupport always returns true.
 */
package com.tuya.smart.camera.base.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 只有按钮的功能
 */
public abstract class DevFunc implements ICameraFunc {
    /**
     * Handler点击事件对应的message id
     */
    protected int mMsgClick;

    public DevFunc(int msgClick) {
        mMsgClick = msgClick;
    }

    @Override
    public String getId() {
        return String.valueOf(getNameResId());
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // getId is reused as the row id, so the tap comes back to onOperate with that same id.
        dataList.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "",
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE operate_type, boolean isChecked, Handler handler) {
        // id, operate_type and isChecked are ignored; the handler tells entries apart only by
        // mMsgClick.
        handler.sendEmptyMessage(mMsgClick);
    }

    @Override
    public String dynamicTypeName() {
        // Null means this entry has no dynamic type name.
        return null;
    }
}
