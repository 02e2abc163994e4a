/*
 * Describes an enum data point whose allowed values come from the schema's JSON property, and
 * builds dps JSON either for a chosen value or by stepping to the next allowed value. Uses
 * fastjson for both parsing and output.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp.bean;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.shortcutparser.impl.parser.control.EnumSchemaExBean;

import java.util.ArrayList;

public class EnumDpOperateBean extends DpOperateBean {
    ArrayList<Object> rangList;
    ArrayList<String> displayNameList;

    /**
     * Leaves rangList and displayNameList null until their setters are called.
     */
    public EnumDpOperateBean() {
        super();
    }

    public EnumDpOperateBean(String devId, String dpId, String dpName, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, dpName, curDpValue, schemaBean);
        // The property string is parsed as EnumSchemaExBean; a missing range leaves rangList
        // empty. displayNameList is not filled here.
        EnumSchemaExBean enumSchemaBean = JSONObject.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);
        rangList = new ArrayList<>();
        if (enumSchemaBean.getRange() != null) {
            rangList.addAll(enumSchemaBean.getRange());
        }
    }

    public ArrayList<Object> getRangList() {
        return rangList;
    }


    public ArrayList<String> getDisplayNameList() {
        return displayNameList;
    }

    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(dpId, value);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public String getDps() {
        // Cycles through the range: for [a,b,c], current b gives index 1, then 2, so "c"; current
        // c gives 3, which wraps to 0, so "a". A current value not in the list gives -1, then 0,
        // the first entry. An empty list makes get(0) throw.
        int curIndex = rangList.indexOf(curDpValue);
        int dexIndex = ++curIndex;
        if (dexIndex >= rangList.size()) {
            dexIndex = 0;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(dpId, rangList.get(dexIndex));
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    public void setRangList(ArrayList<Object> rangList) {
        this.rangList = rangList;
    }

    public void setDisplayNameList(ArrayList<String> displayNameList) {
        this.displayNameList = displayNameList;
    }
}
