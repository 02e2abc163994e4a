/*
 * Builds a device's shortcut view from its product's shortcut config and schema, plus the current
 * DP values. The view has an optional switch DP bean, a list of quick-operation DP beans and a
 * list of display DP beans. update, which the constructor also runs, indexes schema extensions by
 * id and then rebuilds all three parts. getSwitchStatus and isDeviceClose read the switch bean's
 * current value as on, off or none. Each successful update assigns new lists in place of the old
 * ones.
 */
package com.tuya.smart.commonbiz.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ShortCutBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientParseBean implements IClientParseBean<DpParseBean> {
    /**
     * SWITCH_NONE is returned when no switch DP is configured.
     */
    public static final int SWITCH_NONE = 0;
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 2;

    /**
     * 设备开关表盘
     */
    private DpParseBean mSwitchDpParseBean;
    /**
     * 当前设备的所有控制码
     */
    private List<DpParseBean> dpOperateBeanList;
    /**
     * 当前设备的所有显示码
     */
    private List<DpParseBean> dpDisplayBeanList;

    /**
     * Caller-supplied names keyed by dpId; a non-empty name here overrides the display-message
     * name.
     */
    private Map<String, String> dpNameMap;

    public ClientParseBean(ProductBean deviceBean, Map<String, Object> dps, Map<String, String> dpNameMap) {
        update(deviceBean, dps, dpNameMap);
    }

    /**
     * 设备是否关闭
     */
    public boolean isDeviceClose() {
        // A device with no switch (SWITCH_NONE) is not reported as closed.
        return getSwitchStatus() == SWITCH_OFF;
    }

    public boolean hasDpOperate() {
        return dpOperateBeanList != null && !dpOperateBeanList.isEmpty();
    }

    public List<DpParseBean> getDpDisplayBeanList() {
        return dpDisplayBeanList;
    }

    public boolean hasSwitch() {
        return mSwitchDpParseBean != null;
    }

    public String getSwitchDpId() {
        if (mSwitchDpParseBean != null) {
            return mSwitchDpParseBean.dpId;
        }
        return "";
    }

    public int getSwitchStatus() {
        if (mSwitchDpParseBean == null) {
            return SWITCH_NONE;
        }
        Object dpValue = mSwitchDpParseBean.getCurDpValue();
        boolean value = false;
        try {
            // A null or non-Boolean value counts as off, so isDeviceClose returns true for it.
            if (dpValue != null) {
                value = (boolean) dpValue;
            }
        } catch (Exception e) {

        }
        return value ? SWITCH_ON : SWITCH_OFF;
    }

    @Override
    public DpParseBean getSwitchDpParseBean() {
        return mSwitchDpParseBean;
    }

    @Override
    public void update(ProductBean productBean, Map<String, Object> dps, Map<String, String> dpNameMap) {
        // The name map is stored before the early return, so it is used on the next update that
        // has full product data.
        this.dpNameMap = dpNameMap;
        ShortCutBean shortCutBean = null;
        ProductBean.SchemaInfo schemaInfo = null;
        if (productBean != null) {
            shortCutBean = productBean.getShortcut();
            schemaInfo = productBean.getSchemaInfo();
        }
        // Missing shortcut or schema info returns early and keeps the previous switch bean and
        // lists; on the first call they stay null.
        if (shortCutBean == null || schemaInfo == null) {
            return;
        }
        Map<String, SchemaExt> schemaExtMap = new HashMap<>();
        // Schema extensions are indexed by id as a string; a null parse result leaves the map
        // empty, and for a duplicate id the later one wins.
        List<SchemaExt> schemaExtList = JSONArray.parseArray(schemaInfo.getSchemaExt(), SchemaExt.class);
        if (schemaExtList != null) {
            for (SchemaExt schemaExt : schemaExtList) {
                schemaExtMap.put(String.valueOf(schemaExt.getId()), schemaExt);
            }
        }

        Map<String, SchemaBean> schemaBeanMap = schemaInfo.getSchemaMap();
        /**
         * 更新开关拨盘码
         */
        updateSwitchDp(shortCutBean, schemaBeanMap, dps);
        HashMap<String, String> displayMsgs = shortCutBean.getDisplayMsgs();
        List<String> quickOpDps = shortCutBean.getQuickOpDps();
        List<String> displayDps = shortCutBean.getDisplayDps();
        //更新显示码
        if (displayDps != null && !displayDps.isEmpty()) {
            setDpDisplayBeanList(getDpParseBeanList(schemaBeanMap, schemaExtMap, dps, displayMsgs, displayDps));
        } else if (dpDisplayBeanList != null) {
            // Clears the existing list in place, so a caller holding that list also sees it
            // emptied.
            dpDisplayBeanList.clear();
        }

        //更新支持操作码
        if (quickOpDps != null && !quickOpDps.isEmpty()) {
            setDpParseBeanList(getDpParseBeanList(schemaBeanMap, schemaExtMap, dps, displayMsgs, quickOpDps));
        } else if (dpOperateBeanList != null) {
            dpOperateBeanList.clear();
        }
    }

    private void updateSwitchDp(ShortCutBean shortCutBean, Map<String, SchemaBean> schemaBeanMap, Map<String, Object> dps) {
        int switchDpId = shortCutBean.getSwitchDp();
        HashMap<String, String> displayMessage = shortCutBean.getDisplayMsgs();
        // A switch id of zero or less means no switch. The switch bean is always a BoolDpParseBean
        // with the default show type, whatever its schema type.
        if (switchDpId > 0) {
            // dps must be non-null here, or get throws.
            Object dpValue = dps.get(String.valueOf(switchDpId));
            SchemaBean curSchema = schemaBeanMap.get(String.valueOf(switchDpId));
            mSwitchDpParseBean = new BoolDpParseBean(String.valueOf(switchDpId), dpValue, curSchema, null, displayMessage);
        } else {
            mSwitchDpParseBean = null;
        }
    }

    private List<DpParseBean> getDpParseBeanList(Map<String, SchemaBean> schemaBeanMap, Map<String, SchemaExt> schemaExtMap, Map<String, Object> dps, HashMap<String, String> displayMessage, List<String> quickDpIdList) {
        List<DpParseBean> deviceDpParseBeanList = new ArrayList<>();
        if (quickDpIdList == null || quickDpIdList.isEmpty()) {
            return deviceDpParseBeanList;
        }

        for (String dpId : quickDpIdList) {
            SchemaBean curSchema = schemaBeanMap.get(dpId);
            Object dpValue = dps.get(dpId);
            // A DP missing from the schema or with no current value is skipped, so the list can be
            // shorter than the configured ids while keeping their order.
            if (curSchema != null && dpValue != null) {
                // For example, code "Bright_Value" gives "quickop_dp_bright_value". If neither map
                // has text for it, that key becomes the name.
                String curDpNameKey = (DpParseBean.QUICK_OP_DP_KEY_PREFIX + curSchema.getCode()).toLowerCase();
                String curDpName = "";
                if (displayMessage != null) {
                    curDpName = displayMessage.get(curDpNameKey);
                }
                if (dpNameMap != null && dpNameMap.containsKey(dpId) && !TextUtils.isEmpty(dpNameMap.get(dpId))) {
                    curDpName = dpNameMap.get(dpId);
                }
                if (TextUtils.isEmpty(curDpName)) {
                    curDpName = curDpNameKey;
                }
                DpParseBean dpOperateBean = null;
                SchemaExt schemaExt = schemaExtMap.get(dpId);
                // A schema extension with no input type passes null, which the DpParseBean
                // constructor turns into "plain".
                String showType = DpParseBean.INPUT_TYPE_PLAIN;
                if (schemaExt != null) {
                    showType = schemaExt.getInputType();
                }
                // Only "bool", "value" and "enum" types produce a bean; any other type is skipped.
                switch (curSchema.getSchemaType()) {
                    case "bool":
                        dpOperateBean = new BoolDpParseBean(dpId, dpValue, curSchema, showType, displayMessage);
                        break;
                    case "value":
                        dpOperateBean = new NumDpParseBean(dpId, dpValue, curSchema, showType, displayMessage);
                        break;
                    case "enum":
                        dpOperateBean = new EnumDpParseBean(dpId, dpValue, curSchema, showType, displayMessage);
                        break;
                }
                if (dpOperateBean != null) {
                    dpOperateBean.setName(curDpName);
                    deviceDpParseBeanList.add(dpOperateBean);
                }
            }

        }
        return deviceDpParseBeanList;
    }

    public List<DpParseBean> getDpParseBeanList() {
        // Null until the first update that has quick-operation ids.
        return dpOperateBeanList;
    }

    private void setDpParseBeanList(List<DpParseBean> dpOperateBeanList) {
        this.dpOperateBeanList = dpOperateBeanList;
    }

    private void setDpDisplayBeanList(List<DpParseBean> dpOperateBeanList) {
        this.dpDisplayBeanList = dpOperateBeanList;
    }
}
