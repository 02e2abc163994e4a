/*
 * Reads a boolean dp bean for a shortcut control. getBoolDps supplies (value, name) pairs. From
 * these the parser finds the index of the current value, collects at most the first two display
 * names, and builds the command string for a chosen option. getDps(boolean) maps a value to its
 * pair index and then hands that index to getDps(int).
 */
package com.tuya.smart.homepage.shortcut;

import android.util.Pair;

import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * description : 解析Bool型dp
 */
public class BoolParser extends BaseShortcutDataParser<IBoolDpParseBean> {

    public BoolParser(String uiId, IBoolDpParseBean data) {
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
        if (mData != null && mData.getBoolDps() != null) {
            int size = mData.getBoolDps().size();
            for (int i = 0; i < size; i++) {
                // Compares each pair's Boolean key with the current dp value through equals, so a
                // current value that is not a Boolean never matches and the method returns -1.
                if (mData.getBoolDps().get(i).first.equals(mData.getCurDpValue())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public Map getBooleanAndNames() {
        Map<Boolean, String> booleanStringMap = new HashMap<>();
        if (mData != null && mData.getBoolDps() != null) {
            int size = mData.getBoolDps().size();
            for (int i = 0; i < size; i++) {
                // Only indices 0 and 1 are kept, so the map holds at most two entries.
                if (i > 1) {
                    continue;
                }
                booleanStringMap.put(mData.getBoolDps().get(i).first, mData.getBoolDps().get(i).second);
            }
        }

        return booleanStringMap;
    }

    public String[] getNames() {
        // Fixed at two slots; with fewer than two pairs the unfilled slots stay null.
        String[] names = new String[2];
        if (mData != null && mData.getBoolDps() != null) {
            int size = mData.getBoolDps().size();
            for (int i = 0; i < size; i++) {
                if (i > 1) {
                    continue;
                }
                names[i] = mData.getBoolDps().get(i).second;
            }
        }
        return names;
    }

    public String getDps(int num) {
        if (mData != null && mData.getBoolDps() != null) {
            // Passes the negation of the pair's value, so picking index num builds the command for
            // the opposite state. With pairs (true, On) and (false, Off), num 0 calls
            // getDps(false).
            return mData.getDps(!mData.getBoolDps().get(num).first);
        }
        return "";
    }

    public boolean getValue() {
        IBoolDpParseBean data = getData();
        // Any non-Boolean current value, including null, gives false.
        if (data.getCurDpValue() instanceof Boolean) {
            return (boolean) data.getCurDpValue();
        }
        return false;
    }

    public String getDps(boolean value) {
        // If no pair matches value, index stays 0 and the first pair is used. Example: value true
        // with pairs (true, On), (false, Off) gives index 0, which becomes getDps(false) through
        // the negation in getDps(int).
        int index = 0;
        int size = mData.getBoolDps().size();
        for (int i = 0; i < size; i++) {
            if (mData.getBoolDps().get(i).first.equals(value)) {
                index = i;
                break;
            }
        }
        return getDps(index);

    }
}
