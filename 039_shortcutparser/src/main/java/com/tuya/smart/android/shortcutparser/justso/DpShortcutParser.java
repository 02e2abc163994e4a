/*
 * Builds a product's shortcut view from its schema and current DP values. update reads the
 * shortcut settings and schema, parses the extension JSON into a per-DP map, then builds the main
 * switch, the home-screen status list and the quick-control list. Entries are created by schema
 * type (bool, enum, value), and DPs missing from the schema or the value map are skipped. The
 * constructor runs update once. Later calls replace the lists and the overrides that createControl
 * reads for names.
 */
package com.tuya.smart.android.shortcutparser.justso;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.shortcutparser.api.IBoolDpControl;
import com.tuya.smart.android.shortcutparser.api.IClientParser;
import com.tuya.smart.android.shortcutparser.api.IDpControl;
import com.tuya.smart.android.shortcutparser.api.IDpStatus;
import com.tuya.smart.android.shortcutparser.api.INumDpControl;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ShortCutBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DpShortcutParser implements IClientParser {

    /**
     * Null when the shortcut names no switch DP, or that DP is not boolean in the schema;
     * getSwitchStatus then reports SWITCH_NONE.
     */
    public BoolDpControl switchControl;
    public List<IDpStatus> dpStatuses;
    public List<IDpControl> dpControls;
    public ProductBean product;
    /**
     * Maps a DP id to a custom display name; a non-empty entry wins over the display-map name.
     */
    public Map<String, String> dpOverrides;

    public DpShortcutParser(ProductBean product, Map<String, Object> dpValue, Map<String, String> dpOverrides) {
        this.product = product;
        // product must be assigned first, because update reads it.
        update(dpValue, dpOverrides);
    }

    @Override
    public List<IDpStatus> getDpShortcutStatusList() {
        // Created lazily so callers get a non-null list even when update returned early.
        if (dpStatuses == null) {
            dpStatuses = new ArrayList<>();
        }
        return dpStatuses;
    }

    @Override
    public SHORTCUT_SWITCH_STATUS getSwitchStatus() {
        if (switchControl == null) {
            return SHORTCUT_SWITCH_STATUS.SWITCH_NONE;
        }
        Object object = switchControl.getCurDpValue();
        // A null value, or one that is not a Boolean, reports SWITCH_OFF because the cast
        // exception is swallowed.
        boolean value = false;
        try {
            if (object != null) {
                value = (boolean) object;
            }
        } catch (Exception e) {

        }
        return value ? SHORTCUT_SWITCH_STATUS.SWITCH_ON : SHORTCUT_SWITCH_STATUS.SWITCH_OFF;
    }

    @Override
    public IBoolDpControl getSwitchDpParse() {
        return switchControl;
    }

    @Override
    public void update(Map<String, Object> dpValue, Map<String, String> dpParams) {
        // Stored first because createControl, called below, reads it.
        dpOverrides = dpParams;
        ShortCutBean shortCutBean = null;
        ProductBean.SchemaInfo schemaInfo = null;
        if (product != null) {
            shortCutBean = product.getShortcut();
            schemaInfo = product.getSchemaInfo();
        }
        // Without shortcut settings or schema nothing is rebuilt, and the earlier switch and lists
        // stay as they were.
        if (shortCutBean == null || schemaInfo == null) {
            return;
        }

        Map<String, SchemaExtBean> schemaExtMap = new HashMap();
        String str = schemaInfo.getSchemaExt();
        // A null parse result leaves the map empty.
        List<SchemaExtBean> schemaExtBeanList = JSONArray.parseArray(str, SchemaExtBean.class);
        if (schemaExtBeanList != null) {
            for (SchemaExtBean bean : schemaExtBeanList) {
                // Keyed by the DP id as a string so it matches the schema and value maps; for
                // example, id 20 becomes "20". A later entry with the same id replaces an earlier
                // one.
                schemaExtMap.put(String.valueOf(bean.getDpId()), bean);
            }
        }

        Map<String, SchemaBean> schemaMap = schemaInfo.getSchemaMap();
        // The switch is rebuilt on every full update, whether or not the lists below end up empty.
        initSwitchControl(shortCutBean, schemaMap, dpValue, schemaExtMap);


        HashMap<String, String> displayMsgMap = shortCutBean.getDisplayMsgs();

        List<String> quickOpIds = shortCutBean.getQuickOpDps();
        List<String> displayIds = shortCutBean.getDisplayDps();

        // With no display ids, the old status list is emptied in place rather than replaced.
        if (displayIds == null || displayIds.isEmpty()) {
            if (dpStatuses != null) {
                dpStatuses.clear();
            }
        } else {
            List<IDpStatus> dpStatuses = buildStatusList(schemaMap, schemaExtMap, dpValue, displayMsgMap, displayIds);
            setDpStatuses(dpStatuses);
        }

        // With no display messages, the control list is emptied and update ends; the status list
        // above has already been refreshed.
        if (displayMsgMap == null || displayMsgMap.isEmpty()) {
            if (dpControls != null) {
                dpControls.clear();
            }
            return;
        }

        if (quickOpIds == null || quickOpIds.isEmpty()) {
            if (dpControls != null) {
                dpControls.clear();
            }
            return;
        }

        List<IDpControl> dpShortcutControlList = buildControlList(schemaMap, schemaExtMap, dpValue, displayMsgMap, quickOpIds);
        setDpControls(dpShortcutControlList);
    }

    @Override
    public List<IDpControl> getDpShortcutControlList() {
        if (dpControls == null) {
            dpControls = new ArrayList<>();
        }
        return dpControls;
    }

    public final void initSwitchControl(ShortCutBean shortCutBean, Map<String, SchemaBean> schemaMap, Map<String, Object> dataMap, Map<String, SchemaExtBean> schemaExtMap) {
        int switchDpId = shortCutBean.getSwitchDp();
        HashMap<String, String> displayMsgMap = shortCutBean.getDisplayMsgs();
        // An id of zero or below means there is no switch DP.
        if (switchDpId > 0) {
            // dataMap must be non-null; a missing value reaches the control as null and reads as
            // off.
            Object object = dataMap.get(String.valueOf(switchDpId));
            SchemaBean schemaBean = schemaMap.get(String.valueOf(switchDpId));
            if (schemaBean != null && "bool".equals(schemaBean.getSchemaType())) {
                // The cast holds because createControl returns a BoolDpControl for schema type
                // bool.
                switchControl = (BoolDpControl) createControl(String.valueOf(switchDpId), object, schemaBean, schemaExtMap, displayMsgMap);
            } else {
                switchControl = null;
            }
        } else {
            switchControl = null;
        }
    }

    public final List<IDpControl> buildControlList(Map<String, SchemaBean> schemaMap, Map<String, SchemaExtBean> schemaExtMap, Map<String, Object> dpValue, HashMap<String, String> displayMsgMap, List<String> quickOpIds) {
        List<IDpControl> dpControlList = new ArrayList<>();
        if (quickOpIds != null && !quickOpIds.isEmpty()) {
            for (String dpId : quickOpIds) {
                SchemaBean schemaBean = schemaMap.get(dpId);
                Object value = dpValue.get(dpId);
                // A DP without a schema or a current value is left out, so the list may be shorter
                // than quickOpIds.
                if (schemaBean != null && value != null) {
                    BaseDpControl control = createControl(dpId, value, schemaBean, schemaExtMap, displayMsgMap);
                    // createControl returns null for schema types other than bool, enum and value.
                    if (control != null) {
                        dpControlList.add(control);
                    }
                }
            }
        }
        return dpControlList;
    }

    public final BaseDpControl createControl(String dpId, Object value, SchemaBean schemaBean, Map<String, SchemaExtBean> schemaExtMap, HashMap<String, String> displayMsgMap) {
        BaseDpControl control = null;


        // The name key is quickop_dp_ plus the schema code, lowercased; for example, code Mode
        // gives quickop_dp_mode.
        String shortKey = "quickop_dp_" + schemaBean.getCode();
        String key = shortKey.toLowerCase();

        String dpName = "";
        if (displayMsgMap != null) {
            dpName = displayMsgMap.get(key);
        }
        // Name priority is a non-empty override for this DP id, then the display-map entry, then
        // the key itself.
        if (dpOverrides != null && dpOverrides.containsKey(dpId) && !TextUtils.isEmpty(dpOverrides.get(dpId))) {
            dpName = dpOverrides.get(dpId);
        }
        if (TextUtils.isEmpty(dpName)) {
            dpName = key;
        }


        String type = schemaBean.getSchemaType();
        // The type must be non-null; switching on a null String throws.
        switch (type) {
            case "bool":
                control = new BoolDpControl(dpId, value, schemaBean, displayMsgMap);
                break;
            case "enum":
                control = new EnumDpControl(dpId, value, schemaBean, displayMsgMap);
                break;
            case "value":
                INumDpControl.SHOW_TYPE showType = null;
                SchemaExtBean bean = null;
                if (schemaExtMap != null) {
                    bean = schemaExtMap.get(dpId);
                }
                if (bean != null) {
                    // An unknown show-type string gives null, which NumDpControl treats as plain
                    // formatting by scale.
                    showType = INumDpControl.SHOW_TYPE.valueOfStatus(bean.getShowType());
                }
                control = new NumDpControl(dpId,value,schemaBean,showType);
                break;
        }
        if (control != null) {
            // The name is applied here rather than in the constructors, so every created control
            // carries it.
            control.setName(dpName);
        }
        return control;
    }

    public final List<IDpStatus> buildStatusList(Map<String, SchemaBean> schemaMap, Map<String, SchemaExtBean> schemaExtMap, Map<String, Object> dpValue, HashMap<String, String> displayMsgMap, List<String> displayIds) {
        List<IDpStatus> dpStatusList = new ArrayList<>();
        if (displayIds != null && !displayIds.isEmpty()) {
            for (String displayId : displayIds) {
                // Same filtering as for controls: both a schema and a current value are needed.
                SchemaBean schemaBean = schemaMap.get(displayId);
                Object value = dpValue.get(displayId);
                if (schemaBean != null && value != null) {
                    BaseDpStatus status = null;
                    String type = schemaBean.getSchemaType();
                    switch (type) {
                        case "bool":
                            status = new BoolDpStatus(displayId, value, schemaBean, displayMsgMap);
                            break;
                        case "enum":
                            status = new EnumDpStatus(displayId, value, schemaBean, displayMsgMap);
                            break;
                        case "value":
                            INumDpControl.SHOW_TYPE showType = null;
                            // schemaExtMap must be non-null here; update always passes one.
                            SchemaExtBean bean = schemaExtMap.get(displayId);
                            if (bean != null) {
                                showType = INumDpControl.SHOW_TYPE.valueOfStatus(bean.getShowType());
                            }
                            status = new NumDpStatus(displayId, value, schemaBean.getProperty(), showType);
                            break;
                    }
                    if (status != null) {
                        dpStatusList.add(status);
                    }
                }
            }
        }
        return dpStatusList;
    }

    public final void setDpControls(List<IDpControl> dpControls) {
        this.dpControls = dpControls;
    }

    public final void setDpStatuses(List<IDpStatus> dpStatuses) {
        this.dpStatuses = dpStatuses;
    }
}
