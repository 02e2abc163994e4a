/*
 * Builds the talk mode picker: a heading followed by one check row per mode, where the checked row
 * is the mode matching the value saved under "callmode". Each check row's id is the class's simple
 * name followed by the mode's talk value. onOperate strips that prefix to recover the number and
 * posts it to the given handler as MSG_FUN_TALK_UPDATE. The constructor's context supplies the
 * heading and preferences, while the method's context supplies the option texts.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.mode.TalkModemode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncTalkModeChoose extends DevFunc {

    private static final String TAG = FuncTalkModeChoose.class.getSimpleName();
    private String mDevId;
    private Context mContext;
    /**
     * The what code of the message posted by onOperate; the handler's owner has to recognise this
     * value.
     */
    public static final int MSG_FUN_TALK_UPDATE = 11111;

    public FuncTalkModeChoose(int mMsgClick, Context context, String devId) {
        super(mMsgClick);
        this.mContext = context;
        this.mDevId = devId;
    }

    @Override
    public String getId() {
        // The simple class name is also the prefix that onOperate strips, so renaming the class
        // changes every row id.
        return TAG;
    }

    public int getNameResId() {
        // No name resource; the heading text is looked up directly when the list is built.
        return 0;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList();

        dataList.add(DelegateUtil.generateMainTitleItem(getId(), mContext.getResources().getString(R.string.ipc_basic_talkmode_txt)));

        // The four arrays are parallel. Index 0 is two-way (DOUBLE, END position) and index 1 is
        // one-way (SINGLE, START position), so a change to one array needs the same change in all
        // of them.
        String[] showStrings = new String[]{
                context.getString(R.string.ipc_basic_talkmode_two),
                context.getString(R.string.ipc_basic_talkmode_one)};

        String[] showSubStrings = new String[]{
                context.getString(R.string.ipc_basic_talkmode_two_tips),
                context.getString(R.string.ipc_basic_talkmode_one_tips)};
        TalkModemode[] modes = new TalkModemode[]{
                TalkModemode.DOUBLE,
                TalkModemode.SINGLE,
        };

        NormaItem.LOCATE[] locates = new NormaItem.LOCATE[]{NormaItem.LOCATE.END, NormaItem.LOCATE.START};
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, mDevId);
        // A missing value yields -1; a row is checked only when its mode's talk value equals the
        // stored number.
        final int duplexMark = sharedPreferencesUtil.getIntValue("callmode", -1);
        // Iterates from the last index, so the one-way row (START) is added before the two-way row
        // (END).
        for (int i = showStrings.length - 1; i >= 0; i--) {
            // Example: a mode with talk value 1 gets the id FuncTalkModeChoose1, which onOperate
            // turns back into 1.
            dataList.add(DelegateUtil.generateCheckItem(getId() + modes[i].getTalkValue(), showStrings[i], showSubStrings[i], locates[i], modes[i].getTalkValue() == duplexMark));
        }

        return dataList;
    }


    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler mHandler) {
        // Only the check row ids carry a numeric suffix. An id without one leaves an empty string,
        // which parseInt rejects with NumberFormatException.
        String value = id.substring(getId().length(), id.length());
        Message msg = new Message();
        msg.what = MSG_FUN_TALK_UPDATE;
        msg.obj = Integer.parseInt(value);
        // status and type are ignored, and mHandler must be non-null.
        mHandler.sendMessage(msg);
    }
}
