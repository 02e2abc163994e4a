/*
 * Reads an enum dp bean for a shortcut picker. The range list holds the raw enum values and the
 * display-name list holds their labels. An index into the range list selects the value whose
 * command string is built.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;

import java.util.ArrayList;

/**
 * description : 解析Enum型dp
 */
public class EnumParser extends BaseShortcutDataParser<IEnumDpParseBean> {

    public EnumParser(String uiId, IEnumDpParseBean data) {
        super(uiId, data);
    }

    @Override
    public String getTitle() {
        if (mData != null) {
            return mData.getName();
        }
        return "";
    }

    public int getIndex() {
        ArrayList<Object> enumLIst = mData.getRangList();
        // indexOf matches through equals and returns -1 when the current value is not in the range
        // list.
        return enumLIst.indexOf(mData.getCurDpValue());
    }

    public String[] getNames() {
        return mData.getDisplayNameList().toArray(new String[mData.getDisplayNameList().size()]);

    }

    public String getDps(int index) {
        if (mData == null) {
            return "";
        }

        ArrayList<Object> enumLIst = mData.getRangList();
        // An index at or past the list size, or a null entry at that index, gives an empty string
        // instead of a command.
        if (enumLIst != null && index < enumLIst.size()) {
            Object checkId = enumLIst.get(index);
            if (checkId == null) {
                return "";
            }

            return mData.getDps(checkId);
        }
        return "";

    }
}
