/*
 * Builds the START-position row that shows the device name as the title, the room as the subtitle
 * and the icon URL. Callers can update the name and room through the setters between rebuilds,
 * because the fields are read only when getDisplayableItemClassType runs. The row id comes from
 * the superclass's getId, and the click message code goes to the superclass.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncModifyDevName extends DevFunc {
    private String mDevName;
    private String mIConUrl;
    private String mRoomName;

    public FuncModifyDevName(String devName, String iconUrl, String roomName, int msgWhat) {
        super(msgWhat);
        mDevName = devName;
        mIConUrl = iconUrl;
        mRoomName = roomName;
    }

    public void setDeviceName(String name) {
        this.mDevName = name;
    }

    public void setRoomName(String roomName) {
        this.mRoomName = roomName;
    }

    public int getNameResId() {
        return R.string.rename_device;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The room line stays empty when the room name is null or empty. Otherwise it is the room
        // title string, a colon and the name; with a title of "Room" and a room of "Kitchen" it
        // reads "Room:Kitchen".
        String roomName = "";
        if (!TextUtils.isEmpty(mRoomName)) {
            roomName = context.getString(R.string.room_title) + ":" + mRoomName;
        }
        dataList.add(DelegateUtil.generateClickItem(getId(),
                mDevName, roomName,
                mIConUrl, NormaItem.LOCATE.START, true));
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_iconInfoItem";
    }
}
