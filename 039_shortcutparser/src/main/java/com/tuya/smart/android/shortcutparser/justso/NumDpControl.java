/*
 * Control for a numeric DP that hands range, step, scale, unit and status formatting to a
 * NumDpFormatter. The formatter is built from the schema's property JSON and the chosen show type.
 */
package com.tuya.smart.android.shortcutparser.justso;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.shortcutparser.api.INumDpControl;

import org.json.JSONException;
import org.json.JSONObject;

public class NumDpControl extends BaseDpControl implements INumDpControl {

    public NumDpFormatter numDpFormatter;
    public SHOW_TYPE showType;

    public NumDpControl(String dpId, Object dpValue, SchemaBean schemaBean,SHOW_TYPE showType) {
        super(dpId, dpValue, schemaBean);
        this.showType = showType;
        numDpFormatter = new NumDpFormatter(schemaBean.getProperty(),this.showType);
        // Runs after the formatter exists, since refreshStatus formats curDpValue through it.
        refreshStatus();
    }

    public void refreshStatus() {
        String status = numDpFormatter.formatValue(curDpValue);
        setStatus(status);
    }

    @Override
    public String getDps(Object newDpValue) {
        // The value must be an Integer, since other types throw from the cast. The DP is sent as a
        // whole number; for example, id 5 with 30 gives {"5":30}.
        int nd = (int) newDpValue;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(dpId, nd);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public int getMax() {
        return numDpFormatter.getMax2();
    }

    @Override
    public int getMin() {
        return numDpFormatter.getMin();
    }

    @Override
    public int getStep() {
        return numDpFormatter.getStep();
    }

    @Override
    public int getScale() {
        return numDpFormatter.getScale();
    }

    @Override
    public String getUnit() {
        return numDpFormatter.getUnit();
    }

    @Override
    public SHOW_TYPE getShowType() {
        return showType;
    }
}
