/*
 * Single-choice page that can be refreshed from outside: setData checks the list item that matches
 * an enum parse bean's current value.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import android.content.Context;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.uispecs.component.dialog.ContentSingleChoiceManger;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;

import java.util.List;

public class ShortcutContentSingleChoiceManger extends ContentSingleChoiceManger implements IShortcutUpdator {

    public ShortcutContentSingleChoiceManger(Context context, ContentTypeSingleChooseBean bean, IDialogListener listener) {
        super(context, bean, listener);
    }

    @Override
    public void setData(Object data, IDpParseBean dpParseBean) {
        // The data argument is only checked for null; the choice comes from the enum parse bean,
        // and other kinds of parse bean are ignored.
        if (null != data && null != dpParseBean && dpParseBean instanceof IEnumDpParseBean) {
            IEnumDpParseBean enumDpParseBean = (IEnumDpParseBean)dpParseBean;
            List<Object> rangList = enumDpParseBean.getRangList();
            if (null != rangList) {
                // indexOf returns -1 when the current value is not in the range list, and that -1
                // is passed to setCheckItem unchanged.
                int chooseItem = rangList.indexOf(enumDpParseBean.getCurDpValue());
                adapter.setCheckItem(chooseItem);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
