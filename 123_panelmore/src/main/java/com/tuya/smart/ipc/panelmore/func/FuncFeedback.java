/*
 * Help and feedback entry: it passes the click message to the base, labels itself with the
 * help-and-feedback string, keeps the base class's display items unchanged, and reports a fixed
 * dynamic type name.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.List;

public class FuncFeedback extends DevFunc{

    public FuncFeedback(int mMsgClick) {
        super(mMsgClick);
    }

    public int getNameResId() {
        return R.string.help_and_feedback;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        return super.getDisplayableItemClassType(context);
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_feedbackCfgItem";
    }
}
